/*
 * Collects the details of an evaluation (title, start and end times, start and end weeks, an
 * evaluation type and a course category) and submits them as a new record, or loads an existing
 * record by id and edits it. Values typed into the form, plus login details read from shared
 * preferences, go to EduDataHelper on a background thread, and every result comes back through the
 * single handler, which runs on the UI thread. Its message codes drive everything after a request:
 * fill the form, show the type picker, report an error, or finish with result code 200.
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.DateUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstLanuchEntity;
import cn.brirador.edu.entry.EstTypeEntity;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发起评价
 */
public class EstAddAndEditActivity extends AllenBaseActivity implements View.OnClickListener {
    private Context mActivity = this;
    private Toolbar mToolbar;
    private String UID;
    private String UCode;
    private String UName;
    private String Rid;
    /**
     * Id of the record being edited; it is set only when the screen opens in edit mode and is what
     * editPJ and getPjForId receive.
     */
    private String ECID;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private EditText etTitle, etBeginWeek, etEndWeek;
    private TextView tvBeginTime, tvEndTime, tvPjType, tvPjZhibiao;

    /**
     * Course-category code "1" to "4", matching the four labels in the category picker; it starts
     * at "1" so an add that never opens the picker still sends the first category.
     */
    private String type = "1";
    /**
     * EEID of the chosen evaluation type; it stays empty until the user picks a type or an edit
     * record is loaded.
     */
    private String inputType = "";
    /**
     * Labels shown in the type dialog, rebuilt from sublist each time the types arrive, so index
     * which in items and in sublist is the same entry.
     */
    private String [] items;
    private List<EstTypeEntity> sublist = new ArrayList<>();
    /**
     * Chooses add or edit mode for the whole screen; when the intent carries no "isAdd" extra, the
     * screen opens in edit mode.
     */
    private boolean isAdd =  false;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cls_choice_save:
                // A second tap in quick succession is ignored, so one save cannot start two submit
                // threads.
                if(actHelper.isFastClick()){
                    return super.onOptionsItemSelected(item);
                }
                // Weeks are checked only when both fields are filled; if either is empty, the form
                // is submitted without a week check.
                if (StringUtils.notEmpty(etBeginWeek.getText().toString()) && StringUtils.notEmpty(etEndWeek.getText().toString())) {
                    int begin;
                    int end;
                    try {
                        begin = Integer.valueOf(etBeginWeek.getText().toString());
                        end = Integer.valueOf(etEndWeek.getText().toString());
                    } catch (NumberFormatException e) {
                        MsgUtils.showLongToast(mActivity, "请输入正确的周数！");
                        return super.onOptionsItemSelected(item);
                    }
                    // The order check runs first, so begin 5 with end 3 is rejected here, and
                    // begin -1 with end -3 also gets this message rather than the positive-number
                    // one.
                    if (end < begin) {
                        MsgUtils.showLongToast(mActivity, "止周不能小于起周！");
                        return super.onOptionsItemSelected(item);
                    }
                    // Catches ranges that are ordered but not positive, such as begin 0 with end
                    // 2.
                    if (end <= 0 || begin <= 0) {
                        MsgUtils.showLongToast(mActivity, "起周和止周必须大于零！");
                        return super.onOptionsItemSelected(item);
                    }

                }
                // The progress dialog stays up until the handler dismisses it on success or
                // failure.
                actHelper.showProgressDialog("");
                commit();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initBar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("发起评价");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etTitle = findViewById(R.id.et_pj_title);
        etBeginWeek = findViewById(R.id.et_begin_week);
        etEndWeek = findViewById(R.id.et_end_week);
        tvBeginTime = findViewById(R.id.tv_begin_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvPjType = findViewById(R.id.tv_pj_type);
        tvPjZhibiao = findViewById(R.id.tv_pj_zhibiao);
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        // The role is stored as an int and turned into a string for the data calls; with no stored
        // role it becomes "0".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "";
        isAdd = getIntent().getBooleanExtra("isAdd",false);
        // In edit mode the record is fetched at once, and the handler's case 2 fills the form once
        // it arrives.
        if(!isAdd){
            ECID = getIntent().getStringExtra("id");
            loadPjForID();
        }

    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvPjType.setOnClickListener(this);
        tvPjZhibiao.setOnClickListener(this);
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_est_add_and_edit;
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.tv_begin_time:
               DateUtils.doTimeDateSetting(context,tvBeginTime);
               break;
           case R.id.tv_end_time:
               DateUtils.doTimeDateSetting(context,tvEndTime);
               break;
           case R.id.tv_pj_type:
               // Type and category can be chosen only when adding; in edit mode they are locked
               // and a notice is shown instead.
               if(isAdd){
                   actHelper.showProgressDialog("");
                   loadType();
               }
               else{
                   MsgUtils.showMDMessage(mActivity,"此项不可更改！");
               }
               break;
           case R.id.tv_pj_zhibiao:
               if(isAdd){
                   final String[] zb = {"理论课","实训课","体育课","顶岗实习"};
                   AlertDialog.Builder builder = new AlertDialog.Builder(context)
                           .setItems(zb, new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   // Each choice sets the code to its index plus one, so picking
                                   // the third label (index 2) stores "3"; case 2 of the handler
                                   // maps codes back to labels the same way.
                                   switch (which) {
                                       case 0:
                                           tvPjZhibiao.setText(zb[which]);
                                           type = "1";
                                           break;
                                       case 1:
                                           tvPjZhibiao.setText(zb[which]);
                                           type = "2";
                                           break;
                                       case 2:
                                           tvPjZhibiao.setText(zb[which]);
                                           type = "3";
                                           break;
                                       case 3:
                                           tvPjZhibiao.setText(zb[which]);
                                           type = "4";
                                           break;
                                   }
                               }
                           });
                   builder.create();
                   builder.show();
               }
               else{
                   MsgUtils.showMDMessage(mActivity,"此项不可更改！");
               }
               break;
       }
    }

    /**
     * Created with no looper argument while the activity is built, so it handles messages on the
     * main thread and may touch views even when background threads post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // add or edit succeeded
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功！");
                    setResult(200);
                    finish();
                    break;

                // request failed, obj holds the message
                case -1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;

                // evaluation types loaded
                case 0:
                   actHelper.dismissProgressDialog();
                    // sublist was replaced on the loader thread before message 0 was sent, so by
                    // now it holds the sorted list this dialog reads.
                    items = new String[sublist.size()];
                    for (int i = 0; i < sublist.size(); i++) {
                        items[i] = sublist.get(i).getEEName();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tvPjType.setText(items[which]);
                                    // The label is only for display; the EEID at the same index is
                                    // what commit sends as the evaluation type.
                                    inputType = sublist.get(which).getEEID();
                                }
                            });
                    builder.create();
                    builder.show();
                    break;

                // existing evaluation loaded for editing
                case 2:
                    actHelper.dismissProgressDialog();
                    // For code 2, obj must be an EstLanuchEntity; any other object would fail this
                    // cast.
                    EstLanuchEntity entity = (EstLanuchEntity)msg.obj;
                    Logger.debug("entity",entity.toString());
                    etTitle.setText(entity.getERTitle());
                    tvBeginTime.setText(entity.getERBeginTime());
                    tvEndTime.setText(entity.getEREndTime());
                    if(entity.getType().equals("1")){
                        tvPjZhibiao.setText("理论课");
                    }
                    else if(entity.getType().equals("2")){
                        tvPjZhibiao.setText("实训课");
                    }
                    else if(entity.getType().equals("3")){
                        tvPjZhibiao.setText("体育课");
                    }
                    else if(entity.getType().equals("4")){
                        tvPjZhibiao.setText("顶岗实习");
                    }
                    tvPjType.setText(entity.getEEName());
                    type = entity.getEEID();
                    // The weeks are concatenated with "" to turn them into strings, because
                    // setText is given text here.
                    etBeginWeek.setText(entity.getBWeek()+"");
                    etEndWeek.setText(entity.getEWeek()+"");
                    // The loaded type id is kept in inputType, so saving without reopening the
                    // locked picker sends the same type back.
                    inputType = entity.getEEID();
                    break;
            }
        }
    };
    /**
     * Reads the form fields on a worker thread and passes the handler so the outcome can be posted
     * back. Only the add path sends the course-category code and only the edit path sends ECID.
     */
    private void commit(){
        new Thread(){
            public void run(){
               if(isAdd){
                   dataHelper.addPJ(handler,etTitle.getText().toString(),tvBeginTime.getText().toString(),tvEndTime.getText().toString(),
                           inputType,UID,UCode,UName,Rid,type,
                           etBeginWeek.getText().toString(),etEndWeek.getText().toString());
               }
               else{
                   dataHelper.editPJ(handler,ECID,etTitle.getText().toString(),tvBeginTime.getText().toString(),tvEndTime.getText().toString(),
                           inputType,UID,UCode,UName,Rid,
                           etBeginWeek.getText().toString(),etEndWeek.getText().toString());
               }
            }
        }.start();
    }

    /**
     * Requests the type list on a worker thread using the fixed arguments shown. The sort needs
     * EstTypeEntity to be Comparable, and it orders the dialog entries. Message 0 is sent only
     * after the list is stored, so the handler reads the new list.
     */
    private void loadType(){
        new Thread(){
            public void run(){
                sublist = dataHelper.getEstType("",UID,UCode,UName,Rid,1,20,"1");
                Collections.sort(sublist);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Fetches the record named by ECID off the UI thread; the helper gets the handler so the
     * record can reach case 2.
     */
    private void loadPjForID(){
        new Thread(){
            public void run(){
                dataHelper.getPjForId(handler,ECID);
            }
        }.start();
    }
}
