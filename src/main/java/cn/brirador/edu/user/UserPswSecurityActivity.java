/*
 * Drives an account security-question screen in two modes, chosen by the boolean "loging" extra.
 * With it set, the questions stored for the account in the "zh" extra are loaded and shown, and
 * the typed answers must match each entry's remark before the password-edit screen opens. Without
 * it, a pool of questions is loaded, the user picks three distinct ones and answers them, and the
 * six values are passed to InMb. Loading and saving run on plain threads and report back through
 * the one handler: message 0 follows a load, 1 leads on to the edit screen, -2 drops the progress
 * dialog, and 11 to 13 follow a question pick. The list field is written by the loader thread and
 * is read on the main thread only after message 0 arrives.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.ChoiceTypeDialog;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.List;

public class UserPswSecurityActivity extends AllenBaseActivity {
    private Toolbar bar;
    private TextView ques1tv, ques2tv, ques3tv;
    private EditText ans1tv, ans2tv, ans3tv;
    private String uid,zhcode;
    /**
     * Mode flag from the intent: true checks existing answers, false sets new ones; it also turns
     * off question picking.
     */
    private boolean loging = false;
    /**
     * In check mode each Type's name is a question and its remark the expected answer; in set mode
     * it is the pool offered by ChoiceTypeDialog. It stays null until the loader thread assigns
     * it.
     */
    private List<Type> list;
    /**
     * Trimmed values captured by checkIsOk and later sent by laoddata, so checkIsOk must run
     * before laoddata for the upload to carry current input.
     */
    private String wt1, da1, wt2, da2, wt3, da3;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The save item at index 0 stays hidden until questions are loaded; handler message 0
        // calls invalidateOptionsMenu so this runs again once the load ends.
        int size = list == null ? 0 : list.size();
        if (size > 0)
            menu.getItem(0).setVisible(true);
        else
            menu.getItem(0).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (actHelper.isFastClick()) return true;
            switch (item.getItemId()) {
                case R.id.cls_choice_save:
                    if (checkIsOk()) {
                        // Check mode makes no server call: matching answers alone open the edit
                        // screen, which gets the same mode flag and account code.
                        if(loging){
                            startActivity(new Intent(context, UserPswEditActivity.class).putExtra("loging", loging).putExtra("zh", zhcode));
                            finish();
                        }else{
                            // Set mode uploads the three question and answer pairs; the handler
                            // dismisses this dialog on message 1 or -2.
                            showProgressDialog("正在处理,请稍等...");
                            laoddata();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    @Override
    protected void initBar() {
        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle("账号密保");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.user_psw_security_layout;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // uid comes from the stored login and is used only when saving; zhcode from the intent is
        // used only when checking.
        loging = getIntent().getBooleanExtra("loging", false);
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        zhcode= getIntent().getStringExtra("zh");
        ques1tv = (TextView) findViewById(R.id.user_security_ques_first);
        ques2tv = (TextView) findViewById(R.id.user_security_ques_secound);
        ques3tv = (TextView) findViewById(R.id.user_security_ques_third);
        ans1tv = (EditText) findViewById(R.id.user_security_first);
        ans2tv = (EditText) findViewById(R.id.user_security_secound);
        ans3tv = (EditText) findViewById(R.id.user_security_third);
        // Shows the loading state before the worker thread starts, so the screen is never blank
        // while the questions load.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadSecurity();
    }

    private ActivityHelper.OnProgressClickListener clickListener = new ActivityHelper.OnProgressClickListener() {
        @Override
        public void onAgainClick(View view) {
            // Retry from the failure view repeats the same start-then-load order as initUI.
            actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
            loadSecurity();
        }
    };

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ques1tv.setOnClickListener(l);
        ques2tv.setOnClickListener(l);
        ques3tv.setOnClickListener(l);
        actHelper.setProgressClickListener(clickListener);
        bar.setOnMenuItemClickListener(melistener);
    }

    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (actHelper.isFastClick()) return;
            switch (view.getId()) {
                case R.id.user_security_ques_first:
                    // In check mode the questions come fixed from the server, so picking is off.
                    // The codes 11 to 13 return to the handler, so the duplicate check knows which
                    // slot changed.
                    if (!loging)
                        new ChoiceTypeDialog(context, handler, 11).showDialog("请选择问题", ques1tv, list);
                    break;
                case R.id.user_security_ques_secound:
                    if (!loging)
                        new ChoiceTypeDialog(context, handler, 12).showDialog("请选择问题", ques2tv, list);
                    break;
                case R.id.user_security_ques_third:
                    if (!loging)
                        new ChoiceTypeDialog(context, handler, 13).showDialog("请选择问题", ques3tv, list);
                    break;
            }
        }
    };

    private void laoddata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; InMb is given the handler, so it reports back only
                // through handler messages.
                EduDataHelper.getInstance().InMb(handler, uid, wt1, da1, wt2, da2, wt3, da3);
            }
        }).start();
    }

    private void loadSecurity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The source depends on the mode: the account's own questions for checking, or the
                // general pool for setting.
                if (loging)
                    list = EduDataHelper.getInstance().GetMbByUID(zhcode);
                else
                    list = EduDataHelper.getInstance().Getmb();
                // Posting to the handler moves the UI work back to the main thread, where list is
                // read.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private boolean checkIsOk() {
        // All six fields are read in both modes so that wt1 to da3 are current when laoddata sends
        // them.
        wt1 = ques1tv.getText().toString().trim();
        da1 = ans1tv.getText().toString().trim();
        wt2 = ques2tv.getText().toString().trim();
        da2 = ans2tv.getText().toString().trim();
        wt3 = ques3tv.getText().toString().trim();
        da3 = ans3tv.getText().toString().trim();

        if (loging) {
            // An account with no stored questions cannot be checked, so the user is told to set
            // them first.
            int size = list == null ? 0 : list.size();
            if (size == 0) {
                MsgUtils.showMDMessage(context, "请先设置密保!");
                return false;
            } else {
                String[] ans = {da1, da2, da3};
                boolean isok = true;
                // Only the first min(3, size) answers are checked, in order, against each entry's
                // remark by exact, case-sensitive equals on the trimmed input; once a mismatch
                // sets isok false, the && keeps it false. Example: with two entries the third
                // answer box is ignored, and answers "a","B" fail against remarks "a","b".
                for (int i = 0; i < (list.size() > 3 ? 3 : list.size()); i++) {
                    if (isok && list.get(i).getRemark().equals(ans[i]))
                        isok = true;
                    else
                        isok = false;
                }
                if (!isok) {
                    MsgUtils.showMDMessage(context, "密保答案未通过!");
                    return false;
                }
            }
        } else {
            // Set mode needs every question and answer from slot 1 to 3 and reports only the first
            // missing one.
            if (StringUtils.empty(wt1)) {
                MsgUtils.showMDMessage(context, "请选择问题1!");
                return false;
            }
            if (StringUtils.empty(da1)) {
                MsgUtils.showMDMessage(context, "请输入问题1的答案!");
                return false;
            }
            if (StringUtils.empty(wt2)) {
                MsgUtils.showMDMessage(context, "请选择问题2!");
                return false;
            }
            if (StringUtils.empty(da2)) {
                MsgUtils.showMDMessage(context, "请输入问题2的答案!");
                return false;
            }
            if (StringUtils.empty(wt3)) {
                MsgUtils.showMDMessage(context, "请选择问题3!");
                return false;
            }
            if (StringUtils.empty(da3)) {
                MsgUtils.showMDMessage(context, "请输入问题3的答案!");
                return false;
            }
        }
        return true;
    }

    /**
     * Exactly one argument is expected to be non-empty, naming the slot just picked, and the
     * else-if chain checks only the first non-empty one. That slot's text is compared with the
     * other two slots; on a match the new pick is cleared, so the same question never stays in two
     * slots. Empty slots never match because the picked text is non-empty.
     */
    private boolean checkQuesIsOk(String q1, String q2, String q3) {
        String q11 = StringUtils.null2Empty(ques1tv.getText().toString().trim());
        String q22 = StringUtils.null2Empty(ques2tv.getText().toString().trim());
        String q33 = StringUtils.null2Empty(ques3tv.getText().toString().trim());

        if (StringUtils.notEmpty(q1)) {
            if (q22.equals(q11) || q33.equals(q11)) {
                MsgUtils.showMDMessage(context, "请不要重复问题!");
                ques1tv.setText("");
                return false;
            }
        } else if (StringUtils.notEmpty(q2)) {
            if (q11.equals(q22) || q33.equals(q22)) {
                MsgUtils.showMDMessage(context, "请不要重复问题!");
                ques2tv.setText("");
                return false;
            }
        } else if (StringUtils.notEmpty(q3)) {
            if (q22.equals(q33) || q11.equals(q33)) {
                MsgUtils.showMDMessage(context, "请不要重复问题!");
                ques3tv.setText("");
                return false;
            }
        }
        return true;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    dismissProgressDialog();
                    break;
                case 0:
                    int size = list == null ? 0 : list.size();
                    invalidateOptionsMenu();
                    // An empty or null result shows the failure view, from which the retry
                    // listener reloads.
                    if (size > 0) {
                        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                        // Check mode fills at most three question labels from the entries' names;
                        // further entries are not shown.
                        if (loging) {
                            TextView[] tvs = {ques1tv, ques2tv, ques3tv};
                            for (int i = 0; i < (list.size() > 3 ? 3 : list.size()); i++) {
                                tvs[i].setText(list.get(i).getName());
                            }
                        }
                    } else
                        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "无账号密保,请重试!");
                    break;
                case 1:
                    dismissProgressDialog();
                    // Records in preferences that the security questions are set, then moves on to
                    // the password-edit screen.
                    actHelper.getSharedPreferences().edit().putInt(Constants.LOGIN_USER_MMXG, 1).commit();
                    startActivity(new Intent(context, UserPswEditActivity.class).putExtra("loging", loging).putExtra("zh", zhcode));
                    finish();
                    break;
                // Sent after a pick in slot 1 to 3; the slot's current text goes in that slot's
                // position, so checkQuesIsOk tests only the slot that changed.
                case 11:
                    String ques1 = StringUtils.null2Empty(ques1tv.getText().toString().trim());
                    checkQuesIsOk(ques1, "", "");
                    break;
                case 12:
                    String ques2 = StringUtils.null2Empty(ques2tv.getText().toString().trim());
                    checkQuesIsOk("", ques2, "");
                    break;
                case 13:
                    String ques3 = StringUtils.null2Empty(ques3tv.getText().toString().trim());
                    checkQuesIsOk("", "", ques3);
                    break;
            }
        }
    };
}
