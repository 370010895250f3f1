/*
 * Lists the sign-in entries of one sign-in session, whose HID arrives as the "HID" intent extra,
 * and lets the user change an entry's status. loadData and modifyType call EduDataHelper on new
 * threads and report back through the shared handler. In that handler, what 0 merges a fetched
 * page into list, -1 shows an error string, 1 reloads from the first page after a change, and 2
 * carries the status picked in SignInTypeDialog. The fields page, isRefresh, search and ID are
 * shared by the UI thread and those worker threads, so each load uses whatever values they hold
 * when its thread runs.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.SignInInfoAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.SignInTypeEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ItemTypeAdapter.HeaderAndFooterWrapper;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.RecyclerViewDivider;
import cn.brirador.edu.utils.SignInTypeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:修改签到记录
 */
public class SignInModifyActivity extends AllenBaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Rows handed to the adapter; after a refresh, search or first-page load it is the same object
     * as subList, not a copy.
     */
    private List<SignInTypeEntity> list = new ArrayList<>();
    /**
     * Written by the worker thread in loadData and read on the UI thread by the handler and
     * setCanLoadMore; setCanLoadMore counts a null result as zero rows.
     */
    private List<SignInTypeEntity> subList = new ArrayList<>();//此次获取的数据
    private SignInInfoAdapter adapter;
    private HeaderAndFooterWrapper<SignInTypeEntity> wrapper;
    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Status labels handed to SignInTypeDialog; filled once in initUI in a fixed order.
     */
    private List<String> types=new ArrayList<>();

    //搜索相关
    private ImageView ivSearch;
    private EditText etSearch;
    private ImageView ivSearchClear;
    private String HID;//签到HID
    /**
     * Set on each item click before the dialog opens, and read later by modifyType, so it names
     * the last row tapped.
     */
    private String ID;//信息ID

    //搜索数据用
    private String search = "";

    //分页相关
    private int page = 1;
    private int pageSize = 10;

    /**
     * True for pull-to-refresh and searches, whose results replace the list; false for load-more,
     * whose results are appended.
     */
    private boolean isRefresh = false;//是否刷新，刷新后要清空之前的信息

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Closes the progress dialog opened by loadData before the rows are shown.
                    dismissProgressDialog();
                    mRefreshLayout.finishRefreshing();
                    if (isRefresh) {
                        list = subList;
                        mRefreshLayout.finishRefresh();
                    } else {
                        // loadData has already advanced page, so page == 2 here means page 1 was
                        // just fetched, as on the first load or the reload after a change, and the
                        // rows replace the old list.
                        if (page == 2) {//说明是第一次加载没有数据
                            list = subList;
                        } else {
                            list.addAll(subList);//将新数据添加到list中
                        }
                        mRefreshLayout.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    // Must run after the rows are set, because it decides from the size of subList
                    // whether another page may exist.
                    setCanLoadMore();//刷新之后判断是否还能上拉加载
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);//动画效果
                    break;
                case -1:
                    // The error text is expected as a String in msg.obj; only the progress dialog
                    // is closed here.
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                // Sent after a status change; page is reset to 1 so the reload fetches the first
                // page again, and its rows replace the list through either the refresh branch or
                // the page == 2 branch.
                case 1:
                    Toast.makeText(mActivity, "修改成功!", Toast.LENGTH_SHORT).show();
                    page = 1;
                    loadData();
                    break;
                case 2:
                    // arg1 is passed on as its decimal string, e.g. 3 becomes "3", and that string
                    // is the new type sent to the server.
                    int postion=msg.arg1;
                    modifyType(postion+"");
                    break;
            }
        }
    };
    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // position indexes list directly, so the adapter's rows must match list one to one.
            ID=list.get(position).getId();
            // The dialog receives the shared handler, whose case 2 then starts the change for the
            // row whose ID was just stored.
            new SignInTypeDialog(mActivity,handler,types).showDialog("请选择修改后的状态");
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    /**************************
     * 数据加载相关方法
     *****************************/
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Resets to the first page and marks the load as a refresh so the handler replaces the
            // list rather than appending.
            mRefreshLayout.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // page is left as the last load advanced it, so this requests the following page and
            // the handler appends it.
            isRefresh = false;
            loadData();
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign_in_modify;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("签到信息修改");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etSearch = (EditText) findViewById(R.id.et_search);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_sign_in_history);
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_sing_in_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false));
        // getStringExtra returns null when the extra is absent, and the value is then passed
        // unchanged to every data call.
        HID=getIntent().getStringExtra("HID");
        types.add("未签到");
        types.add("已签到");
        types.add("早退");
        types.add("迟到");
        types.add("病假");
        types.add("事假");
        // The adapter has to exist before the first load, because the handler's case 0 calls
        // adapter.setDatas.
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new SignInInfoAdapter(mActivity, R.layout.sign_in_cls_history_item_layout);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(ContextCompat.getDrawable(mActivity, R.drawable.res_recyclerview_divider)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mRefreshLayout.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(onItemClickListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivSearch.setOnClickListener(this);
        ivSearchClear.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                if (StringUtils.empty(s.toString())) {
                    ivSearchClear.setVisibility(View.GONE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends the new status for the stored ID within session HID on a background thread; the helper
     * reports through handler, and a what 1 message triggers the reload.
     */
    private void modifyType(final String type){
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                dataHelper.modifySignInType(handler,ID,type,HID);
            }
        }.start();
    }

    /**
     * loadData:() 获取签到信息列表
     */
    private void loadData() {
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                // page++ requests the current page and advances the counter, e.g. page 1 is
                // requested and page becomes 2; what 0 is then sent whatever the helper returned,
                // so the handler also runs for a null or empty result.
                subList = dataHelper.getSignInType(handler,HID ,page++, pageSize,search);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * setCanLoadMore:() 判断是否可以加载更多
     */
    private void setCanLoadMore() {
        int subSize = subList == null ? 0 : subList.size();//此次获取的数据大小
        // A full page suggests more may follow: with pageSize 10, 10 rows enable load-more, while
        // 7 or 0 rows disable it; any other multiple, such as 20, also enables it.
        if (subSize > 0 && subSize % pageSize == 0) {
            mRefreshLayout.setLoadMore(true);
        } else {
            mRefreshLayout.setLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // A search restarts at page 1 as a refresh, so the matching rows replace the
                // current ones.
                search = etSearch.getText().toString().trim();
                page = 1;
                isRefresh = true;
                loadData();
                break;
            case R.id.iv_search_clear:
                // Clearing empties both the box and search but does not reload, so the shown rows
                // stay until the next search or refresh.
                etSearch.setText("");
                search = etSearch.getText().toString().trim();
                break;
        }
    }
}
