/*
 * Shows a teacher's student-evaluation records as a paged, pull-to-refresh list with two tabs,
 * ongoing and ended, plus class, teacher-name and evaluated-state filters. Each reload goes
 * through loadData, which fetches one page on a worker thread and posts message 0 to the handler;
 * the handler replaces or extends list, gives it to the adapter and decides whether load-more
 * stays on. Callers set page, isRefresh and isGoing before calling loadData, because loadData
 * reads them when it starts. Tapping a row opens the detail screen or an edit/delete menu, and
 * result code 200 from that screen reloads page one.
 */
package cn.brirador.edu.estimate;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstStuEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TchEstStuActivity extends AllenBaseActivity {
    /**
     * Kept as a Context so the anonymous listeners and dialogs below can reach the activity, where
     * this would mean the listener itself.
     */
    private Context mActivity = this;

    private RecyclerView mRecyclerView;
    private CommonAdapter<EstStuEntity> adapter;
    private Toolbar mToolbar;
    private MaterialRefreshLayout mater;
    private RadioGroup mRadioGroup;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private EditText etClass,etGrade;
    private TextView tvState;
    private ImageView ivSearch;
    private String classname;//班课
    private String teacherName;//教师姓名

    /**
     * Next page to request: loadData sends the current value and then increments it, so after any
     * load it is one past the page just fetched.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True when the next result should replace the list; false when it should be appended as
     * load-more.
     */
    private boolean isRefresh = false;
    /**
     * True for the ongoing tab, false for the ended tab; picks the fetch method and what a row tap
     * does.
     */
    private boolean isGoing = true;
    /**
     * list backs the adapter and is indexed by item clicks; sublist holds only the page most
     * recently returned by the worker thread.
     */
    private List<EstStuEntity> list = new ArrayList<>();
    private List<EstStuEntity> sublist = new ArrayList<>();
    /**
     * Number of the most recent loadData call; results from earlier calls are ignored.
     */
    private int loadSeq = 0;
    private String Rid;
    private String uid,UName,UCode,isEst;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tch_est_stu;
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
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START , "");
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this ,LinearLayoutManager.VERTICAL ,false));
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        etClass = (EditText) findViewById(R.id.et_class);
        etGrade = (EditText) findViewById(R.id.et_grade);
        tvState = (TextView) findViewById(R.id.tv_est_state);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID ,"");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH ,"");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME ,"");
        // The role is stored as an int and turned into a string for the delete call; when it is
        // missing this yields "0".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE ,0)+"";
        initAdapter();
        // The first load runs with isRefresh false and page 1, so the handler's page == 2 branch
        // replaces the list instead of appending.
        loadData();
    }

    private void initAdapter(){
        adapter = new CommonAdapter<EstStuEntity>(this , R.layout.est_tch_item_layout) {
            @Override
            public void convert(ViewHolder holder, EstStuEntity entity, int position ) {
                holder.setText(R.id.tv_est_title , entity.getERTitle());
                holder.setText(R.id.tv_est_class , "班课:"+entity.getC_Name());
                holder.setText(R.id.tv_est_name , "班级:"+entity.getGrName());

                // The "分" unit character is added only when a score exists; otherwise the row
                // reads as not yet evaluated.
                if (StringUtils.empty(entity.getSumScore())){
                    holder.setText(R.id.tv_est_score , "未评价");
                }else {
                    SpannableString spannableString = new SpannableString(entity.getSumScore()+"分");
                    // The dip flag makes the sizes dp values. For "85分" (length 3) chars 0–2 get
                    // 22dp and the last char, the unit, gets 16dp.
                    spannableString.setSpan(new AbsoluteSizeSpan(22 , true) , 0 , spannableString.length()-1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(16 , true) , spannableString.length()-1 , spannableString.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_est_score , spannableString);
                }
                holder.setText(R.id.tv_end_time , "结束时间:"+entity.getEREndTime());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvState.setOnClickListener(clickListener);
        ivSearch.setOnClickListener(clickListener);
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(onItemClickListener);
        mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any screen started for result that returns 200
        // reloads the first page.
        if (resultCode == 200){
            isRefresh = true;
            page = 1;
            actHelper.showProgressDialog("请稍候...");
            loadData();
        }
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching tabs resets to page 1 in replace mode so rows from the other tab never mix
            // with the new ones.
            if (checkedId == R.id.radio0){
                actHelper.showProgressDialog("");
                isGoing = true;
                page = 1;
                isRefresh = true;
                loadData();
            }else if (checkedId == R.id.radio1){
                actHelper.showProgressDialog("");
                isGoing = false;
                page = 1;
                isRefresh = true;
                loadData();
            }
        }
    };
    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            final EstStuEntity entity = list.get(position);
            // A literal "null" ESID marks a row with no evaluation yet; such rows and every row on
            // the ended tab go straight to the detail screen.
            if (entity.getESID().equals("null") || !isGoing){
                Intent intent = new Intent(mActivity ,TchEstStuInfoActivity.class);
                // On the ongoing tab the record id (ERID) is sent so a new evaluation can be
                // added; on the ended tab the evaluation id (ESID) is sent to view it.
                intent.putExtra("id" ,isGoing ? entity.getERID() : entity.getESID());//id根据不同状态传递不同的参数
                intent.putExtra("XSPJ",entity);
                intent.putExtra("isAdd" ,isGoing);
                intent.putExtra("isGoing" ,isGoing);
                startActivityForResult(intent , 100);
            }else {
                String[] items = {"编辑" , "删除"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case 0:
                                        Intent intent = new Intent(mActivity ,TchEstStuInfoActivity.class);
                                        intent.putExtra("id" ,entity.getESID());
                                        intent.putExtra("XSPJ",entity);
                                        intent.putExtra("isAdd" ,false);
                                        // Edit sends the existing ESID with isAdd false, unlike
                                        // the direct path, where isAdd follows isGoing.
                                        intent.putExtra("isGoing" ,true);
                                        startActivityForResult(intent ,100);
                                        break;
                                    case 1:
                                        actHelper.showProgressDialog("");
                                        // The list is not touched here; it is reloaded only when
                                        // the handler gets message 1.
                                        delte(entity.getESID());
                                        break;
                                }
                            }
                        });
                builder.create();
                builder.show();
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // The spinner is closed before the reload begins, and the handler also calls
            // finishRefresh when the data arrives.
            mater.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();
            // page is not reset, so load-more asks for the page after the last one fetched.
            isRefresh = false;
            loadData();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_search:
                    // The value of the et_grade field is used as the teacher-name filter.
                    classname = etClass.getText().toString();
                    teacherName = etGrade.getText().toString();
                    actHelper.showProgressDialog("");
                    isRefresh = true;
                    page = 1;
                    loadData();
                    break;
                case R.id.tv_est_state:
                    final String[] items = {"请选择","已评价", "未评价"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing a state only stores the filter and shows its label;
                                    // nothing reloads until the search icon is tapped. Index 0
                                    // clears both.
                                    switch (which){
                                        case 0:
                                            isEst = "";
                                            tvState.setText("");
                                            break;
                                        case 1:
                                            isEst = "1";
                                            tvState.setText(items[which]);
                                            break;
                                        case 2:
                                            isEst = "2";
                                            tvState.setText(items[which]);
                                            break;
                                    }
                                }
                            });
                    builder.create();
                    builder.show();
                    break;
            }
        }
    };
    private void setCanLoadMore(){
        // A full page is taken to mean more may follow. With pageSize 10, a page of 10 rows keeps
        // load-more on, while 7 rows or an empty page turns it off.
        int size = sublist == null ? 0 : sublist.size();
        if (size > 0 && size % pageSize == 0){
            mater.setLoadMore(true);
        }else {
            mater.setLoadMore(false);
        }
    }

    private void loadData(){
        final boolean going = isGoing;
        final int reqPage = page++;
        final int seq = ++loadSeq;
        final String cls = classname, tch = teacherName, est = isEst;
        new Thread(){
            @Override
            public void run() {
                // Only the ongoing query takes the evaluated-state filter; the ended query ignores
                // isEst.
                List<EstStuEntity> result;
                if (going){
                    result = dataHelper.TchEstStuIng(handler, reqPage, pageSize,UCode ,cls, tch,est);
                }else {
                    result = dataHelper.TchEstStuEnd(handler, reqPage, pageSize,UCode ,cls, tch);
                }
                // The fetched page travels with this message, tagged with its call number, so the
                // handler reads the page that was just fetched.
                handler.obtainMessage(0, seq, 0, result).sendToTarget();
            }
        }.start();
    }

    private void delte(final String id){
        new Thread(){
            @Override
            public void run() {
                // The delete runs off the main thread, and its outcome arrives on the handler as
                // message 1 or -1.
                dataHelper.DeleteJSPX(handler ,id , uid ,UCode ,UName ,Rid);
            }
        }.start();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message codes: -1 carries error text in obj, 0 means a page is ready in sublist, 1
            // means an operation succeeded.
            switch (msg.what){
                case -1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity , msg.obj.toString());
                    break;
                case 0:
                    if (msg.arg1 != loadSeq){
                        break;
                    }
                    sublist = (List<EstStuEntity>) msg.obj;
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES , "");
                    actHelper.dismissProgressDialog();
                    if (isRefresh){
                        list = sublist;
                        mater.finishRefresh();
                    }else {
                        // page is 2 here only when page 1 was just loaded without refresh mode, as
                        // on first open, so the list is replaced rather than appended.
                        if (page == 2){
                            list = sublist;
                        }else {
                            // Later load-more pages are appended, so list grows across pages until
                            // the next refresh replaces it.
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    // The adapter and the item-click lookup share this list, keeping tapped
                    // positions aligned with the shown rows.
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity , "操作成功!");
                    // After a successful delete the first page is fetched again in replace mode so
                    // the removed row disappears.
                    isRefresh = true;
                    page = 1;
                    loadData();
                    break;
            }
        }
    };


}
