/*
 * Lists members' submissions for one assignment, 15 per page, with pull-to-refresh and load-more.
 * Tapping a row lets the user grade that member, open the question analysis or open the attachment
 * screen. loadData runs getWorkInfo on a worker thread with the current page, then advances it and
 * posts message 0. The handler merges sublist into list according to isRefresh and page, then
 * decides whether more pages may exist. Grading collects a score and comment in pingjia and sends
 * them from dianping's thread. Message 1 reloads from page 1, so the page, isRefresh, list and
 * sublist fields are shared by every path.
 */
package cn.brirador.edu.zuoye;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.WorkInfoEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情
 */

public class WorkInfoActivity extends AllenBaseActivity {

    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private CommonAdapter<WorkInfoEntity> adapter;
    private MaterialRefreshLayout mater;
    private String zid;
    private String uid;
    private String type;
    /**
     * Holds the next page to request. loadData post-increments it, so after page 1 is fetched it
     * holds 2.
     */
    private int page = 1;
    private int pagesize = 15;
    /**
     * When true, the next result replaces the shown list. When false, it is treated as a
     * load-more.
     */
    private boolean isRefresh = false;
    private boolean isTeacher = false;
    private List<WorkInfoEntity> list = new ArrayList<>();
    /**
     * Holds only the page most recently returned by getWorkInfo. It also decides whether load-more
     * stays enabled.
     */
    private List<WorkInfoEntity> sublist = new ArrayList<>();
    /**
     * Numbers each loadData request. Only the result of the latest request is applied.
     */
    private int loadSeq = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The grading succeeded, so the list reloads from page 1 as a refresh to show the
                // new score.
                case 1:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "点评成功!");
                    //刷新界面
                    isRefresh = true;
                    page = 1;
                    loadData();
                    break;
                case 0:
                    if (msg.arg1 != loadSeq) {
                        mater.finishRefreshLoadMore();
                        break;
                    }
                    sublist = (List<WorkInfoEntity>) msg.obj;
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    if (isRefresh) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        // page has already been incremented by the time this runs. So 2 means page
                        // 1 was just fetched without a refresh (the initial load) and replaces the
                        // list. After a load-more of page 2, page is 3 and the rows are appended.
                        if (page == 2) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                case -1:
                    dismissProgressDialog();
                    // Calls toString on msg.obj, so a -1 sender must attach a non-null object.
                    MsgUtils.showLongToast(mActivity, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("成员管理");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        Intent intent = getIntent();
        zid = intent.getStringExtra("zid");
        uid = intent.getStringExtra("uid");
        // Is not used on this screen except to pass it on to DownloadFjActivity.
        isTeacher = intent.getBooleanExtra("isTeacher", false);
        // Viewing one's own uid (the stored login id) selects type "ls", and any other uid selects
        // "xs". getWorkInfo receives this type with each page request.
        if (uid.equals(actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""))) {
            //是老师
            type = "ls";
        } else {
            type = "xs";
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.work_info_list);
        mater = (MaterialRefreshLayout) findViewById(R.id.work_info_mater);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        // Loading starts before the adapter exists. addEvent later uses both adapter and mater, so
        // it depends on initUI having run first.
        loadData();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<WorkInfoEntity>(mActivity, R.layout.work_info_item_layout) {
            @Override
            public void convert(ViewHolder holder, WorkInfoEntity entity, int position) {
                // Rows alternate colours by position: 0 is white, 1 is gray, 2 is white again.
                if (position % 2 == 0) {
                    holder.setBackgroundRes(R.id.layout, R.color.white);
                } else {
                    holder.setBackgroundRes(R.id.layout, R.color.gray);
                }
                holder.setText(R.id.tv_name, entity.getuName());
                holder.setText(R.id.tv_score, entity.getFen());
                holder.setText(R.id.tv_xuehao, entity.getuCode());
                // State 0 means not submitted and is shown in red. Any other state shows the
                // upload time instead.
                if (entity.getState() == 0) {
                    holder.setText(R.id.tv_work_type, "未提交");
                    holder.setTextColorRes(R.id.tv_work_type, R.color.text_red_color);
                } else {
                    holder.setText(R.id.tv_work_type, entity.getUpDatetime());
                    holder.setTextColorRes(R.id.tv_work_type, R.color.text_normal_color);
                }
                // The literal string "null" marks a member with no attachment. The download option
                // in the row dialog uses the same test.
                if (entity.getFj().equals("null")) {
                    holder.setText(R.id.tv_work_upload, "--");
                } else {
                    holder.setPaintText(R.id.tv_work_upload, "有附件");
                    holder.setTextColorRes(R.id.tv_work_upload, R.color.blue);
                }

            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    String[] items = null;

    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, RecyclerView.ViewHolder viewHolder, final int position) {
            // The item indexes 0, 1 and 2 in the switch below follow this array order.
            items = new String[]{"点评", "查看", "下载附件/批改作业"};
            new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            pingjia(list.get(position));
                            break;
                        case 1:
                            //查看
                            if (Integer.valueOf(list.get(position).getTestCount()) > 0) {
                                Intent intent = new Intent(mActivity, WorkAnswerJiexiActivity.class);
                                // These are the "id" and "user_id" extras that
                                // WorkAnswerJiexiActivity reads in initBar.
                                intent.putExtra("id", list.get(position).getZID());
                                intent.putExtra("user_id", list.get(position).getUID());
                                startActivity(intent);
                            } else {
                                MsgUtils.showMDMessage(mActivity, "该作业不包含试题,无需查看试题解析!");
                            }
                            break;
                        case 2:
                            //下载附件
                            if (!list.get(position).getFj().equals("null")) {
                                Intent it = new Intent(mActivity, DownloadFjActivity.class);
                                it.putExtra("zid", list.get(position).getZID());
                                it.putExtra("uid", list.get(position).getUID());
                                it.putExtra("isTeacher", isTeacher);
                                startActivity(it);
                            } else {
                                MsgUtils.showLongToast(mActivity, list.get(position).getuName() + "没有上传附件!");
                            }
                            break;
                    }
                }
            }).create().show();
        }

        @Override
        public boolean onItemLongClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
            return false;
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // The indicator is closed at once. finishRefresh is still called again in the handler
            // when the data arrives.
            materialRefreshLayout.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();
            // page is not reset, so this fetches the page after the last one loaded. The handler
            // then appends the result.
            isRefresh = false;
            loadData();
        }
    };

    private void pingjia(final WorkInfoEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.remark_on_layout, null);
        builder.setView(v);
        builder.setTitle("点评:" + entity.getuName());
        // The dialog cannot be cancelled by back or outside taps, so only the two buttons close
        // it.
        builder.setCancelable(false);
        final EditText etSocre = (EditText) v.findViewById(R.id.et_score);
        final EditText etPingyu = (EditText) v.findViewById(R.id.et_pingyu);
        // "--" means no score or comment yet, so the fields stay empty instead of showing the
        // dash.
        if (!entity.getFen().equals("--")) {
            etSocre.setText(entity.getFen());
        }
        if (!entity.getPing().equals("--")) {
            etPingyu.setText(entity.getPing());
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String score = etSocre.getText().toString().trim();
                String pingyu = etPingyu.getText().toString().trim();
                // This progress dialog is closed by the handler on message 1 or -1.
                showProgressDialog("");
                dianping(entity.getID(), score, pingyu);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dismissProgressDialog();
            }
        });
        builder.show();

    }

    private void setCanLoadMore() {
        int size = 0;
        if (sublist == null) {
            size = 0;
        } else {
            size = sublist.size();
        }
        // Load-more stays on only when the last page was full. For example, 15 rows keeps it on,
        // while 7 rows or 0 rows turns it off.
        if (size > 0 && size % pagesize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }
    }

    private void dianping(final String id, final String score, final String pingyu) {
        new Thread() {
            @Override
            public void run() {
                // The handler goes to dianPing. This screen handles message 1 (reload after
                // success) and -1 (show msg.obj as a toast).
                dataHelper.dianPing(handler, id, score, pingyu);
            }
        }.start();
    }

    private void loadData() {
        // The current page is taken, and only then is the field advanced. A refresh that
        // set page to 1 therefore requests page 1 and leaves page at 2.
        final int seq = ++loadSeq;
        final int requestPage = page++;
        new Thread() {
            @Override
            public void run() {
                List<WorkInfoEntity> result = dataHelper.getWorkInfo(requestPage, pagesize, zid, type, uid);
                handler.obtainMessage(0, seq, 0, result).sendToTarget();
            }
        }.start();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_work_info;
    }
}
