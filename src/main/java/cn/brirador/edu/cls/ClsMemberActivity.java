/*
 * Lists the members of one class course, whose id and name arrive as the intent extras CID and
 * CName. initUI starts loadData, which fetches one page on a background thread into mList and
 * posts message 0. The handler then gives mList to the adapter, attaches the adapter to the
 * RecyclerView and plays a fall-down layout animation. Each row shows the member's name, the
 * course name and a 学生 or 助教 label, and it sends taps on its add-friend view to this activity's
 * onClick.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 班课成员列表
 */
public class ClsMemberActivity extends AllenBaseActivity implements View.OnClickListener {
    private Context mContext = this;
    private Toolbar mToolbar;
    private String CID;
    private String CName;

    private EduDataHelper dataHelper;
    private CommonAdapter<MemberEntity> adapter;
    private RecyclerView mRecyclerView;
    /**
     * Only page 1 of 10 members is requested; nothing here changes page.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<MemberEntity> mList = new ArrayList<MemberEntity>();
    /**
     * Runs on the main thread. Message 0 can only be handled after initUI returns, and by then
     * initUI has created adapter and mRecyclerView right after starting loadData.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                adapter.setDatas(mList);
                // The adapter is attached on every message 0, not once in initUI.
                mRecyclerView.setAdapter(adapter);
                runLayoutAnimation(mRecyclerView);
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("班课成员");
        mToolbar.setNavigationIcon(R.drawable.back_selector);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        CID = getIntent().getStringExtra("CID");
        CName = getIntent().getStringExtra("CName");
        dataHelper = EduDataHelper.getInstance();
        loadData();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_cls_member);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        adapter = new CommonAdapter<MemberEntity>(mContext,R.layout.member_item_layout) {
            @Override
            public void convert(ViewHolder holder, MemberEntity member, int position) {
                // A value of "0" shows 学生 and any other value shows 助教. A null value makes equals
                // throw here.
                holder.setText(R.id.tv_status,member.getIsZujiao().equals("0")?"学生":"助教");
                holder.setText(R.id.tv_member_name,member.getUName());
                holder.setText(R.id.tv_cls_name,CName);
                holder.setOnClickListener(R.id.tv_add_friend,ClsMemberActivity.this);
            }
        };

    }

    @Override
    protected void addEvent() {
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_cls_member;
    }

    /**
     * 加载成员数据
     */
    private void loadData(){
        new Thread(){
            @Override
            public void run() {
                // Replaces mList with the fetched page instead of appending to it. The size is
                // printed before the handler is told.
                mList = dataHelper.getMemberList(page,pageSize,CID,"");
                System.out.println("==datas.size:-->"+mList.size());
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    /**
     * 为RecyclerView 加载item 动画
     * @param recyclerView
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {

        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        // The animation must be set before notifyDataSetChanged and scheduleLayoutAnimation so
        // that the rebound rows play it on the next layout pass.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Both callbacks do nothing, and returning false leaves long presses unconsumed.
     */
    CommonAdapter.OnItemClickListener itemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_friend:
                // TODO: 添加好友
                break;
        }
    }
}
