/*
 * Lists teaching evaluations for the signed-in student, split by a radio group into an ongoing set
 * and an ended set, with course and teacher search, an evaluated-state filter, pull-to-refresh and
 * load-more. initUI reads the user's id, account, name and role from shared preferences, builds
 * the adapter and starts the first load. loadData and delte run the data helper on new threads and
 * report back through handler: 0 merges the fetched page into list, 1 reloads page 1 after a
 * deletion, and -1 shows the error text from msg.obj. Tapping a row opens StuEstTchInfoActivity,
 * and a result code of 200 on return reloads the first page.
 */
package cn.brirador.edu.estimate;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstTchEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：学生评教-列表界面
 */

public class StuEstTchActivity extends AllenBaseActivity {
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private Toolbar mToolbar;
    private RadioGroup mRadioGroup;
    private MaterialRefreshLayout mater;
    private RecyclerView mRecyclerView;
    private CommonAdapter<EstTchEntity> adapter;
    private List<EstTchEntity> list = new ArrayList<>();
    private List<EstTchEntity> sublist = new ArrayList<>();

    private EditText etClass;
    private EditText etTeacher;
    private TextView tvState;
    private ImageView ivSearch;

    private int page = 1;// 页数
    /**
     * Page size of 10; setCanLoadMore compares each returned page against it.
     */
    private int pageSize = 10;// 每页数量
    /**
     * Number of the latest page-1 load; message 0 drops pages of loads started before it.
     */
    private int loadGen = 0;
    private String uid, UCode, UName, Rid;
    private boolean isRefresh = false;// 刷新
    /**
     * true while the ongoing tab (radio0) is selected and false for the ended tab (radio1); it
     * picks the helper query in loadData and the detail mode on item click.
     */
    private boolean isGoing = true;

    /**
     * Search terms stay null until the search icon is first pressed, and are read from the text
     * fields only then, not while typing.
     */
    private String classname;
    private String teacherName;
    /**
     * Evaluated-state filter: "" for any, "1" evaluated, "2" not evaluated; only the ongoing query
     * uses it, and choosing it does not reload by itself.
     */
    private String isEst;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("学生评教");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Puts the screen into its loading state; the handler's first success message switches it
        // to the success state.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        etClass = (EditText) findViewById(R.id.et_class);
        etTeacher = (EditText) findViewById(R.id.et_teacher);
        tvState = (TextView) findViewById(R.id.tv_est_state);
        ivSearch = (ImageView) findViewById(R.id.iv_search);

        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        // The stored role is an int with default 0, turned into text for the delete call, so role
        // 3 becomes "3".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "";

        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<EstTchEntity>(StuEstTchActivity.this, R.layout.est_tch_item_layout) {
            @Override
            public void convert(final ViewHolder holder, EstTchEntity util, int position) {
                holder.setText(R.id.tv_est_title, util.getERTitle());
                holder.setText(R.id.tv_est_class, "课程:" +
                        util.getCName());
                holder.setText(R.id.tv_est_name, util.getUName());
                // Rows with no total score show the not-evaluated label instead of a score.
                if (StringUtils.empty(util.getSumScore())) {
                    holder.setText(R.id.tv_est_score, "未评价");
                } else {
                    // The score and its unit get separate sizes: for "95" the text "95分" has
                    // length 3, so the two digits get 22dp and the final 分 gets 16dp.
                    SpannableString msp = new SpannableString(util.getSumScore() + "分");
                    msp.setSpan(new AbsoluteSizeSpan(22, true), 0, msp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new AbsoluteSizeSpan(16, true), msp.length() - 1, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_est_score, msp);
                }
                holder.setText(R.id.tv_end_time, "结束时间:" +
                        util.getEREndTime());
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvState.setOnClickListener(clickListener);
        ivSearch.setOnClickListener(clickListener);
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(onItemClickListener);
        mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any 200 result reloads page 1 as a refresh behind a
        // progress dialog.
        if (resultCode == 200) {
            isRefresh = true;
            page = 1;
            actHelper.showProgressDialog("请稍候...");
            loadData();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_stu_est_tch;
    }

    /**
     * 是否可以加载更多刷新
     */
    private void setCanLoadMore() {
        // Load-more is enabled only after a full page: with pageSize 10, a page of 10 rows enables
        // it, while 9 rows, 0 rows or a null sublist disable it.
        int size = sublist == null ? 0 : sublist.size();
        if (size > 0 && size % pageSize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:// 获取数据失败
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                case 0:// 获取数据成功
                    if (msg.arg2 != loadGen) {
                        break;
                    }
                    // Ends the loading state set in initUI; later loads only close the progress
                    // dialog.
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    actHelper.dismissProgressDialog();
                    // A refresh replaces the list; for load-more, arg1==1 means page 1 was just
                    // fetched, so it also replaces, and later pages are appended.
                    sublist = (List<EstTchEntity>) msg.obj;
                    if (isRefresh) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        if (msg.arg1 == 1) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                // Reached after a deletion; the list is rebuilt from page 1 as a refresh.
                case 1:// 删除评教
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    isRefresh = true;
                    page = 1;
                    loadData();
                    break;
            }
        }
    };
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching tabs changes which query loadData runs and restarts from page 1 as a
            // refresh, so the new tab's rows replace the old ones.
            if (checkedId == R.id.radio0) {
                actHelper.showProgressDialog("");
                isGoing = true;
                page = 1;
                isRefresh = true;
                loadData();
            } else if (checkedId == R.id.radio1) {
                actHelper.showProgressDialog("");
                isGoing = false;
                page = 1;
                isRefresh = true;
                loadData();
            }
        }
    };
    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            final EstTchEntity entity = list.get(position);
            // An ESID stored as the text "null", or any row in the ended tab, goes straight to the
            // detail screen: ongoing rows open by ERID with isAdd true, ended rows open by ESID
            // with isAdd and isGoing false. Every other ongoing row offers edit or delete instead.
            if (entity.getESID().equals("null") || !isGoing) {
                Intent intent = new Intent(mActivity, StuEstTchInfoActivity.class);
                intent.putExtra("id", isGoing ? entity.getERID() : entity.getESID());
                intent.putExtra("XSPJ", entity);
                intent.putExtra("isAdd", isGoing);
                intent.putExtra("isGoing", isGoing);
                startActivityForResult(intent, 100);
            } else {
                String[] items = {"编辑", "删除"};
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // Edit opens the existing evaluation by its ESID with
                                        // isAdd false and isGoing true; request code 100 is not
                                        // checked in onActivityResult.
                                        Intent intent = new Intent(mActivity, StuEstTchInfoActivity.class);
                                        intent.putExtra("id", entity.getESID());
                                        intent.putExtra("XSPJ", entity);
                                        intent.putExtra("isAdd", false);
                                        intent.putExtra("isGoing", true);
                                        startActivityForResult(intent, 100);
                                        break;
                                    case 1:
                                        // The handler closes this dialog on message 1 or -1.
                                        actHelper.showProgressDialog("");
                                        delte(entity.getESID());
                                        break;
                                }

                            }
                        });
                alert.create();
                alert.show();

            }

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Pull-down restarts at page 1 as a refresh so the handler replaces the list.
            mater.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load-more keeps the page already advanced by the previous load, so the next page is
            // fetched and appended.
            materialRefreshLayout.finishRefreshing();
            isRefresh = false;
            loadData();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_est_state:
                    final String[] items = {"请选择", "已评价", "未评价"};
                    AlertDialog.Builder alert = new AlertDialog.Builder(mActivity)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Picking a state only sets isEst and the label; the search
                                    // icon or another reload applies it. The first item clears the
                                    // filter to an empty string.
                                    switch (which) {
                                        case 0:
                                            isEst = "";
                                            tvState.setText("");
                                            break;
                                        case 1:
                                            isEst = "1";
                                            tvState.setText(items[which]);
                                            break;
                                        case 2:
                                            isEst = "2";
                                            tvState.setText(items[which]);
                                            break;
                                    }

                                }
                            });
                    alert.create();
                    alert.show();
                    break;
                case R.id.iv_search:
                    // Search takes the current text of both fields and reloads page 1 as a
                    // refresh.
                    classname = etClass.getText().toString();
                    teacherName = etTeacher.getText().toString();
                    actHelper.showProgressDialog("");
                    isRefresh = true;
                    page = 1;
                    loadData();
                    break;
            }
        }
    };

    /**
     * 加载数据
     */
    private void loadData() {
        final int curPage = page++;
        final int gen = curPage == 1 ? ++loadGen : loadGen;
        new Thread() {
            @Override
            public void run() {
                // The ongoing query takes the state filter isEst and the ended query does not;
                // both pass UCode rather than uid, plus the current page before page++ advances
                // it.
                List<EstTchEntity> data;
                if (isGoing) {
                    data = dataHelper.stuEstTchIng(handler, curPage, pageSize, UCode,
                            classname, teacherName, isEst);
                } else {
                    data = dataHelper.stuEstTchEnd(handler, curPage, pageSize, UCode,
                            classname, teacherName);
                }
                // The handler takes the fetched page and its number from message 0.
                handler.obtainMessage(0, curPage, gen, data).sendToTarget();
            }
        }.start();
    }

    /**
     * 删除评教
     */
    private void delte(final String id) {
        new Thread() {
            @Override
            public void run() {
                // Sends the evaluation id with the user's id, account, name and role; results come
                // back through handler, where message 1 reloads page 1.
                dataHelper.DeleteXSPJ(handler, id, uid, UCode, UName, Rid);
            }
        }.start();
    }
}
