/*
 * Page 2 of a course: the course forum, ten topics a page (pull to reload, load more at the end).
 * A tap opens the topic with its replies; the author of a topic may delete it after confirming.
 * ZxkcActivity forwards the result of AddDisActivity (request 11) here, which reloads page 1.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.app.Activity;
import android.content.DialogInterface;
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

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.DisAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.DiscussEntry;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ZxkcDisFragment extends Fragment {
    private String onlineId, uid;
    private RecyclerView rv;
    private MaterialRefreshLayout mater;
    private DisAdapter adapter;
    private ActivityHelper helper;
    private List<DiscussEntry> list = new ArrayList<>();
    /**
     * The last page received, kept for setCanLoadMore.
     */
    private List<DiscussEntry> sublist;
    /**
     * Next page to request; loadData takes it and then increments it, so after a refresh sets it
     * to 1, the first load-more asks for page 2.
     */
    private int page = 1;
    private int pagesize = 10;
    private boolean isRefresh = false;
    /**
     * loadSeq numbers every request and refreshSeq holds the number of the latest refresh; a reply
     * numbered below refreshSeq is dropped, such as a load-more sent as 3 that answers after
     * refresh 4 has started.
     */
    private int loadSeq = 0;
    private int refreshSeq = 0;
    /**
     * True from a refresh request until its reply is handled; load-more is refused meanwhile, so
     * pages are not appended to a list that is about to be replaced.
     */
    private boolean refreshing = false;

    public static ZxkcDisFragment init(String onlineId) {
        ZxkcDisFragment fragment = new ZxkcDisFragment();
        Bundle args = new Bundle();
        args.putString("onlineId", onlineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zxkc_dis_layout, container, false);
        helper = new ActivityHelper(getActivity(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onlineId = getArguments().getString("onlineId", "");
        uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        mater = (MaterialRefreshLayout) view.findViewById(R.id.mater);
        rv = (RecyclerView) view.findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DisAdapter(uid);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClick);
        mater.setMaterialRefreshListener(refreshListener);
        // The loading state stays until the first handled reply marks it successful.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result of request 11 reloads; a cancelled post leaves the list as it is.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    private void reload() {
        isRefresh = true;
        page = 1;
        loadData();
    }

    private DisAdapter.OnItemClickListener itemClick = new DisAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, DiscussEntry entry) {
            // isFastClick drops a second quick tap so the topic is not opened twice.
            if (helper.isFastClick()) return;
            startActivity(new Intent(getActivity(), ZxkcDisDetailActivity.class)
                    .putExtra("id", entry.getId()).putExtra("onlineId", onlineId));
        }

        @Override
        public void onDeleteClick(View v, final DiscussEntry entry) {
            MsgUtils.showMDMessage(getActivity(), "确定删除该讨论?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    helper.showProgressDialog("");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // removefourn replies through the same handler: case 1 toasts its text
                            // and reloads page 1, while case -1 shows its text in a dialog.
                            EduDataHelper.getInstance().removefourn(handler, entry.getId(), onlineId, uid);
                        }
                    }).start();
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
            reload();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            if (refreshing) {
                // The load-more spinner still has to be finished, or it keeps spinning.
                materialRefreshLayout.finishRefreshLoadMore();
                return;
            }
            isRefresh = false;
            loadData();
        }
    };

    private void loadData() {
        final int seq = ++loadSeq;
        // The page, mode and number are copied into finals before the thread starts, so later
        // calls that change page or isRefresh do not alter this request.
        final int p = page++;
        final boolean refresh = isRefresh;
        if (refresh) {
            refreshSeq = seq;
            refreshing = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DiscussEntry> data = EduDataHelper.getInstance().QueryDiscussListByOnlineID(p, pagesize, onlineId);
                // arg1 carries the request number, arg2 is 1 for a refresh and 0 for load-more,
                // and obj holds the page of topics.
                handler.obtainMessage(0, seq, refresh ? 1 : 0, data).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A stale reply from before the latest refresh only closes its spinner, and
                    // its rows are discarded.
                    if (msg.arg1 < refreshSeq) {
                        mater.finishRefreshLoadMore();
                        break;
                    }
                    sublist = (List<DiscussEntry>) msg.obj;
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    if (msg.arg2 == 1) {
                        refreshing = false;
                        // A refresh replaces the list with a copy of the page, while load-more
                        // appends to it.
                        list = new ArrayList<>(sublist);
                        mater.finishRefresh();
                    } else {
                        list.addAll(sublist);
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setData(list);
                    helper.setCanLoadMore(mater, pagesize, sublist);
                    break;
                case 1:
                    helper.dismissProgressDialog();
                    MsgUtils.showShortToast(getActivity(), (String) msg.obj);
                    reload();
                    break;
                case -1:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(getActivity(), (String) msg.obj);
                    break;
            }
        }
    };
}
