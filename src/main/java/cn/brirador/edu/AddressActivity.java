/*
 * Shows a four-column grid of regions fetched from the network and opens SchoolActivity for the
 * tapped one. initUI shows the loading state and calls loaddata. loaddata fetches on a worker
 * thread into the shared list field and posts message 0. The main-thread handler then ends the
 * loading state, closes any pull-to-refresh and hands list to the adapter. A pull-to-refresh
 * repeats the same fetch.
 */
package cn.brirador.edu;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.adapter.AddressAdapter;
import cn.brirador.edu.data.EduDataHelper;

import java.util.List;

public class AddressActivity extends AllenBaseActivity {

    private MaterialRefreshLayout meter;
    private RecyclerView rv;
    private Toolbar bar;
    private AddressAdapter adapter;
    private List<Type> list;
    /**
     * Set by the first pull-to-refresh and never cleared, so every later load also tells the
     * refresh layout to finish.
     */
    private boolean isfresh = false;

    private AddressAdapter.OnItemClickListener listener = new AddressAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String t, String name) {
            Logger.e("debug", "id:" + t + ">>name:" + name);
            startActivity(new Intent(context, SchoolActivity.class).putExtra("id", t).putExtra("name", name));
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            isfresh = true;
            loaddata();
        }
    };

    @Override
    protected void initBar() {
        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle("地区选择");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        meter = (MaterialRefreshLayout) findViewById(R.id.mater);
        rv = (RecyclerView) findViewById(R.id.list);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rv.setLayoutManager(manager);
        adapter = new AddressAdapter();
        rv.setAdapter(adapter);
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loaddata();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.address_layout;
    }

    /**
     * Built during construction on the main thread, so messages run on the main looper, where
     * views may be touched and the worker thread may not touch them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    if (isfresh) meter.finishRefreshing();
                    adapter.setData(list);
                    break;
            }
        }
    };

    @Override
    protected void addEvent() {
        adapter.setOnItemClickListener(listener);
        bar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        meter.setMaterialRefreshListener(refreshListener);
    }

    private void loaddata() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread because it is a network call. list is written
                        // here and read only after message 0 is handled, so the message orders the
                        // handoff.
                        list = EduDataHelper.getInstance().getSsList("http://app.example/");
                        handler.sendEmptyMessage(0);
                    }
                }
        ).start();
    }
}
