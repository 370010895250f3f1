/*
 * Collects a comment or reply and submits it. initUI reads kcid, ztid, id, hfid, hfname and type
 * from the intent, the login id from preferences and the device id, and prefills "@hfname " when
 * hfname is set. The save item validates the text with that prefix stripped, then a worker thread
 * sends everything through disAddReplay. handler then closes the progress dialog and either shows
 * the error or returns RESULT_OK and finishes.
 */
package cn.brirador.edu.zxkc;

import allen.frame.AllenBaseActivity;
import allen.frame.AllenManager;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.regex.Pattern;

public class AddDisPlActivity extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar bar;

    @BindView(R.id.pl_con)
    EditText plCon;

    private String id;
    private String uid;
    private String ztid;
    private String kcid;
    private String hfid; // 回复人id
    private String hfname; // 回复人名称
    private String type;
    private String con;
    /**
     * Filled with the device id in initUI and sent as the last argument of every submit.
     */
    private String mark = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard every time the screen leaves the foreground, not only when it
        // finishes.
        actHelper.hideSoftInputView();
    }

    @Override
    protected void initBar() {
        ButterKnife.bind(this);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        kcid = getIntent().getStringExtra("kcid");
        ztid = getIntent().getStringExtra("ztid");
        id = getIntent().getStringExtra("id");
        hfid = getIntent().getStringExtra("hfid");
        hfname = getIntent().getStringExtra("hfname");
        type = getIntent().getStringExtra("type");
        // Lets long comments wrap onto new lines instead of scrolling sideways.
        plCon.setHorizontallyScrolling(false);
        mark = AllenManager.getInstance().getDeviceId();
        if (StringUtils.notEmpty(hfname)) {
            // The prefix ends with a space, and the cursor moves to the end so typing continues
            // after it. checkIsok removes this exact prefix before counting.
            plCon.setText("@" + hfname + " ");
            plCon.setSelection(plCon.getText().toString().length());
        }
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bar.setOnMenuItemClickListener(melistener);
    }

    Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (actHelper.isFastClick()) {
                // Returning true consumes the tap even when it is ignored.
                return true;
            }
            // Only the save item submits. Any other item is consumed and does nothing.
            if (item.getItemId() == R.id.cls_choice_save) {
                if (checkIsok()) {
                    AddReply();
                }
            }
            return true;
        }
    };

    private boolean checkIsok() {
        con = plCon.getText().toString().trim();
        if (StringUtils.notEmpty(hfname) && StringUtils.notEmpty(con)) {
            // Pattern.quote makes every character of the name match literally. For example, with
            // hfname "Tom", the text "@Tom hello" becomes "hello" (5 characters, accepted), and
            // "@Tom hi" becomes "hi" (2 characters, rejected below).
            con = (con + " ").replaceFirst(Pattern.quote("@" + hfname + " "), "").trim();
        }
        if (StringUtils.empty(con)) {
            MsgUtils.showMDMessage(context, "请输入评论!");
            return false;
        }
        // Counts the stripped text, so a reply needs at least four characters of its own beyond
        // the prefix.
        if (con.length() < 4) {
            MsgUtils.showMDMessage(context, "评论字数不少于4字!");
            return false;
        }
        return true;
    }

    private void AddReply() {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // con is the stripped text here, so the "@name " prefix is never sent.
                EduDataHelper.getInstance()
                        .disAddReplay(handler, kcid, ztid, id, uid, hfid, con, "1", type, "", mark);
            }
        }).start();
    }

    /**
     * Bound to the thread that constructs the activity. -1 shows the failure text, 0 toasts
     * success and finishes, and any other code leaves the dialog open.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1:// 请求失败
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                case 0:// 请求成功
                    dismissProgressDialog();
                    MsgUtils.showShortToast(context, (String) msg.obj);
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.stu_pl_layout;
    }

}
