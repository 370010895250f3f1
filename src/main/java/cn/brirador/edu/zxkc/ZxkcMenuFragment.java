/*
 * Shows a course's chapter menu as a vertical list and opens a chapter screen when a row is
 * tapped. The fragment is built through init, which stores the course id and online id as
 * arguments, and onViewCreated reads them back before wiring the list, adapter and listeners and
 * starting a load. loadData fetches the menu on a background thread into the shared list field,
 * then posts message 0 to handler. Handler hands that list to the adapter on its own thread and
 * ends any pull-to-refresh in progress.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.entry.Type;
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

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ChaptersAdapter;
import cn.brirador.edu.data.EduDataHelper;

import java.util.List;

public class ZxkcMenuFragment extends Fragment {

    private String id;
    private String onlineID;
    private RecyclerView rv;
    private List<Type> list;
    private ChaptersAdapter adapter;
    private MaterialRefreshLayout mater;
    private ActivityHelper helper;
    /**
     * Set by the pull-to-refresh listener so the handler calls finishRefresh only for loads that a
     * pull started; the first load leaves it false.
     */
    private boolean isRefresh = false;

    /**
     * Arguments go in a Bundle rather than fields so Android can restore them when it re-creates
     * the fragment; onViewCreated reads the same keys "id" and "onlineID".
     */
    public static ZxkcMenuFragment init(String id, String onlineID) {
        ZxkcMenuFragment fragment = new ZxkcMenuFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("onlineID", onlineID);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zxkc_menu_layout, container, false);
        helper = new ActivityHelper(getActivity(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument falls back to an empty string, so id is never null when passed to
        // getZxkcMenus.
        id = getArguments().getString("id", "");
        onlineID = getArguments().getString("onlineID", "");
        mater = (MaterialRefreshLayout) view.findViewById(R.id.mater);
        rv = (RecyclerView) view.findViewById(R.id.list);
        initView(view);
        addEvent(view);
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadData();
    }

    private void initView(View view) {
        mater = (MaterialRefreshLayout) view.findViewById(R.id.mater);
        rv = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getContext());
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager1);
        adapter = new ChaptersAdapter();
        rv.setAdapter(adapter);
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadData();
        addEvent(view);
    }

    private void addEvent(View view) {
        adapter.setOnItemClickListener(onItemClick);
        mater.setMaterialRefreshListener(refreshListener);
    }

    /**
     * Builds the chapter screen's extras from the tapped row: the row's id becomes menuID and its
     * pid becomes zjID, while the fragment's course id and online id go along as kcID and
     * OnLineID.
     */
    private ChaptersAdapter.OnItemClickListener onItemClick = new ChaptersAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, Type obj) {
            // Drops taps that ActivityHelper judges too close together, so quick repeated taps do
            // not open several chapter screens.
            if (helper.isFastClick()) return;
            String menuID = obj.getId();
            String zjid = obj.getPid();
            Intent intent = new Intent(getActivity(), ZhangjieActivity.class);
            intent.putExtra("kcID", id);
            intent.putExtra("OnLineID", onlineID);
            intent.putExtra("menuID", menuID);
            intent.putExtra("zjID", zjid);
            intent.putExtra("name", obj.getName());
            startActivity(intent);
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            isRefresh = true;
            loadData();
        }
    };

    /**
     * Created without a Looper argument, so it runs on the thread that built the fragment, which
     * keeps adapter and view updates off the loader thread; only message 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                adapter.setData(list);
                if (isRefresh) mater.finishRefresh();
                mater.setLoadMore(false);
            }
        }
    };

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The message carries no data; handler reads the list field that this line has
                // just replaced.
                list = EduDataHelper.getInstance().getZxkcMenus(id);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

}
