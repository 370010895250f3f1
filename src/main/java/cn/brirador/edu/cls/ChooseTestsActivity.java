/*
 * Lets the user pick question-bank entries and returns the picks to the caller. initUI reads the
 * earlier selection and the class id from the intent, then loadData fetches a page on a background
 * thread into subList and posts message 0. The handler merges that page into list, re-checks
 * entries whose IDs appear in chooseList and pushes list to the adapter. Item taps, the select-all
 * box, search, class choice and pull-to-refresh all change the shared fields list, page, isRefresh
 * and chooseCount. The toolbar menu action returns chooseList and finishes with result code
 * 200.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.TestBankEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择试题界面
 */
public class ChooseTestsActivity extends AllenBaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so the anonymous listeners and the handler can use it as the context for
     * dialogs and the adapter.
     */
    private Context mActivity = this;
    private Toolbar mToolbar;
    private EditText etSearch;//检索条件输入框
    private ImageView ivSearch;//检索按钮
    private MaterialRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout layoutChooseAll;//全选按钮
    private CheckBox cbChooseAll;//全选多选框
    private TextView tvChooseCount;//已选试题数
    private TextView tvClass;//班级名称

    private List<ClassEntry> clsList;
    private CommonAdapter<TestBankEntity> adapter;
    /**
     * Next page to request. loadData takes page++ when it starts a fetch, so it already points at
     * the following page; the handler reads the requested page from the message.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * CID filters the bank query and is replaced when a class is picked in the dialog; UID is the
     * logged-in user id read in initUI.
     */
    private String CID, UID;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<TestBankEntity> list = new ArrayList<>();
    /**
     * Holds only the most recent page from the background thread; it is written by the handler
     * and read by the handler and setCanLoadMore.
     */
    private List<TestBankEntity> subList = new ArrayList<>();
    /**
     * Starts as the selection passed in by the caller and is brought up to date from list by
     * keepChoices before a page replaces it and when the menu action fires.
     */
    private List<TestBankEntity> chooseList = new ArrayList<>();
    /**
     * Feeds the "已选" label; single taps add or subtract one, and select-all sets it to the size
     * of chooseList.
     */
    private int chooseCount = 0;

    /**
     * True when the next arriving page should replace list rather than be appended.
     */
    private boolean isRefresh = false;
    /**
     * Bumped each time a load of page 1 starts; pages from older loads are ignored.
     */
    private int loadSeq = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    refreshLayout.finishRefreshing();
                    // Drops a page from a load started before the latest reset.
                    if (msg.arg2 != loadSeq) {
                        break;
                    }
                    subList = (List<TestBankEntity>) msg.obj;
                    keepChoices();
                    // A refresh replaces list with the page. Otherwise a response for page 1 also
                    // replaces and any later page is appended. After a reset, the fetch posts
                    // page 1, so list = subList; the next load-more posts page 2, and that page
                    // is appended.
                    if (isRefresh) {
                        list = subList;
                        refreshLayout.finishRefresh();
                    } else {
                        if (msg.arg1 == 1) {
                            list = subList;
                        } else {
                            list.addAll(subList);
                        }
                        refreshLayout.finishRefreshLoadMore();
                    }
                    // Re-marks entries chosen earlier, matched by ID, so a selection survives
                    // reloading; the work grows with list size times chooseList size.
                    for (int i = 0; i < list.size(); i++) {
                        for (TestBankEntity e : chooseList) {
                            if (e.getID().equals(list.get(i).getID())) {
                                list.get(i).setChecked(true);
                            }
                        }
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    // The fall-down animation runs only when a first page has just been shown.
                    if (msg.arg1 == 1) {
                        ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    }
                    break;
                case 1:
                    dismissProgressDialog();
                    // Puts an "全部" entry with an empty cid at index 0, so the dialog's which index
                    // maps straight to clsList.
                    ClassEntry e = new ClassEntry();
                    e.setCname("全部");
                    e.setCid("");
                    clsList.add(0, e);
                    int count = clsList.size();
                    String[] items = new String[count];
                    for (int m = 0; m < count; m++) {
                        items[m] = clsList.get(m).getCname();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tvClass.setText(clsList.get(which).getCname());
                                    // The chosen class's getKcID becomes the filter, and a fresh
                                    // first page is requested that replaces list.
                                    CID = clsList.get(which).getKcID();
                                    showProgressDialog("");
                                    isRefresh = true;
                                    page = 1;
                                    loadData();
                                }
                            });
                    builder.create();
                    builder.show();
                    break;
            }
        }
    };
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Pull-down resets paging to page 1 and sets isRefresh so the handler replaces list.
            refreshLayout.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load-more keeps the page counter, which already points at the next page.
            isRefresh = false;
            loadData();
        }
    };
    private CommonAdapter.OnItemClickListener itemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
            // pos indexes list, so list must hold the adapter's data; the entry is toggled in
            // place and the count moves by one.
            TestBankEntity entity = list.get(pos);
            entity.setChecked(!entity.isChecked());
            adapter.setDatas(list);
            if (entity.isChecked()) {
                chooseCount += 1;
            } else {
                chooseCount -= 1;
            }
            tvChooseCount.setText("已选:" + chooseCount);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
            return false;
        }
    };
    /**
     * Checks or unchecks every entry now in the adapter and sets the count to the size of
     * chooseList, replacing whatever the single taps had counted.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setChecked(true);
                }
                list = adapter.getDatas();
                adapter.notifyDataSetChanged();
                keepChoices();
                chooseCount = chooseList.size();
                tvChooseCount.setText("已选:" + chooseCount);
            } else {
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setChecked(false);
                }
                list = adapter.getDatas();
                adapter.notifyDataSetChanged();
                keepChoices();
                chooseCount = chooseList.size();
                tvChooseCount.setText("已选:" + chooseCount);
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("选择试题");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbar.inflateMenu(R.menu.upload_local_res_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isFastClick ignores repeated taps. The result holds chooseList brought up to date with
        // the loaded list and is sent as a Serializable extra "list" with result code 200.
        if (item.getItemId() == R.id.res_upload_local) {
            if (actHelper.isFastClick()) return true;
            //获取总记录集的选中项
            keepChoices();
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) chooseList);
            setResult(200, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choose_tests;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etSearch = (EditText) findViewById(R.id.et_search);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_tests);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_tests);
        layoutChooseAll = (LinearLayout) findViewById(R.id.layout_choose_all);
        cbChooseAll = (CheckBox) findViewById(R.id.cb_choose_all);
        tvChooseCount = (TextView) findViewById(R.id.tv_choose_count);
        tvClass = (TextView) findViewById(R.id.tv_cls);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Read from the saved login preferences; it is an empty string if nothing was stored.
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        Intent intent = getIntent();
        // The caller must supply a "chooseList" extra; the extras and the list are used without
        // null checks, here and at chooseList.size().
        chooseList = (List<TestBankEntity>) intent.getExtras().getSerializable("chooseList");
        CID = intent.getStringExtra("cid");
        Logger.e("CID:", CID);
        // With no "cid" extra, the class id saved under CLASS_KCID is used and the class picker is
        // hidden. When a cid is passed, the filter starts empty and tvClass is shown so the user
        // can pick a class.
        if (StringUtils.empty(CID)) {
            CID = actHelper.getSharedPreferences().getString(Constants.CLASS_KCID, "");
            tvClass.setVisibility(View.GONE);
        } else {
            CID = "";
            tvClass.setVisibility(View.VISIBLE);
        }
        Logger.e("CID:::", CID);
        chooseCount = chooseList.size();
        tvChooseCount.setText("已选:" + chooseCount);
        // The handler uses adapter when message 0 arrives, so initAdapter must have run by then.
        loadData();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<TestBankEntity>(mActivity, R.layout.choose_test_item_layout) {
            @Override
            public void convert(ViewHolder holder, TestBankEntity testBankEntity, int pos) {
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_test);
                // Maps multis "0" to "3" to a question-type label. Any other value leaves checkId
                // at -1 and typeStr empty, so the row shows only the difficulty in parentheses.
                String multis = testBankEntity.getMultis();
                String typeStr = "";
                int checkId = -1;
                switch (multis) {
                    case "0":
                        checkId = 0;
                        break;
                    case "1":
                        checkId = 1;
                        break;
                    case "2":
                        checkId = 2;
                        break;
                    case "3":
                        checkId = 3;
                        break;
                }
                switch (checkId) {
                    case 0:
                        typeStr = "单选";
                        break;
                    case 1:
                        typeStr = "多选";
                        break;
                    case 2:
                        typeStr = "填空";
                        break;
                    case 3:
                        typeStr = "主观";
                        break;
                }
                checkBox.setChecked(testBankEntity.isChecked());
                holder.setText(R.id.tv_test_type, typeStr + "(" + testBankEntity.getCTHard() + ")");
                // Question details are HTML; GlideImageGetter loads embedded images into this same
                // TextView.
                holder.setText(R.id.tv_test_info,
                        Html.fromHtml(testBankEntity.getCTDetails(),
                                new GlideImageGetter(mActivity, (TextView) holder.getView(R.id.tv_test_info)),
                                null));
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        ivSearch.setOnClickListener(this);
        layoutChooseAll.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        cbChooseAll.setOnCheckedChangeListener(checkChangeListener);
        adapter.setOnItemClickListener(itemClickListener);
        refreshLayout.setMaterialRefreshListener(refreshListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each call starts a new thread that queries page page++ with the current search text and then
     * posts message 0 carrying the page; etSearch is read on the main thread.
     */
    private void loadData() {
        if (page == 1) {
            loadSeq++;
        }
        final int requested = page++;
        final int seq = loadSeq;
        final String cid = CID;
        final String key = etSearch.getText().toString();
        new Thread() {
            @Override
            public void run() {
                List<TestBankEntity> data = dataHelper.getTestBankByPage(requested, pageSize, cid, "", key, UID);
                handler.obtainMessage(0, requested, seq, data).sendToTarget();
            }
        }.start();
    }

    private void keepChoices() {
        for (TestBankEntity e : list) {
            boolean found = false;
            for (int j = chooseList.size() - 1; j >= 0; j--) {
                if (chooseList.get(j).getID().equals(e.getID())) {
                    found = true;
                    if (!e.isChecked()) {
                        chooseList.remove(j);
                    }
                }
            }
            if (e.isChecked() && !found) {
                chooseList.add(e);
            }
        }
    }

    /**
     * Load-more stays on only when the last page was full. With pageSize 10, a page of 20 items
     * enables it and 7 or 0 disables it; a final page of exactly 10 leaves it on until the next
     * empty page turns it off.
     */
    private void setCanLoadMore() {
        int count = subList == null ? 0 : subList.size();
        if (count > 0 && count % pageSize == 0) {
            refreshLayout.setLoadMore(true);
        } else {
            refreshLayout.setLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Search resets to page 1 but leaves isRefresh unchanged; the handler still replaces
            // list because the requested page is 1.
            case R.id.iv_search:
                page = 1;
                loadData();
                break;
            case R.id.layout_choose_all:
                // Tapping the row flips the checkbox, which in turn fires checkChangeListener.
                cbChooseAll.setChecked(!cbChooseAll.isChecked());
                break;
            case R.id.tv_cls:
                showProgressDialog("");
                loadCls();
                break;
        }
    }

    /**
     * Fetches the user's classes off the main thread and posts message 1 so the handler shows the
     * picker.
     */
    private void loadCls() {
        new Thread() {
            @Override
            public void run() {
                clsList = dataHelper.getMyselfClassList(actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
                handler.sendEmptyMessage(1);
            }
        }.start();
    }
}
