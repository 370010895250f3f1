/*
 * Publishes a notice to a class. The content field must not be blank. The text is then sent on a
 * worker thread, together with the class id from the launching intent and the logged-in user id.
 * The data helper reports back through the handler: -1 shows its error text, and 1 shows a success
 * toast and closes the screen.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.AllenManager;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class ClsAddNotifyActivity extends AllenBaseActivity implements View.OnClickListener{

    private EditText et_notify_info;
    private EditText et_notify_theme;
    private Button btnCommit;
    private Toolbar mToolbar;
    private EduDataHelper dataHelper;
    private String UID;
    private String CID;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("发布通知");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        dataHelper = EduDataHelper.getInstance();
        et_notify_info = (EditText) findViewById(R.id.et_notify_info);
        et_notify_theme = (EditText) findViewById(R.id.et_notify_theme);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void addEvent() {
        // An empty string is used when no login id is stored.
        UID = AllenManager.getInstance().getStoragePreference()
                .getString(Constants.LOGIN_USER_ID,"");
        // Read from the launching intent's "CID" extra.
        CID = getIntent().getStringExtra("CID");
        btnCommit.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit: {
                // Blank content stops here with a prompt, and nothing is sent.
                if (StringUtils.empty(et_notify_info.getText().toString())) {
                    Toast.makeText(ClsAddNotifyActivity.this, "请在输入框内填写通知内容！", Toast.LENGTH_SHORT).show();
                } else {
                    commit();
                }
            }
            break;

            default:
                break;
        }
    }

    private void commit() {
        new Thread(){
            @Override
            public void run() {
                // The content text is read from the field at send time, on the worker thread.
                dataHelper.addNotify(handler, CID, et_notify_info.getText().toString(), UID);
            }
        }.start();
    }

    /**
     * Created during construction on the main thread, so toasts and finish run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1: {
                    String error = (String) msg.obj;
                    Toast.makeText(ClsAddNotifyActivity.this, error, Toast.LENGTH_SHORT).show();
                }
                break;

                case 1: {
                    Toast.makeText(ClsAddNotifyActivity.this, "通知发布成功！", Toast.LENGTH_SHORT).show();
                    // Closes without setting a result for the caller.
                    finish();
                }
                break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_cls_add_notify;
    }
}
