/*
 * Lists the online exams for a course and routes a tap to the exam screen that fits the exam's
 * state. init stores the course id and online id as arguments, and onViewCreated reads them before
 * initView sets up the list, adapter and progress dialog and starts the first load. loadData
 * fetches the exam list on a background thread into the list field and posts message 0. Handler
 * then dismisses the dialog, ends a pull-to-refresh and gives the list to the adapter. The click
 * listener reads the adapter's rows, so a tap matches the row that was shown.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxksEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZxkcTestFragment extends Fragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private CommonAdapter<ZxksEntity> adapter;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    @BindView(R.id.mater)
    MaterialRefreshLayout mater;
    private ActivityHelper helper;
    private String onlineID, kcid;
    private String uid = "";
    private boolean isRefresh = false;
    private List<ZxksEntity> list = new ArrayList<>();

    public static ZxkcTestFragment init(String kcid, String onlineID) {
        ZxkcTestFragment fragment = new ZxkcTestFragment();
        Bundle args = new Bundle();
        args.putString("KCID", kcid);
        args.putString("onlineID", onlineID);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zxkc_test_layout, container, false);
        // ButterKnife fills recyclerview and mater from this view; the returned Unbinder is kept
        // so onDestroyView can clear those fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keys must match init: the course id is stored under "KCID", and absent values become
        // empty strings.
        kcid = getArguments().getString("KCID", "");
        onlineID = getArguments().getString("onlineID", "");
        initView(view);
        addEvent(view);

    }

    private void initView(View view) {
        helper = new ActivityHelper(getActivity(), view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        initAdapter();
        // The dialog opened here stays up until handler receives message 0.
        helper.showProgressDialog("");
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ZxksEntity>(getContext(), R.layout.zxks_item_layout) {
            @Override
            public void convert(ViewHolder holder, ZxksEntity s, int position) {
                holder.setText(R.id.tv_ks_title, s.getTitle());
                holder.setText(R.id.tv_date, s.getStartTimeString() + "--" + s.getEndTimeString());
                // 1 shows the in-progress label and icon, 2 the ended pair and 3 the not-started
                // pair; any other value sets neither text nor image.
                int state = s.getState();
                if (state == 1) {//进行中
                    holder.setText(R.id.tv_state, "进行中");
                    holder.setImageResource(R.id.iv_state, R.drawable.ks_4);
                } else if (state == 2) {    //已结束
                    holder.setText(R.id.tv_state, "已结束");
                    holder.setImageResource(R.id.iv_state, R.drawable.ks_3);
                } else if (state == 3) {//未开始
                    holder.setText(R.id.tv_state, "未开始");
                    holder.setImageResource(R.id.iv_state, R.drawable.ks_2);
                }
            }
        };

        recyclerview.setAdapter(adapter);
    }

    private void addEvent(View view) {
        adapter.setOnItemClickListener(onItemClickListener);
        mater.setMaterialRefreshListener(refreshListener);

    }

    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The row's state picks the screen: 1 opens ZxksInfoActivity with the online id,
            // course id, exam id and title; 2 opens ZxksResultActivity without the course id;
            // anything else, including 3, only shows a not-started message.
            int examState = adapter.getDatas().get(position).getState();
            if (examState == 1) {
                Intent i = new Intent(getActivity(), ZxksInfoActivity.class);
                // The extra key is "onLineID", spelled differently from this fragment's own
                // argument key "onlineID".
                i.putExtra("onLineID", onlineID);//在线的ID
                i.putExtra("KCID", kcid);
                i.putExtra("examID", adapter.getDatas().get(position).getID());
                i.putExtra("examName", adapter.getDatas().get(position).getTitle());
                startActivity(i);

            } else if (examState == 2) {//已结束
                Intent i = new Intent(getActivity(), ZxksResultActivity.class);
                i.putExtra("examID", adapter.getDatas().get(position).getID());
                i.putExtra("examName", adapter.getDatas().get(position).getTitle());
                i.putExtra("onLineID", onlineID);//在线的ID
                startActivity(i);
            } else {
                MsgUtils.showMDMessage(getActivity(), "考试未开始!");
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returning false leaves long presses unconsumed, so they get no special handling
            // here.
            return false;
        }
    };
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            //添加数据
            isRefresh = true;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        }
    };

    //加载数据
    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                // The fetch runs off the main thread; its result replaces the whole list field,
                // and the empty message tells handler to read it.
                list = dataHelper.getKsList(onlineID);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                helper.dismissProgressDialog();
                // Only loads after a pull have a refresh animation to end; the first load skips
                // this call.
                if (isRefresh && mater != null) mater.finishRefreshing();
                adapter.setDatas(list);
            }
        }
    };
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away; a second call would throw, since
        // the binding's target is already null.
        unbinder.unbind();
    }

}
