/*
 * Shows one student's evaluation of a teacher, loads its per-criterion scores in the background,
 * shows their weighted total and sends the edited scores back. initUI reads the intent extras and
 * login preferences. An existing record loads at once, while a new one loads only after an
 * indicator type is picked. Worker threads fill `list` and post to `handler`, which is also passed
 * to the data helper and handles codes 0 (show data), -1 (error) and 1 (saved). The save menu
 * builds id/value pairs from the adapter, turns them into JSON and hands them to summit with the
 * total and the remark.
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XListView;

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
import cn.brirador.edu.adapter.StuEstScoreAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstInfoEntity;
import cn.brirador.edu.entry.EstTchEntity;
import cn.brirador.edu.utils.Constants;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StuEstTchInfoActivity extends AllenBaseActivity{
    private Context mActivity = this;
    private Toolbar mToolbar;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private StuEstScoreAdapter adapter;
    private List<EstInfoEntity> list = new ArrayList<EstInfoEntity>();
    /**
     * Record id that is passed to both load calls and to the data helper.
     */
    private String id;
    /**
     * True for a new evaluation; this picks which ids, load call and picker state are used.
     */
    private boolean isAdd = false;
    private boolean isGoing = false;
    private EstTchEntity estEntity;
    private TextView tvClass,tvTeacher,tvTitle,tvScore,tvPjZb;
    private XListView listview;
    private EditText etRemark;
    /**
     * `type` holds the indicator code "1" to "4" from the picker; when editing it stays null and
     * is still passed on submit.
     */
    private String UID,UCode,UName,Rid,type;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_stu_est_info;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the toolbar only when isGoing is set, so otherwise no save
        // item exists.
        if(isGoing) mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.cls_choice_save){
            // Repeated quick taps are dropped here, so a double tap does not submit twice.
            if(actHelper.isFastClick()){
                return super.onOptionsItemSelected(item);
            }
            List<EstInfoEntity> datas = new ArrayList<EstInfoEntity>();
            for(int i=0; i<adapter.getDatas().size(); i++){
                EstInfoEntity d = new EstInfoEntity();
                // New records send each criterion's ERCID; existing ones send the ESCID of the
                // saved score row.
                if(isAdd){
                    d.setId(adapter.getDatas().get(i).getERCID());
                }else{
                    d.setId(adapter.getDatas().get(i).getESCID());
                }
                d.setValue(adapter.getDatas().get(i).getScore());
                datas.add(d);
            }
            String d = new Gson().toJson(datas);
            actHelper.showProgressDialog("");
            summit(d);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("学生评教");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        isAdd = getIntent().getBooleanExtra("isAdd",false);
        isGoing = getIntent().getBooleanExtra("isGoing",false);
        estEntity = (EstTchEntity)getIntent().getSerializableExtra("XSPJ");
        tvClass = (TextView) findViewById(R.id.tv_est_class);
        tvTeacher = (TextView) findViewById(R.id.tv_est_teacher);
        tvTitle = (TextView) findViewById(R.id.tv_est_title);
        tvScore = (TextView) findViewById(R.id.tv_est_socre);
        listview = (XListView) findViewById(R.id.listview);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvPjZb = (TextView) findViewById(R.id.tv_pj_zhibiao);

        tvClass.setText(estEntity.getCName());
        tvTeacher.setText(estEntity.getUName());
        tvTitle.setText(estEntity.getERTitle());

        // Maps the indicator code to its label; any other code leaves the label as the layout set
        // it.
        if(estEntity.getPjzb().equals("1")){
            tvPjZb.setText("理论课");
        }else if(estEntity.getPjzb().equals("2")){
            tvPjZb.setText("实训课");
        }else if(estEntity.getPjzb().equals("3")){
            tvPjZb.setText("体育课");
        }else if(estEntity.getPjzb().equals("4")){
            tvPjZb.setText("顶岗实习");
        }
        // Skips an empty remark and the literal text "null".
        if(StringUtils.notEmpty(estEntity.getBeiz()) && !estEntity.getBeiz().equals("null")) etRemark.setText(estEntity.getBeiz());


        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        // The role is stored as an int and sent as a string, e.g. 3 becomes "3"; if none is stored
        // it becomes "0".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "";
        // When adding, nothing loads until an indicator is chosen in the picker.
        if(!isAdd){
            initData();
        }
        // The adapter is built after initData starts, but handler messages run on the main thread
        // after initUI returns, so case 0 always finds it set.
        initAdapter();
    }

    private void initAdapter(){
        adapter = new StuEstScoreAdapter(mActivity,tvScore,isGoing,estEntity.getPfType());
        listview.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only new evaluations let the user change the indicator type.
        if(isAdd){
            tvPjZb.setEnabled(true);
            tvPjZb.setOnClickListener(pjZhibiaoClickListener);
        }else{
            tvPjZb.setEnabled(false);
        }
    }

    /**
     * Created on the main thread, so its cases may touch views and the adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    actHelper.dismissProgressDialog();
                    adapter.setDatas(list);

                    // Worked example: score 90 at proportion 30 gives 27, and 80 at 70 gives 56,
                    // so the total is 83. Dividing by 100 always ends in a finite decimal, so the
                    // exact BigDecimal division never throws.
                    BigDecimal score = new BigDecimal(0);

                    // weighted total: score * proportion / 100
                    for(int i=0; i<list.size() ; i++ ){
                        score = score.add(new BigDecimal(list.get(i).getScore()).multiply((new BigDecimal(list.get(i).getERCProportion()))).divide(new BigDecimal(100)));
                    }

                    // This text is the total that summit later sends as the overall score.
                    tvScore.setText(score.toString());
                    break;
                case -1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity,msg.obj.toString());
                    break;
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity,"操作成功!");
                    // Result code 200 tells the caller the save succeeded.
                    setResult(200);
                    finish();
                    break;
            }
        }
    };

    View.OnClickListener pjZhibiaoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_pj_zhibiao) {
                //选择引制定类型
                final String[] zb = new String[]{"理论课", "实训课", "体育课", "顶岗实习"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setItems(zb, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item index `which` maps to type code which+1.
                                switch (which){
                                    case 0:
                                        tvPjZb.setText(zb[which]);
                                        type = "1";
                                        break;
                                    case 1:
                                        tvPjZb.setText(zb[which]);
                                        type = "2";
                                        break;
                                    case 2:
                                        tvPjZb.setText(zb[which]);
                                        type = "3";
                                        break;
                                    case 3:
                                        tvPjZb.setText(zb[which]);
                                        type = "4";
                                        break;
                                }
                                // The spinner shown here is dismissed by handler case 0 once
                                // loading ends.
                                actHelper.showProgressDialog("");
                                //查询内容
                                initData();
                            }
                        });
                builder.create();
                builder.show();
            }
        }
    };

    /**
     * Loads on a worker thread and replaces `list`, then posts code 0 so the handler shows the new
     * rows and total.
     */
    private void initData(){
        new Thread(){
            @Override
            public void run() {
                if(isAdd){
                    // New evaluations load criteria for the chosen type; existing ones load their
                    // saved scores by id.
                    list = dataHelper.getStuEstTchRecod(handler,id,type);
                }else{
                    list = dataHelper.getStuEstTchscore(handler,id);
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Sends the total, the score JSON, the record keys, the user fields, the remark and the type.
     * ESID is empty when adding.
     */
    private void summit(final String d){
        new Thread(){
            @Override
            public void run() {
                // The score and remark text are read from this worker thread, not the main thread.
                dataHelper.EditXSPJ(handler,tvScore.getText().toString(),d,
                        estEntity.getERID(),estEntity.getCID(),estEntity.getCUID(),(isAdd ? "" : estEntity.getESID()),
                        UID,UCode,UName,Rid,etRemark.getText().toString(),type);
            }
        }.start();
    }

}
