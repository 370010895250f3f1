/*
 * Shows the members of one class in a three-column grid, fetched in pages on a background thread
 * and handed to the UI thread through a Handler that either replaces or extends the list. initUI
 * reads the login values and the intent extras, builds the adapter and starts the first load. The
 * pull-to-refresh listener and the load-more listener both call the same loader. Tapping a member
 * opens WorkActivity for that member, passing on the class id, the title and the teacher and isZJ
 * flags. The fields page, isRefresh and memberSublist are written by the loader thread and read by
 * the handler.
 */
package cn.brirador.edu.zuoye;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.List;

public class WorkMemberActivity extends AllenBaseActivity
{

    private Toolbar mToolbar;
    private RecyclerView rvMember;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private Context mActivity = this;
    private List<MemberEntity> memberList;
    private List<MemberEntity> memberSublist;
    private CommonAdapter<MemberEntity> memberAdapter;
    /**
     * Number of the next page to request. loadMember post-increments it, so once a fetch has been
     * started it is one ahead of the page being fetched.
     */
    private int page = 1;
    /**
     * Page size sent with each request; setCanLoadMore also uses it to decide whether another page
     * may exist.
     */
    private int pagesize = 100;
    /**
     * True for pull-to-refresh, which replaces the list; false for load-more, which normally
     * appends to it.
     */
    private boolean isRefresh = false;
    private MaterialRefreshLayout membermater;
    private String CID;
    private String clsName;
    private MemberEntity memberEntity;
    private String uid;
    private int rid;
    private boolean isZJ = false;
    private boolean isTeacher = false;

    /**
     * Created on the main thread, so handleMessage runs there. Code 0 means a page is ready in
     * memberSublist. Code -1 expects an error String in msg.obj and shows it in a dialog.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    dismissProgressDialog();
                    if (isRefresh)
                    {
                        memberList = memberSublist;
                        membermater.finishRefresh();
                    } else
                    {
                        // page is already 2 after page 1 was fetched, because of the
                        // post-increment, so this branch is the first load and replaces the list
                        // instead of appending to it.
                        if (page == 2)
                        {
                            memberList = memberSublist;
                        } else
                        {
                            memberList.addAll(memberSublist);
                        }
                        membermater.finishRefreshLoadMore();
                    }

                    memberAdapter.setDatas(memberList);
                    // Judged on the page just fetched, not on the whole list: a full page of 100
                    // allows another load-more; a short page stops it.
                    setCanLoadMore(memberSublist, membermater);
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
            }
        }
    };

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_work_member;
    }

    @Override
    protected void initBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("作业成员管理");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        // Shows the loading state until the first page arrives; the handler switches it to
        // success.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
        CID = getIntent().getStringExtra("cid");
        clsName = getIntent().getStringExtra("title");
        isZJ = getIntent().getBooleanExtra("isZJ", false);
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        membermater = (MaterialRefreshLayout) findViewById(R.id.member_mater);
        rvMember = (RecyclerView) findViewById(R.id.member_list);
        ((TextView) findViewById(R.id.tv_zy_cls)).setText(clsName);
        rvMember.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter must exist before loadMember's result reaches the handler, which calls
        // memberAdapter.setDatas.
        initAdapter();
        loadMember();
    }

    @Override
    protected void addEvent()
    {
        membermater.setMaterialRefreshListener(memberrefreshListener);
        memberAdapter.setOnItemClickListener(memberItemClickListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAdapter()
    {
        memberAdapter = new CommonAdapter<MemberEntity>(this, R.layout.work_class_member_item_layout)
        {
            @Override
            public void convert(ViewHolder holder, MemberEntity entity, int position)
            {
                holder.setText(R.id.tv_name, entity.getUName());
            }
        };
        rvMember.setAdapter(memberAdapter);
    }

    CommonAdapter.OnItemClickListener memberItemClickListener = new CommonAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
        {
            // position indexes memberList, which is the same list the handler last gave the
            // adapter.
            memberEntity = memberList.get(position);
            startActivity(new Intent(mActivity, WorkActivity.class)
                    .putExtra("cid", CID)
                    .putExtra("title", clsName + ":" + memberEntity.getUName())
                    .putExtra("member", memberEntity)
                    .putExtra("isTeacher", isTeacher)
                    .putExtra("isZJ", isZJ));
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
        {
            return false;
        }
    };

    private MaterialRefreshListener memberrefreshListener = new MaterialRefreshListener()
    {
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout)
        {
            // The layout's own indicator is closed at once; the progress dialog from loadMember
            // shows the wait instead.
            materialRefreshLayout.finishRefreshing();
            isRefresh = true;
            // Refresh starts again at page 1; load-more leaves page as the last fetch left it, so
            // it requests the next page.
            page = 1;
            loadMember();
        }

        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout)
        {
            materialRefreshLayout.finishRefreshing();
            isRefresh = false;
            loadMember();
        }
    };

    private void loadMember()
    {
        showProgressDialog("");
        new Thread()
        {
            public void run()
            {
                // page++ runs on the worker thread before the handler sees the result, which is
                // why the handler compares against 2 for the first page.
                memberSublist = dataHelper.getMemberList(page++, pagesize, CID, "");
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Example: a page of 100 items turns load-more on (100 % 100 == 0); 37 items or a null or
     * empty page turns it off.
     */
    private <T> void setCanLoadMore(List<T> datas, MaterialRefreshLayout material)
    {
        int size = datas == null ? 0 : datas.size();
        if (size > 0 && (size % pagesize == 0))
        {
            material.setLoadMore(true);
        } else
        {
            material.setLoadMore(false);
        }
    }
}
