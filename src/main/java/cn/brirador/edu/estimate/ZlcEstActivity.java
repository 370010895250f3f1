/*
 * 质量处评分: the quality office scores teachers. The form picks a teacher (GetTeach), takes a
 * score and a remark and adds the rating (AddZlcpfs) with the signed-in user as the rater; the
 * list below shows the ratings this user has given (ZlcpfListByPages), paged. Tapping a rating
 * deletes it after a confirmation (DelZlcpf).
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.ZlcPfEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZlcEstActivity extends AllenBaseActivity {
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private Toolbar mToolbar;
    private MaterialRefreshLayout mater;
    private RecyclerView mRecyclerView;
    private TextView tvTeacher;
    private EditText etSum, etRemark;
    private CommonAdapter<ZlcPfEntity> adapter;
    private List<ZlcPfEntity> list = new ArrayList<>();
    private List<ZlcPfEntity> sublist = new ArrayList<>();
    /**
     * Teachers for the picker. teacherName also uses this list to turn rated teacher ids into
     * names for the rows.
     */
    private List<ClassEntry> teacherList = new ArrayList<>();
    /**
     * The teacher chosen in the picker. It is null until one is picked and again after a
     * successful submit, and submit refuses while it is null.
     */
    private ClassEntry teacher;
    private int page = 1;
    private int pageSize = 10;
    private boolean isRefresh = true;
    /**
     * Compared against each page reply, so results requested before the latest reload are
     * discarded.
     */
    private int generation;
    private String uid;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("质量处评分");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zlc_est;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // uid is both the rater sent with a new rating and the filter for the ratings listed.
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        etSum = (EditText) findViewById(R.id.et_sum);
        etRemark = (EditText) findViewById(R.id.et_remark);
        adapter = new CommonAdapter<ZlcPfEntity>(mActivity, R.layout.est_tch_item_layout) {
            @Override
            public void convert(ViewHolder holder, ZlcPfEntity entity, int position) {
                // The rated teacher's id is shown through teacherName. Rows reuse the evaluation
                // item layout, with the remark in the class slot and the name slot left blank.
                holder.setText(R.id.tv_est_title, teacherName(entity.getBPjUID()));
                holder.setText(R.id.tv_est_class, entity.getBeiz());
                holder.setText(R.id.tv_est_name, "");
                holder.setText(R.id.tv_est_score, entity.getSum() + "分");
                holder.setText(R.id.tv_end_time, "评分时间:" + entity.getAddTimes());
            }
        };
        mRecyclerView.setAdapter(adapter);
        actHelper.showProgressDialog("");
        // The teacher list is loaded before the first page on the same thread, so the first rows
        // can already resolve names.
        new Thread() {
            @Override
            public void run() {
                teacherList = dataHelper.getTeacher(handler);
                loadData();
            }
        }.start();
    }

    /**
     * Linear search over teacherList. When no teacher matches, including while the list is still
     * empty, the raw id is returned so the row still shows something.
     */
    private String teacherName(String tid) {
        for (ClassEntry t : teacherList) {
            if (t.getTid().equals(tid)) {
                return t.getTname();
            }
        }
        return tid;
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker items follow teacherList order exactly, so the dialog's which is a
                // direct index into it.
                String[] items = new String[teacherList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = teacherList.get(i).getTname();
                }
                new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        teacher = teacherList.get(which);
                        tvTeacher.setText(teacher.getTname());
                    }
                }).show();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a teacher first, then a non-empty score. The remark may be
                // empty.
                if (teacher == null) {
                    MsgUtils.showLongToast(mActivity, "请选择被评教师!");
                    return;
                }
                // The score is sent as typed text; nothing here checks that it is a number or
                // within a range.
                final String sum = etSum.getText().toString();
                if (StringUtils.empty(sum)) {
                    MsgUtils.showLongToast(mActivity, "请输入分数!");
                    return;
                }
                final String beiz = etRemark.getText().toString();
                actHelper.showProgressDialog("");
                new Thread() {
                    @Override
                    public void run() {
                        // The call passes an empty first argument, then uid as the rater and the
                        // chosen teacher's tid with the score and remark. teacher is read on the
                        // worker thread, so the selection is taken as it stands when the thread
                        // runs.
                        dataHelper.AddZlcPf(handler, "", uid, teacher.getTid(), sum, beiz);
                    }
                }.start();
            }
        });
        mater.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                reload();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more keeps the current generation and continues from the page number the
                // last fetch left behind.
                isRefresh = false;
                load();
            }
        });
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                final ZlcPfEntity entity = list.get(position);
                // Deletion asks for confirmation first. Cancel does nothing; confirm deletes by
                // the rating's ID on a worker thread.
                new AlertDialog.Builder(mActivity).setMessage("确定删除该评分?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                actHelper.showProgressDialog("");
                                new Thread() {
                                    @Override
                                    public void run() {
                                        dataHelper.DeleteZlcpf(handler, entity.getID());
                                    }
                                }.start();
                            }
                        }).show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Starts a new generation at page 1 under the lock, then fetches, so replies from earlier
     * requests are ignored.
     */
    private void reload() {
        synchronized (this) {
            isRefresh = true;
            page = 1;
            generation++;
        }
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

    /** Runs on a worker thread: fetches the current page and hands it to message 2. */
    private void loadData() {
        int p, gen;
        boolean refresh;
        synchronized (this) {
            // The page is taken and advanced in one locked step, so overlapping loads never
            // request the same page twice.
            p = page++;
            gen = generation;
            refresh = isRefresh;
        }
        List<ZlcPfEntity> result = dataHelper.getZlcPfList("", uid, p, pageSize);
        // Page replies use what 2 here, because the handler treats 0 and 1 as success messages.
        handler.obtainMessage(2, refresh ? 1 : 0, gen, result).sendToTarget();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            actHelper.dismissProgressDialog();
            switch (msg.what) {
                case -1:
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                // Both 0 and 1 are handled as success: the form is cleared, including the selected
                // teacher, and the list restarts at page 1.
                case 0:
                case 1:
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    teacher = null;
                    tvTeacher.setText("");
                    etSum.setText("");
                    etRemark.setText("");
                    reload();
                    break;
                case 2:
                    // A reply from an older generation only stops the load-more spinner and leaves
                    // the list unchanged.
                    if (msg.arg2 != generation) {
                        mater.finishRefreshLoadMore();
                        break;
                    }
                    sublist = (List<ZlcPfEntity>) msg.obj;
                    if (msg.arg1 == 1) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        list.addAll(sublist);
                        mater.finishRefreshLoadMore();
                    }
                    adapter.setDatas(list);
                    // Load-more stays on only after a full page: with pageSize 10, a page of 10
                    // keeps it on and a page of 4 turns it off.
                    mater.setLoadMore(sublist.size() == pageSize);
                    break;
            }
        }
    };
}
