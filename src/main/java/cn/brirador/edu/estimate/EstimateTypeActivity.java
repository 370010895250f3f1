/*
 * Shows a paged, pull-to-refresh list of EstTypeEntity records fetched through EduDataHelper, each
 * row giving the name, the EESort value and whether EEIsManual is "1". loadData fetches one page
 * on a worker thread and posts it with message 0; the Handler then replaces or extends list,
 * hands it to the adapter and decides whether load-more stays enabled. The shared page counter is
 * advanced by loadData itself, so the refresh, result and delete paths reset it to 1 before
 * calling loadData. Tapping a row opens a choice dialog, and both the add menu and the edit choice
 * start AddEstTypeActivity for a result; a result code of 200 reloads from the first page.
 */
package cn.brirador.edu.estimate;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstTypeEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价类型管理
 */
public class EstimateTypeActivity extends AllenBaseActivity {

    private Context mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private MaterialRefreshLayout mater;
    private EduDataHelper helper = EduDataHelper.getInstance();
    private CommonAdapter<EstTypeEntity> adapter;
    /**
     * Login identity read from shared preferences in initUI; all four values are passed unchanged
     * to every EduDataHelper call.
     */
    private String UID,UCode,UName,Rid;
    /**
     * sublist holds the page most recently delivered to the Handler, while list is what the
     * adapter shows and what item clicks index into.
     */
    private List<EstTypeEntity> sublist = new ArrayList<EstTypeEntity>();
    private List<EstTypeEntity> list = new ArrayList<EstTypeEntity>();
    /**
     * True when the pending load came from pull-to-refresh, which makes the Handler replace the
     * list instead of merging into it.
     */
    private boolean isRefresh = false;
    /**
     * Next page to request; loadData post-increments it, so after the first page is fetched it
     * reads 2.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Number of the latest page-1 load; message 0 drops pages of loads started before it.
     */
    private int loadGen = 0;
    private EditText etName;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_estimate_type;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbar.inflateMenu(R.menu.class_notify_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item is handled here, and every item still falls through to the base class.
        // Request code 100 matches the edit path, but onActivityResult ignores it and keys off
        // result code 200.
        if(item.getItemId()==R.id.notify_menu_add){
            //添加
            Intent intent = new Intent(mActivity,AddEstTypeActivity.class);
            intent.putExtra("isAdd",true);
            startActivityForResult(intent,100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mToolbar.setTitle("评价类型管理");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Puts the screen in its loading state until the first message 0 marks it successful.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        mater = (MaterialRefreshLayout)findViewById(R.id.mater);
        mRecyclerView = (RecyclerView)findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH,"");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME,"");
        // The role is stored as an int and concatenated into a string; a missing value becomes
        // "0".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE,0)+"";
        initAdapter();
        loadData();
    }

    private void initAdapter(){
        adapter = new CommonAdapter<EstTypeEntity>(mActivity,R.layout.est_type_item_layout) {
            @Override
            public void convert(ViewHolder holder, EstTypeEntity item, int position) {
                // Alternates row backgrounds by position parity: rows 0, 2 and 4 are white, rows
                // 1, 3 and 5 gray.
                if(position%2==0){
                    holder.setBackgroundRes(R.id.layout,R.color.white);
                }else{
                    holder.setBackgroundRes(R.id.layout,R.color.gray);
                }
                holder.setText(R.id.tv_est_type,item.getEEName());
                holder.setText(R.id.tv_est_score,item.getEESort());
                // Only the exact string "1" shows 是; any other value shows 否.
                holder.setText(R.id.tv_est_sd,item.getEEIsManual().equals("1")?"是":"否");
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
        //刷新监听
        mater.setMaterialRefreshListener(refreshListener);
        //点击监听
        adapter.setOnItemClickListener(onItemClickListener);
    }

    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
            String[] mlist = {"配置子项","编辑","删除"};
            // The dialog offers three choices, index 0 to open EstPeiziActivity, index 1 to edit and
            // index 2 to delete; all pass the tapped row's EEID taken from list, so positions must
            // line up with the adapter data.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity).setItems(mlist, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i){
                        case 0://配置子项
                            Intent intent = new Intent(mActivity,EstPeiziActivity.class);
                            intent.putExtra("id",list.get(position).getEEID());
                            startActivity(intent);
                            break;
                        case 1://编辑
                            Intent intent2 = new Intent(mActivity,AddEstTypeActivity.class);
                            intent2.putExtra("id",list.get(position).getEEID());
                            // isAdd false tells AddEstTypeActivity to work on the record named by
                            // id rather than create a new one.
                            intent2.putExtra("isAdd",false);
                            startActivityForResult(intent2,100);
                            break;
                        case 2://删除
                            actHelper.showProgressDialog("");
                            DelType(list.get(position).getEEID());
                            break;
                    }
                }
            });
            mBuilder.create();
            mBuilder.show();
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen returning 200 triggers a reload; isRefresh keeps its old value, so the new
        // first page replaces the list through the arg1==1 branch of the Handler.
        if(resultCode==200){
            page = 1;
            loadData();
        }
    }

    /**
     * Load-more is enabled only when the last page came back full: with pageSize 10, a batch of 10
     * enables it, while 7, 0 or a null result disables it, since a short page means the end was
     * reached.
     */
    private void setCanLoadMore(){
        int count = sublist==null?0:sublist.size();
        if(count>0&&count%pageSize==0){
            mater.setLoadMore(true);
        }else{
            mater.setLoadMore(false);
        }
    }

    /**
     * Runs on the main thread and is the only place list and the adapter change. Code -1 carries
     * an error text in msg.obj, 0 carries a new page in msg.obj, and 1 reports a successful
     * delete and reloads from page 1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity,msg.obj.toString());
                    break;
                case 0://列表获取
                    if(msg.arg2!=loadGen){
                        break;
                    }
                    sublist = (List<EstTypeEntity>)msg.obj;
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    actHelper.dismissProgressDialog();
                    if(isRefresh){
                        list = sublist;
                        mater.finishRefresh();
                    }else{
                        // msg.arg1 is the page just fetched, so a value of 1 means page 1 came
                        // in and the list is replaced. After fetching page 3, for example,
                        // sublist is added to the end.
                        if(msg.arg1==1){
                            list = sublist;
                        }else{
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                case 1://删除
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity,"删除成功!");
                    page = 1;
                    loadData();
                    break;
            }
        }
    };

    private void loadData(){
        // page++ uses the current value for this request and leaves page pointing at the
        // next one for load-more; message 0 is sent whatever the call returned.
        final int requested = page++;
        final int gen = requested==1?++loadGen:loadGen;
        new Thread(){
            @Override
            public void run() {
                List<EstTypeEntity> result = helper.getEstType("",UID,UCode,UName,Rid,requested,pageSize,"");
                handler.obtainMessage(0,requested,gen,result).sendToTarget();
            }
        }.start();
    }

    private void DelType(final String id){
        new Thread(){
            @Override
            public void run() {
                // The Handler is handed to EduDataHelper and nothing is returned here, so the
                // outcome reaches the screen only as a Handler message.
                helper.DeletePjlx(handler,id,UID,UCode,UName,Rid);
            }
        }.start();
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // The pull spinner is stopped right away; the Handler calls finishRefresh again once
            // data arrives.
            mater.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();
            // page is not reset, so this load continues with the page after the last one fetched.
            isRefresh = false;
            loadData();
        }
    };
}
