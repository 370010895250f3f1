/*
 * Receives shared content and lets the user forward it to NetCollectActivity or StuCreatActivity.
 * If the login flag in shared preferences is false, the incoming intent goes on to LoginActivity
 * with isShare added, and this screen finishes. Each button reuses the incoming intent, with its
 * extras, aimed at the chosen screen, and then finishes, so the share screen does not stay on the
 * back stack.
 */
package cn.brirador.edu;

import allen.frame.AllenBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.res.NetCollectActivity;
import cn.brirador.edu.stu.StuCreatActivity;
import cn.brirador.edu.utils.Constants;

public class ShareActivity extends AllenBaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("分享");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_share;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        if (actHelper.getSharedPreferences().getBoolean(Constants.IS_LOGINING, false)) {
        } else {
            Intent intent = getIntent();
            // The same intent is reused so the shared extras reach LoginActivity together with
            // isShare.
            startActivity(intent.setClass(context, LoginActivity.class).putExtra("isShare", true));
            finish();
        }
        findViewById(R.id.btn_to_collect).setOnClickListener(this);
        findViewById(R.id.btn_to_stu).setOnClickListener(this);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (actHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_to_collect: {
                // setClass changes only the target component; the action, data and extras of the
                // share are kept.
                Intent intent = getIntent();
                startActivity(intent.setClass(context, NetCollectActivity.class));
                finish();
            }
            break;
            case R.id.btn_to_stu: {
                Intent intent = getIntent();
                startActivity(intent.setClass(context, StuCreatActivity.class));
                finish();
            }
            break;
        }
    }
}
