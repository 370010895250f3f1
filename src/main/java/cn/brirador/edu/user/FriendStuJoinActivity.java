/*
 * Searches study circles by a typed code, shows the results as a paged list and lets the user ask
 * to join one. A search, a pull-to-refresh or a load-more each call laoddata, which fetches one
 * page on a worker thread and posts it with what 0. The UI-thread handler then replaces or
 * extends list and hands it to the adapter. A row's join button sends the circle code and the
 * login id to SqJoinGroup. A what 1 reply closes the screen with RESULT_OK and a what -1 reply
 * shows an error. The fields page, isRefresh and sublist are shared between the click handlers
 * and the handler.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.UserJoinStuAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Friend;
import cn.brirador.edu.utils.Constants;

import java.util.List;

public class FriendStuJoinActivity extends AllenBaseActivity {

	private Toolbar bar;
	private MaterialRefreshLayout mater;
	private RecyclerView rv;
	private UserJoinStuAdapter adapter;
	private List<Friend> list;

	/**
	 * Holds the next page number to request, because laoddata post-increments it. After page 1 is
	 * fetched it holds 2.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Decides in the handler whether the new batch replaces the list (true) or goes through the
	 * load-more branch (false).
	 */
	private boolean isRefresh = false;
	private List<Friend> sublist;
	private int loadSeq = 0;
	private EditText searchet;
	private String ucode;
	private ActivityHelper helper;

	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (helper.isFastClick()) {
				return;
			}

			switch (v.getId()) {
			case R.id.search_bt:

				if (checkIsOk()) {
					// Shows the loading state; the what 0 branch switches it to success.
					actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
					// A new search starts again from page 1 and replaces the previous results.
					isRefresh = true;
					page = 1;
					laoddata();
				}
				break;

			default:
				break;
			}
		}
	};

	private String uname;

	private String uid;

	UserJoinStuAdapter.OnItemClickListener listener = new UserJoinStuAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {

		}

		@Override
		public void onJoinClick(View view, int position) {
			if (helper.isFastClick()) {
				return;
			}
			showProgressDialog("");

			// The position indexes list, the same list last passed to adapter.setData, so the code
			// belongs to the tapped row.
			joinqz(list.get(position).getCode());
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
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			// page is not reset here, so the request continues from the page after the last one
			// fetched.
			isRefresh = false;

			laoddata();
		}
	};

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg2 != loadSeq) {
					// A batch from before the latest refresh or search is not shown.
					if (!msg.getData().getBoolean("refresh")) {
						mater.finishRefreshLoadMore();
					}
					break;
				}
				sublist = (List<Friend>) msg.obj;
				isRefresh = msg.getData().getBoolean("refresh");
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				if (isRefresh) {
					list = sublist;
					// Ends the pull-to-refresh animation. Load-more ends its own animation in the
					// other branch.
					mater.finishRefresh();
				} else {
					// arg1 holds the page number this batch was fetched for
					if (msg.arg1 == 1) {
						// For example, a load-more that fetched page 1 leaves page at 2 and
						// replaces the list, while the next one fetches page 2, leaves page at 3
						// and appends.
						list = sublist;
					} else {
						list.addAll(sublist);
					}
					mater.finishRefreshLoadMore();
				}

				adapter.setData(list);
				// Passes pagesize and the latest batch so ActivityHelper can decide whether
				// further load-more is offered.
				actHelper.setCanLoadMore(mater, pagesize, sublist);
				break;

			case 1:
				dismissProgressDialog();
				// The screen closes only after the user dismisses the reply dialog, and the
				// launching intent is returned with RESULT_OK.
				MsgUtils.showMDMessage(context, (String) msg.obj, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setResult(RESULT_OK, getIntent());
						finish();
					}
				});

				break;
			case -1:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) msg.obj);
				break;
			default:
				break;
			}

		};
	};

	@Override
	protected int getLayoutResID() {
		return R.layout.user_qz_join_layout;
	}

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("加入学习圈");
		setSupportActionBar(bar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		helper = new ActivityHelper(context);
		uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		uname = helper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
		searchet = (EditText) findViewById(R.id.search_key);
		mater = (MaterialRefreshLayout) findViewById(R.id.mater);
		rv = (RecyclerView) findViewById(R.id.list);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(manager);

		adapter = new UserJoinStuAdapter();
		rv.setAdapter(adapter);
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

	private boolean checkIsOk() {

		// ucode stays in the field, so refresh and load-more reuse the last code that passed this
		// check.
		ucode = searchet.getText().toString();
		if (StringUtils.empty(ucode)) {
			MsgUtils.showMDMessage(context, "请输入学习圈编号!");
			return false;
		}
		return true;
	}

	private void laoddata() {
		if (isRefresh) {
			loadSeq++;
		}
		final int p = page++;
		final boolean refresh = isRefresh;
		final int seq = loadSeq;
		final String code = ucode;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page number is read and advanced on the UI thread. The batch, its page,
				// request kind and sequence travel in the message, and the handler stores the
				// batch in sublist.
				List<Friend> data = EduDataHelper.getInstance().getqzByCode(p, pagesize, code);
				android.os.Message msg = handler.obtainMessage(0, p, seq, data);
				msg.getData().putBoolean("refresh", refresh);
				msg.sendToTarget();

			}
		}).start();
	}

	private void joinqz(final String number) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// uid is the login id read in initUI, or an empty string if none was stored.
				EduDataHelper.getInstance().SqJoinGroup(handler, number,uid);

			}
		}).start();

	}
}
