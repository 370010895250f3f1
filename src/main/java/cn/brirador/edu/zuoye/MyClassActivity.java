/*
 * Shows the logged-in user's classes in a list and, when a class row or its member icon is tapped,
 * asks EduDataHelper.zyIsZj about that user and class before opening a work screen. initUI reads
 * the user id and role from shared preferences, builds the adapter and starts a background load.
 * Worker threads post results to the Handler, whose message codes drive every UI change. The click
 * handlers set entry, CID, isMember and isTeacher before calling isZj, and the Handler's 10 and
 * -10 branches read them afterwards, so they must be assigned first.
 */
package cn.brirador.edu.zuoye;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.List;

/**
 * 描述：我的班级
 */
public class MyClassActivity extends AllenBaseActivity {
    /**
     * Id of the class being acted on; the Handler passes it on as the "cid" extra.
     */
    private String CID;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private Context mActivity = this;
    private int page = 1;
    /**
     * Page size for getClassList; setCanLoadMore treats a batch of exactly this many as a sign
     * that more may follow.
     */
    private int pagesize = 15;
    /**
     * list is what the adapter shows; sublist is the last fetched batch, written on a worker
     * thread and read in the Handler.
     */
    private List<ClassEntry> list, sublist;
    /**
     * Set by a row tap; in case 0 it chooses between replacing the list and appending to it.
     */
    private boolean isRefresh = false;
    /**
     * First decided by role in initUI, then replaced per class by the owner check on a row tap.
     */
    private boolean isTeacher = false;
    /**
     * True for a member-icon tap and false for a row tap; case 10 uses it to pick the target
     * screen.
     */
    private boolean isMember = false;
    private int rid;
    private Toolbar mToolbar;
    private RecyclerView rvClass;
    private int lastposition;
    private String uid;
    private ClassEntry entry;

    /**
     * Built on the main thread, so handleMessage runs there. Code 1 follows loaddata, -1 carries
     * error text in obj, 10 carries the zyIsZj result string in obj, and -10 opens the work screen
     * with isZJ false.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // State 1 ends the loading UI that initUI started.
                    actHelper.setLoadUi(1, "");
                    list = sublist;
                    classAdapter.setDatas(list);
                    setCanLoadMore(sublist, classmater);
                    break;
                case 0:
                    actHelper.setLoadUi(1, "");
                    // After loaddata, classPage has gone from 1 to 2, so a value of 2 means the
                    // first page just arrived and replaces the list. Later pages are appended.
                    if (isRefresh) {
                        list = sublist;
                        classmater.finishRefresh();
                    } else {
                        if (classPage == 2) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        classmater.finishRefreshLoadMore();
                    }
                    classAdapter.setDatas(list);
                    setCanLoadMore(sublist, classmater);
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 10:
                    dismissProgressDialog();
                    String ResultObj = (String) msg.obj;
                    Logger.e("what=10--zj", ResultObj);
                    // Member path: WorkMemberActivity opens only when the user owns the class
                    // (CUID equals uid) or the result is "1". Otherwise the dialog just closes.
                    if (isMember) {
                        CID = entry.getCid(); // 作业成员
                        if (entry.getCUID().equals(uid) || ResultObj.equals("1")) {
                            Intent i = new Intent(mActivity, WorkMemberActivity.class);
                            i.putExtra("cid", CID);
                            i.putExtra("title", entry.getCname());
                            i.putExtra("isTeacher", entry.getCUID().equals(uid));
                            i.putExtra("isZJ", ResultObj.equals("1"));
                            startActivity(i);
                        }

                    } else {
                        // Row path: WorkActivity always opens, with the isTeacher value from the
                        // click.
                        Intent i = new Intent(mActivity, WorkActivity.class);
                        i.putExtra("cid", CID);
                        i.putExtra("title", entry.getCname());
                        i.putExtra("isTeacher", isTeacher);
                        i.putExtra("isZJ", ResultObj.equals("1"));
                        startActivity(i);
                    }
                    break;
                // Opens WorkActivity whatever isMember is, with isZJ forced to false.
                case -10:
                    dismissProgressDialog();
                    Logger.e("what=-10", "false");
                    Intent i = new Intent(mActivity, WorkActivity.class);
                    i.putExtra("cid", CID);
                    i.putExtra("title", entry.getCname());
                    i.putExtra("isTeacher", isTeacher);
                    i.putExtra("isZJ", false);
                    startActivity(i);
                    break;
            }
        }
    };
    private CommonAdapter<ClassEntry> classAdapter;
    CommonAdapter.OnItemClickListener listener = new CommonAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The position indexes list, which is the same data the Handler gave the adapter.
            entry = list.get(position);
            isMember = false;
            CID = entry.getCid();
            Logger.e("CID:", CID);
            isRefresh = true;
            page = 1;
            // Owning the class makes the user a teacher for it, whatever the role read in initUI.
            if (entry.getCUID().equals(uid)) {
                isTeacher = true;
            } else {
                isTeacher = false;
            }
            isZj();

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };
    private MaterialRefreshLayout classmater;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("作业");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
        classmater = (MaterialRefreshLayout) findViewById(R.id.mater);
        rvClass = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvClass.setLayoutManager(llm);
        // Roles 3 and -1 are not teachers; every other role, including the default 0, is a
        // teacher.
        isTeacher = rid == 3 || rid == -1 ? false : true;
        initAdapter();
        loaddata();

    }

    private void initAdapter() {
        // Checked classes get a blue background with white text; the rest get a white background
        // with normal text.
        classAdapter = new CommonAdapter<ClassEntry>(this, R.layout.work_class_item_layout) {
            @Override
            public void convert(ViewHolder vh, final ClassEntry entity, int position) {
                vh.setText(R.id.tv_class_name, entity.getCname());
                if (entity.isChecked()) {
                    vh.setBackgroundRes(R.id.tv_class_name, R.color.material_blue);
                    vh.setTextColorRes(R.id.tv_class_name, R.color.text_white_color);
                } else {
                    vh.setBackgroundRes(R.id.tv_class_name, R.color.text_white_color);
                    vh.setTextColorRes(R.id.tv_class_name, R.color.text_normal_color);
                }
                // The listener captures this row's entity, so the tap acts on this class rather
                // than on a list position.
                vh.setOnClickListener(R.id.iv_2member, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entry = entity;
                        CID = entity.getCid();
                        isMember = true;
                        isTeacher = entity.getCUID().equals(uid);
                        isZj();
                    }
                });

            }
        };
        rvClass.setAdapter(classAdapter);
        rvClass.setHasFixedSize(true);
    }

    @Override
    protected void addEvent() {
        classmater.setMaterialRefreshListener(classrefreshListener);
        classAdapter.setOnItemClickListener(listener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Both pull-to-refresh and load-more only stop the indicator; neither calls loaddata.
     */
    private MaterialRefreshListener classrefreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();


        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            materialRefreshLayout.finishRefreshing();
        }
    };


    /**
     * For example, 15 or 30 items turn load-more on, while 14 items, an empty list or null turn it
     * off.
     */
    private <T> void setCanLoadMore(List<T> list, MaterialRefreshLayout refreshLayout) {
        int size = list == null ? 0 : list.size();
        if (size > 0 && size % pagesize == 0) {
            refreshLayout.setLoadMore(true);
        } else {
            refreshLayout.setLoadMore(false);
        }
    }

    /**
     * Next page number for getClassList; it starts at 1 and rises after each non-teacher fetch.
     */
    private int classPage = 1;

    private void loaddata() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Teachers get their own classes in one unpaged call; others get one page per
                // call.
                if (isTeacher) {
                    sublist = dataHelper.getMyselfClassList(uid);

                } else {
                    sublist = dataHelper.getClassList(uid, "", classPage++, pagesize);

                }

                // Always code 1, so the Handler replaces the list rather than appending.
                handler.sendEmptyMessage(1);


            }
        }).start();

    }

    /**
     * The progress dialog shown here is dismissed by the Handler's -1, 10 and -10 branches. zyIsZj
     * runs off the main thread with uid and CID and reports back through the handler.
     */
    private void isZj() {
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                dataHelper.zyIsZj(handler, uid, CID);
            }
        }.start();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_class;
    }
}
