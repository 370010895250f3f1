/*
 * Shows one remote image from the "url" extra under the "name" extra as title, loaded with Glide
 * into a single ImageView. The toolbar's back arrow closes the screen.
 */
package cn.brirador.edu.res;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import cn.brirador.edu.R;

import com.bumptech.glide.Glide;

public class ResImageActivity extends AllenBaseActivity {
    private Toolbar mToolbar;
    private ImageView imageview;
    private Intent mIntent;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_res_image;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("图片浏览");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        imageview = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    protected void addEvent() {
        mIntent = getIntent();
        String img_url = mIntent.getStringExtra("url");
        String title = mIntent.getStringExtra("name");
        Logger.e("==image_url==", img_url);
        // Replaces the fixed title set in initBar with the name passed by the caller.
        mToolbar.setTitle(title);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // A local loading drawable shows as a thumbnail until the remote image arrives. fitCenter
        // scales the image to fit the view without cropping, and load_error is shown if the
        // request fails.
        Glide.with(this).load(img_url).thumbnail( Glide.with(this).load(R.drawable.load)).fitCenter().error(R.drawable.load_error).into(imageview);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResImageActivity.this.finish();
            }
        });
    }

}
