/*
 * Shows a paged list of the current user's past evaluations in one of two row layouts, chosen by
 * the "Type" extra: "0" selects the qualitative layout and every other value the quantitative one.
 * initUI reads the user id and starts the first load. loadData fetches one page on a background
 * thread into sublist and posts message 0. The handler then, on the main thread, either replaces
 * or extends list, hands it to the adapter and decides whether load-more stays enabled.
 * Pull-to-refresh resets paging and sets isRefresh so the handler replaces the list instead of
 * appending to it.
 */
package cn.brirador.edu.qhpj;

import allen.frame.ActivityHelper;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.QhpjHisEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QhpjHistoryActivity extends AllenBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.mater)
    MaterialRefreshLayout mater;
    private Context mActivity = this;
    private CommonAdapter<QhpjHisEntity> adapter;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<QhpjHisEntity> list = new ArrayList<>();
    private List<QhpjHisEntity> sublist = new ArrayList<>();
    private QhpjHisEntity hisEntity;
    /**
     * Next page to request; each loadData call sends the current value and then increments it, so
     * it is 2 right after the first fetch.
     */
    private int page = 1;
    /**
     * Sent to the data helper as the page length, and also the divisor setCanLoadMore uses to
     * judge whether another page may exist.
     */
    private int pagesize = 20;
    /**
     * Set by the refresh listener; loadData records it with each request so the handler knows
     * whether to replace the list (refresh) or append to it (load more).
     */
    private boolean isRefresh = false;
    /**
     * Advanced whenever page 1 is requested; results carrying an older value are dropped.
     */
    private int loadGen = 0;
    private String uid = ""; //用户ID
    private String ssType="1";

    @Override
    protected void initBar() {
        ButterKnife.bind(this);
        // Replaces the default "1" with the caller's extra; "0" picks the qualitative fetch and
        // display, and any other value goes to the quantitative query together with ssType itself.
        ssType=getIntent().getStringExtra("Type");
        toolbar.setTitle("历史评价");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qhpj_history;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Falls back to an empty id when no login id is stored; the id is passed to every history
        // query.
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        // Shows the loading state until message 0 reaches the handler and switches it to success.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        initAdapter();
        loadData();
    }

    private void initAdapter() {//Recyclerview适配器
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<QhpjHisEntity>(this, R.layout.qhpj_his_item_layout) {
            @Override
            public void convert(ViewHolder holder, QhpjHisEntity item, int position) {
                // Both sub-layouts live in the same item view, so each bind sets both visibility
                // flags; otherwise a reused view could keep the other mode's layout.
                if(ssType.equals("0")){//定性
                    holder.setVisible(R.id.layout_dl, false);
                    holder.setVisible(R.id.layout_dx, true);
                    holder.setText(R.id.tv_est_class_dx, item.getCourseName());
                    holder.setText(R.id.tv_est_name_dx, item.getUName());
                    holder.setText(R.id.tv_time_dx, item.getAddTimes());
                    holder.setText(R.id.tv_px_dx, "教学质量排序得分:" + item.getPjFen());
                    holder.setText(R.id.tv_est_score_dx, item.getZl());
                    // A kc (ls) value of 1 shows the course (teacher) badge and any other value
                    // hides it, set both ways because row views are reused.
                    if (item.getKc() == 1) {
                        holder.setVisible(R.id.tv_zshykc, true);
                    } else {
                        holder.setVisible(R.id.tv_zshykc, false);
                    }
                    if (item.getLs() == 1) {
                        holder.setVisible(R.id.tv_zshyls, true);
                    } else {
                        holder.setVisible(R.id.tv_zshyls, false);
                    }
                }else {  //定量
                    holder.setVisible(R.id.layout_dl, true);
                    holder.setVisible(R.id.layout_dx, false);
                    holder.setText(R.id.tv_est_class, item.getCourseName());
                    holder.setText(R.id.tv_est_name, item.getUName());
                    holder.setText(R.id.tv_time, item.getAddTimes());
                    holder.setText(R.id.tv_pc, item.getFContent());
                    holder.setText(R.id.tv_est_score, item.getPjFen());
                    holder.setText(R.id.tv_est_zb, item.getKhCName());
                }
            }
        };
        recyclerview.setAdapter(adapter);
    }

    private void loadData() {
        // page++ sends the current page and advances the counter for the next call; page, mode
        // and generation are taken here on the main thread and travel with the result.
        final int reqPage = page++;
        final boolean reqRefresh = isRefresh;
        if (reqPage == 1) {
            loadGen++;
        }
        final int reqGen = loadGen;
        new Thread() {
            @Override
            public void run() {
                List<QhpjHisEntity> result;
                if(ssType.equals("0")){//定性
                    // The handler goes to the helper as well, and the -1 branch below expects an
                    // error text in m.obj.
                    result = dataHelper.QhpjHistoryDx(handler, reqPage, pagesize, uid);
                }else {//定量
                    result = dataHelper.QhpjHistory(handler, reqPage, pagesize, uid,ssType);
                }
                // Posted after the query returns, so the list update runs on the main thread.
                handler.obtainMessage(0, reqGen, reqRefresh ? 0 : reqPage, result).sendToTarget();
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(itemClickListener);
    }

    private CommonAdapter.OnItemClickListener itemClickListener=new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Only quantitative rows open the detail screen, passing the tapped entity as the
            // "His" extra; qualitative taps do nothing.
            if(!ssType.equals("0")){
                hisEntity=list.get(position);
                Intent intent=new Intent(mActivity, QhpjHisInfoActivity.class);
                intent.putExtra("His",hisEntity);
                startActivity(intent);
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
            // Resetting page to 1 makes loadData fetch the first page again, and isRefresh makes
            // the handler replace the list with it.
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Leaves page as loadData last advanced it, so the following page is requested and
            // appended.
            isRefresh = false;
            loadData();
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 0: // 数据获取完毕
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    mater.finishRefreshing();
                    actHelper.dismissProgressDialog();
                    // A result requested before a later page-1 load is outdated and dropped.
                    if (m.arg1 != loadGen) {
                        mater.finishRefreshLoadMore();
                        break;
                    }
                    sublist = (List<QhpjHisEntity>) m.obj;
                    // On refresh (arg2 0) the fetched page becomes the whole list.
                    if (m.arg2 == 0) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        // arg2 holds the requested page, so the initial load of page 1
                        // replaces the list; later pages are appended to it.
                        if (m.arg2 == 1) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                // Shows a success toast, then reloads from page 1 as a refresh.
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    isRefresh = true;
                    page=1;
                    loadData();
                    break;
                case -1: // 请求数据失败或异常
                    actHelper.dismissProgressDialog();
                    // m.obj must be set by whoever posts -1, since its text is shown in the
                    // dialog.
                    MsgUtils.showMDMessage(mActivity, m.obj.toString());
                    break;
            }
        }
    };

    private void setCanLoadMore() {//判断是否可以启动加载更多功能
        int size = (sublist == null ? 0 : sublist.size());
        // With pagesize 20, a page of 20 rows enables load more; 0 or 13 rows, or a null result,
        // disables it because no full page came back.
        if (size > 0 && size % pagesize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }
    }
}
