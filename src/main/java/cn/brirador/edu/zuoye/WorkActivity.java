/*
 * Shows a paged list of homework for one class or group and offers per-item actions that depend on
 * the viewer's role and the item's state. initUI reads the launching Intent and starts either
 * loadData or loadDataByXs. Each fetches one page on a worker thread into sublist, advances page,
 * and posts message 0 to handler, which merges the page into list on the main thread and rebinds
 * the adapter. Tapping a row builds a label list, shows it in a dialog, and dispatches on the
 * chosen label to other screens or to fb, delete and tjzy. Handler messages 1 to 3 and child
 * results of 200 trigger a reload from page 1.
 */
package cn.brirador.edu.zuoye;

import allen.frame.ActivityHelper;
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
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ZyDialogAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.entry.WorkEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkActivity extends AllenBaseActivity {
    /**
     * The activity itself, used as the Context for intents, dialogs, toasts and the adapter.
     */
    private Context mActivity = this;
    private Toolbar mToolbar;
    /**
     * Shared data access object; its fetch methods return a page directly, while commitWork,
     * deleteWork and fbWork report back through the handler passed to them.
     */
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private RecyclerView mRecyclerView;
    private MaterialRefreshLayout mater;
    /**
     * Rows currently bound to the adapter; handler case 0 either replaces it with sublist or
     * appends sublist to it.
     */
    private List<WorkEntity> list = new ArrayList<WorkEntity>();
    /**
     * Result of the most recent page fetch; written on a worker thread before message 0 is sent,
     * then read on the main thread, and its size decides whether load-more stays enabled.
     */
    private List<WorkEntity> sublist = new ArrayList<WorkEntity>();
    private CommonAdapter<WorkEntity> adapter;
    /**
     * Next page number to request, starting at 1; both fetch methods post-increment it, so it is 2
     * right after the first page has been fetched.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * True when a pull-to-refresh or a child result started the fetch, so the page replaces list;
     * false for load-more and for reloads after delete, publish or submit.
     */
    private boolean isRefresh = false;
    private boolean isTeacher = false;
    private String uid;
    private String uclass;
    private boolean isZj = false;
    private MemberEntity member;
    private String title;
    private TextView tvClass;
    /**
     * Passed unchanged to both fetch methods and to AddWorkActivity as the "cid" extra.
     */
    private String CID;//班级、小组id

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {//创建menu
        menu.clear();
        if (isZj || isTeacher) {
            mToolbar.inflateMenu(R.menu.class_notify_menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the add item is handled here; AddWorkActivity is started with request code 100, and
     * onActivityResult reloads the list when it returns result code 200.
     */
    public boolean onOptionsItemSelected(MenuItem item) {//监听menu
        int id = item.getItemId();
        if (id == R.id.notify_menu_add) {//添加
            Intent intent = new Intent(mActivity, AddWorkActivity.class);
            intent.putExtra("cid", CID);
            intent.putExtra("isAdd", true);
            startActivityForResult(intent, 100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initBar() {
        // The title extra is kept for initUI, which shows it in tvClass; the toolbar itself always
        // shows the fixed 作业 label.
        title = getIntent().getStringExtra("title");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("作业");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_work;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {//初始化
        // Puts the screen into its loading state; handler case 0 switches it to the success state
        // once the first page arrives.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        CID = getIntent().getStringExtra("cid");
        // isTeacher defaults to true when the extra is absent, so callers that omit it get the
        // teacher layout and teacher actions.
        isTeacher = getIntent().getBooleanExtra("isTeacher", true);
        isZj = getIntent().getBooleanExtra("isZJ", false);
        member = (MemberEntity) getIntent().getSerializableExtra("member");
        tvClass = (TextView) findViewById(R.id.tv_zy_cls);
        mRecyclerView = (RecyclerView) findViewById(R.id.work_list);
        mater = (MaterialRefreshLayout) findViewById(R.id.work_mater);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        tvClass.setText(title);
        // With a member passed in, the list belongs to that member: uid and uclass come from the
        // member, and the member-specific fetch is used.
        if (member != null) {
            uid = member.getUID();
            uclass = member.getUClass() + "";
            findViewById(R.id.tv_xs_fj).setVisibility(View.VISIBLE);
            loadDataByXs();
        } else {
            // Without a member, uid is the logged-in user id (empty if not stored) and uclass is
            // the stored role number, "1" when none is stored.
            uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
            if (isTeacher || isZj) {
                findViewById(R.id.tv_xs_fj).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tv_xs_fj).setVisibility(View.VISIBLE);
            }
            uclass = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 1) + "";
            loadData();
        }
        // Safe to build the adapter after starting the fetch: handler was created on the main
        // thread, so message 0 cannot be handled until initUI returns and adapter exists.
        initAdapter();
    }

    private void initAdapter() {
        // Binds one row. Publish state, submission state and attachment columns are chosen from
        // the role flags and the row's string codes.
        adapter = new CommonAdapter<WorkEntity>(mActivity, R.layout.work_item_layout) {
            @Override
            public void convert(ViewHolder holder, WorkEntity workEntity, int position) {
                holder.setText(R.id.tv_title, workEntity.getTitle());
                // The score is set only when getStuLookFen is "1"; for example a Fen of 85 shows
                // as 85分.
                if (workEntity.getStuLookFen().equals("1")) {
                    holder.setVisible(R.id.tv_score, true);
                    holder.setText(R.id.tv_score, workEntity.getFen() + "分");
                } else {
                    holder.setVisible(R.id.tv_score, false);
                }
                holder.setText(R.id.tv_remark, "内容:" + workEntity.getBz());
                // A positive attachment count shows as 附件(n) in blue, e.g. 3 gives 附件(3); zero
                // shows "--" in the normal colour.
                if (workEntity.getFjCount() > 0) {
                    holder.setPaintText(R.id.tv_fujian, "附件(" + workEntity.getFjCount() + ")");
                    holder.setTextColorRes(R.id.tv_fujian, R.color.blue);
                } else {
                    holder.setTextColorRes(R.id.tv_fujian, R.color.text_normal_color);
                    holder.setText(R.id.tv_fujian, "--");
                }
                // The student attachment column is hidden only when a teacher views their own
                // list, that is with no member and isTeacher set.
                if (member == null && isTeacher) {
                    holder.setVisible(R.id.tv_xs_fujian, false);
                } else {
                    holder.setVisible(R.id.tv_xs_fujian, true);
                    if (workEntity.getXsFjCount() > 0) {
                        holder.setPaintText(R.id.tv_xs_fujian, "附件(" + workEntity.getXsFjCount() + ")");
                        holder.setTextColorRes(R.id.tv_xs_fujian, R.color.blue);
                    } else {
                        holder.setTextColorRes(R.id.tv_xs_fujian, R.color.text_normal_color);
                        holder.setText(R.id.tv_xs_fujian, "--");
                    }
                }
                // Teachers see publish state from getOffno, where "0" means unpublished, and never
                // the submission state.
                if (isTeacher) {
                    holder.setVisible(R.id.tv_submit_state, false);
                    if (workEntity.getOffno().equals("0")) {//未发布
                        holder.setText(R.id.tv_type, "未发布");
                        holder.setTextColorRes(R.id.tv_type, R.color.text_red_color);
                        holder.setDrawableLeft(R.id.tv_type, getResources().getDrawable(R.drawable.zy3));
                    } else {
                        holder.setText(R.id.tv_type, "已发布");
                        holder.setTextColorRes(R.id.tv_type, R.color.text_normal_color);
                        holder.setDrawableLeft(R.id.tv_type, getResources().getDrawable(R.drawable.zy2));
                    }
                } else {//学生
                    holder.setVisible(R.id.tv_type, false);
                    holder.setVisible(R.id.tv_submit_state, true);
                    if (workEntity.getState().equals("0")) {
                        holder.setText(R.id.tv_submit_state, "未提交");
                        holder.setTextColorRes(R.id.tv_submit_state, R.color.text_red_color);
                        holder.setDrawableLeft(R.id.tv_submit_state, getResources().getDrawable(R.drawable.zy3));
                    } else {
                        holder.setText(R.id.tv_submit_state, "已提交");
                        holder.setTextColorRes(R.id.tv_submit_state, R.color.text_normal_color);
                        holder.setDrawableLeft(R.id.tv_submit_state, getResources().getDrawable(R.drawable.zy2));
                    }
                    // With isZj, a student row also shows publish state, and an unpublished row
                    // hides its submission state.
                    if (isZj) {
                        holder.setVisible(R.id.tv_type, true);
                        if (workEntity.getOffno().equals("0")) {//未发布
                            holder.setVisible(R.id.tv_submit_state, false);
                            holder.setText(R.id.tv_type, "未发布");
                            holder.setTextColorRes(R.id.tv_type, R.color.text_red_color);
                            holder.setDrawableLeft(R.id.tv_type, getResources().getDrawable(R.drawable.zy3));
                        } else {
                            holder.setVisible(R.id.tv_submit_state, true);
                            holder.setText(R.id.tv_type, "已发布");
                            holder.setTextColorRes(R.id.tv_type, R.color.text_normal_color);
                            holder.setDrawableLeft(R.id.tv_type, getResources().getDrawable(R.drawable.zy2));
                        }
                    }
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Labels of the dialog opened last; rebuilt on every tap and read by index in the dialog
     * listener, so each label must match a string compared there.
     */
    private List<String> itemList;

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mater.setMaterialRefreshListener(refreshListener);
        // Requires initAdapter to have run already, since adapter is created in initUI.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
            // Labels depend on role and row state. Teachers: unpublished gives edit, test
            // management, publish, delete, download; published gives details, delete, download.
            // Students who have not submitted get upload, answer and download when the work has
            // tests but no answers, e.g. testcount 2 and dacount 0. Once answers exist they get
            // upload, details, submit and download. With no tests they get upload, submit and
            // download. After submitting they get view, upload and download, or only upload and
            // download when there are no tests.
            itemList = new ArrayList<String>();
            if (isTeacher) {
                if (list.get(position).getOffno().equals("0")) {//未发布
                    itemList.clear();
                    itemList.add("修改");
                    itemList.add("试题管理");
                    itemList.add("发布作业");
                    itemList.add("删除");
                    itemList.add("下载附件");
                } else {
                    itemList.clear();
                    itemList.add("详情");
                    itemList.add("删除");
                    itemList.add("下载附件");
                }
            } else {
                if (list.get(position).getState().equals("0")) {
                    if (list.get(position).getTestcount() > 0) {
                        if (list.get(position).getDacount() > 0) {
                            itemList.clear();
                            itemList.add("上传");
                            itemList.add("详情");
                            itemList.add("提交");
                            itemList.add("下载附件");
                        } else {
                            itemList.clear();
                            itemList.add("上传");
                            itemList.add("答题");
                            itemList.add("下载附件");
                        }
                    } else {
                        itemList.clear();
                        itemList.add("上传");
                        itemList.add("提交");
                        itemList.add("下载附件");
                    }
                } else {
                    if (list.get(position).getTestcount() > 0) {
                        itemList.clear();
                        itemList.add("查看");
                        itemList.add("上传");
                        itemList.add("下载附件");
                    } else {
                        itemList.clear();
                        itemList.add("上传");
                        itemList.add("下载附件");
                    }
                }
                // For isZj, an unpublished row replaces the whole list, while a published row
                // appends 详情 and 删除 after the student entries.
                if (isZj) {
                    if (list.get(position).getOffno().equals("0")) {//未发布
                        itemList.clear();
                        itemList.add("修改");
                        itemList.add("发布作业");
                        itemList.add("删除");
                        itemList.add("下载附件");
                    } else {
                        itemList.add("详情");
                        itemList.add("删除");
                    }
                }
            }
            // The first entry is pre-checked, but nothing runs until an entry is tapped, which
            // acts at once and dismisses the dialog.
            ZyDialogAdapter myadapter = new ZyDialogAdapter(mActivity, itemList);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(list.get(position).getTitle()).
                    setSingleChoiceItems(myadapter, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (itemList.get(which).equals("修改")) {
                                Intent intent = new Intent(mActivity, AddWorkActivity.class);
                                intent.putExtra("isAdd", false);
                                // The row is sent as a Serializable extra, so WorkEntity must
                                // implement Serializable or this cast throws.
                                intent.putExtra("work", (Serializable) list.get(position));
                                startActivityForResult(intent, 100);
                            } else if (itemList.get(which).equals("试题管理")) {
                                Intent intent = new Intent(mActivity, WorkTestActivity.class);
                                intent.putExtra("cid", list.get(position).getCid());
                                intent.putExtra("zid", list.get(position).getId());
                                startActivity(intent);
                            } else if (itemList.get(which).equals("发布作业")) {
                                fb(list.get(position).getId());
                            } else if (itemList.get(which).equals("详情")) {
                                // Teachers and isZj viewers open WorkInfoActivity; plain students
                                // open the same answer screen as 查看.
                                if (isTeacher || isZj) {
                                    Intent intent = new Intent(mActivity, WorkInfoActivity.class);
                                    intent.putExtra("zid", list.get(position).getId());
                                    intent.putExtra("uid", uid);
                                    intent.putExtra("isTeacher", isTeacher);
                                    startActivity(intent);
                                } else {//学生详情
                                    Intent intent = new Intent(mActivity, WorkAnswerJiexiActivity.class);
                                    intent.putExtra("id", list.get(position).getId());
                                    intent.putExtra("user_id", uid);
                                    startActivity(intent);
                                }
                            } else if (itemList.get(which).equals("删除")) {
                                // Deletion only starts from the confirm button of this second
                                // dialog; cancelling just closes it.
                                MsgUtils.showMDMessage(mActivity, "确定删除'" + list.get(position).getTitle() + "'吗？", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delete(list.get(position).getId());
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            } else if (itemList.get(which).equals("下载附件")) {
                                Intent intent = new Intent(mActivity, DownloadFjActivity.class);
                                intent.putExtra("zid", list.get(position).getId());
                                intent.putExtra("uid", uid);
                                intent.putExtra("isZJ", isZj);
                                startActivity(intent);
                            } else if (itemList.get(which).equals("上传")) {//学生上传附件
                                Intent intent = new Intent(mActivity, StudentUploadFJActivity.class);
                                intent.putExtra("zid", list.get(position).getId());
                                // Request code 100 lets a 200 result from the upload screen reload
                                // the list; answering below does the same.
                                startActivityForResult(intent, 100);
                            } else if (itemList.get(which).equals("提交")) {
                                tjzy(list.get(position).getId());
                            } else if (itemList.get(which).equals("答题")) {
                                Intent intent = new Intent(mActivity, StudentDoWorkActivity.class);
                                intent.putExtra("id", list.get(position).getId());
                                startActivityForResult(intent, 100);
                            } else if (itemList.get(which).equals("查看")) {
                                Intent intent = new Intent(mActivity, WorkAnswerJiexiActivity.class);
                                intent.putExtra("id", list.get(position).getId());
                                intent.putExtra("user_id", uid);
                                startActivity(intent);
                            }
                            // Runs after every choice, including delete, whose confirm dialog
                            // stays open on its own.
                            dialog.dismiss();
                        }
                    });
            builder.create().show();

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 counts, whatever the request code. page and isRefresh are reset so
        // case 0 replaces the list instead of appending.
        if (resultCode == 200) {
            isRefresh = true;
            page = 1;
            loadList();
        }
    }

    /**
     * 设置是否可以加载更多
     */
    private void setCanLoadMore() {
        // Load-more stays on only after a full page. With pagesize 10, 10 rows keeps it on, 7 or 0
        // turn it off; a last page of exactly 10 leaves it on until the next fetch returns fewer
        // rows.
        int size = sublist == null ? 0 : sublist.size();
        boolean canLoadMore = size > 0 && size % pagesize == 0;
        if (canLoadMore) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Pull-to-refresh restarts at page 1 and uses the same fetch that initUI chose, based
            // on whether a member was given.
            isRefresh = true;
            page = 1;
            loadList();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // page is not changed, because the previous post-increment already points it at the
            // next page.
            isRefresh = false;
            loadList();
        }
    };

    private void tjzy(final String id) {
        // The progress dialog is dismissed only in handler cases -1 and 3; the network call runs
        // off the main thread and replies through handler.
        actHelper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                dataHelper.commitWork(handler, id, uid);
            }
        }.start();
    }

    private void delete(final String id) {
        actHelper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                // Deletion sends the stored login user id, not the uid field, which may be the
                // viewed member's.
                dataHelper.deleteWork(handler, id, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
            }
        }.start();
    }

    private void fb(final String id) {
        actHelper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                dataHelper.fbWork(handler, id);
            }
        }.start();
    }

    /**
     * Loads page page with the fetch initUI chose: the given member's homework, or the class's
     * when no member was given.
     */
    private void loadList() {
        if (member != null) {
            loadDataByXs();
        } else {
            loadData();
        }
    }

    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                // Request page 1 and page becomes 2; sublist is assigned before message 0 is sent,
                // so the handler reads the new page.
                sublist = dataHelper.getWorkByPage(page++, pagesize, uid, uclass, CID);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private void loadDataByXs() {
        new Thread() {
            @Override
            public void run() {
                sublist = dataHelper.getXSWorkByPage(page++, pagesize, uid, CID);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Created on the main thread at construction, so handleMessage runs there and may touch views
     * and the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1://错误
                    actHelper.dismissProgressDialog();
                    // On error msg.obj is shown as text; a null obj shows as "null".
                    MsgUtils.showLongToast(mActivity, msg.obj + "");
                    break;
                case 0://作业列表
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    // Refresh replaces the list. Otherwise page 2 means page 1 was just fetched,
                    // so it also replaces; a later load requests page 2, leaves page at 3, and
                    // appends.
                    if (isRefresh) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        if (page == 2) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();
                    }
                    // Rebinds the whole list, then recomputes load-more from the page just merged.
                    adapter.setDatas(list);
                    setCanLoadMore();
                    break;
                // Cases 1, 2 and 3 follow delete, publish and submit. Each reloads from page 1
                // with isRefresh false, so case 0 replaces the list via the page 2 check and ends
                // the load-more animation.
                case 1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "作业删除成功!");
                    page = 1;
                    isRefresh = false;
                    loadList();
                    break;
                case 2:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "作业发布成功!");
                    page = 1;
                    isRefresh = false;
                    loadList();
                    break;
                case 3:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "作业提交成功!");
                    page = 1;
                    isRefresh = false;
                    loadList();
                    break;
            }
        }
    };

}
