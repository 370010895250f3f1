/*
 * Lets the user save a web link with a title and a remark as a network favourite. When opened by a
 * share intent, it splits the shared text into a title and an address starting at the first
 * "http". The save menu item runs addNetCollect on a background thread with the stored login user
 * id. The result returns through the handler: what 0 shows a toast and closes, and -1 shows
 * msg.obj in a dialog.
 */
package cn.brirador.edu.res;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class NetCollectActivity extends AllenBaseActivity {
    private Toolbar mToolbar;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private EditText etNetAddress, etRemark, etTitle;
    /**
     * The activity itself, used as the Context for the handler's toast and dialog.
     */
    private Context mActivity = this;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_net_collect;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("添加网络收藏");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etNetAddress = (EditText) findViewById(R.id.et_collect_net);
        etRemark = (EditText) findViewById(R.id.et_collect_remark);
        etTitle = (EditText) findViewById(R.id.et_collect_title);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Only an ACTION_SEND launch prefills the fields, and it expects extras to be present; any
        // other launch starts with empty fields.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            String sharedText = (String) extras.getCharSequence(Intent.EXTRA_TEXT);
            if (sharedText != null) {
                int index = sharedText.indexOf("http");
                if (index < 0) {
                    index = sharedText.length();
                }
                String netAddress = sharedText.substring(index);
                Log.e("AAA", "onCreate1: " + netAddress);
                etNetAddress.setText(netAddress);
                // A shared subject takes precedence over the text before the link.
                CharSequence subject = extras.getCharSequence(Intent.EXTRA_SUBJECT);
                if (subject == null) {
                    subject = sharedText.substring(0, index);
                }
                Log.e("AAA", "onCreate2: " + subject);
                etTitle.setText(subject);
            }

            // A shared stream URI is only logged; it does not fill any field.
            Uri data = extras.getParcelable(Intent.EXTRA_STREAM);
            if (data != null) {
                Log.e("AAA", "onCreate3: " + data.toString());
            }
        }
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetCollectActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated onto the toolbar itself rather than into the passed menu.
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item commits; every item still reaches the superclass handler.
        if (item.getItemId() == R.id.cls_choice_save)
            commit();
        return super.onOptionsItemSelected(item);
    }

    public void commit() {
        // The network call runs off the main thread. Its result comes back through handler, which
        // belongs to the thread that built the activity.
        new Thread() {
            @Override
            public void run() {
                // With no stored user id, an empty string is sent.
                dataHelper.addNetCollect(handler,
                        actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        etTitle.getText().toString(),
                        etNetAddress.getText().toString(),
                        etRemark.getText().toString());
            }
        }.start();
    }

    /**
     * Messages with any what other than 0 or -1 are ignored; for -1, msg.obj must be a String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(mActivity, "添加成功！", Toast.LENGTH_SHORT).show();
                    NetCollectActivity.this.finish();
                    break;
                case -1:
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
            }
        }
    };
}
