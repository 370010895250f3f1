/*
 * Shows a toolbar with a title, white title text and a back arrow that finishes the activity, plus
 * a RecyclerView taken from the layout. The handler's switch has no cases, so any message it
 * receives has no effect.
 */
package cn.brirador.edu.res;

import allen.frame.AllenBaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;

public class LeaveWordActivity extends AllenBaseActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private EduDataHelper dataHelper;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_leave_word;
    }

    @Override
    protected void initBar() {
        // addEvent attaches the back listener to mToolbar, so it needs this lookup to have run
        // first.
        mToolbar = (Toolbar) findViewById(R.id.leave_word_toolbar);
        mToolbar.setTitle("留言");
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back_selector);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Only the view is looked up here; neither a layout manager nor an adapter is set on it in
        // this class.
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_leave_word);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeaveWordActivity.this.finish();
            }
        });
    }

}
