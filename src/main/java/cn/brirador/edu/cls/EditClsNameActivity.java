/*
 * Edits a class's name and its course name. initUI fills both fields from the intent extras
 * "className" and "courseName" and keeps "KCID". The save menu item, after the fast-click check,
 * sends the user id, class id, both texts and KCID from a worker thread. The shared handler shows
 * the error text for -1, or for 0 toasts success, returns result 200 and closes.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

/**
 * 修改班课名称界面
 */
public class EditClsNameActivity extends AllenBaseActivity {

    private Toolbar mToolbar;
    private Context mActivity  = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private EditText etClsName;
    private EditText etCourseName;
    private String clsName;
    private String courseName;
    private String kcid;
    /**
     * Created on the main thread, so messages sent by modifyClsName from the worker thread are
     * handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1:
                    // msg.obj must be a String holding the error text.
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 0:
                    Toast.makeText(mActivity,"修改成功！",Toast.LENGTH_SHORT).show();
                    // Result 200 lets the caller know the names changed and it should reload.
                    setResult(200);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_edit_cls_name;
    }

    private void modifyName() {
        new Thread() {
            @Override
            public void run() {
                // Both texts are read at send time, so what goes out is whatever is in the fields
                // when save is tapped; missing preferences give empty user and class ids.
                dataHelper.modifyClsName(handler, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        actHelper.getSharedPreferences().getString(Constants.CLASS_CID, ""),
                        etClsName.getText().toString(), etCourseName.getText().toString(), kcid);
            }
        }.start();
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置标题
        mToolbar.setTitle("修改班课/课程名");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cls_choice_save:
                // Taps that come too fast after the last one return early, so one save does not
                // send two requests.
                if (actHelper.isFastClick()) {
                    return super.onOptionsItemSelected(item);
                }
                modifyName();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etClsName = (EditText) findViewById(R.id.et_cls_name);
        etCourseName = (EditText) findViewById(R.id.et_course_name);
        clsName = getIntent().getStringExtra("className");
        courseName = getIntent().getStringExtra("courseName");
        kcid = getIntent().getStringExtra("KCID");
        // The "KCID" extra must be present, since equals() is called on it; the literal text
        // "null" is turned into an empty string before it is sent.
        if(kcid.equals("null")){
            kcid = "";
        }
        etClsName.setText(clsName);
        etCourseName.setText(courseName);
    }

    @Override
    protected void addEvent() {
        // Back arrow closes the screen without setting a result, so the caller sees no change.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
