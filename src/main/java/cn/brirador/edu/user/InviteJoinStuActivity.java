/*
 * Lets a user search people by a typed student or staff number and invite one of them into the
 * circle whose number arrived as the "number" intent extra. Searching, refreshing and loading more
 * share one paging scheme: laoddata fetches page page++ of getPeoListByCode on a worker thread
 * into sublist and posts what 0, and the handler replaces or extends list. Tapping a row's invite
 * button asks for confirmation using the user's name, then calls EduDataHelper.InviteGroup on a
 * new thread with the circle number and that user's id. A what 1 reply closes the screen with
 * RESULT_OK and a what -1 reply shows the error.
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
import cn.brirador.edu.adapter.InviteAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.User;

import java.util.List;

public class InviteJoinStuActivity extends AllenBaseActivity {

	private Toolbar bar;
	private MaterialRefreshLayout mater;
	private RecyclerView rv;
	private InviteAdapter adapter;
	private List<User> list;

	/**
	 * Always holds the next page to fetch, because laoddata post-increments it. A search or
	 * refresh sets it back to 1.
	 */
	private int page = 1;
	private int pagesize = 10;
	private boolean isRefresh = false;
	/** Numbers each request started by laoddata; only the latest one's reply is shown. */
	private int loadSeq = 0;
	private List<User> sublist;
	private EditText searchet;
	private String ucode;
	private ActivityHelper helper;
	/**
	 * Read from the launching intent in initBar and sent with every invitation. getStringExtra
	 * yields null when the extra is absent.
	 */
	private String number;

	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.search_bt:

				// checkIsOk also stores the search text in ucode, which laoddata and later paging
				// requests reuse.
				if (checkIsOk()) {
					actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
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

	InviteAdapter.OnItemClickListener listener = new InviteAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, int position) {

		}

		@Override
		public void onInviteClick(View view, final int position) {
			// position is final so the confirm callback can use it. The user shown here is taken
			// from list at the moment of the tap.
			MsgUtils.showMDMessage(context, "确定邀请" + list.get(position).getUName() + "加入圈子?", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// list is read again when the user confirms, and the selected user's id is
					// passed to InviteGroup.
					InviteGroup(list.get(position).getUID());

				}
			}, "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling only closes the dialog; no request is started.
					dialog.dismiss();

				}
			});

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
			// The page is left as advanced by the last fetch, so this requests the next page for
			// the same ucode.
			isRefresh = false;

			laoddata();
		}
	};

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 != loadSeq) {
					if (msg.arg2 == 0) {
						mater.finishRefreshLoadMore();
					}
					break;
				}
				sublist = (List<User>) msg.obj;
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				if (isRefresh) {
					// A refresh or a new search discards earlier pages and keeps only the newly
					// fetched batch.
					list = sublist;
					mater.finishRefresh();
				} else {
					// page has already been advanced past the first page here
					if (page == 2) {
						// For example, a load-more that fetched page 1 leaves page at 2 and
						// replaces the list, while a later one fetches page 2, leaves page at 3
						// and appends.
						list = sublist;
					} else {
						list.addAll(sublist);
					}
					mater.finishRefreshLoadMore();
				}

				adapter.setData(list);
				// The latest batch and pagesize go to ActivityHelper, which decides whether the
				// layout still offers load-more.
				actHelper.setCanLoadMore(mater, pagesize, sublist);
				break;

			case 1:
				dismissProgressDialog();
				// The screen returns RESULT_OK with the launching intent only after the user
				// dismisses the reply dialog.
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
		return R.layout.user_qz_invite_layout;
	}

	@Override
	protected void initBar() {
		// Read here, before the toolbar is set up, so the value is ready before any invite can be
		// sent.
		number = getIntent().getStringExtra("number");
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("邀请");

		setSupportActionBar(bar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		helper = new ActivityHelper(context);
		searchet = (EditText) findViewById(R.id.search_key);
		mater = (MaterialRefreshLayout) findViewById(R.id.mater);
		rv = (RecyclerView) findViewById(R.id.list);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(manager);

		// This adapter is given the context, unlike the join screen's adapter, and its row
		// callbacks are wired in addEvent.
		adapter = new InviteAdapter(context);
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

		// The text is not trimmed, so it is searched exactly as typed once StringUtils.empty
		// accepts it.
		ucode = searchet.getText().toString();
		if (StringUtils.empty(ucode)) {
			MsgUtils.showMDMessage(context, "请输入用户学号或者工号!");
			return false;
		}
		return true;
	}

	private void laoddata() {
		final int seq = ++loadSeq;
		final int p = page++;
		final String code = ucode;
		final int refresh = isRefresh ? 1 : 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The batch travels in the message with its request number, and the handler
				// stores it in sublist only when no newer request has started.
				List<User> data = EduDataHelper.getInstance().getPeoListByCode(p, pagesize, code);
				handler.obtainMessage(0, seq, refresh, data).sendToTarget();

			}
		}).start();
	}

	private void InviteGroup(final String uid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// number identifies the circle and uid the chosen user; the reply reaches the
				// handler branches above.
				EduDataHelper.getInstance().InviteGroup(handler, number, uid);

			}
		}).start();

	}
}
