/*
 * Shows the details of one notice, passed in as a serialized NotifyEntity under the "notify"
 * extra. initUI binds the text views and reads the entity, and addEvent then copies its content,
 * time and person into those views. addEvent therefore relies on initUI having run first. The
 * toolbar's navigation icon closes the screen.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.NotifyEntity;

public class NoticeInfoActivity extends AllenBaseActivity {

    private Context mContext = this;
    private Toolbar mToolbar;
    private NotifyEntity notifyEntity;
    private TextView tvNoticeInfo;
    private TextView tvNoticeTime;
    private TextView tvNoticeTheme;
    private TextView tvNoticePerson;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("通知详情");
        // Only the title and navigation icon are set. The toolbar is not installed as the support
        // action bar here, so the click listener in addEvent is what handles going back.
        mToolbar.setNavigationIcon(R.drawable.back_selector);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        tvNoticeInfo = (TextView) findViewById(R.id.tv_notice_info);
        tvNoticePerson = (TextView) findViewById(R.id.tv_notice_person);
        tvNoticeTheme = (TextView) findViewById(R.id.tv_notice_theme);
        tvNoticeTime = (TextView) findViewById(R.id.tv_notice_time);

        notifyEntity = (NotifyEntity) getIntent().getSerializableExtra("notify");
    }

    @Override
    protected void addEvent() {
        // Fills the views from the entity read in initUI. Content, creation time and user name map
        // to the info, time and person views.
        tvNoticeInfo.setText(notifyEntity.getContents());
        tvNoticeTime.setText(notifyEntity.getCTime());
        tvNoticePerson.setText(notifyEntity.getUName());

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notice_info;
    }
}
