/*
 * Shows the sign-in history of the class whose CID is kept in shared preferences, one row per
 * sign-in session, with paging, deletion and a link to the per-session edit screen. loadData and
 * deleteSignIn call EduDataHelper on new threads, and results return through handler. In that
 * handler, what 0 merges a fetched page, -1 shows an error string, and 1 reloads from page 1 after
 * a deletion. A row's handle button opens SignInModifyActivity with that row's HID and, while the
 * TouPingService socket is connected, also sends that session over it.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.SignInRecordEneity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.RecyclerViewDivider;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:班级签到历史记录
 * Description:显示班级的签到记录，可删除签到历史记录，或进入签到信息修改页面（投屏连接时同时发送签到信息）
 */
public class SignInRecordActivity extends AllenBaseActivity {
    private Toolbar mToolbar;
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Rows handed to the adapter; replaced by subList on a refresh or first-page load, extended by
     * it otherwise.
     */
    private List<SignInRecordEneity> list = new ArrayList<>();
    /**
     * Set on the UI thread by the handler from the latest load's result and read by the handler and
     * setCanLoadMore.
     */
    private List<SignInRecordEneity> subList = new ArrayList<>();//获取历史记录
    private int loadSeq = 0;//最近一次加载的序号，旧的加载结果被丢弃
    private String CID;//班级（课程）ID
    private CommonAdapter<SignInRecordEneity> adapter;
    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    //分页相关
    private int page = 1;
    private int pageSize = 10;

    private boolean isRefresh = false;//是否刷新，刷新后要清空之前的信息

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // No progress dialog is used on this screen, so the handler only stops the
                    // refresh animation.
                    mRefreshLayout.finishRefreshing();
                    if (msg.arg1 != loadSeq) {
                        break;
                    }
                    subList = (List<SignInRecordEneity>) msg.obj;
                    if (isRefresh) {
                        list = subList;
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Since loadData already advanced page, page == 2 means page 1 was just
                        // fetched, as on the first load or after a deletion, so the rows replace
                        // the old list.
                        if (page == 2) {//说明是第一次加载没有数据
                            list = subList;
                        } else {
                            list.addAll(subList);//将新数据添加到list中
                        }
                        mRefreshLayout.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();//刷新之后判断是否还能上拉加载
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);//动画效果
                    break;
                case -1:
                    // The error text is expected as a String in msg.obj.
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                // Sent after a deletion; page is reset so the reload starts at the first page and
                // its rows replace the list.
                case 1:
                    Toast.makeText(mActivity,"删除成功!",Toast.LENGTH_SHORT).show();
                    page=1;
                    loadData();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign_in_record;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("班课签到历史记录");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_sign_in_record);
        mRefreshLayout= (MaterialRefreshLayout) findViewById(R.id.refresh_sing_in_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false));
        // Read once here, and every history request uses this value.
        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
        // The adapter must exist before the first load, since the handler's case 0 calls
        // adapter.setDatas.
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<SignInRecordEneity>(mActivity,R.layout.sign_in_record_item_layout) {
            @Override
            public void convert(ViewHolder holder, final SignInRecordEneity entity, int position) {
                holder.setText(R.id.tv_sign_in_begin_time,entity.getFTime());
                // The two counts are joined with a slash, e.g. 18 and 20 show as "18/20".
                holder.setText(R.id.tv_qian_dao_lv,entity.getSjqd()+"/"+entity.getYqd());
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs only after the user confirms; entity is final, so each
                        // row's listener deletes its own HID.
                        MsgUtils.showMDMessage(mActivity, "确定删除此项记录吗？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSignIn(entity.getHID());
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.tv_handle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(SignInRecordActivity.this,SignInModifyActivity.class);
                        // "HID" is the extra key that SignInModifyActivity reads in its initUI.
                        intent.putExtra("HID",entity.getHID());
                        startActivity(intent);
                        // The session is pushed only when the static socket exists and reports a
                        // connection; the handler is passed along to sendData.
                        if(TouPingService.socket!=null&&TouPingService.socket.isConnected()){
                            TouPingService.socket.sendData(TouPingHelper.getInstance().qiandao(entity.getHID()),handler);
                        }
                    }
                });
            }
        };
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(ContextCompat.getDrawable(mActivity, R.drawable.res_recyclerview_divider)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mRefreshLayout.setMaterialRefreshListener(refreshListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**************************
     * 数据加载相关方法
     *****************************/
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Resets to the first page and marks the load as a refresh, so the handler replaces
            // the list.
            mRefreshLayout.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // page is left as the last load advanced it, so the following page is requested and
            // appended.
            isRefresh = false;
            loadData();
        }
    };

    /**
     * loadData:() 获取班级签到历史列表
     */
    private void loadData(){
        final int seq = ++loadSeq;
        final int requestPage = page++;
        new Thread(){
            @Override
            public void run() {
                // page++ requests the current page and advances the counter, e.g. page 1 is
                // requested and page becomes 2; what 0 is then sent whatever the helper returned.
                List<SignInRecordEneity> result=dataHelper.getSignInRecord(handler,CID,requestPage,pageSize);
                handler.obtainMessage(0, seq, 0, result).sendToTarget();
            }
        }.start();

    }

    /**
     * deleteSignIn:() 删除签到记录
     * @param HID 签到记录HID
     */
    private void deleteSignIn(final String HID){
        new Thread(){
            @Override
            public void run() {
                // The helper reports through handler, where a what 1 message reloads the list from
                // page 1.
                dataHelper.deleteSignIn(handler,HID);
            }
        }.start();
    }

    /**
     * setCanLoadMore:() 判断是否可以加载更多
     */
    private void setCanLoadMore() {
        int subSize = subList == null ? 0 : subList.size();//此次获取的数据大小
        // A full page suggests more may follow: with pageSize 10, 10 rows enable load-more, while
        // 4 or 0 rows disable it; 20 would also enable it.
        if (subSize > 0 && subSize % pageSize == 0) {
            mRefreshLayout.setLoadMore(true);
        } else {
            mRefreshLayout.setLoadMore(false);
        }
    }
}
