/*
 * Lists the user's classes and, when one is tapped, asks the server for a live push address and
 * opens the streaming screen. initUI reads the user id, sets up a vertical list and its adapter,
 * then calls loaddata. loaddata fetches into sublist on a worker thread and posts message 1, which
 * copies sublist into list and shows it. A tap calls getPushPath, whose createPush call reports
 * through the same handler: what 2 carries a LivePushEntity to stream with, and what -1 carries an
 * error text. list is shared between the handler and the click listener, so taps index the data
 * last shown.
 */
package cn.brirador.edu;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.LivePushEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

import org.jalrinix.easypusher.EasyApplication;
import org.jalrinix.easypusher.StreamActivity;

public class ClassListForLiveActivity extends AllenBaseActivity {

    private CommonAdapter<ClassEntry> adapter;
    private RecyclerView rv;
    private MaterialRefreshLayout mater;
    private Toolbar mToolbar;
    private String uid;
    private int rid;

    private String cName;
    private String CID;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<ClassEntry> list, sublist;
    private Context mActivity = this;
    /**
     * page and pagesize drive the paging branch of message 0 and the load-more check; pagesize is
     * the page length setCanLoadMore compares against.
     */
    private int page = 1, pagesize = 10;
    private boolean isRefresh = false, iscreater = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 0:
                    actHelper.setLoadUi(1, "");
                    // Message 0 merges a page. A refresh replaces the list, page 2 also replaces
                    // it, and any other page appends sublist to what is already shown.
                    if (isRefresh) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        if (page == 2) list = sublist;
                        else list.addAll(sublist);
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                case 1:
                    actHelper.setLoadUi(1, "");
                    list = sublist;
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                case 2:
                    dismissProgressDialog();
                    LivePushEntity entity = (LivePushEntity) msg.obj;
                    // The push URL must be stored under "serverUrl" in the streaming library's
                    // preferences before StreamActivity starts, since only the id and share link
                    // travel as extras.
                    EasyApplication.getEasyApplication().saveStringIntoPref("serverUrl", entity.getUrl());
                    startActivity(new Intent(context, StreamActivity.class)
                            .putExtra("id", entity.getId())
                            .putExtra("shareLink", entity.getSharedLink())
                    );
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("关联班课");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        rv = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(ClassListForLiveActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        initAdapter();
        loaddata();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_list_for_live;
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ClassEntry>(ClassListForLiveActivity.this, R.layout.cls_item_layout) {
            @Override
            public void convert(ViewHolder holder, ClassEntry t, int position) {
                holder.setText(R.id.cls_item_name, t.getCname());
                ImageView img = (ImageView) holder.getView(R.id.cls_item_img);
                Glide.with(mActivity).load(Constants.getFullUrl(t.getIcon())).thumbnail(0.2f).error(R.drawable.bk_1).into(img);
                // The count line is blank when getCulr is empty; otherwise it shows culr, two
                // spaces, the people count and the unit.
                holder.setText(R.id.cls_item_total, StringUtils.empty(t.getCulr()) ? "" : t.getCulr() + "  " + t.getPepno() + "人");
                holder.setText(R.id.cls_item_clss, "");

                holder.setVisible(R.id.cls_item_isown, false);

                // State 0 is shown as ended in red, 1 as in progress in green, and any other value
                // as deleted in gray.
                int state = t.getState();
                if (state == 0) {
                    holder.setText(R.id.cls_item_status, "已结束");
                    holder.setTextColor(R.id.cls_item_status, Color.RED);
                } else if (state == 1) {
                    holder.setText(R.id.cls_item_status, "进行中");
                    holder.setTextColor(R.id.cls_item_status, Color.GREEN);
                } else {
                    holder.setText(R.id.cls_item_status, "已删除");
                    holder.setTextColor(R.id.cls_item_status, Color.GRAY);
                }
            }
        };
        rv.setAdapter(adapter);
    }

    private void loaddata() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        sublist = EduDataHelper.getInstance().getMyselfAndZjClassList(uid);
                        handler.sendEmptyMessage(1);
                    }
                }
        ).start();
    }

    @Override
    protected void addEvent() {
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(listener);
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    CommonAdapter.OnItemClickListener listener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            // The progress dialog stays open until handler receives what 2 or -1 from createPush.
            showProgressDialog("");

            // position indexes list, which the handler set to the same data it gave the adapter,
            // so positions line up with the rows shown.
            getPushPath(list.get(position).getCname(), list.get(position).getCid());
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(final MaterialRefreshLayout refreshLayout) {
            // Pulling only closes the indicator; neither pull nor load-more fetches again.
            refreshLayout.finishRefreshing();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();
        }
    };

    private void setCanLoadMore() {
        // Decides from the size of the last fetch whether another page may exist. With 10 items
        // and pagesize 10, 10 % 10 == 0, so load-more turns on. A result of 7 items, an empty
        // result or a null result turns it off.
        int size = 0;
        if (sublist == null) size = 0;
        else size = sublist.size();
        if (size > 0 && size % pagesize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }

    }

    protected void getPushPath(final String name, final String id) {
        new Thread() {
            @Override
            public void run() {
                // The push title is the prefix "直播:" followed by the class name, and the helper
                // posts its outcome to handler.
                EduDataHelper.getInstance().createPush(handler, "直播:" + name, id);
            }
        }.start();
    }
}
