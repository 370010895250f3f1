/*
 * Drives a form for creating or editing one type record, with a sort order, a name, a weight and a
 * yes/no checkbox. The launching Intent decides the mode: in edit mode initUI reads the record id
 * and loadData fetches it on a background thread, while add mode starts with an empty form. The
 * save item validates the three text fields, shows a progress dialog and runs addData or editData
 * on a new thread. Every data-helper call is given handler, whose what codes decide the outcome:
 * -1 shows an error, 0 fills the form, and 1 closes the screen with result code 200.
 */
package cn.brirador.edu.estimate;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstTypeEntity;
import cn.brirador.edu.utils.Constants;

/**
 * Describe:新增类型
 */

public class AddEstTypeActivity extends AllenBaseActivity {

    private Context mActivity = this;
    private Toolbar mToolbar;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private EditText etSort;
    private EditText etTypeName;
    private EditText etWeight;
    private CheckBox checkbox;

    /**
     * Set once from the "isAdd" extra. False, which is also the default when the extra is missing,
     * means edit mode, and edit mode needs the "id" extra.
     */
    private boolean isAdd = false;
    private String id = "";
    private String UID;
    private String UCode;
    private String UName;
    private String Rid;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cls_choice_save) {
            // When isFastClick reports true, the tap is dropped before any validation, so no
            // second save thread starts.
            if (actHelper.isFastClick()) {
                return super.onOptionsItemSelected(item);
            }
            // Checks run in the order sort, name, weight and stop at the first empty field with a
            // dialog. The trim applies only to the check; the untrimmed text is what gets sent.
            if (StringUtils.empty(etSort.getText().toString().trim())) {
                MsgUtils.showMDMessage(mActivity, "请填写排序！");
                return super.onOptionsItemSelected(item);
            }
            if (StringUtils.empty(etTypeName.getText().toString().trim())) {
                MsgUtils.showMDMessage(mActivity, "请填写类型名称！");
                return super.onOptionsItemSelected(item);
            }
            if (StringUtils.empty(etWeight.getText().toString().trim())) {
                MsgUtils.showMDMessage(mActivity, "请填写评分比重！");
                return super.onOptionsItemSelected(item);
            }

            // Dismissed in every handler branch, so each save ends with the dialog closed whether
            // it succeeds or fails.
            actHelper.showProgressDialog("");
            if (isAdd) {
                addData();
            } else {
                editData();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_est_type;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("新增/编辑类型");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etSort = (EditText) findViewById(R.id.et_type_sort);
        etTypeName = (EditText) findViewById(R.id.et_type_name);
        etWeight = (EditText) findViewById(R.id.et_type_weight);
        checkbox = (CheckBox) findViewById(R.id.cb_type);

        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        // The role is stored as an int and turned into a string here. A missing entry gives "0",
        // and a stored 3 gives "3".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "";

        isAdd = getIntent().getBooleanExtra("isAdd", false);
        if (isAdd) {
            // Add mode has nothing to load, so the form shows at once. Edit mode stays in the
            // loading state until handler receives what 0.
            actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
        } else {
            actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
            id = getIntent().getStringExtra("id");
            loadData();
        }
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setResult, so the caller gets the default canceled result rather
                // than 200.
                finish();
            }
        });

        // Fires only when the state changes, so the label keeps its layout text until the first
        // toggle, or until a setChecked call that actually changes the state.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkbox.setText("是");
                } else {
                    checkbox.setText("否");
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    actHelper.dismissProgressDialog();
                    // The screen stays open, so the user can correct the fields and save again.
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                case 0:
                    actHelper.dismissProgressDialog();
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    EstTypeEntity et = (EstTypeEntity) msg.obj;
                    etSort.setText(et.getEESort());
                    etTypeName.setText(et.getEEName());
                    etWeight.setText(et.getPfBz());
                    // "1" checks the box and anything else clears it, which is the reverse of the
                    // mapping addData and editData use when sending.
                    if (et.getEEIsManual().equals("1")) {
                        checkbox.setChecked(true);
                    } else {
                        checkbox.setChecked(false);
                    }
                    break;
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    // Only what 1 reaches this, so the caller sees 200 only after a successful add
                    // or edit.
                    setResult(200);
                    finish();
                    break;
            }
        }
    };

    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.getPjlx(handler, id);
            }
        }.start();
    }

    private void addData() {
        new Thread() {
            @Override
            public void run() {
                // Passes handler so the outcome comes back as a message. The checkbox is sent as
                // "1" or "0", and the fixed "0" and "2" go through unchanged.
                dataHelper.addPjlx(handler, etTypeName.getText().toString(), "0", checkbox.isChecked() ? "1" : "0",
                        etSort.getText().toString(), UID, UCode, UName, Rid, "2",
                        etWeight.getText().toString());
            }
        }.start();
    }

    private void editData() {
        new Thread() {
            @Override
            public void run() {
                // Takes the same arguments as addData with id in front, so the update targets the
                // record loaded in initUI.
                dataHelper.EditPjlx(handler, id, etTypeName.getText().toString(), "0", checkbox.isChecked() ? "1" : "0",
                        etSort.getText().toString(), UID, UCode, UName, Rid, "2",
                        etWeight.getText().toString());
            }
        }.start();
    }

}
