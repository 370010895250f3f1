/*
 * Adds or edits a class group whose name and sort order are typed into two fields. The class id
 * comes from shared preferences; when the intent carries a "group" entity, its ID, CGID and sort
 * value prefill the form. Save, after the fast-click check, calls addOrEditGroup from a worker
 * thread, and the handler either shows the error text (-1) or returns result 200 and closes (0).
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.utils.Constants;

/**
 * 修改组信息界面
 */
public class EditGroupActivity extends AllenBaseActivity {

    private Toolbar mToolbar;
    private Context mActivity  = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private EditText etGroupName;
    private EditText etGroupSort;
    private String CID;
    /**
     * Stays null when no "group" extra was passed, and is sent as null in that case.
     */
    private String id;
    private String CGID;
    private String CGSort;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1:
                    // The error arrives as a String in msg.obj.
                    String msgStr = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity,msgStr);
                    break;
                case 0:
                    Intent intent = new Intent();
                    // An empty Intent is attached; only the 200 code carries meaning for the
                    // caller.
                    setResult(200,intent);
                    finish();
                    break;

            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_edit_group;
    }


    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置标题
        mToolbar.setTitle("添加/修改章节");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu passed in and inflates the save item straight into the toolbar, which is
        // also the support action bar set in initBar.
        menu.clear();
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cls_choice_save:
                if (actHelper.isFastClick()) {
                    return super.onOptionsItemSelected(item);
                }
                EditGroup();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void initUI(Bundle savedInstanceState) {
        etGroupName = (EditText) findViewById(R.id.et_group_name);
        etGroupSort = (EditText) findViewById(R.id.et_group_sort);

        // An empty string is used if no class id was stored.
        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID,"");
        if (getIntent().getSerializableExtra("group")!=null){
            ClassGroupEntity classGroupEntity = (ClassGroupEntity) getIntent().getSerializableExtra("group");
            id = classGroupEntity.getID();
            CGID = classGroupEntity.getCGID();
            // Appending "" turns the sort value into text for the field, e.g. a value of 3 becomes
            // "3".
            CGSort = classGroupEntity.getCGSort() + "";
            // The name field is filled from CGID, and its text is what gets sent as the name on
            // save.
            etGroupName.setText(CGID);
            etGroupSort.setText(CGSort);
        }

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
    private void EditGroup(){
        new Thread(){
            @Override
            public void run() {
                // Fields are read on the worker thread at save time, and the sort text is sent
                // exactly as typed, including empty.
                dataHelper.addOrEditGroup(handler,id, etGroupName.getText().toString(), CID,
                        etGroupSort.getText().toString());
            }
        }.start();
    }
}
