/*
 * Shows one task's text, its file list and its list of rows (users or groups), and lets a number
 * be submitted for one row through teacherPf. initUI reads the intent extras, builds both adapters
 * and starts a background load. XzrwAdapter is given the same handler, so background results and
 * row events all reach the main thread as Message objects. Case 2 stores the target ids and opens
 * a dialog, then a what=3 message starts teacherPf. When TouPingService.socket is connected, two
 * floating buttons send up/down commands over it, and destroying the screen sends a close-page
 * command.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.XListView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.XzrwAdapter;
import cn.brirador.edu.adapter.XzrwFilesAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.XzrwByTeacherEntity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.XzrwPfDialogUtil;

import com.getbase.floatingactionbutton.FloatingActionButton;

public class XzrwByTeacherActivity extends AllenBaseActivity implements View.OnClickListener {
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private Toolbar mToolbar;
    private TextView tvCkda;
    private TextView tvOtherMsg;
    private TextView tvRwxq;
    private TextView tvTitle;
    private XListView xLvRwjg;
    private XListView xLvRwxq;
    private LinearLayout ckdaLayout;

    private FloatingActionButton fabDown;
    private FloatingActionButton fabUp;
    private LinearLayout fabLayout;


    /**
     * Holds the last loaded result. Cases 1 and 2 read its Job_DivideType, so they depend on a
     * what=0 message having arrived first.
     */
    private XzrwByTeacherEntity entity;
    private XzrwFilesAdapter fileAdapter;
    private XzrwAdapter adapter;
    private String caid, uid;
    /**
     * After case 2 picks a row, exactly one of these is non-empty. teacherPf sends both as they
     * stand.
     */
    private String xzid = "", xsid = "";
    private boolean isCreater = false;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Loaded data: fills the three text views and gives the file list and the row list
                // to their adapters. This runs again on every reload, including the one after case
                // 4.
                case 0:
                    entity = (XzrwByTeacherEntity)msg.obj;
                    XzrwByTeacherEntity.DataBean b = entity.getData();
                    tvTitle.setText(b.getJTItle());
                    tvCkda.setText(b.getAnswer_Context());
                    tvRwxq.setText(b.getJobContext());
                    fileAdapter.setDatas(entity.getTeacherFiles());
                    adapter.setDatas(entity.getUserGroupInfo());
                    break;
                // Opens XzrwPlActivity for the row in msg.obj. isCreater is passed on and controls
                // whether that screen shows delete buttons.
                case 1:
                    XzrwByTeacherEntity.UserGroupInfoBean tb = (XzrwByTeacherEntity.UserGroupInfoBean)msg.obj;
                    int postion = msg.arg1;
                    Intent intent = new Intent(mActivity, XzrwPlActivity.class);
                    intent.putExtra("gid",tb.getGID());
                    intent.putExtra("caid",caid);
                    // With Job_DivideType 1 the row's Ucode goes as buid. Otherwise buid is empty
                    // and only gid identifies the row.
                    if(entity.getJob_DivideType() == 1){
                        intent.putExtra("buid",tb.getUcode());
                    }else{
                        intent.putExtra("buid","");
                    }
                    intent.putExtra("isCreater",isCreater);
                    startActivity(intent);
                    break;
                case 2:
                    XzrwByTeacherEntity.UserGroupInfoBean la = (XzrwByTeacherEntity.UserGroupInfoBean)msg.obj;
                    // Same split as case 1: type 1 stores a user code in xsid, and any other type
                    // stores a group id in xzid. The other field is cleared so that a value from
                    // an earlier row is not sent with this one.
                    if(entity.getJob_DivideType() == 1){
                        xsid = la.getUcode();
                        xzid = "";
                    }else{
                        xzid = la.getGID();
                        xsid = "";
                    }
                    XzrwPfDialogUtil.showSecurityCodeInputDialog(handler,XzrwByTeacherActivity.this);

                    break;
                // The entered number arrives as a String and starts the request that uses the ids
                // stored by case 2.
                case 3:
                    String number = (String)msg.obj;
                    teacherPf(number);
                    break;
                // Success: closes the progress dialog that teacherPf opened, shows the returned
                // text and reloads the data.
                case 4:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity,(String)msg.obj);
                    loadData();
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity,(String)msg.obj);
                    break;
                // Unlike -1, this leaves any progress dialog on screen.
                case -2:
                    String msgs = (String)msg.obj;
                    MsgUtils.showMDMessage(mActivity, msgs);
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        tvCkda = (TextView)findViewById(R.id.tv_ckda);
        tvOtherMsg = (TextView)findViewById(R.id.tv_other_msg);
        tvRwxq = (TextView)findViewById(R.id.tv_rwxq);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        xLvRwjg = (XListView)findViewById(R.id.xlistview_xz);
        xLvRwxq = (XListView)findViewById(R.id.xlistview);
        ckdaLayout = (LinearLayout)findViewById(R.id.layout_ckda);
        fabLayout = (LinearLayout) findViewById(R.id.fab_layout);
        fabDown = (FloatingActionButton) findViewById(R.id.fab_down);
        fabUp = (FloatingActionButton) findViewById(R.id.fab_up);
        // The buttons are shown only if the socket was connected when the screen was built.
        // onClick checks the socket again before each send.
        if(TouPingService.socket != null && TouPingService.socket.isConnected()){
            fabLayout.setVisibility(View.VISIBLE);
        }else{
            fabLayout.setVisibility(View.GONE);
        }
        SharedPreferences p = actHelper.getSharedPreferences();
        uid = p.getString(Constants.LOGIN_USER_ID, "");
        isCreater = getIntent().getBooleanExtra("isCreater", false);
        caid = getIntent().getStringExtra("id");
        // state defaults to 1. A value of 1 hides the ckda layout and 2 shows it. Any other value
        // leaves the label and the layout as the layout file set them.
        int state = getIntent().getIntExtra("state", 1);
        if(state == 1){
            tvOtherMsg.setText("进行中");
            ckdaLayout.setVisibility(View.GONE);
        }else if(state == 2){
            tvOtherMsg.setText("已结束");
            ckdaLayout.setVisibility(View.VISIBLE);
        }
        initAdapter();
        loadData();
    }

    private void initAdapter(){
        fileAdapter = new XzrwFilesAdapter(mActivity);
        xLvRwxq.setAdapter(fileAdapter);
        adapter = new XzrwAdapter(mActivity, handler);
        xLvRwjg.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fabUp.setOnClickListener(this);
        fabDown.setOnClickListener(this);
    }

    /**
     * Fetches on a worker thread, and the result returns through handler. No progress dialog is
     * shown for this load.
     */
    private void loadData(){
        new Thread(){
            @Override
            public void run() {
                dataHelper.getDataByTeacher(handler,caid);
            }
        }.start();
    }


    /**
     * caid, xsid and xzid are read on the worker thread, so case 2 must have set them first. The
     * dialog opened here is closed by case 4 or -1.
     */
    private void teacherPf(final String number){
        showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                dataHelper.teacherPf(handler,caid,xsid,xzid,number);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is sent when the socket is absent or disconnected.
        if(TouPingService.socket != null && TouPingService.socket.isConnected()){
            TouPingService.socket.sendData(TouPingHelper.getInstance().closePage(), handler);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_xzrw_by_teacher;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fab_down:
                // The socket is a static field, so each press checks the connection again rather
                // than relying on the visibility set in initUI.
                if(TouPingService.socket != null && TouPingService.socket.isConnected()){
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("down"), handler);
                }
                break;
            case R.id.fab_up:
                if(TouPingService.socket != null && TouPingService.socket.isConnected()){
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("up"), handler);
                }
                break;
        }
    }
}
