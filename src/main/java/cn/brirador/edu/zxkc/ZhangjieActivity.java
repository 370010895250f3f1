/*
 * Shows a chapter screen with four tabs, whose titles come from items and whose pages are the
 * fragments added in initUI, inside a ContrlScrollViewPager. The toolbar title comes from the
 * "name" intent extra. setupWithViewPager ties the tab strip and the pager together, so switching
 * either one moves the other. The back arrow only finishes.
 */
package cn.brirador.edu.zxkc;

import allen.frame.AllenBaseActivity;
import allen.frame.adapter.FragmentAdapter;
import allen.frame.widget.ContrlScrollViewPager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;

import java.util.ArrayList;
import java.util.List;

// 章节
public class ZhangjieActivity extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.pager)
    ContrlScrollViewPager pager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    /**
     * Page i here pairs with title items[i] in the adapter, so both lists must keep the same order
     * and length.
     */
    private List<Fragment> list;
    private FragmentAdapter adapter;

    /**
     * Tab titles, also handed to FragmentAdapter as the page titles.
     */
    private String[] items = {"视频", "内容", "资料", "练习"};

    @Override
    protected void initBar() {
        ButterKnife.bind(this);
        String name = getIntent().getStringExtra("name");
        // Set before setSupportActionBar, so the toolbar already holds this title when it becomes
        // the action bar.
        toolbar.setTitle(name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        for (String text : items) {
            tabs.addTab(tabs.newTab().setText(text));
        }
        list = new ArrayList<>();
        list.add(ZjSpFragment.getInstance());
        list.add(ZjNrFragment.getInstance());
        list.add(ZjZlFragment.getInstance());
        list.add(ZjLxFragment.getInstance());
        // Uses this activity's support fragment manager, so the activity hosts the page fragments.
        adapter = new FragmentAdapter(getSupportFragmentManager(), list, items);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        // Opens on index 0, the first title in items.
        pager.setCurrentItem(0);
    }

    @Override
    protected void addEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pager.addOnPageChangeListener(listener);
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zhangjie;
    }
}
