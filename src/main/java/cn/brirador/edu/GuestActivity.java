/*
 * Registers a guest account. The form's name, phone and password are checked on the UI thread,
 * then sent by EduDataHelper.YkAdd on a new thread, which reports back through the handler. what 0
 * means success, opening LoginActivity and closing this screen; what -1 shows msg.obj as the
 * error. checkIsOk must run first, because it fills the name, phone and psw fields that the worker
 * thread reads.
 */
package cn.brirador.edu;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.CheckUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.data.EduDataHelper;

public class GuestActivity extends AllenBaseActivity {

    private Toolbar bar;
    private TextView nametv, phonetv,pswtv,againtv;

    private String phone, psw,again,name;

    @Override
    protected int getLayoutResID() {
        return R.layout.guest_layout;
    }

    @Override
    protected void initBar() {
        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle("游客注册");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        nametv = (TextView) findViewById(R.id.name_et);
        phonetv = (TextView) findViewById(R.id.zh_et);
        pswtv = (TextView) findViewById(R.id.psw_et);
        againtv = (TextView) findViewById(R.id.psw_agin_et);
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.login_bt).setOnClickListener(clickListener);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clickability is restored right after ykloging starts the thread, so this guard
            // covers only the synchronous checks and not the request.
            v.setClickable(false);
            int id  = v.getId();
            if (id == R.id.login_bt) {
                if (checkIsOk()) {
                    ykloging();
                }


            }
            v.setClickable(true);
        }
    };

    /**
     * Created on the UI thread with the activity, so results posted from the worker thread are
     * handled there; both cases close the progress dialog opened in ykloging, and any other what
     * value is ignored.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                case 0:
                    dismissProgressDialog();

                    startActivity(new Intent(context,LoginActivity.class));
                    finish();
                    break;
            }

        }
    };

    private void ykloging(){
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().YkAdd(handler,phone,name,psw);
            }
        }).start();
    }

    /**
     * 校验输入的数据是否正确
     *
     * @return
     */
    private boolean checkIsOk() {
        // All four inputs are trimmed, so passwords that differ only by leading or trailing spaces
        // count as equal; the checks stop at the first failure, in the order name, phone, phone
        // format, password, confirmation, match.
        name = nametv.getText().toString().trim();
        phone = phonetv.getText().toString().trim();
        psw = pswtv.getText().toString().trim();
        again = againtv.getText().toString().trim();

        if (StringUtils.empty(name)) {
            MsgUtils.showMDMessage(context, "请输入用户姓名!");
            return false;
        }

        if (StringUtils.empty(phone)) {
            MsgUtils.showMDMessage(context, "请输入手机号!");
            return false;
        }
        if (!CheckUtils.phoneIsOk(phone)) {
            MsgUtils.showMDMessage(context, "请输入正确的手机号!");
            return false;
        }

        if (StringUtils.empty(psw)) {
            MsgUtils.showMDMessage(context, "请输入密码!");
            return false;
        }
        if (StringUtils.empty(again)) {
            MsgUtils.showMDMessage(context, "请确认密码!");
            return false;
        }
        // The confirmation is only compared here and is never sent; YkAdd receives psw.
        if (!psw.equals(again)) {
            MsgUtils.showMDMessage(context, "密码输入不一致!");
            return false;
        }
        return true;
    }
}
