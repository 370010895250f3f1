/*
 * Lets the user type a school name and a server address by hand and stores them in the activity
 * helper's shared preferences under Constants.EDU_NAME and Constants.SERVER_URL. initUI fills both
 * fields from the stored values. The confirm button runs checkIsOk and then asks for confirmation
 * before writing. The back key and the toolbar arrow both ask before leaving without saving.
 * checkIsOk must run before the save, because it is what copies the trimmed input into the name
 * and net fields that the save writes.
 */
package cn.brirador.edu;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.utils.Constants;

public class CustomActivity extends AllenBaseActivity {

    private Toolbar bar;
    private EditText nameet,netet;
    /**
     * Trimmed input captured by checkIsOk; they hold the last validated values and are read later
     * by the confirm dialog's save.
     */
    private String net,name;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is disabled only while this method runs; it is enabled again at the end,
            // whichever branch was taken.
            v.setEnabled(false);
            if (v.getId() == R.id.ok_bt) {
                if (checkIsOk()) {
                    MsgUtils.showMDMessage(context, "确定保存配置吗？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, and the values are stored trimmed, so
                            // an entry typed with surrounding spaces is saved without them.
                            actHelper.getSharedPreferences().edit().putString(Constants.EDU_NAME,name).putString(Constants.SERVER_URL,net).commit();
                            finish();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                }

            }
            v.setEnabled(true);
        }
    };
    /**
     * Back does not call super, so the screen closes only if the user confirms in the dialog; the
     * toolbar arrow in addEvent shows the same dialog.
     */
    @Override
    public void onBackPressed() {
        MsgUtils.showMDMessage(context,"你还未保存配置，确定退出配置吗？","确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        },"取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_layout;
    }

    @Override
    protected void initBar() {
        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle("手动配置");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        nameet = (EditText) findViewById(R.id.yx_name);
        netet = (EditText) findViewById(R.id.yx_net);
        nameet.setText(actHelper.getSharedPreferences().getString(Constants.EDU_NAME,""));
        netet.setText(actHelper.getSharedPreferences().getString(Constants.SERVER_URL,""));
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgUtils.showMDMessage(context,"你还未保存配置，确定退出配置吗？","确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },"取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });

        findViewById(R.id.ok_bt).setOnClickListener(clickListener);

    }

    /**
     * Reads and trims both fields into name and net, then rejects the first empty one with a
     * message; the name is checked before the address, so with both empty only the name prompt
     * appears.
     */
    private boolean checkIsOk(){
        name = nameet.getText().toString().trim();
        net = netet.getText().toString().trim();
        if (StringUtils.empty(name)){
            MsgUtils.showMDMessage(context,"请输入院校名称!");
            return false;
        }
        if (StringUtils.empty(net)){
            MsgUtils.showMDMessage(context,"请输入院校服务地址!");
            return false;
        }
        return true;
    }

}
