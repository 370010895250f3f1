/*
 * Lists the logged-in user's study circles in pages of ten, with pull-to-refresh and load-more,
 * and opens a circle when its row is tapped. loaddata takes the page numbered by page, increments
 * it and fetches the taken page on a worker thread, so page always names the next page to fetch.
 * The handler then replaces or extends list with the batch the message carries. When the circle
 * set changes, loadmoredata refetches everything shown so far in one request. A change is
 * signalled by a result from the create or join screens, or by the STU_RICIEVE_ACTION broadcast
 * from the detail screen. The receiver is registered in initBar and unregistered in onDestroy.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import cn.brirador.edu.adapter.UserStuAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Friend;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ReceiverUtils;

import java.util.List;

public class UserStuActivity extends AllenBaseActivity {
	private Toolbar bar;
	/**
	 * page is incremented as each fetch starts, so after the first load it is 2, and (page - 1) *
	 * pagesize equals the number of rows fetched so far.
	 */
	private int page = 1, pagesize = 10;
	private boolean isRefresh = false;
	private ActivityHelper helper;
	private MaterialRefreshLayout mater;
	private UserStuAdapter adapter;
	private RecyclerView rv;
	private List<Friend> list, sublist;
	private String uid;
	private Receive receive;

	/* 圈子信息变动时需及时更新学习圈列表 */
	class Receive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads without touching page, so the rows already shown are refetched instead of
			// being cut back to the first page.
			if ("STU_RICIEVE_ACTION".equals(intent.getAction())) {
				isRefresh = false;
				helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
				loadmoredata();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receive);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.user_stu_layout;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cls_layout, menu);
		// The third menu entry is hidden; only cls_add and cls_join are handled in the click
		// listener.
		menu.getItem(2).setVisible(false);
		return true;
	}

	Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (helper.isFastClick()) {
				return false;
			}
			item.setEnabled(false);
			switch (item.getItemId()) {
			case R.id.cls_add:
				// Both screens use request code 30, the same value as REQUEST_CODE, so a RESULT_OK
				// from either one reloads the list in onActivityResult.
				startActivityForResult(new Intent(context, FriendStuEditActivity.class), 30);
				break;
			case R.id.cls_join:
				startActivityForResult(new Intent(context, FriendStuJoinActivity.class), 30);
				break;
			}
			item.setEnabled(true);
			return false;
		}
	};
	private final static int REQUEST_CODE = 30;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			isRefresh = false;
			helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
			loadmoredata();
		}
	}

	@Override
	protected void initBar() {
		receive = new Receive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("STU_RICIEVE_ACTION");
		ReceiverUtils.registerNotExported(this, receive, filter);
		helper = new ActivityHelper(context);
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("我的圈子");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		mater = (MaterialRefreshLayout) findViewById(R.id.mater);
		rv = (RecyclerView) findViewById(R.id.list);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(manager);
		adapter = new UserStuAdapter();
		rv.setAdapter(adapter);
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		loaddata();
	}

	@Override
	protected void addEvent() {
		mater.setMaterialRefreshListener(refreshListener);
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter.setOnItemClickListener(listener);
		bar.setOnMenuItemClickListener(menuItemClickListener);
	}

	UserStuAdapter.OnItemClickListener listener = new UserStuAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {
			if (helper.isFastClick()) {
				return;
			}
			// The tapped row's name, id, creator uid and code are passed on. position indexes
			// list, which is the same list handed to the adapter.
			startActivity(new Intent(context, UserQzActivity.class).putExtra("name", list.get(position).getName())
					.putExtra("id", list.get(position).getId()).putExtra("creater", list.get(position).getUid())
					.putExtra("number", list.get(position).getCode()));
		}
	};
	private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
		@Override
		public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
			isRefresh = true;
			// Resetting page to 1 makes loaddata fetch the first page and leave page at 2, which
			// the handler treats as a fresh list.
			page = 1;
			loaddata();
		}

		@Override
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			isRefresh = false;
			loaddata();
		}

	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:/* 加载完成 */
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				sublist = (List<Friend>) msg.obj;
				if (msg.arg2 == 1) {
					list = sublist;
					mater.finishRefresh();
				} else {
					// arg1 is the page just fetched, so 1 means the first page and replaces list;
					// any later page is appended. For example, the third load fetches page 3,
					// leaves page at 4 and appends rows 21–30.
					if (msg.arg1 == 1) {
						list = sublist;
					} else {
						list.addAll(sublist);
					}
					mater.finishRefreshLoadMore();
				}
				adapter.setData(list);
				// Receives the page size and the latest batch so the helper can decide whether
				// load-more stays available.
				actHelper.setCanLoadMore(mater, pagesize, sublist);
				break;
			case 1:/* 加载完成 */
				helper.setLoadUi(1, "");
				sublist = (List<Friend>) msg.obj;
				// The single combined batch replaces list outright. page is not changed, so the
				// next load-more continues after the last page shown.
				list =sublist;
				adapter.setData(list);
				actHelper.setCanLoadMore(mater, pagesize, sublist);
				break;
			}
		}
	};

	private void loaddata() {
		final int p = page++;
		final boolean refresh = isRefresh;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Friend> data = EduDataHelper.getInstance().getqzByUID(p, pagesize, uid);
				handler.obtainMessage(0, p, refresh ? 1 : 0, data).sendToTarget();
			}
		}).start();
	}

	/*圈子变动时重新加载已加载页数内的学习圈列表*/
	private void loadmoredata() {
		final int size = (page - 1) * pagesize;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetches page 1 with a size equal to all rows loaded so far. With page at 4 and
				// pagesize 10, it asks for 30 rows, one batch that covers pages 1–3.
				List<Friend> data = EduDataHelper.getInstance().getqzByUID(1, size, uid);
				handler.obtainMessage(1, data).sendToTarget();
			}
		}).start();
	}

}
