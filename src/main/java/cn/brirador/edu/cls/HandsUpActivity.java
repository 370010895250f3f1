/*
 * Lets a class member raise or withdraw a hand and lets the class creator start a hands-up round.
 * At setup it reads the creator flag, the class CID and the user UID from shared preferences. Each
 * server call runs on its own new thread through EduDataHelper, which reports back through the
 * shared handler. The handler runs on the main thread and stores HID, shows messages, opens
 * HandsUpInfoActivity or closes this screen. initUI asks for the current HID at once, so HID is
 * only filled in after the code 5 reply arrives.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class HandsUpActivity extends AllenBaseActivity implements View.OnClickListener {

    private Context mActivity = this;
    private Toolbar mToolbar;
    private Button btnGiveUp,btnHandsUp;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * CID and UID fall back to an empty string when they are missing from preferences; HID stays
     * null until the handler stores a reply.
     */
    private String CID,HID,UID;
    /**
     * Decides both the button labels set in initUI and which request the main button sends in
     * onClick.
     */
    private boolean isCreater = false;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("举手");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        btnGiveUp = (Button) findViewById(R.id.btn_hands_up_end);
        btnHandsUp = (Button) findViewById(R.id.btn_hands_up_begin);

        isCreater = actHelper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER,false);
        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID,"");
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");


        // A creator gets only the start button, because the give-up button is hidden.
        if (isCreater){
            btnGiveUp.setVisibility(View.GONE);
            btnHandsUp.setText("发起举手");
        }else {
            btnGiveUp.setText("放弃举手");
            btnHandsUp.setText("举手");
        }

        // Looks up any round already running in this class; the answer arrives in the handler as
        // code 5.
        getHandsUpHid();
    }

    @Override
    protected void addEvent() {
        btnGiveUp.setOnClickListener(this);
        btnHandsUp.setOnClickListener(this);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Asks the server to start a new round for the class; a successful start comes back as code 0
     * carrying the new HID.
     */
    private void handsUpBegin(){
        new Thread(){
            @Override
            public void run() {
                dataHelper.handsUpBegin(handler,CID,"1");
            }
        }.start();
    }

    /**
     * Sends this member's raised hand against HID, which must already have been set by the earlier
     * code 5 reply.
     */
    private void handsUp(){
        if (HID == null || HID.isEmpty() || HID.equals("未查询到相关值")) {
            MsgUtils.showLongToast(mActivity, "当前没有正在进行的举手活动!");
            return;
        }
        new Thread(){
            @Override
            public void run() {
                dataHelper.handsUp(handler,UID,HID);
            }
        }.start();
    }

    private void handsUpGiveUp(){
        new Thread(){
            @Override
            public void run() {
                dataHelper.handsUpGiveUp(handler,CID);
            }
        }.start();
    }

    private void getHandsUpHid(){
        new Thread(){
            @Override
            public void run() {
                dataHelper.getHandsUpHid(handler,CID);
            }
        }.start();
    }

    /**
     * The same begin button sends a start request for a creator and a raise-hand request for
     * anyone else.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_hands_up_begin:
                if (isCreater){
                    handsUpBegin();
                }else {
                    handsUp();
                }
                break;
            case R.id.btn_hands_up_end:
                handsUpGiveUp();
                break;

            default:break;
        }
    }

    /**
     * The handler is created on the main thread, so messages posted by the worker threads are
     * handled there, where views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Code 1 clears HID, shows the text carried in msg.obj and closes the screen.
                    HID = "";
                    String result = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity,result);
                    finish();
                    break;

                case 5: //获取HID
                    HID = (String) msg.obj;
                    // Only the creator acts on this lookup; for a member the HID is just kept for
                    // a later handsUp call.
                    if(isCreater){
                        // 有正在进行的举手活动,跳到举手详情页面
                        if(!HID.equals("未查询到相关值")) {
                            Intent intent = new Intent(mActivity, HandsUpInfoActivity.class).putExtra("HID", HID);
                            startActivity(intent);
                            MsgUtils.showLongToast(mActivity, "有正在进行的举手活动,跳转到举手详情页面!");
                        }else{
                            btnGiveUp.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 0:
                    // Code 0 follows a successful start, and the returned id is passed to the
                    // details page as the HID extra.
                    HID = (String) msg.obj;
                    Toast.makeText(mActivity, "举手发起成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mActivity, HandsUpInfoActivity.class).putExtra("HID", HID);
                    startActivity(intent);
                    break;

                case -1:
                    // Code -1 shows the error text and leaves the screen open.
                    result = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity,result);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_hands_up;
    }
}
