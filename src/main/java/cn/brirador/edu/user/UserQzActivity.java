/*
 * Shows the paged member list of one group named by the intent extras, letting its creator invite
 * and remove members. Paging state lives in page and isRefresh. loaddata copies both, fetches on a
 * worker thread and posts message 0 with the page number and refresh flag, so the handler knows
 * whether to replace or append. After an invite returns, loadmoredata refetches everything loaded
 * so far in one request, and message 1 replaces the list. A broadcast receiver, registered in
 * initBar and unregistered in onDestroy, renames the toolbar title while the screen is alive.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.QzMemberAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ReceiverUtils;

import java.util.List;

public class UserQzActivity extends AllenBaseActivity {
    private Toolbar bar;
    /**
     * name is the title, id the group id sent with every request, cuid the creator's user id from
     * the intent and uid the logged-in user's id.
     */
    private String name, id, uid, cuid;
    private String number;//群组编号
    /**
     * A second ActivityHelper, apart from the inherited actHelper; it is created in initBar and
     * used for fast-click checks, stored preferences and the load view after an invite.
     */
    private ActivityHelper helper;
    /**
     * 列表部分
     */
    private MaterialRefreshLayout mater;
    private RecyclerView rv;
    private QzMemberAdapter adapter;
    private List<User> list;
    private List<User> sublist;
    /**
     * Next page to request; loaddata post-increments it, so after pages 1 and 2 have been
     * requested it holds 3.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * True only for a pull-to-refresh load; it tells the handler to replace the list and end the
     * refresh animation rather than the load-more one.
     */
    private boolean isRefresh = false;
    private Receive receive;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBar so the receiver does not outlive the activity.
        unregisterReceiver(receive);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qz_layout, menu);
        // The first menu item is visible only when the logged-in user created the group.
        bar.getMenu().getItem(0).setVisible(cuid.equals(uid));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 30 belongs to the invite screen started from the menu; on success the whole
        // loaded range is fetched again so new members appear.
        if (resultCode == RESULT_OK && requestCode == 30) {
            isRefresh = false;
            helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
            loadmoredata();
        }
    }

    @Override
    protected void initBar() {
        // Registered here, before the extras are read, and released in onDestroy.
        receive=new Receive();
        IntentFilter it= new IntentFilter("STU_RICIEVE_ACTION");
        ReceiverUtils.registerNotExported(this, receive, it);
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        cuid = getIntent().getStringExtra("creater");
        number = getIntent().getStringExtra("number");
        helper = new ActivityHelper(context);
        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle(name);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.user_stu_layout;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        mater = (MaterialRefreshLayout) findViewById(R.id.mater);
        rv = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        // The adapter is told whether the current user is the group's creator.
        adapter = new QzMemberAdapter(context, cuid.equals(uid));
        rv.setAdapter(adapter);

        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        loaddata();
    }

    @Override
    protected void addEvent() {
        mater.setMaterialRefreshListener(refreshListener);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bar.setOnMenuItemClickListener(l);
        adapter.setOnItemClickListener(listener);
    }

    private QzMemberAdapter.OnItemClickListener listener = new QzMemberAdapter.OnItemClickListener() {
        @Override
        public void onDelItemClick(View view, final int position) {
            if (helper.isFastClick()) return;
            // position is captured at the tap and read again on confirm, so the list must not
            // change while the dialog is open.
            MsgUtils.showMDMessage(context, "确定删除成员" + list.get(position).getUName() + "吗？", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                    removeMember(list.get(position).getUID());
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    };

    private void removeMember(final String uid) {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; handler messages 2 and -2 are the ones that dismiss the
                // progress dialog shown above.
                EduDataHelper.getInstance().removeMember(handler, uid, id);
            }
        }).start();
    }

    Toolbar.OnMenuItemClickListener l = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (helper.isFastClick()) return false;
            // The item is disabled only while the start call runs and then enabled again;
            // returning false leaves the event to default handling.
            item.setEnabled(false);
            switch (item.getItemId()) {
                case R.id.qz_join:
                    startActivityForResult(new Intent(context, InviteJoinStuActivity.class).putExtra("number", number), 30);
                    break;
                case R.id.qz_detail:
                    startActivity(new Intent(context, UserQzInfoActivity.class).putExtra("id", id));
                    break;
            }
            item.setEnabled(true);
            return false;
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            isRefresh = true;
            // A refresh starts again from page 1 so the reply replaces the list.
            page = 1;
            loaddata();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            isRefresh = false;
            loaddata();
        }
    };

    private void loaddata() {
        // p and refresh are copied before the thread starts, so later refresh or load-more events
        // cannot change what this request reports; page++ readies the next page.
        final int p = page++;
        final boolean refresh = isRefresh;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<User> data = EduDataHelper.getInstance().PeoLinkListByPages(p, pagesize, id);
                handler.obtainMessage(0, p, refresh ? 1 : 0, data).sendToTarget();
            }
        }).start();
    }

    private void loadmoredata() {
        // Covers every page requested so far: after two loads of 10 rows page is 3, so size is 20,
        // and one request for page 1 of 20 rows returns them all.
        final int size = (page - 1) * pagesize;
        new Thread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 因为是添加而刷新，所以需要读取所有已经加载过的页码
                 */
                List<User> data = EduDataHelper.getInstance().PeoLinkListByPages(1, size, id);
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    sublist = (List<User>) msg.obj;
                    // arg2 carries the refresh flag and arg1 the page number: a refresh or page 1
                    // replaces the list, and any later page is appended to it.
                    if (msg.arg2 == 1) {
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
                    adapter.setData(list);
                    // The page size and the last batch are passed so the helper can decide whether
                    // load-more stays available.
                    actHelper.setCanLoadMore(mater, pagesize, sublist);
                    break;
                case 1:
                    // The full reload after an invite replaces the list outright instead of
                    // appending.
                    helper.setLoadUi(1,"");
                    sublist = (List<User>) msg.obj;
                    list = sublist;
                    adapter.setData(list);
                    actHelper.setCanLoadMore(mater, pagesize, sublist);
                    break;
                case 2:
                    dismissProgressDialog();
                    // obj is taken as a String id that the adapter uses to drop the member.
                    String um = (String) msg.obj;
                    adapter.remove(um);
                    MsgUtils.showMDMessage(context, "已删除该成员!");
                    break;
            }
        }
    };

    class Receive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The title changes only when the broadcast carries a non-empty name; the new name is
            // also kept in the name field.
            if ("STU_RICIEVE_ACTION".equals(action)) {
                String dname= intent.getStringExtra("name");
                if(StringUtils.notEmpty(dname)){
                    UserQzActivity.this.name = dname;
                    bar.setTitle(UserQzActivity.this.name);
                }
            }
        }
    }
}
