/*
 * Shows a two-column grid of evaluations fetched page by page, with a text search, a type picker
 * and add, edit and delete actions. Every fetch runs on a new background thread that calls
 * EduDataHelper and then posts a message code to the handler, which updates the views. The fields
 * page, isRefresh, sublist and list are shared between those threads and the handler: loadData
 * advances page, and handleMessage uses page and isRefresh to decide whether the fetched page
 * replaces or extends the shown list. A result of 200 from the add or edit screen reloads from the
 * first page.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstLanuchEntity;
import cn.brirador.edu.entry.EstTypeEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EstLaunchActivity extends AllenBaseActivity implements View.OnClickListener {

    /**
     * Held as a Context so the anonymous listeners and dialog builders below can refer to the
     * activity.
     */
    private Context mActivity = this;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private EditText etSearch;
    private TextView tvType;
    private ImageView ivSearchClear;
    private ImageView ivSearch;

    /**
     * Holds the page returned by the latest getEstList call; handler case 0 writes it, and
     * handler case 0 and setCanLoadMore read it.
     */
    private List<EstLanuchEntity> sublist = new ArrayList<>();
    /**
     * The rows bound to the adapter; item clicks index into it by adapter position, so it must
     * hold the same rows the adapter shows.
     */
    private List<EstLanuchEntity> list = new ArrayList<>();
    /**
     * Type options from the last loadType call; case 2 inserts a placeholder at index 0 so its
     * indexes line up with the dialog's labels.
     */
    private List<EstTypeEntity> typelist = new ArrayList<>();
    private CommonAdapter<EstLanuchEntity> adapter;


    private MaterialRefreshLayout mater;

    /**
     * True when the next result should replace list outright; when false, the value of page
     * decides between replacing and appending.
     */
    private boolean isRefresh = false;
    /**
     * Number of the next page to request; loadData sends page++, so after the first load of a
     * fresh search it is 2, which case 0 uses to recognise a first page.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Number of the latest page-1 load; case 0 drops results of loads started before it.
     */
    private int loadSeq = 0;

    /**
     * Type ID sent with every list request; it stays empty until a type is picked, and picking the
     * placeholder sets it back to empty.
     */
    private String typeID = "";

    /**
     * Login identity read in initUI and sent with every request.
     */
    private String UID;
    private String UCode;
    private String UName;
    private String Rid;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates into the toolbar, which initBar set as the support action bar.
        mToolbar.inflateMenu(R.menu.class_notify_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Adding and editing both use request code 100; onActivityResult ignores the request code
        // and only checks for result 200.
        if (id == R.id.notify_menu_add) {
            Intent intent = new Intent(mActivity, EstAddAndEditActivity.class);
            intent.putExtra("isAdd", true);
            startActivityForResult(intent, 100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_est_launch;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("发起评价");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // The loading state stays on until handler case 0 or -1 switches it to success.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        etSearch = (EditText) findViewById(R.id.et_search);
        ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        tvType = (TextView) findViewById(R.id.tv_pj_type);
        ivSearch=(ImageView)findViewById(R.id.iv_search);

        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        // The role is stored as an int and sent as a string; for example 3 becomes "3", and a
        // missing value becomes "0".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0)+"";

        // The adapter must exist before addEvent attaches its item listener; loadData then starts
        // the first fetch with page 1.
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<EstLanuchEntity>(mActivity, R.layout.est_lanuch_item_layout) {
            @Override
            public void convert(ViewHolder holder, EstLanuchEntity entity, int position) {
                holder.setText(R.id.tv_pj_title, "主题:" + entity.getERTitle());
                holder.setText(R.id.tv_pj_type, entity.getEEName());

                // Picks the left icon by matching the type name text; any other name sets no icon
                // here.
                if (entity.getEEName().equals("学生评教")) {
                    holder.setDrawableLeft(R.id.tv_pj_type, getResources().getDrawable(R.drawable.pj_08));
                } else if (entity.getEEName().equals("教师评学")) {
                    holder.setDrawableLeft(R.id.tv_pj_type, getResources().getDrawable(R.drawable.pj_09));
                } else if (entity.getEEName().equals("同行互评")) {
                    holder.setDrawableLeft(R.id.tv_pj_type, getResources().getDrawable(R.drawable.pj_10));
                }else if (entity.getEEName().equals("督导评教")) {
                    holder.setDrawableLeft(R.id.tv_pj_type, getResources().getDrawable(R.drawable.pj_11));
                }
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

        adapter.setOnItemClickListener(onItemClickListener);
        mater.setMaterialRefreshListener(refreshListener);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the search box has text.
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
        // These three views share onClick below, which dispatches on the view ID.
        ivSearch.setOnClickListener(this);
        ivSearchClear.setOnClickListener(this);
        tvType.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result 200 reloads from page 1 as a refresh, so the list is replaced rather than
        // extended.
        if(resultCode==200){
            isRefresh=true;
            page=1;
            loadData();
        }
    }

    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
            String[] items = new String[]{"编辑", "删除"};

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(mActivity, EstAddAndEditActivity.class);
                            // position is the clicked adapter position, used as an index into
                            // list.
                            intent.putExtra("id", list.get(position).getERID());
                            intent.putExtra("isAdd", false);
                            startActivityForResult(intent, 100);
                            break;
                        case 1:
                            deletePJ(list.get(position).getERID());
                            break;
                    }
                }
            });
            builder.create();
            builder.show();
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
            // Ends the pull animation at once; case 0 calls finishRefresh again when the data
            // arrives.
            mater.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();
            // Leaves page where the last load left it, so the next page number is requested and
            // case 0 appends, since page is then past 2.
            isRefresh = false;
            loadData();
        }
    };

    // -1: error message, 0: list loaded, 1: deleted, 2: evaluation types loaded
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() binds to the looper of the thread that created it, here the main thread
            // during activity construction, so these view updates run on the main thread.
            switch (msg.what) {
                case -1:
                    actHelper.dismissProgressDialog();
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                case 0:
                    if (msg.arg1 != loadSeq) {
                        break;
                    }
                    sublist = (List<EstLanuchEntity>) msg.obj;
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    actHelper.dismissProgressDialog();
                    // Example: a search posts page 1 and leaves page at 2, so list becomes the
                    // fetched rows; the next load-more posts page 2, leaves page at 3, and its
                    // rows are appended.
                    if (isRefresh) {
                        // Takes the fetched list object itself; the next fetch assigns a new
                        // object to sublist, so later appends go into this one.
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        if (msg.arg2 == 1) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity,"删除成功！");
                    // Reloads from page 1: with isRefresh false, page becomes 2 and case 0
                    // replaces the list; with it true, the refresh branch replaces it.
                    page=1;
                    loadData();
                    break;
                case 2:
                    actHelper.dismissProgressDialog();
                    EstTypeEntity entity = new EstTypeEntity();
                    // Placeholder entry with an empty ID, placed first so that choosing it clears
                    // the filter.
                    entity.setEEName("请选择");
                    entity.setEEID("");
                    typelist.add(0, entity);
                    items = new String[typelist.size()];
                    for (int i = 0; i < typelist.size(); i++) {
                        items[i] = typelist.get(i).getEEName();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is the placeholder, so the label is cleared; the choice only
                            // takes effect on the next loadData, such as a search click or a
                            // refresh.
                            if (which == 0) {
                                tvType.setText("");
                            } else {
                                tvType.setText(items[which]);
                            }
                            typeID = typelist.get(which).getEEID();
                        }
                    });
                    builder.create();
                    builder.show();
                    break;
            }
        }
    };

    private void setCanLoadMore() {
        // Example with pageSize 10: 10 rows enables load-more, while 7 or 0 rows disables it,
        // since a short or empty page is taken as the last.
        int size = sublist == null ? 0 : sublist.size();
        if (size > 0 && size % pageSize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                etSearch.setText("");
                break;
            case R.id.iv_search:
                // A search restarts from page 1 with isRefresh false; page reaches 2 during the
                // load, so case 0 replaces the list.
                page=1;
                isRefresh=false;
                loadData();
                break;
            case R.id.tv_pj_type:
                // The progress dialog is dismissed in case 2 once the types arrive.
                actHelper.showProgressDialog("");
                loadType();
                break;
        }
    }

    private void loadData() {
        // page++ sends the current page and leaves the next one in the field; the handler
        // is also passed to getEstList, and case -1 is posted from nowhere in this class.
        final int reqPage = page++;
        final int seq = reqPage == 1 ? ++loadSeq : loadSeq;
        final String keyword = etSearch.getText().toString();
        final String reqType = typeID;
        new Thread() {
            @Override
            public void run() {
                List<EstLanuchEntity> result = dataHelper.getEstList(handler, reqPage, pageSize, keyword, reqType, UID, UCode, UName, Rid);
                handler.obtainMessage(0, seq, reqPage, result).sendToTarget();
            }
        }.start();
    }

    /**
     * Labels for the type dialog, rebuilt in case 2 from typelist so that index i matches typelist
     * entry i.
     */
    private String[] items;

    private void loadType() {
        new Thread() {
            @Override
            public void run() {
                // Requests the first 20 types each time, and the result replaces typelist.
                typelist = dataHelper.getEstType("", UID, UCode, UName, Rid, 1, 20, "");
                handler.sendEmptyMessage(2);
            }
        }.start();
    }


    /**
     * Case 1, which reloads the list, is posted from nowhere in this class; the handler passed to
     * dataHelper.deletePJ is its only route shown, and cases 1 and -1 dismiss this progress
     * dialog.
     */
    private void deletePJ(final String id) {
        actHelper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                dataHelper.deletePJ(handler, id, UID, UCode, UName, Rid);
            }
        }.start();
    }
}
