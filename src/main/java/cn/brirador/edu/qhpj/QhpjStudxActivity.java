/*
 * Shows a student's qualitative evaluation form for batch pcID. It loads a course-arrangement list
 * for pcID and the logged-in user on a background thread, then fills three RecyclerViews from it:
 * a teacher list the student can reorder by dragging, a rating list, and the wtRv list. Two
 * dialogs pick the best_kc and best_teacher entries. Every result comes back to the main thread
 * through the single handler, and its message code decides what happens: 4 decides whether the
 * form opens, 0 binds the data, 2 and 3 store the dialog picks, 1 reloads after a save and -1
 * shows an error.
 */
package cn.brirador.edu.qhpj;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.ChoiceTypeDialog;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.QhDxTeaAdapter;
import cn.brirador.edu.adapter.QhDxTeaPjAdapter;
import cn.brirador.edu.adapter.WtDxAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 学生端定性评分
 */

public class QhpjStudxActivity extends AllenBaseActivity {


    @BindView(R.id.toolbar)
    Toolbar bar;
    @BindView(R.id.teacher_rv)
    RecyclerView teacherRv;
    @BindView(R.id.pj_rv)
    RecyclerView pjRv;
    @BindView(R.id.best_kc)
    AppCompatTextView bestKc;
    @BindView(R.id.best_teacher)
    AppCompatTextView bestTeacher;
    @BindView(R.id.wt_rv)
    RecyclerView wtRv;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Supplies the toolbar menu; message code 4 shows or hides its first item (index 0), and
        // an item with id cls_choice_save starts a submit. The load starts once the menu exists,
        // so an early answer cannot reach for a missing item.
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
        loadData();
        return true;
    }

    private QhDxTeaAdapter teaAdapter;
    private QhDxTeaPjAdapter pjAdapter;
    private WtDxAdapter adapter;
    private int pcID;
    private String uid, uname, uno;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qhpj_studx;
    }

    @Override
    protected void initBar() {
        ButterKnife.bind(this);
        // Falls back to 0 when the intent carries no pcID extra.
        pcID = getIntent().getIntExtra("pcID", 0);
        Logger.e("debug", "pcID:" + pcID);
        // Each user value is an empty string when nothing was saved under its key.
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        uname = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        uno = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        bar.setTitle("定性评分");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // The loading state stays up until message code 4 replaces it with the form or with a
        // failure text.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        initSortUI();
        initTeaPjUI();
        initWt();
    }

    private void initSortUI() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        teacherRv.setLayoutManager(manager);
        teaAdapter = new QhDxTeaAdapter();
        teacherRv.setAdapter(teaAdapter);
    }

    private void initTeaPjUI() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pjRv.setLayoutManager(manager);
        pjAdapter = new QhDxTeaPjAdapter();
        pjRv.setAdapter(pjAdapter);
    }

    private void initWt() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        wtRv.setLayoutManager(manager);
        adapter = new WtDxAdapter();
        wtRv.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.setOnMenuItemClickListener(menuItemClick);
        //拖拽
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Rows move only up or down; the swipe flags are 0, so swiping never starts.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 设置支持的方向
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Swaps the two entries in list, the same list that code 0 gave teaAdapter, and
                // then reports the move. For example, dragging row 3 onto row 2 swaps entries 3
                // and 2.
                Collections.swap(list, source.getAdapterPosition(), target.getAdapterPosition());
                teaAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Tints the row while it is being dragged; clearView resets it to transparent when
                // it is released.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){   //长按变色
                    viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().
                            getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().
                        getResources().getColor(android.R.color.transparent));
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press on a teacher row starts the drag.
                return true;
            }
        }).attachToRecyclerView(teacherRv);
    }

    /**
     * 菜单栏
     */
    private Toolbar.OnMenuItemClickListener menuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.cls_choice_save) {
                // The fast-click guard runs first; checkIsOk only runs for clicks that pass it,
                // and a submit starts only when all checks pass.
                if (!actHelper.isFastClick() && checkIsOk()) {
                    xspjaddDx();
                }
            }
            // Always reports the click as not consumed.
            return false;
        }
    };

    /**
     * tid and coursId stay null until the dialog picks arrive as codes 2 and 3, so checkIsOk
     * rejects a save until both are chosen.
     */
    private String tid, coursId, wt;

    private boolean checkIsOk() {
        // wt is taken here, before the checks run, and xspjaddDx later sends this value.
        wt = adapter.getWtJson();
        // The checks run in a fixed order (ratings, then teacher, then course), and only the first
        // failure is shown.
        if (!pjAdapter.checkIsOk()) {
            MsgUtils.showMDMessage(context, "请对教师教学质量进行评价!");
            return false;
        } else if (StringUtils.empty(tid)) {
            MsgUtils.showMDMessage(context, "请选择最喜欢的老师!");
            return false;
        } else if (StringUtils.empty(coursId)) {
            MsgUtils.showMDMessage(context, "请选择最喜欢的课!");
            return false;
        }
        return true;
    }

    /**
     * Holds every loaded entry; it is null until the load thread has run, and both dialogs list
     * from it.
     */
    private List<Type> plist;

    @OnClick({R.id.best_kc, R.id.best_teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.best_kc:
                // The dialog gets the handler and code 3; case 3 reads msg.obj as an index into
                // plist.
                new ChoiceTypeDialog(context, handler, 3).showDialog("请选择最喜欢的课程",
                        bestKc, plist, true);
                break;
            case R.id.best_teacher:
                new ChoiceTypeDialog(context, handler, 2).showDialog("请选择最喜欢的老师",
                        bestTeacher, plist, true);
                break;
        }
    }

    private void xspjaddDx() {
        // Only codes -1 and 1 dismiss this progress dialog.
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the teacher order and ratings from the adapters, the stored picks and the
                // escaped wt value, along with the literal "2", pcID and uid. Results come back
                // through the handler.
                EduDataHelper.getInstance().xspjaddDx(handler, teaAdapter.getTeaScore(),
                        pjAdapter.getPj(), coursId, tid, EncryptUtils.escape(wt),
                        "2", pcID, uid);
            }
        }).start();
    }

    private List<Type> list, lswts;

    /**
     * Main-thread flags for one load: pkReady once the lists are in place, pkOpen once code 4
     * allows the form. Code 0 is sent when both are set.
     */
    private boolean pkReady, pkOpen;

    /**
     * 获取排课信息
     */
    private void loadData() {
        // The fetch runs off the main thread. list, plist and lswts are built here, handed to the
        // main thread through the handler and read there in case 0.
        pkReady = false;
        pkOpen = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Type> all = EduDataHelper.getInstance().GetpkDx(handler, pcID, uid);
                final List<Type> ps = new ArrayList<>();
                final List<Type> ls = new ArrayList<>();
                // Skips entries whose id is already seen, so lswts keeps only the first entry per
                // id. For example, ids A, A, B give plist three entries and lswts two (A and B).
                List idlist = new ArrayList();
                for (int i = 0; i < all.size(); i++) {
                    ps.add(all.get(i));
                    if (!idlist.contains(all.get(i).getId())) {
                        ls.add(all.get(i));
                        idlist.add(all.get(i).getId());
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        list = all;
                        plist = ps;
                        lswts = ls;
                        pkReady = true;
                        if (pkOpen) handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it handles messages on the activity's main thread, and
     * the UI work below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    teaAdapter.setData(list);
                    pjAdapter.setData(plist);
                    adapter.setData(lswts);
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                case 1:
                    dismissProgressDialog();
                    // After a save, shows the loading state and fetches again, so code 4 decides
                    // the form state afresh.
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                    loadData();
                    break;
                case 2:
                    int tn = (int) msg.obj;
                    // Stores the chosen entry as id_pid; for example, id 12 and pid 7 give "12_7".
                    tid = plist.get(tn).getId() + "_" + plist.get(tn).getPid();
                    break;
                case 3:
                    int kn = (int) msg.obj;
                    coursId = plist.get(kn).getId() + "_" + plist.get(kn).getPid();
                    break;
                case 4:
                    // Lowercasing lets "True_False" match. The text has the form first_second,
                    // with an optional third part.
                    String data = ((String) msg.obj).toLowerCase();
                    if (data.contains("_")) {
                        String[] temp = data.split("_");
                        String sp = temp[0], one = temp[1], n = "";
                        // n is the third part when present and otherwise stays empty; it only
                        // appears in the completion message.
                        if (temp.length > 2)
                            n = temp[2];
                        // A first part of true with a second part of false opens the form and
                        // shows the menu item. A first part of true with any other second part
                        // shows the finished message for class n. Any other first part shows the
                        // unevaluated-quantitative-course message.
                        if (sp.equals("true")) {
                            if (one.equals("false")) {
                                pkOpen = true;
                                if (pkReady) handler.sendEmptyMessage(0);
                                bar.getMenu().getItem(0).setVisible(true);
                            } else {
                                actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "【所属班级：" + n +
                                        "】【" + uno + "_" + uname + "】\n同学：本次评价已完成！");
                                bar.getMenu().getItem(0).setVisible(false);
                            }
                        } else {
                            actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "当前存在未评价的定量课程！");
                            bar.getMenu().getItem(0).setVisible(false);
                        }
                    } else if (data.equals("true")) {
                        pkOpen = true;
                        if (pkReady) handler.sendEmptyMessage(0);
                        bar.getMenu().getItem(0).setVisible(true);
                    } else if (data.equals("false")) {
                        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "当前存在未评价的定量课程！");
                        bar.getMenu().getItem(0).setVisible(false);
                    } else {
                        // Any other text is shown as the failure message in its lowercased form.
                        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, data);
                        bar.getMenu().getItem(0).setVisible(false);
                    }
                    break;
            }
        }
    };
}
