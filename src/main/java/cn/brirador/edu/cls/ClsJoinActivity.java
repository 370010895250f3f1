/*
 * Lets the logged-in user look up a class course by the code typed in the search box, then join
 * it. A search or a pull-to-refresh sets isRefresh and page, then calls laoddata. laoddata fetches
 * on a background thread into sublist and posts message 0. On the main thread, the handler
 * replaces or extends list and hands it to the adapter. Tapping a row or its join button calls
 * joinGroup, which runs JoinGroup off the main thread with the same handler. The handler's cases 2
 * and -1 show a String result, and case 2 closes the screen with RESULT_OK.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ClsJoinAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找加入班课
 */
public class ClsJoinActivity extends AllenBaseActivity {

    private Toolbar bar;
    private EditText searchet;
    private MaterialRefreshLayout mater;
    private RecyclerView rv;
    private ClsJoinAdapter adapter;
    private ActivityHelper helper;

    /**
     * Counts loads. laoddata adds one before each fetch, so after a reset to 1 the first result
     * reaches the handler with page == 2.
     */
    private int page = 1;
    /**
     * Batch size handed to setCanLoadMore with each result.
     */
    private int pagesize = 10;
    private List<ClassEntry> list;
    /**
     * Last batch delivered to the handler with message 0.
     */
    private List<ClassEntry> sublist;
    private String uid;
    private String uname;
    private String name;
    /**
     * True when the next result should replace list instead of being appended. Search and
     * pull-to-refresh set it; load-more clears it.
     */
    private boolean isRefresh = false;
    /**
     * The code entered in the search box. checkIsOk saves it, and every later refresh or load-more
     * reuses it.
     */
    private String ucode;

    @Override
    protected void initBar() {
        bar = (Toolbar)findViewById(R.id.toolbar);
        bar.setTitle("加入班课");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        helper = new ActivityHelper(context);
        // uid is empty when no login id is stored. It is passed both to the adapter and to
        // JoinGroup.
        uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        uname = helper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");

        searchet = (EditText)findViewById(R.id.search_key);
        searchet.setHint("请输入班课编号");
        mater = (MaterialRefreshLayout)findViewById(R.id.mater);
        rv = (RecyclerView)findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        adapter = new ClsJoinAdapter(uid);
        rv.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_bt).setOnClickListener(clickListener);
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(listener);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.user_qz_join_layout;
    }

    /**
     * 校验输入的班课编号
     */
    private boolean checkIsOk() {
        // ucode is replaced only when the check passes, so an empty entry keeps the code that a
        // later refresh or load-more will use.
        String code = searchet.getText().toString();
        if(StringUtils.empty(code)) {
            MsgUtils.showMDMessage(context, "请输入班课编号!");
            return false;
        }
        ucode = code;
        return true;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores the tap when isFastClick reports a rapid repeat.
            if(helper.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.search_bt:
                    if(checkIsOk()) {
                        // Starts the loading state, which case 0 of the handler later ends with
                        // PROGRESS_STATE_SUCCES.
                        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                        isRefresh = true;
                        page = 1;
                        laoddata();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    ClsJoinAdapter.OnItemClickListener listener = new ClsJoinAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes list, the same list last given to adapter.setData, to find the
            // class code to join.
            joinGroup(list.get(position).getCno());
        }

        @Override
        public void onJoinClick(View view, int position) {
            joinGroup(list.get(position).getCno());
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            isRefresh = true;
            page = 1;
            laoddata();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // page is not reset here, so laoddata moves it past 2 and the handler appends the
            // batch.
            isRefresh = false;
            laoddata();
        }
    };
    private void laoddata() {
        page += 1;
        final int curPage = page;
        final boolean curRefresh = isRefresh;
        final String code = ucode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getClassByCode takes only ucode and answers every match at once, so a page after
                // the first (curPage above 2) has nothing more to add.
                List<ClassEntry> data = curPage > 2 ? new ArrayList<ClassEntry>() : EduDataHelper.getInstance().getClassByCode(code);
                // Results go back through the handler so that list and the views change only on
                // the main thread.
                handler.obtainMessage(0, curRefresh ? 1 : 0, curPage, data).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    sublist = (List<ClassEntry>) msg.obj;
                    if(msg.arg1 == 1) {
                        list = sublist;
                        mater.finishRefresh();
                    }
                    else {
                        // page == 2 marks the first load since a reset. For example, a load-more
                        // with no prior search goes from 1 to 2 and replaces list. A later
                        // load-more reaches 3 or more and appends.
                        if(msg.arg2 == 2)
                            list = sublist;
                        else
                            list.addAll(sublist);
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setData(list);
                    // Passes the batch and pagesize so the layout can decide whether further
                    // load-more is allowed.
                    actHelper.setCanLoadMore(mater, pagesize, sublist);
                    break;
                case 2:
                    dismissProgressDialog();
                    // The screen returns RESULT_OK and finishes only after the user dismisses this
                    // message.
                    MsgUtils.showMDMessage(context, (String)msg.obj, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    });
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 直接加入
     * @param cno 班课编号
     */
    private void joinGroup(final String cno) {
        // Only handler cases 2 and -1 close this dialog.
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().JoinGroup(handler, cno, uid);
            }
        }).start();
    }

}
