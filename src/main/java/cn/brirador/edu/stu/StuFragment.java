/*
 * Shows a paged, filterable list of study posts in a fragment, with a toolbar, a title that opens
 * a filter popup, a pull-to-refresh RecyclerView and a scroll-to-top button. Each load runs on a
 * worker thread, writes the fetched rows into sublist, and posts message 0 to the handler. The
 * handler then merges sublist into list, using the isRefresh flag and the already-incremented page
 * counter to decide between replacing and appending. The filter state ltype and kid, plus page,
 * are shared by every loader, so a filter change must reset page to 1 before calling loaddata.
 */
package cn.brirador.edu.stu;

import allen.frame.ActivityHelper;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.ApplyActivity;
import cn.brirador.edu.R;
import cn.brirador.edu.adapter.StuAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.StudyEntry;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.StuMenuPop;

import java.util.List;

/**
 * 学习园地--studyGarden
 */
public class StuFragment extends Fragment {
    private Toolbar bar;
    private TextView titletv;
    private ActivityHelper helper;
    private StuAdapter adapter;
    private List<StudyEntry> list, sublist;
    private RecyclerView rv;
    private MaterialRefreshLayout mater;
    private String uid,type;
    /**
     * page is the next page to request; loaddata post-increments it, so once page 1 has been
     * fetched it holds 2. pagesize is also the divisor setCanLoadMore uses to decide whether more
     * rows may exist.
     */
    private int page = 1, pagesize = 10;
    private boolean isRefresh = false;
    private FloatingActionButton fabTop;
    private String ltype = "2";//2为全部，1为我的，3为分组
    private StuMenuPop pop;
    /**
     * Holds the chosen class or group id when ltype is "3"; the "all" and "mine" filters reset it
     * to an empty string.
     */
    private String kid = "";


    /**
     * Takes no arguments; all state comes from field defaults and the logged-in user id in shared
     * preferences.
     */
    public static StuFragment getInstance() {
        return new StuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called, and the toolbar would get no menu
        // items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stu_main_layout, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 30 (StuCreatActivity) and 35 (StuDetailActivity) both reload every row
        // loaded so far, so new or edited posts appear without resetting page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 30) {
                loaddatamore();
            } else if(requestCode == 35){
                loaddatamore();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.e("fragment", "onCreateOptionsMenu()");
        // Ignores the supplied menu and fills the toolbar's own menu instead; clearing it first
        // keeps items from being added twice on repeated calls. It relies on bar already being set
        // by initBar.
        bar.getMenu().clear();
        bar.inflateMenu(R.menu.menu_stu_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initUI reads uid through helper, and addEvent attaches listeners to pop,
        // adapter and views that initUI creates.
        helper = new ActivityHelper(getActivity(), view);
        // The loading state started here is cleared by the handler when the first page arrives.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        initBar(view);
        initUI(view);
        addEvent(view);
    }

    private void initBar(View view) {
        titletv = (TextView) view.findViewById(R.id.title);
        titletv.setText("全部");
        bar = (Toolbar) view.findViewById(R.id.toolbar);
        bar.setTitle("");
        bar.setNavigationIcon(R.drawable.sm);
        ((AppCompatActivity) getActivity()).setSupportActionBar(bar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initUI(View view) {
        // uid falls back to an empty string when nothing is stored; it is sent with every list
        // request and compared with each item's uid to set ismine.
        uid = helper.getSharedPreferences().getString(
                Constants.LOGIN_USER_ID, "");
        pop = new StuMenuPop(getActivity(), uid);
        adapter = new StuAdapter(getActivity());
        mater = (MaterialRefreshLayout) view.findViewById(R.id.mater);
        fabTop = (FloatingActionButton) view.findViewById(R.id.fab_top);
        rv = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);
        // The first load starts before any listeners are attached; it fetches page 1 and leaves
        // page at 2, so the handler replaces list.
        loaddata();
    }

    private void addEvent(View view) {
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(listener);
        titletv.setOnClickListener(clickListener);
        bar.setOnMenuItemClickListener(mlistener);
        pop.setOnMenuItemClickListener(plistener);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ApplyActivity) getActivity()).startQr();
            }
        });
        fabTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rv.smoothScrollToPosition(0);
            }
        });
    }

    Toolbar.OnMenuItemClickListener mlistener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (helper.isFastClick()) {
                return false;
            }
            if (item.getItemId() == R.id.stu_issue) {
                // Request code 30 is matched in onActivityResult to reload the list after a
                // successful create.
                startActivityForResult(new Intent(getActivity(), StuCreatActivity.class), 30);
            }
            return false;
        }
    };
    //菜单按钮监听
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //高频率异常，防止多次点击事件
            if (helper.isFastClick()) {
                return;
            }
            // Clicks are blocked only while pop.show runs and are re-enabled straight after.
            v.setClickable(false);
            if (v.getId() == R.id.title) {
                pop.show(titletv);
            }
            v.setClickable(true);

        }
    };
    //下拉选単监听
    private StuMenuPop.OnMenuItemClickListener plistener = new StuMenuPop.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int id, String kid, String cname) {
            // The title changes even when the chosen filter is already active and no reload
            // follows.
            titletv.setText(cname);
            Logger.e("debug", "id:" + kid + "||name:" + cname);
            switch (id) {
                case R.id.menu_all://全部
                    // Choosing the current filter again does nothing. Every reload branch sets
                    // page to 1 and isRefresh to false, so the handler's page == 2 branch replaces
                    // list instead of appending to it.
                    if (!ltype.equals("2")) {
                        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                        StuFragment.this.kid = "";
                        ltype = "2";
                        isRefresh = false;
                        page = 1;
                        loaddata();
                    }
                    break;
                case R.id.menu_own://只看我的
                    if (!ltype.equals("1")) {
                        StuFragment.this.kid = "";
                        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                        ltype = "1";
                        isRefresh = false;
                        page = 1;
                        loaddata();
                    }
                    break;
                case R.id.menu_bk://班级
                    // Class and group both use type "3", so a reload also happens when only kid
                    // differs, for example when switching from one class to another.
                    if (!ltype.equals("3") || !StuFragment.this.kid.equals(kid)) {
                        StuFragment.this.kid = kid;
                        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                        ltype = "3";
                        isRefresh = false;
                        page = 1;
                        loaddata();
                    }
                    break;
                case R.id.menu_qz://群组
                    if (!ltype.equals("3") || !StuFragment.this.kid.equals(kid)) {
                        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                        ltype = "3";
                        StuFragment.this.kid = kid;
                        isRefresh = false;
                        page = 1;
                        loaddata();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    StuAdapter.OnItemClickListener listener = new StuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (helper.isFastClick()) {
                return;
            }
            // position indexes list, which the handler keeps equal to the adapter's data. ismine
            // is true when the item's uid matches the logged-in uid; request code 35 triggers a
            // reload on return.
            startActivityForResult(new Intent(getActivity(),
                    StuDetailActivity.class).putExtra("id", list.get(position).getXid()).putExtra("ismine", uid.equals(list.get(position).getUid())), 35);
        }

        @Override
        public void onItemDelClick(View view, String id) {
            IsDeleteStuDialog(id);
        }

    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Restarts at page 1; isRefresh makes the handler replace list and stop the
            // pull-to-refresh animation.
            isRefresh = true;
            page = 1;
            loaddata();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Keeps page unchanged, so loaddata fetches the next page and the handler appends it
            // unless page has just become 2.
            isRefresh = false;
            loaddata();
        }
    };
    /**
     * A Handler built with no looper uses the looper of the constructing thread, and every view
     * update from background loads goes through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replaces list like case 0 but stops no refresh animation; loaddatamore sends it.
                case 1:
                    helper.setLoadUi(1, "");
                    list = sublist;
                    adapter.setData(list);
                    setCanLoadMore();
                    break;
                case 0:// 数据加载完成
                    helper.setLoadUi(1, "");
                    if (isRefresh) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        // loaddata has already incremented page, so page == 2 means page 1 was
                        // just fetched. After a filter change page goes from 1 to 2, so list is
                        // replaced; the next load more fetches page 2, page becomes 3, and sublist
                        // is appended.
                        if (page == 2) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setData(list);
                    setCanLoadMore();
                    break;
                case -1://失败
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(getActivity(), (String) msg.obj);
                    break;
                // Dismisses the progress dialog, reloads every row loaded so far, and shows
                // msg.obj as text. This is the same handler that delete passes to DelDynamic.
                case 9:
                    helper.dismissProgressDialog();
                    loaddatamore();
                    MsgUtils.showMDMessage(getActivity(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private void loaddata() {
        final int p = page++;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // page++ runs on the calling thread before start. sublist is written here and read
                // by the handler after message 0.
                sublist = EduDataHelper.getInstance().getStudyList(uid, ltype, kid,type, p, pagesize);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void loaddatamore() {
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Fetches everything loaded so far as a single page 1 of size (page - 1) *
                // pagesize. With page at 4, pages 1 to 3 are loaded, so it requests 30 rows; page
                // itself is left unchanged.
                sublist = EduDataHelper.getInstance().getStudyList(uid, ltype, kid,type, 1, (page - 1) * pagesize);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void setCanLoadMore() {
        int size = sublist == null ? 0 : sublist.size();
        // A full multiple of pagesize suggests more rows exist: a size of 10 or 30 enables load
        // more, while 7 or 0 disables it.
        if (size > 0 && size % pagesize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }
    }

    /**
     * Asks for confirmation first; choosing cancel only dismisses the dialog and deletes nothing.
     */
    private void IsDeleteStuDialog(final String id) {
        //对话框
        MsgUtils.showMDMessage(getActivity(), "确认删除？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete(id);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


    }

    private void delete(final String sid) {
        // This progress dialog is dismissed in the handler's -1 and 9 branches.
        helper.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the delete request off the main thread and hands it the handler for
                // reporting back.
                EduDataHelper.getInstance().DelDynamic(handler, sid);
            }
        }).start();
    }
}
