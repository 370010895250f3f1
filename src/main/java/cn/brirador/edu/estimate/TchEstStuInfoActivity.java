/*
 * Android screen where a teacher scores a student evaluation. It reads the request id, the add and
 * in-progress flags and the serialized evaluation record from the intent, and fills the header
 * views from that record. The scoring items load on a background thread and come back through the
 * handler, which fills the adapter and computes the weighted total. In add mode nothing loads
 * until the teacher picks an evaluation indicator, which sets type. The save menu, shown only
 * while the evaluation is in progress, sends each item's id and value as JSON, and the handler
 * then either closes the screen or shows an error.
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
import cn.brirador.edu.entry.EstStuEntity;
import cn.brirador.edu.utils.Constants;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师对学生评教
 */
public class TchEstStuInfoActivity extends AllenBaseActivity {
    private Toolbar mToolbar;

    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private TextView tvClass;
    private TextView tvGrade;
    private TextView tvTitle;
    private TextView tvScore;//总分
    private XListView listview;
    private EditText etRemark;//意见
    private TextView tvPjZb;

    private StuEstScoreAdapter adapter;


    private String id;
    private List<EstInfoEntity> list = new ArrayList<>();
    private EstStuEntity estEntity;
    private String UID;
    private String UCode;
    private String UName;
    private String Rid;
    /**
     * Set only by the indicator picker, so in edit mode it stays unset, and that value is still
     * passed to EditJSPX.
     */
    private String type;//评教指标

    /**
     * Chooses the loader in initData, which item id is sent on save (ERCID when adding, ESCID when
     * editing), and whether the record's ESID is sent.
     */
    private boolean isAdd = false;
    /**
     * Controls whether the save menu is inflated and is also handed to the adapter.
     */
    private boolean isGoing=false;//是否进行中

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tch_est_stu_info;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("教师评学");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        isGoing=getIntent().getBooleanExtra("isGoing",false);
        estEntity = (EstStuEntity) getIntent().getSerializableExtra("XSPJ");

        tvClass = (TextView) findViewById(R.id.tv_est_class);
        tvGrade = (TextView) findViewById(R.id.tv_est_grade);
        tvTitle = (TextView) findViewById(R.id.tv_est_title);
        tvScore = (TextView) findViewById(R.id.tv_est_socre);
        listview = (XListView) findViewById(R.id.listview);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvPjZb = (TextView) findViewById(R.id.tv_pj_zhibiao);


        tvClass.setText(estEntity.getC_Name());
        tvGrade.setText(estEntity.getGrName());
        tvTitle.setText(estEntity.getERTitle());
        // Indicator codes 1 to 4 map to the same labels, in the same order, as the picker dialog;
        // any other code leaves the label as the layout set it.
        if (estEntity.getPjzb().equals("1")) {
            tvPjZb.setText("理论课");
        } else if (estEntity.getPjzb().equals("2")) {
            tvPjZb.setText("实训课");
        } else if (estEntity.getPjzb().equals("3")) {
            tvPjZb.setText("体育课");
        } else if (estEntity.getPjzb().equals("4")) {
            tvPjZb.setText("顶岗实习");
        }

        // The remark may arrive as the literal text "null", which is treated the same as empty.
        if (StringUtils.notEmpty(estEntity.getBeiz()) && (!estEntity.getBeiz().equals("null"))) {
            etRemark.setText(estEntity.getBeiz());
        }
        this.UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        this.UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        this.UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        // The role is stored as an int and turned into a string here; it becomes "0" when no role
        // is saved.
        this.Rid = "" + actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
        // In add mode the list starts empty and is filled only after an indicator is chosen in the
        // picker.
        if (!isAdd) {//非添加情况默认获取已经被点评数据
            initData();
        }
        initAdapter();
    }

    private void initAdapter() {
        // The adapter receives the total view and the in-progress flag, so it is built even before
        // any data arrives.
        adapter = new StuEstScoreAdapter(mActivity, tvScore,isGoing,estEntity.getPfType());
        listview.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The indicator can be picked only for a new evaluation; an existing one keeps its
        // indicator.
        if (isAdd) {
            tvPjZb.setEnabled(true);
            tvPjZb.setOnClickListener(pjZbClickListener);
        } else {
            tvPjZb.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item is inflated straight into the toolbar, and only for an evaluation that is
        // still in progress.
        if (isGoing) {
            mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cls_choice_save) {
            // A rapid repeat tap is ignored, so only one submission starts.
            if (actHelper.isFastClick()) {
                return super.onOptionsItemSelected(item);
            }
            // Only the id and the entered score of each adapter row are sent, never the whole row.
            List<EstInfoEntity> dataList = new ArrayList<>();
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                EstInfoEntity mEntity = new EstInfoEntity();
                if (isAdd) {
                    mEntity.setId(adapter.getDatas().get(i).getERCID());
                } else {
                    mEntity.setId(adapter.getDatas().get(i).getESCID());
                }
                mEntity.setValue(adapter.getDatas().get(i).getScore());
                dataList.add(mEntity);
            }
            Gson gson = new Gson();
            String mJson = gson.toJson(dataList);
            // The progress dialog stays up until the handler gets result 1 or -1.
            actHelper.showProgressDialog("");
            summit(mJson);
        }
        return super.onOptionsItemSelected(item);
    }


    View.OnClickListener pjZbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_pj_zhibiao:
                    final String[] zb = {"理论课", "实训课", "体育课", "顶岗实习"};
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context).setItems(zb, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The list index maps to type codes "1" to "4", matching the codes
                            // read in initUI.
                            switch (i) {
                                case 0:
                                    tvPjZb.setText(zb[i]);
                                    type = "1";
                                    break;
                                case 1:
                                    tvPjZb.setText(zb[i]);
                                    type = "2";
                                    break;
                                case 2:
                                    tvPjZb.setText(zb[i]);
                                    type = "3";
                                    break;
                                case 3:
                                    tvPjZb.setText(zb[i]);
                                    type = "4";
                                    break;
                            }
                            // Choosing an indicator reloads the items for that type and replaces
                            // the adapter contents.
                            actHelper.showProgressDialog("");
                            initData();
                        }
                    });
                    mBuilder.create();
                    mBuilder.show();
                    break;
            }
        }
    };

    private void initData() {
        // The loader runs off the main thread. It writes the list field here, and the handler
        // reads that field on the main thread after message 0.
        new Thread() {
            @Override
            public void run() {
                if (isAdd) {
                    list = dataHelper.getTchEstStuRecod(handler, id, type);
                } else {
                    list = dataHelper.getTchEstStuscore(handler, id);
                }
                // Message 0 is sent whenever the loader returns, which dismisses the dialog and
                // shows whatever list it gave back.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private void summit(final String json) {
        new Thread() {
            @Override
            public void run() {
                // The total is taken from the text of tvScore as it is shown, and ESID is blank
                // when adding. The thread posts nothing itself, so the outcome arrives only
                // through the handler passed in.
                dataHelper.EditJSPX(handler, tvScore.getText().toString(), json, estEntity.getERID(), estEntity.getCID(), estEntity.getID(), isAdd ? "" : estEntity.getESID(), UID, UCode, UName, Rid, etRemark.getText().toString(), type);
            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actHelper.dismissProgressDialog();
                    adapter.setDatas(list);
                    // The total is the sum of score times proportion divided by 100. For example,
                    // 80 at 60 and 90 at 40 give 48 + 36 = 84. Dividing by 100 always gives an
                    // exact BigDecimal result, so it cannot throw.
                    BigDecimal score = new BigDecimal(0);
                    for (int i = 0; i < list.size(); i++) {
                        BigDecimal scoreIn = new BigDecimal(list.get(i).getScore()).multiply(new BigDecimal(list.get(i).getERCProportion())).divide(new BigDecimal(100));
                        score = score.add(scoreIn);
                    }
                    tvScore.setText(score.toString());
                    break;
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    // Result code 200 tells the calling screen that a save succeeded.
                    setResult(200);
                    finish();
                    break;
                case -1:
                    actHelper.dismissProgressDialog();
                    // The error text arrives in msg.obj and is shown in a dialog; the screen stays
                    // open so the teacher can try again.
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
            }

        }

    };

}
