/*
 * Lists the peer reviews (同行互评) or supervisor evaluations (督导评教) the signed-in teacher has
 * made; the caller's "id" extra names the evaluation type and "title" the toolbar title. The list
 * can be narrowed by semester (QuerySleepList) and teacher name, pulled to refresh and paged. The
 * add menu first asks the server whether an evaluation of this type is open, then opens
 * TchEstTchInfoActivity; a row opens it for editing or deletes the record. A result of 200
 * reloads page 1.
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.CommonEntity;
import cn.brirador.edu.entry.TchEstTchEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TchEstTchActivity extends AllenBaseActivity {
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private Toolbar mToolbar;
    private MaterialRefreshLayout mater;
    private RecyclerView mRecyclerView;
    private EditText etTeacher;
    private TextView tvXq;
    private CommonAdapter<TchEstTchEntity> adapter;
    /**
     * list is what the adapter shows and what row clicks index into; sublist holds the last page
     * received. A refresh replaces list with the new page object, while load-more appends the new
     * page to it.
     */
    private List<TchEstTchEntity> list = new ArrayList<>();
    private List<TchEstTchEntity> sublist = new ArrayList<>();
    /**
     * Semesters for the filter dialog, filled once on the worker thread in initUI.
     */
    private List<CommonEntity> xqList = new ArrayList<>();
    /**
     * page is the next page number to request. It is shared between the UI thread and loader
     * threads, so loadData reads and advances it inside synchronized(this), and reload resets it.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean isRefresh = true;
    /**
     * Every reload increments this. Each request carries the value it started with, and the
     * handler drops any reply whose stamp no longer matches, so a slow page from before a new
     * search cannot overwrite newer results.
     */
    private int generation;
    /**
     * bid is the selected semester id and teacherName is the search text. Both start empty, which
     * asks for all semesters and all teachers.
     */
    private String typeid, title, bid = "", teacherName = "";
    /**
     * Signed-in user values read from shared preferences. uid filters the list, and all four are
     * sent with a delete. Rid is the stored role number turned into text, "0" when no role is
     * stored.
     */
    private String uid, UCode, UName, Rid;

    @Override
    protected void initBar() {
        // The title is read here and also passed on to TchEstTchInfoActivity for both add and
        // edit.
        title = getIntent().getStringExtra("title");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_est_add_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // The progress dialog stays up until the handler receives any message, because
            // handleMessage dismisses it before anything else.
            actHelper.showProgressDialog("");
            new Thread() {
                @Override
                public void run() {
                    // The launch check runs off the UI thread and replies through handler. Of the
                    // handler's cases, what 2 opens the add form and -1 shows a message.
                    dataHelper.getThDdIsLaunch(handler, typeid);
                }
            }.start();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tch_est_tch;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // typeid selects the evaluation type. It is used for the list query, the launch check and
        // both ways of opening the form.
        typeid = getIntent().getStringExtra("id");
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "";
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        etTeacher = (EditText) findViewById(R.id.et_teacher);
        tvXq = (TextView) findViewById(R.id.tv_xq);
        adapter = new CommonAdapter<TchEstTchEntity>(mActivity, R.layout.est_tch_item_layout) {
            @Override
            public void convert(ViewHolder holder, TchEstTchEntity entity, int position) {
                holder.setText(R.id.tv_est_title, entity.getUName());
                holder.setText(R.id.tv_est_class, "班级:" + entity.getBjName());
                holder.setText(R.id.tv_est_name, entity.getGrName());
                holder.setText(R.id.tv_est_score, entity.getSumScore() + "分");
                holder.setText(R.id.tv_end_time, "听课时间:" + entity.getKeTime());
            }
        };
        mRecyclerView.setAdapter(adapter);
        actHelper.showProgressDialog("");
        // Semesters are fetched before the first page on the same thread. The first loadData then
        // runs with the initial state: page 1, refresh mode and generation 0.
        new Thread() {
            @Override
            public void run() {
                xqList = dataHelper.getXl();
                loadData();
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvXq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 0 holds the "all" entry, so the array is one longer than xqList; with three
                // semesters it holds four items.
                final String[] items = new String[xqList.size() + 1];
                items[0] = "全部";
                for (int i = 0; i < xqList.size(); i++) {
                    items[i + 1] = xqList.get(i).getName();
                }
                new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is shifted back by one to index xqList, so picking item 2 selects
                        // xqList.get(1), while item 0 clears the filter. The choice only updates
                        // bid and the label; it takes effect on the next search, refresh or
                        // reload.
                        bid = which == 0 ? "" : xqList.get(which - 1).getID();
                        tvXq.setText(items[which]);
                    }
                }).show();
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The teacher text is captured on the UI thread before reload, so the loader
                // thread reads a fixed value.
                teacherName = etTeacher.getText().toString();
                actHelper.showProgressDialog("");
                reload();
            }
        });
        mater.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh goes through reload, so it also starts a new generation and
                // returns to page 1 with both current filters.
                reload();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more leaves page and generation alone. loadData continues from the page
                // number left by the previous fetch, for example page 2 right after the first
                // page.
                isRefresh = false;
                load();
            }
        });
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes list, which is the same list last handed to the adapter, so the
                // tapped row and the entity match.
                final TchEstTchEntity entity = list.get(position);
                new AlertDialog.Builder(mActivity).setItems(new String[]{"编辑", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Request code 100, with isAdd false and the selected entity, opens
                            // the form for editing. A result of 200 brings the list back to page
                            // 1.
                            startActivityForResult(new Intent(mActivity, TchEstTchInfoActivity.class).putExtra("isAdd", false)
                                    .putExtra("id", typeid).putExtra("title", title).putExtra("entity", entity), 100);
                        } else {
                            actHelper.showProgressDialog("");
                            new Thread() {
                                @Override
                                public void run() {
                                    // The delete sends the record's EOID together with the user's
                                    // id, account, name and role.
                                    dataHelper.DeleteTHJD(handler, entity.getEOID(), uid, UCode, UName, Rid);
                                }
                            }.start();
                        }
                    }
                }).show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so a 200 from either the add or the edit form triggers the
        // reload.
        if (resultCode == 200) {
            actHelper.showProgressDialog("");
            reload();
        }
    }

    private void reload() {
        // Resetting under the lock keeps a running loadData from reading a half-updated pair of
        // page and generation.
        synchronized (this) {
            isRefresh = true;
            page = 1;
            generation++;
        }
        // load always fetches on a new thread. With page reset to 1, the next loadData requests
        // page 1 in refresh mode.
        load();
    }

    private void load() {
        new Thread() {
            @Override
            public void run() {
                loadData();
            }
        }.start();
    }

    /** Runs on a worker thread: fetches the current page and hands it to message 0. */
    private void loadData() {
        int p, gen;
        boolean refresh;
        synchronized (this) {
            // The page is taken and advanced in one locked step, so two overlapping loads ask for
            // different pages: the first gets 1 and leaves 2, and the next gets 2.
            p = page++;
            gen = generation;
            refresh = isRefresh;
        }
        List<TchEstTchEntity> result = dataHelper.getThjdList(bid, teacherName, "", uid, typeid, p, pageSize);
        // arg1 carries the refresh flag (1 means replace, 0 means append) and arg2 the generation
        // the request started in.
        handler.obtainMessage(0, refresh ? 1 : 0, gen, result).sendToTarget();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            actHelper.dismissProgressDialog();
            switch (msg.what) {
                // what -1 shows the text of obj in a message dialog.
                case -1:
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                case 0:
                    // A stale reply only stops the load-more spinner and leaves the list
                    // unchanged.
                    if (msg.arg2 != generation) {
                        mater.finishRefreshLoadMore();
                        break;
                    }
                    sublist = (List<TchEstTchEntity>) msg.obj;
                    if (msg.arg1 == 1) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        list.addAll(sublist);
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    // A full page means more rows may exist. With pageSize 10, a page of 10 keeps
                    // load-more on and a page of 7 turns it off. An exact last page of 10 leaves
                    // it on, and the next fetch returns a short or empty page that turns it off.
                    mater.setLoadMore(sublist.size() == pageSize);
                    break;
                case 1:
                    // what 1 counts as success here: it shows a toast and reloads from page 1, so
                    // the changed record is reflected.
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    reload();
                    break;
                case 2:
                    // The add form opens with isAdd true and no entity, under the same request
                    // code 100 as editing.
                    startActivityForResult(new Intent(mActivity, TchEstTchInfoActivity.class).putExtra("isAdd", true)
                            .putExtra("id", typeid).putExtra("title", title), 100);
                    break;
            }
        }
    };
}
