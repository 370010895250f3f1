/*
 * Shows a paged, searchable list of schools for the id passed in the starting intent, and saves
 * the school the user picks. initUI starts the first load; pull-to-refresh, load-more and search
 * each set isfresh and page, then call loadschools. loadschools fetches one page on a worker
 * thread and posts message 0 to handler. On the main thread, handler replaces or extends the list
 * and ends the matching refresh animation. Picking an item stores its name and server URL in
 * shared preferences and goes back to LoginActivity.
 */
package cn.brirador.edu;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.AllenManager;
import allen.frame.entry.Type;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.adapter.SchoolAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.List;

public class SchoolActivity extends AllenBaseActivity {
    private Toolbar bar;
    private String id;
    private RecyclerView rv;
    private SchoolAdapter adapter;
    private List<Type> list;
    private List<Type> sublist;
    private MaterialRefreshLayout meter;
    /**
     * True when the next result should replace the list (refresh or search), false when it is a
     * load-more page.
     */
    private boolean isfresh = false;
    /**
     * Next page number to request; loadschools advances it after every request.
     */
    private int page = 1;
    private int pageSize = 20;
    private String name;
    private EditText search;
    /**
     * Search text sent with every request; empty until a search runs, then kept for later
     * refreshes and load-more.
     */
    private String key = "";
    /**
     * Number of the latest refresh, search or first load; results of loads started before it are
     * not applied to the list.
     */
    private int loadId = 0;

    @Override
    protected void initBar() {
        // id filters the school list on the server side of the request; name only becomes the
        // toolbar title.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle(name);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.school_layout;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        adapter = new SchoolAdapter();
        search = (EditText) findViewById(R.id.search_key);
        meter = (MaterialRefreshLayout) findViewById(R.id.mater);
        rv = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // Loading state shown before the first page; handler switches it to success when data
        // arrives.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadschools();
    }

    @Override
    protected void addEvent() {
        meter.setMaterialRefreshListener(refreshListener);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_bt).setOnClickListener(searchClickListener);
        adapter.setOnItemClickListener(listener);
    }

    SchoolAdapter.OnItemClickListener listener = new SchoolAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String dataName, String localUrl) {
            // commit writes synchronously, so the saved name and URL are in place before control
            // returns to LoginActivity.
            actHelper.getSharedPreferences().edit().putString(Constants.EDU_NAME, dataName).putString(Constants.SERVER_URL, localUrl).commit();
            AllenManager.getInstance().back2Activity(LoginActivity.class);
        }
    };

    MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            isfresh = true;
            // Restarting at page 1 makes the result replace the current list.
            page = 1;
            loadschools();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // page is left as is, so the request asks for the page after the last one loaded.
            isfresh = false;
            loadschools();
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // loadschools returns at once, so the button is re-enabled right after the load
            // starts, not when it ends.
            v.setClickable(false);
            switch (v.getId()) {
                case R.id.search_bt: {
                    actHelper.hideSoftInputView();
                    isfresh = true;
                    page = 1;
                    // The trimmed key is used by every later load until another search replaces
                    // it.
                    key = search.getText().toString().trim();
                    loadschools();
                }
                break;
            }

            v.setClickable(true);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // arg2 is 0 for a refresh or search, otherwise the page that was requested.
                boolean fresh = msg.arg2 == 0;
                if (msg.arg1 != loadId) {
                    // A newer refresh or search has started; it will update the list when it ends.
                    if (!fresh) {
                        meter.finishRefreshLoadMore();
                    }
                    return;
                }
                sublist = (List<Type>) msg.obj;
                actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                if (fresh) {
                    list = sublist;
                    meter.finishRefresh();
                } else {
                    // arg2 is the requested page, so 1 means page 1 was just fetched. The
                    // first load from initUI runs with isfresh false: it requests page 1,
                    // and the list is started fresh rather than appended to.
                    if (msg.arg2 == 1) {
                        list = sublist;
                    }else {
                        list.addAll(sublist);
                    }
                    meter.finishRefreshLoadMore();
                }
                adapter.setData(list);
                actHelper.setCanLoadMore(meter, pageSize, list);
            }
        }
    };

    private void loadschools() {
        // page++ sends the current page, then advances it for the next load-more. The request
        // state is read here on the main thread; the worker only fetches.
        final int reqPage = page++;
        final boolean reqFresh = isfresh;
        final int reqId = reqFresh || reqPage == 1 ? ++loadId : loadId;
        final String reqKey = key;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Type> result = EduDataHelper.getInstance().getSchoolList(reqPage, pageSize, id, reqKey, "http://edu.example/");
                // handler was created on the main thread, so the list and views are only touched
                // there.
                handler.obtainMessage(0, reqId, reqFresh ? 0 : reqPage, result).sendToTarget();
            }
        }).start();
    }

}
