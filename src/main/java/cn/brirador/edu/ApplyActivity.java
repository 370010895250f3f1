/*
 * Hosts one of four feature fragments, chosen by the "applyid" extra, and handles QR scans and
 * screen-casting exits for them. initBar reads the user id and the extra and builds the fragment,
 * which initUI commits only on a fresh start. Fragments call startQr, and the scan comes back to
 * onActivityResult, which parses it into data and type. tsdialog then rejects the scan, starts
 * casting directly, or asks for confirmation and runs doQr on a worker thread. EduDataHelper
 * reports back through handler, which closes the progress dialog and shows the returned text.
 */
package cn.brirador.edu;

import allen.frame.AllenBaseActivity;
import allen.frame.CaptureActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import cn.brirador.edu.cls.ClassFragment;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.res.ResFragment;
import cn.brirador.edu.stu.StuFragment;
import cn.brirador.edu.teach.TeachFragment;
import cn.brirador.edu.teach.TouPingActivity;
import cn.brirador.edu.touping.ExitTouPingActivity;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.FragmentBackHandler;
import cn.brirador.edu.utils.floatView.D2dInfoBootReceiver;

import org.jalrinix.easypusher.EasyApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends AllenBaseActivity {

    private Fragment fragment;
    private String applyid, uid;
    /**
     * Registered in getFragment only for applyid "2", which is why onDestroy unregisters only in
     * that case; the two checks must stay matched.
     */
    private D2dInfoBootReceiver rivievier;

    @Override

    protected void onDestroy() {
        super.onDestroy();
        if (applyid.equals("2")) {
            LocalBroadcastManager.getInstance(ApplyActivity.this).unregisterReceiver(rivievier);
        }
    }

    @Override
    public void onBackPressed() {
        if (!applyid.equals("2")) {
            // A fragment with its own levels (the files module) steps up before the screen closes.
            if (!(fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed())) {
                super.onBackPressed();
            }
            return;
        }
        // The user is asked to confirm only while TouPingService holds a connected socket;
        // otherwise back behaves normally.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            MsgUtils.showMDMessage(this, "正在投屏，是否退出投屏？", "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ApplyActivity.this, ExitTouPingActivity.class);
                    // Request 100 pairs with onActivityResult, which shows a toast and finishes
                    // this activity once the exit screen returns RESULT_OK.
                    startActivityForResult(intent, 100);
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or exit screen does nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                String result = data.getStringExtra("SCAN_RESULT");
                // If parsing fails, any field not yet read keeps these defaults. An empty data
                // string, or type 0, then ends in the error message inside tsdialog.
                int type = 0;
                String stuff = "";
                try {
                    JSONObject object = new JSONObject(result);
                    stuff = object.getString("data");
                    type = object.getInt("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tsdialog(stuff, type);
            } else if (requestCode == 100) {
                MsgUtils.showLongToast(this, "已退出投屏!");
                finish();
            }
        }
    }

    @Override
    protected void initBar() {
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        applyid = getIntent().getStringExtra("applyid");
        fragment = getFragment(applyid);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the earlier fragment, so replacing it again
        // would only rebuild what is already shown.
        if (savedInstanceState == null) {
            if (fragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .commit();
            }
        }
    }

    @Override
    protected void addEvent() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.apply_layout;
    }


    private Fragment getFragment(String applyid) {

        // Maps "1" to "4" onto 0 to 3. Any other value keeps -1, shows the not-available message
        // and returns null, and initUI then adds nothing.
        int i = -1;
        switch (applyid) {
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
                break;
            case "4":
                i = 3;
                break;
        }
        switch (i) {
            case 0:
                return ResFragment.getInstance();
            case 1:
                rivievier = new D2dInfoBootReceiver();
                IntentFilter filter = new IntentFilter("TOUPING_EXIT_ACTION");
                LocalBroadcastManager.getInstance(ApplyActivity.this).registerReceiver(rivievier, filter);
                return ClassFragment.getInstance();
            case 2:
                return StuFragment.getInstance();
            case 3:
                return TeachFragment.getInstance();
        }
        MsgUtils.showMDMessage(context, "暂未开通此功能!");
        return null;
    }

    /**
     * Request code 110 routes the scanner's result to the JSON branch of onActivityResult.
     */
    public void startQr() {
        startActivityForResult(new Intent(context, CaptureActivity.class), 110);
    }

    private void tsdialog(final String id, final int type) {
        if (StringUtils.empty(id)) {
            MsgUtils.showMDMessage(context, "数据错误，请确认您扫描的二维码!");
            return;
        }
        String msg = "";
        // Types -1, 2 and 4 get a confirmation and go on to doQr. Type 3 and unknown types stop
        // with a message, and type 5 starts casting without asking.
        if (type == -1) msg = "确定账号在PC端登录?";
        else if (type == 2) msg = "确定加入班课[" + id + "]?";
        else if (type == 4) msg = "确定申请加入学习圈[" + id + "]?";
        else if (type == 3) {
            MsgUtils.showMDMessage(context, "暂未开通扫描加好友功能!");
            return;
        } else if (type == 5) {
            if (id.indexOf(":") < 0) {
                MsgUtils.showMDMessage(context, "数据错误，请确认您扫描的二维码!");
                return;
            }
            // Splits at the first colon, so "h:9000" gives IP "h" and port "9000".
            String IP = id.substring(0, id.indexOf(":"));
            String port = id.substring(id.indexOf(":") + 1);
            SharedPreferences spf = actHelper.getSharedPreferences();
            String infoIP = spf.getString("Connect_IP", "");
            // The saved IP and port are rewritten when either differs.
            if (!IP.equals(infoIP) || !port.equals(spf.getString("Connect_Port", ""))) {
                spf.edit().putString("Connect_IP", IP).putString("Connect_Port", port).commit();
            }

            EasyApplication.getEasyApplication().saveStringIntoPref("serverIp", IP);
            // The streaming library always gets port "554", whatever port the scanned code
            // carried.
            EasyApplication.getEasyApplication().saveStringIntoPref("serverPort", "554");
            startActivity(new Intent(context, TouPingActivity.class));
            return;
        } else {
            MsgUtils.showMDMessage(context, "数据错误，请确认您扫描的二维码!");
            return;
        }
        MsgUtils.showMDMessage(context, msg, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The progress dialog opened here is closed by handler when EduDataHelper posts
                // its result.
                showProgressDialog("");
                doQr(id, type);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // All four result codes are treated alike: msg.obj must be a String, and it is shown
            // after the progress dialog closes.
            switch (msg.what) {
                case -1:
                case 0:
                case 2:
                case 1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
            }
        }
    };


    public void doQr(final String id, final int type) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Only -1, 2 and 4 reach here from tsdialog. Each helper call receives
                        // handler so it can post its outcome, and uid comes from initBar.
                        if (type == -1)
                            EduDataHelper.getInstance().SMLogin(handler, id, uid);
                        else if (type == 2)
                            EduDataHelper.getInstance().JoinGroup(handler, id, uid);
                        else if (type == 4)
                            EduDataHelper.getInstance().SqJoinGroup(handler, id, uid);
                    }
                }
        ).start();
    }

}
