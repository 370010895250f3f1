/*
 * Lets the user write a new discussion topic, with a title and a body, for the item whose "id"
 * arrived in the launching intent. Any edit to either field sets isChange, and that flag decides
 * whether leaving through the toolbar's back arrow asks for confirmation. Tapping a menu item
 * checks both fields, then a worker thread sends title, body, id and the stored login user id. The
 * result comes back through handler on the main thread, which closes the progress dialog and
 * either shows the error or returns RESULT_OK and finishes.
 */
package cn.brirador.edu.zxkc;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class AddDisActivity extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar bar;

    @BindView(R.id.dis_title)
    AppCompatEditText disTitle;

    @BindView(R.id.dis_con)
    AppCompatEditText disCon;

    /**
     * Read from the "id" intent extra in initUI and passed unchanged to the submit call.
     */
    private String id;
    /**
     * Trimmed values captured by checkIsOk, so flashDiscuss always sends exactly the text that
     * passed validation.
     */
    private String con;
    private String title;

    /**
     * Set by any edit and never cleared here, so after the first change the back arrow keeps
     * asking for confirmation.
     */
    private boolean isChange;

    private TextWatcher textChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any insertion or deletion in either field counts as a change, even one that restores
            // the earlier text.
            isChange = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void initBar() {
        // bar, disTitle and disCon stay null until this bind runs, so anything that touches them
        // must come after it.
        ButterKnife.bind(this);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        actHelper.hideSoftInputView();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChange) {
                    finish();
                } else {
                    // With unsaved edits, confirm dismisses the dialog and finishes, while cancel
                    // only dismisses it and keeps the screen.
                    MsgUtils.showMDMessage(context, "你还未保存，是否退出？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            }
        });
        bar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // When isFastClick reports true the tap is ignored, so a quick second tap cannot
                // start another submission.
                if (actHelper.isFastClick()) {
                    return false;
                }
                // The item id is not checked, so any menu item runs validation and submit. The
                // listener returns false on every path.
                if (checkIsOk()) {
                    flashDiscuss();
                }
                return false;
            }
        });
        disTitle.addTextChangedListener(textChange);
        disCon.addTextChangedListener(textChange);
    }

    private void flashDiscuss() {
        // The dialog stays up until handler receives -1 or 0.
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, and the outcome is delivered as a message to handler.
                // A missing login id is sent as an empty string.
                EduDataHelper.getInstance().FlashDiscuss(handler, id, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""), title, con);
            }
        }).start();
    }

    private boolean checkIsOk() {
        title = disTitle.getText().toString().trim();
        con = disCon.getText().toString().trim();
        // The check runs on trimmed text, so whitespace-only input such as "   " counts as empty
        // and shows the prompt.
        if (StringUtils.empty(title)) {
            MsgUtils.showMDMessage(context, "请输入主题!");
            return false;
        }
        if (StringUtils.empty(con)) {
            MsgUtils.showMDMessage(context, "请输入内容!");
            return false;
        }
        return true;
    }

    /**
     * Created in a field initializer, so it binds to the thread that constructs the activity, the
     * main thread. That lets handleMessage touch views and call finish.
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
                    // Hands back the launching intent with RESULT_OK. Codes other than -1 and 0
                    // fall to default and leave the progress dialog showing.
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
        return R.layout.zxkc_dis_add_layout;
    }
}
