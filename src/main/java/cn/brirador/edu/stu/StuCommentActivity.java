/*
 * Lets a student write a comment on the item identified by the "mid" extra. When "cuname" is
 * given, it acts as a reply to that user. The base class drives setup through getLayoutResID,
 * initBar, initUI and addEvent. initBar must run first, because it reads the extras and creates
 * the toolbar that initUI and addEvent use. Tapping the save menu item validates the text and then
 * posts it on a background thread. The outcome returns to the main-thread Handler, which closes
 * the screen with RESULT_OK on success.
 */
package cn.brirador.edu.stu;

import allen.frame.AllenBaseActivity;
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

import java.util.regex.Pattern;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class StuCommentActivity extends AllenBaseActivity {

    private Toolbar bar;
    private EditText plet;

    private String mid;
    private String cuid;
    private String cuname;
    private String uid;

    private String con;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 载入menu资源
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
        return true;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.stu_pl_layout;
    }

    @Override
    protected void initBar() {
        // If no login id is stored, the reply is sent with an empty uid.
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        mid = getIntent().getStringExtra("mid");
        cuid = getIntent().getStringExtra("cuid");
        cuname = getIntent().getStringExtra("cuname");

        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle("评论");

        // 将Toolbar显示到界面
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//导航按钮是否显示
    }

    @Override
    protected void initUI(Bundle mInstantceState) {
        plet = (EditText) findViewById(R.id.pl_con);

        // Pre-fills "@name " so the reply visibly addresses that user. checkIsok strips this
        // prefix again before validating.
        if (StringUtils.notEmpty(cuname)) {
            plet.setText("@" + cuname + " ");
            // Places the cursor after the prefix so typing continues from there.
            plet.setSelection(plet.getText().toString().length());
        }
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bar.setOnMenuItemClickListener(melistener);
    }

    Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {//menu的点击事件

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // When actHelper.isFastClick() reports true, the tap is consumed without saving, so a
            // quick double tap cannot post twice.
            if (actHelper.isFastClick())
                return true;

            switch (item.getItemId()) {
                case R.id.cls_choice_save:
                    if (checkIsok()) {
                        AddReply();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

    };

    /**
     * Writes the cleaned text into the con field, which AddReply then sends. It must therefore run
     * before AddReply.
     */
    private boolean checkIsok() {
        con = plet.getText().toString();
        if (StringUtils.notEmpty(cuname) && StringUtils.notEmpty(con)) {
            // Pattern.quote makes regex characters in the name literal. replaceFirst drops the
            // first "@name " anywhere in the text, not only at the start. Example: cuname "Li" and
            // text "@Li good job" give "good job".
            con = con.replaceFirst(Pattern.quote("@" + cuname + " "), "").trim();
        }
        con = con.trim();
        if (StringUtils.empty(con)) {
            MsgUtils.showMDMessage(context, "请输入评论!");
            return false;
        }
        // The limit counts only the user's own words. For example, "@Li abc" leaves "abc", which
        // has 3 characters and is rejected.
        if (con.length() < 4) {
            MsgUtils.showMDMessage(context, "评论字数不少于4字!");
            return false;
        }

        return true;
    }

    /**
     * The network call runs off the main thread. The progress dialog shown here is dismissed by
     * the Handler when code 0 or -1 arrives.
     */
    private void AddReply() {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().AddI_Reply(handler, mid, con, cuid, cuname, uid);
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    String sm = (String) msg.obj;
                    MsgUtils.showShortToast(context, sm);
                    // RESULT_OK lets the caller know a comment was added.
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
                // On failure the screen stays open, so the user can edit and save again.
                case -1:
                    dismissProgressDialog();
                    String s = (String) msg.obj;
                    MsgUtils.showMDMessage(context, s);
                    break;
            }
        }
    };
}
