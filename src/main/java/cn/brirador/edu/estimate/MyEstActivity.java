/*
 * Shows a paged, pull-to-refresh list of EstEntity records for the logged-in user, each row giving
 * GrName, BjName and SumScore followed by "分". A RadioGroup swaps the typeid filter and reloads
 * from page 1; loadData fetches a page on a worker thread into sublist and posts message 0, and
 * the Handler replaces or extends list, updates the adapter and sets whether load-more stays
 * enabled. page is advanced by each fetch, so every fresh load resets it to 1 first. Tapping a row
 * opens MyEstInfoActivity for that record.
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyEstActivity extends AllenBaseActivity {

    private Context mActivity = this;
    private MaterialRefreshLayout mater;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private CommonAdapter<EstEntity> adapter;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<EstEntity> list = new ArrayList<EstEntity>();
    private List<EstEntity> sublist = new ArrayList<EstEntity>();
    private boolean isRefresh = false;
    private int page = 1;
    /**
     * Pages hold up to 30 rows; only a full 30-row page keeps load-more enabled.
     */
    private int pageSize = 30;
    /**
     * cid is only ever set to the empty string in this class and is passed on every fetch; typeid
     * is the filter switched by the radio buttons.
     */
    private String uid,typeid,cid="";
    private int loadGen = 0;
    private RadioGroup mRadioGroup;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_est;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle("我的评价");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mater = (MaterialRefreshLayout)findViewById(R.id.mater);
        mRecyclerView = (RecyclerView)findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRadioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        // The starting typeid is the same string radio1 selects, so the first list matches that
        // button's filter.
        typeid = "e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b";
        initAdapter();
        loadData();
    }

    private void initAdapter(){
        adapter = new CommonAdapter<EstEntity>(mActivity,R.layout.my_est_item_layout) {
            @Override
            public void convert(ViewHolder holder, EstEntity item, int position) {
                holder.setText(R.id.tv_est_kc,item.getGrName());
                holder.setText(R.id.tv_est_class,item.getBjName());
                // A SumScore of the literal text "null" shows as "0分"; any other value gets "分"
                // appended, so "85" becomes "85分".
                holder.setText(R.id.tv_est_score,item.getSumScore().equals("null")?"0分":item.getSumScore()+"分");
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void loadData(){
        // page++ requests the current page and leaves page pointing at the next one for
        // load-more; message 0 follows whatever getMyEst returned.
        final int p = page++;
        final int gen = p==1?++loadGen:loadGen;
        final String t = typeid;
        new Thread(){
            @Override
            public void run() {
                List<EstEntity> result = dataHelper.getMyEst(handler,p,pageSize,uid,t,cid);
                handler.obtainMessage(0,gen,p,result).sendToTarget();
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //刷新监听
        mater.setMaterialRefreshListener(refreshListener);
        //选中回调
        mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        //条目点击
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mActivity,MyEstInfoActivity.class);
                // The detail screen receives the record's EOID under the key "CID" and its GrName
                // under "KC".
                intent.putExtra("CID",list.get(position).getEOID());
                intent.putExtra("KC",list.get(position).getGrName());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Each button sets a different typeid and forces a first-page reload with isRefresh
            // true, so the Handler replaces the list rather than appending to rows from the old
            // filter. Ids other than these three change nothing.
            if(i==R.id.radio0){
                actHelper.showProgressDialog("");
                page = 1;
                isRefresh = true;
                typeid = "3f00b5bb-2898-42df-a0e4-63806ae0ad87";
                loadData();
            }else if(i==R.id.radio1){
                actHelper.showProgressDialog("");
                page = 1;
                isRefresh = true;
                typeid = "e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b";
                loadData();
            }else if(i==R.id.radio2){
                actHelper.showProgressDialog("");
                page = 1;
                isRefresh = true;
                typeid = "xspj";
                loadData();
            }
        }
    };

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code -1 shows the text carried in msg.obj, and code 0 carries a new page in msg.obj,
            // used only when no page-1 fetch has started since its own.
            switch (msg.what){
                case -1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity,msg.obj.toString());
                    break;
                case 0://列表获取
                    if(msg.arg1!=loadGen){
                        break;
                    }
                    sublist = (List<EstEntity>)msg.obj;
                    actHelper.dismissProgressDialog();
                    if(isRefresh){
                        list = sublist;
                        mater.finishRefresh();
                    }else{
                        // On load-more, msg.arg2 is the fetched page; 1 means page 1 just arrived
                        // and replaces the list, while later pages are appended.
                        if(msg.arg2==1){
                            list = sublist;
                        }else{
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
            }
        }
    };

    private void setCanLoadMore(){
        // With pageSize 30, a batch of 30 keeps load-more on, while 12, 0 or a null result turns
        // it off.
        int count = sublist==null?0:sublist.size();
        if(count>0&&count%pageSize==0){
            mater.setLoadMore(true);
        }else{
            mater.setLoadMore(false);
        }
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Stops the pull spinner at once; finishRefresh is called again when the data arrives.
            mater.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();
            // page keeps the value the previous fetch advanced it to, so the next page is
            // requested under the current typeid.
            isRefresh = false;
            loadData();
        }
    };
}
