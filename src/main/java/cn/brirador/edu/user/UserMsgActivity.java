/*
 * Shows the signed-in user's notifications in a paged, searchable list and lets the user accept or
 * decline an item. Each fetch runs on a new thread that calls EduDataHelper and posts back to
 * handler, so views and the shared list are only touched on the main thread. page, isRefresh and
 * key are shared between the UI callbacks and those threads. Callers set isRefresh and page before
 * calling laoddata, and laoddata reads and increments page before starting the thread. Accept and decline go
 * through dosqyq, whose result reaches the same handler under codes -1 and 2.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.MessageAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EduMessage;
import cn.brirador.edu.utils.Constants;

import java.util.List;

public class UserMsgActivity extends AllenBaseActivity {
	private Toolbar bar;
	private String uid;
	private String uname;

	private EditText searchet;

	private MaterialRefreshLayout mater;
	private RecyclerView rv;

	private MessageAdapter adapter;
	private List<EduMessage> list;
	/**
	 * Latest batch returned by getMessages. Handler case 0 either adopts it as list or appends it.
	 */
	private List<EduMessage> sublist;

	/**
	 * Next page to request, counted from 1. laoddata advances it, so after a load it points one
	 * past the page just shown.
	 */
	private int page = 1;
	private int pagesize = 10;
	private boolean isRefresh = false;
	private int loadGen = 0;
	/**
	 * Search text captured by checkIsOk. It stays null until the search button is first pressed,
	 * so earlier loads pass null.
	 */
	private String key;

	MessageAdapter.OnItemClickListener listener = new MessageAdapter.OnItemClickListener() {

		@Override
		public void onYesClick(View v, int position) {
			// Action code sent to UpdateTitle is "ok" or "no", switched to "yqok" or "yqno" when
			// the item's FbUID equals its IAddUser.
			String cl = "ok";
			if (list.get(position).getFbUID()
					.equals(list.get(position).getIAddUser())) {
				cl = "yqok";
			}
			dosqyq(list.get(position).getID(), cl,
					list.get(position).getICount(), list.get(position)
							.getFbUID());

		}

		@Override
		public void onNoClick(View v, int position) {
			String cl = "no";
			if (list.get(position).getFbUID()
					.equals(list.get(position).getIAddUser())) {
				cl = "yqno";
			}
			dosqyq(list.get(position).getID(), cl,
					list.get(position).getICount(), list.get(position)
							.getFbUID());

		}

		@Override
		public void onItemClick(View v, int position) {
			// Opens the detail screen for this item's ID with request code 101.
			startActivityForResult(new Intent(context, UserMsgInfoActivity.class)
					.putExtra("id", list.get(position).getID()), 101);

		}
	};

	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (actHelper.isFastClick())
				return;
			switch (arg0.getId()) {
			case R.id.search_bt:
				if (checkIsOk()) {

					actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
					// A search always restarts from page 1 and replaces the list rather than
					// appending to it.
					isRefresh = true;
					page = 1;
					laoddata();
				}
				break;
			}

		}

	};

	private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

		@Override
		public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
			isRefresh = true;
			page = 1;
			laoddata();

		}

		@Override
		public void onRefreshLoadMore(
				MaterialRefreshLayout materialRefreshLayout) {
			// Load-more leaves page as the previous load advanced it, so this fetches the next
			// page.
			isRefresh = false;
			laoddata();
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// laoddata never sends -1 or 2; those codes arrive through the handler passed to
			// UpdateTitle.
			case -1:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) msg.obj);
				break;
			case 0:
				if (msg.arg1 != loadGen) {
					if (msg.arg2 == 0) {
						mater.finishRefreshLoadMore();
					}
					break;
				}
				sublist = (List<EduMessage>) msg.obj;

				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				if (isRefresh) {
					list = sublist;
					mater.finishRefresh();
				} else {
					// page == 2 here means page 1 was just fetched, because page++ ran after the
					// read. The initial load is this case, since isRefresh starts false. The batch
					// therefore replaces list instead of being appended to it.
					if (page == 2) {
						list = sublist;
					} else {
						list.addAll(sublist);
					}
					mater.finishRefreshLoadMore();
				}
				adapter.setData(list);
				actHelper.setCanLoadMore(mater, pagesize, sublist);

				break;
			case 2:
				dismissProgressDialog();
				// After a successful accept or decline, the list is reloaded from page 1 so the
				// item's new state shows.
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
				isRefresh = true;
				page = 1;
				laoddata();

				MsgUtils.showMDMessage(context, (String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected int getLayoutResID() {
		return R.layout.user_msg_layout;
	}

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("我的通知");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		SharedPreferences sf = actHelper.getSharedPreferences();
		uid = sf.getString(Constants.LOGIN_USER_ID, "");
		uname = sf.getString(Constants.LOGIN_USER_NAME, "");

		searchet = (EditText) findViewById(R.id.search_key);

		mater = (MaterialRefreshLayout) findViewById(R.id.mater);
		rv = (RecyclerView) findViewById(R.id.list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(layoutManager);
		adapter = new MessageAdapter();
		rv.setAdapter(adapter);
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		laoddata();

	}

	@Override
	protected void addEvent() {
		bar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_bt).setOnClickListener(l);
		mater.setMaterialRefreshListener(refreshListener);
		adapter.setOnItemClickListener(listener);

	}

	/**
	 * Only records the search text and never rejects input.
	 */
	private boolean checkIsOk() {
		key = searchet.getText().toString();

		return true;
	}

	private void laoddata() {
		// page is read and then incremented here on the main thread, before case 0 runs.
		final int p = page++;
		final String k = key;
		final int gen = ++loadGen;
		final int refresh = isRefresh ? 1 : 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<EduMessage> result = EduDataHelper.getInstance().getMessages(p,
						pagesize, "", "", k, uid);
				handler.obtainMessage(0, gen, refresh, result).sendToTarget();

			}
		}).start();
	}

	private void dosqyq(final String id, final String cl,
			final String icount, final String jsuid) {
		showProgressDialog("");
		new Thread(new Runnable() {

			@Override
			public void run() {
				EduDataHelper.getInstance().UpdateTitle(handler, id, cl,
						icount, jsuid, uname, uid);

			}
		}).start();
	}
}
