/*
 * Shows the signed-in user's evaluation entries for one course as a paged list with
 * pull-to-refresh and load-more. initUI reads the user id and the course id from the intent,
 * builds the adapter and starts the first load. Each load runs the data helper on a new thread,
 * posts the returned page with message 0, and the handler then merges it into list on the main
 * thread. page and isRefresh are read on the main thread when a load starts, and every load
 * advances page by one.
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的评价
 */
public class MyEstInfoActivity extends AllenBaseActivity {
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private Toolbar mToolbar;
    private MaterialRefreshLayout mater;
    private RecyclerView mRecyclerView;
    private CommonAdapter<EstEntity> adapter;
    private List<EstEntity> list = new ArrayList<>();
    /**
     * Holds only the most recent page returned by the helper; setCanLoadMore judges from its size
     * whether another page may exist.
     */
    private List<EstEntity> sublist = new ArrayList<>();


    private boolean isRefresh = false;// 下拉true还是上拉false
    /**
     * Next page to request; loadData passes the current value and then increments it, so after the
     * first page has loaded it reads 2.
     */
    private int page = 1;// 页数
    private int pageSize = 30;// 每页数量
    /**
     * Advanced whenever page 1 is requested; results carrying an older value are dropped.
     */
    private int loadGen = 0;
    private String uid;
    private String typeid;
    private String cid = "";

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        String courseName = getIntent().getStringExtra("KC");
        mToolbar.setTitle(courseName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        // Fixed type id passed unchanged to every getMyEst query.
        typeid = "e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b";
        // Course filter taken from the "CID" extra; tapping a row later replaces it with that
        // row's EOID.
        cid = getIntent().getStringExtra("CID");


        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<EstEntity>(mActivity, R.layout.my_est_info_item_layout) {
            @Override
            public void convert(final ViewHolder holder, EstEntity util, int position) {
                holder.setVisible(R.id.tv_name, false);
                // A remark stored as the text "null" shows as blank; any other remark is prefixed
                // with the suggestion label.
                holder.setText(R.id.tv_est_remark, util.getBeiz().equals("null") ? "" : "意见建议:" + util.getBeiz());

            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // page++ sends the current page and advances it; page, mode and generation are taken here
        // on the main thread and travel with the result.
        final int reqPage = page++;
        final boolean reqRefresh = isRefresh;
        if (reqPage == 1) {
            loadGen++;
        }
        final int reqGen = loadGen;
        new Thread() {
            @Override
            public void run() {
                List<EstEntity> result = dataHelper.getMyEst(handler, reqPage, pageSize,
                        uid, typeid, cid);
                handler.obtainMessage(0, reqGen, reqRefresh ? 0 : reqPage, result).sendToTarget();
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
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Restarting at page 1 means the handler sees page 1 or a refresh, so the
                // reloaded rows replace the current list rather than being appended.
                page=1;
                cid = list.get(position).getEOID();
                loadData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_est_info;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:// 获取数据失败
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                case 0:// 获取数据成功
                    actHelper.dismissProgressDialog();
                    // A result requested before a later page-1 load is outdated and dropped.
                    if (msg.arg1 != loadGen) {
                        mater.finishRefreshLoadMore();
                        break;
                    }
                    sublist = (List<EstEntity>) msg.obj;
                    // A pull-down refresh (arg2 0) replaces the list outright. For load-more, arg2
                    // holds the requested page, so page 1 also replaces; any later page is
                    // appended.
                    if (msg.arg2 == 0) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        if (msg.arg2 == 1) {
                            list = sublist;
                        } else {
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

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Resets to page 1 and marks the load as a refresh so the handler replaces rather than
            // appends.
            mater.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Keeps page as left by the previous load, so the next page is fetched and appended.
            materialRefreshLayout.finishRefreshing();
            isRefresh = false;
            loadData();
        }
    };

    /**
     * 是否可以加载更多刷新
     */
    private void setCanLoadMore() {
        // Load-more stays on only when the last page was full: with pageSize 30, a page of 30 rows
        // enables it, while 29 rows, 0 rows or a null sublist disable it.
        int size = sublist == null ? 0 : sublist.size();
        if (size > 0 && size % pageSize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }
    }
}
