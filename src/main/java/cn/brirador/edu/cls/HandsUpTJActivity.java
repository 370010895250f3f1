/*
 * Lists each student's hands-up count as a paged list with pull-to-refresh. With no HID extra it
 * pages through class-wide counts via getAllHandsUpCount; otherwise it pages through one round via
 * getOnceHandsUpCount. isLoadAll keeps that choice for later refreshes. Each loader reads page and
 * isRefresh on the main thread, fetches one page on a new thread and posts it with code 0, and the
 * handler then replaces or extends list, rebinds the adapter and decides whether more can be
 * loaded. The loaders advance page, pull-to-refresh resets it, and the message carries the page so
 * the handler tells a first page from later ones.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.StringUtils;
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
import cn.brirador.edu.entry.HandsUpTJEntity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.util.List;

public class HandsUpTJActivity extends AllenBaseActivity {

    private Context mActivity = this;
    private Toolbar mToolbar;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private RecyclerView mRecyclerView;
    private List<HandsUpTJEntity> list;
    private CommonAdapter<HandsUpTJEntity> adapter;
    private MaterialRefreshLayout refreshLayout;
    private List<HandsUpTJEntity> subList;
    /**
     * page is the next page to request, starting at 1; pageSize is both the request size and the
     * full-page test used in setCanLoadMore.
     */
    private int page = 1, pageSize = 10;
    /**
     * Number of the latest refresh or first load; results of loads started before it are not
     * applied to the list.
     */
    private int loadId = 0;
    private String HID = "", CID;
    /**
     * isRefresh marks a pull-to-refresh so that the handler replaces the list instead of appending
     * to it.
     */
    private boolean isRefresh = false, isLoadAll = false;

    @Override
    protected int getLayoutResID() {
        // Besides returning the layout, this reads the HID extra and the class CID; initUI then
        // uses HID to choose a loader.
        HID = getIntent().getStringExtra("HID");
        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
        return R.layout.activity_hands_up_tj;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("举手统计");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_hands_up_tj);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_hands_up_tj);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        initAdapter();

        // No HID selects class-wide totals, while a HID selects the counts for that one round.
        if (StringUtils.empty(HID)) {
            isLoadAll = true;
            loadAll();
        } else {
            isLoadAll = false;
            loadOnce();
        }
    }

    private void initAdapter() {
        adapter = new CommonAdapter<HandsUpTJEntity>(mActivity, R.layout.hands_up_tj_item_layout) {
            @Override
            public void convert(ViewHolder holder, HandsUpTJEntity handsUpTJEntity, int position) {
                holder.setText(R.id.tv_stu_name, handsUpTJEntity.getUName());
                holder.setText(R.id.tv_hands_up_count, "举手次数:" + handsUpTJEntity.getJscs() + "次");
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        refreshLayout.setMaterialRefreshListener(refreshListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            refreshLayout.finishRefreshing();
            isRefresh = true;
            // Resetting to page 1 makes the next loader request the first page again.
            page = 1;
            if (isLoadAll) {
                loadAll();
            } else {
                loadOnce();
            }
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load-more keeps page where the loaders left it, so the following page is requested.
            isRefresh = false;
            if (isLoadAll) {
                loadAll();
            } else {
                loadOnce();
            }
        }
    };

    private void loadAll() {
        // Requests the current page and then increments it, so after the first request page is 2.
        final int reqPage = page++;
        final boolean reqFresh = isRefresh;
        final int reqId = reqFresh || reqPage == 1 ? ++loadId : loadId;
        new Thread() {
            @Override
            public void run() {
                List<HandsUpTJEntity> result = dataHelper.getAllHandsUpCount(CID, reqPage, pageSize);
                handler.obtainMessage(0, reqId, reqFresh ? 0 : reqPage, result).sendToTarget();
            }
        }.start();
    }

    private void loadOnce() {
        final int reqPage = page++;
        final boolean reqFresh = isRefresh;
        final int reqId = reqFresh || reqPage == 1 ? ++loadId : loadId;
        new Thread() {
            @Override
            public void run() {
                List<HandsUpTJEntity> result = dataHelper.getOnceHandsUpCount(CID, HID, reqPage, pageSize);
                handler.obtainMessage(0, reqId, reqFresh ? 0 : reqPage, result).sendToTarget();
            }
        }.start();
    }

    private void setCanLoadMore() {
        int currentSize = 0;
        if (subList == null) {
            currentSize = 0;
        } else {
            currentSize = subList.size();
        }
        // More can be loaded only after a non-empty batch whose size is a multiple of pageSize. A
        // batch of 10 gives 10 % 10 == 0 and enables it; a batch of 7 or 0 disables it.
        if (currentSize > 0 && currentSize % pageSize == 0) {
            refreshLayout.setLoadMore(true);
        } else {
            refreshLayout.setLoadMore(false);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // arg2 is 0 for a refresh, otherwise the page that was requested.
                boolean fresh = msg.arg2 == 0;
                if (msg.arg1 != loadId) {
                    // A newer refresh has started; it will update the list when it ends.
                    if (!fresh) {
                        refreshLayout.finishRefreshLoadMore();
                    }
                    return;
                }
                subList = (List<HandsUpTJEntity>) msg.obj;
                actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                if (fresh) {
                    list = subList;
                    refreshLayout.finishRefresh();
                } else {
                    // arg2 is 1 only for the first page, so the first load replaces list and
                    // later loads append to it.
                    if (msg.arg2 == 1) {
                        list = subList;
                    } else {
                        list.addAll(subList);
                    }
                    refreshLayout.finishRefreshLoadMore();
                }
                adapter.setDatas(list);
                setCanLoadMore();
                // Replays the fall-down animation on the list after every load.
                ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the connected socket that the page is closing.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            TouPingService.socket.sendData(TouPingHelper.getInstance().closePage(), handler);
        }
    }
}
