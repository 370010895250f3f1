/*
 * Shows one discussion topic and its comments, identified by the extras "id" and "onlineId".
 * loadData fetches the data on a worker thread into the shared map field, where key 0 holds the
 * topic and key 1 holds the comment list, then posts message 0 so the main-thread handler fills
 * the header and adapter. Pull-to-refresh, a successful result from AddDisPlActivity and a
 * successful delete all set isRefresh and call loadData again. A reply to the topic is sent as
 * type "2" and a reply to a comment as type "1", with different reply-target extras.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.CircleImageView;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.DisPlAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Comment;
import cn.brirador.edu.entry.DiscussEntry;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Map;

/**
 * 在线课程讨论详情
 */

public class ZxkcDisDetailActivity extends AllenBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar bar;
    @BindView(R.id.list)
    RecyclerView rv;
    @BindView(R.id.mater)
    MaterialRefreshLayout mater;
    @BindView(R.id.dis_title)
    AppCompatTextView disTitle;
    @BindView(R.id.dis_name)
    AppCompatTextView disName;
    @BindView(R.id.dis_date)
    AppCompatTextView disDate;
    @BindView(R.id.dis_pl)
    AppCompatTextView disPl;
    @BindView(R.id.dis_con)
    AppCompatTextView disCon;
    @BindView(R.id.dis_add_pl)
    AppCompatTextView disAddPl;
    @BindView(R.id.dis_photo)
    CircleImageView disPhoto;
    private DisPlAdapter adapter;
    /**
     * id is sent to the reply screen as "ztid" and onlineId as "kcid"; both are also the keys for
     * loading the detail.
     */
    private String id, onlineId;
    /**
     * Set by handler case 0 from the result that the loading thread posts with the message.
     */
    private Map<Integer, Object> map;
    /**
     * When true, handler case 0 also ends the pull-refresh animation.
     */
    private boolean isRefresh = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.zxkc_dis_detail_layout;
    }

    @Override
    protected void initBar() {
        ButterKnife.bind(this);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        onlineId = getIntent().getStringExtra("onlineId");
        id = getIntent().getStringExtra("id");
        // The adapter receives the login user id, or an empty string when none is stored.
        adapter = new DisPlAdapter(actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        // The loading state set here is cleared by handler case 0 or -1.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadData();
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZxkcDisDetailActivity.this.finish();
            }
        });
        mater.setMaterialRefreshListener(refreshListener);
        disAddPl.setOnClickListener(l);
        adapter.setOnItemClickListener(itemClick);
    }

    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (actHelper.isFastClick()) return;
            view.setEnabled(false);
            switch (view.getId()) {
                case R.id.dis_add_pl:
                    // Reply to the topic itself: empty comment id and reply name, the topic id as
                    // "hfid", type "2", and request code 11, so onActivityResult reloads.
                    startActivityForResult(new Intent(context, AddDisPlActivity.class).putExtra("kcid", onlineId)
                            .putExtra("ztid", id).putExtra("id", "").putExtra("hfid", id).putExtra("hfname",
                                    "").putExtra("type", "2"), 11);
                    break;
            }
            view.setEnabled(true);
        }
    };

    private DisPlAdapter.OnItemClickListener itemClick = new DisPlAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Comment entry) {
            if (actHelper.isFastClick()) return;
            Logger.e("debug", "回复：" + entry.toString());
            // Reply to a comment: the comment's cid, uid and uname become "id", "hfid" and
            // "hfname", with type "1".
            startActivityForResult(new Intent(context, AddDisPlActivity.class).putExtra("kcid", onlineId)
                    .putExtra("ztid", id).putExtra("id", entry.getCid()).putExtra("hfid", entry
                    .getUid()).putExtra("hfname", entry.getUname()).putExtra("type", "1"),
                    11);
        }

        @Override
        public void onDeleteClick(View view, final Comment entry) {
            if (actHelper.isFastClick()) return;
            // Deletion runs only after the user confirms the dialog.
            MsgUtils.showMDMessage(context, "确认删除评论?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    delete(entry);
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            isRefresh = true;
            loadData();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a reply is added, the whole detail is reloaded so the comment count and list stay
        // in step.
        if (resultCode == RESULT_OK && requestCode == 11) {
            isRefresh = true;
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        actHelper.hideSoftInputView();
    }

    /**
     * The progress dialog shown here is dismissed by handler case 2 or -2.
     */
    private void delete(final Comment entry) {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().removeReplay(handler, entry.getCid());
            }
        }).start();
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 0 is posted only when the result is non-null. The handler is also passed
                // to the helper.
                Map<Integer, Object> result = EduDataHelper.getInstance().getDisDetailAndComments(handler, id, onlineId);
                if (result != null) {
                    handler.sendMessage(handler.obtainMessage(0, result));
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    if (isRefresh) mater.finishRefresh();
                    map = (Map<Integer, Object>) msg.obj;
                    // The casts expect key 0 to hold a DiscussEntry and key 1 an
                    // ArrayList<Comment>; any other type throws ClassCastException.
                    DiscussEntry dis = (DiscussEntry) map.get(0);
                    Glide.with(context).load(dis.getPhoto()).placeholder(R.drawable.default_photo).error
                            (R.drawable.default_photo).fitCenter().into(disPhoto);
                    disTitle.setText(dis.getTitle());
                    disName.setText(dis.getUname());
                    disDate.setText(dis.getDate());
                    // The label prefix is followed by the reply count, e.g. "评论 5".
                    disPl.setText("评论 " + dis.getReplayCount());
                    disCon.setText(dis.getContent());
                    adapter.setData((ArrayList<Comment>) map.get(1));
                    break;
                case -2:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                // Ends only the loading state and leaves the views unfilled.
                case -1:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    if (isRefresh) mater.finishRefresh();
                    break;
                // After a successful delete, the toast shows the message text and the detail is
                // reloaded so the removed comment disappears.
                case 2:
                    dismissProgressDialog();
                    MsgUtils.showShortToast(context, (String) msg.obj);
                    isRefresh = true;
                    loadData();
                    break;
            }
        }
    };
}
