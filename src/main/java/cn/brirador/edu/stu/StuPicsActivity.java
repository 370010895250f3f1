/*
 * Pages through pictures, one PicFragment each: either the "list" extra opened at "index", or the
 * single "url" titled with "name". The "describe" text shows under the pictures when there is
 * one. A tap on a picture ends the screen with result 300 (see PicFragment).
 */
package cn.brirador.edu.stu;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.ArrayList;
import java.util.List;

public class StuPicsActivity extends AllenBaseActivity {
    private ViewPager mPager;
    private TextView tvTitle, tvDescribe;
    /**
     * The pictures to page through, taken from the "list" extra, or a one-element list built from
     * "url".
     */
    private List<String> urls;
    /**
     * A fixed title. When it is empty, the title becomes a position counter instead.
     */
    private String name;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_stu_pics;
    }

    @Override
    protected void initBar() {
        tvTitle = (TextView) findViewById(R.id.tv_pics_title);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mPager = (ViewPager) findViewById(R.id.pics_pager);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
        urls = getIntent().getStringArrayListExtra("list");
        // Without a list, the single url is wrapped so the pager and counter work the same way;
        // with no name given, that one page reads 1/1.
        if (urls == null) {
            urls = new ArrayList<>();
            urls.add(getIntent().getStringExtra("url"));
        }
        name = getIntent().getStringExtra("name");
        String describe = getIntent().getStringExtra("describe");
        tvDescribe.setText(describe);
        // An empty or missing describe hides the text view, so it takes no space.
        tvDescribe.setVisibility(StringUtils.empty(describe) ? View.GONE : View.VISIBLE);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new PicFragment for its url.
                return PicFragment.getInstance(urls.get(position));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // The pager moves to index only after the adapter exists. index defaults to 0, the first
        // picture.
        mPager.setCurrentItem(index);
        showTitle(index);
    }

    @Override
    protected void addEvent() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    private void showTitle(int position) {
        // A non-empty name wins over the counter. Otherwise the position is shown one-based, so
        // index 2 of 5 pictures reads 3/5.
        tvTitle.setText(StringUtils.notEmpty(name) ? name : (position + 1) + "/" + urls.size());
    }
}
