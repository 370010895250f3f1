/*
 * Shows the members of one class, identified by the CID and CName extras of the host activity's
 * intent, as a paged, searchable list in which the class creator can delete members or switch them
 * between student and assistant roles. Every server call runs on a new background thread through
 * EduDataHelper and reports back by posting to the shared handler, which updates the list on the
 * main thread. The fields page, isRefresh, sublist and search are shared between those threads and
 * the handler. loadData requests the current page and advances the counter. The handler then
 * replaces or appends the result and decides whether more pages may be loaded.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberFragment extends Fragment implements View.OnClickListener {
	private Activity mActivity; // 获取要启动当前fragment的activity引用
	// 公用
	private EduDataHelper dataHelper;
	private ActivityHelper helper;
	private SharedPreferences shar;
	/**
	 * Next 1-based page to request. loadData post-increments it on the main thread before the
	 * request starts, so it holds the number of the page after the one last requested.
	 */
	private int page = 1;
	/**
	 * Sequence of the current list, advanced on the main thread by each request for page 1.
	 * Pages that arrive for an older sequence are not merged.
	 */
	private int loadSeq = 0;
	private int pageSize = 10;

	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private CommonAdapter<MemberEntity> adapter;
	private List<MemberEntity> mList = new ArrayList<>();
	/**
	 * Result of the latest merged getMemberList call, set by the handler when message 0
	 * arrives.
	 */
	private List<MemberEntity> sublist = new ArrayList<>();
	private MaterialRefreshLayout mater; // 刷新框架
	/**
	 * True when the pending load should replace the list (pull-to-refresh, search, or a reload
	 * after a change) instead of appending another page.
	 */
	private boolean isRefresh = false;
	private String CID;
	private String CName;
	private boolean isCreater;
	private EditText etSearch; // 搜索框
	private String search; // 搜索关键字
	private ImageView ivSearch; // 搜索按钮
	private ImageView ivSearchClear; // 清除关键字

	public static ClassMemberFragment getInstance() {
		return new ClassMemberFragment();
	}

	/**
	 * 刷新加载的监听
	 */
	private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
		@Override
		public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
			// Page is reset before loading, so page 1 is requested and page becomes 2. Because
			// isRefresh is true, the handler then replaces the list.
			mater.finishRefreshing();
			isRefresh = true;
			page = 1;
			loadData();
		}

		@Override
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			// Load-more keeps the current page value, which already points past the last page
			// loaded.
			isRefresh = false;
			loadData();
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// Shows the message object's text as a short toast, so msg.obj must be non-null
				// for this case.
				MsgUtils.showShortToast(mActivity, msg.obj.toString());
				break;
			case 0:
				// A page has arrived: the progress state is hidden and the page is merged into
				// mList. msg.arg1 holds the request's sequence and msg.arg2 its page number. Page 1
				// replaces the list and later pages are appended. A page from an older sequence
				// is not merged.
				helper.setLoadUi(1, "");
				if (msg.arg2 == 1)
					mater.finishRefresh();
				else
					mater.finishRefreshLoadMore();
				if (msg.arg1 != loadSeq)
					break;
				sublist = (List<MemberEntity>) msg.obj;
				if (msg.arg2 == 1) {
					// mList then refers to the same list object as sublist, not a copy.
					mList = sublist;
				} else {
					mList.addAll(sublist);
				}
				adapter.setDatas(mList);
				setCanLoadMore();
				break;
			case 1:
				// Message 1 reloads from page 1 in refresh mode, so the whole list is fetched
				// again.
				page = 1;
				isRefresh = true;
				loadData();
			}
		}

	};

	CommonAdapter.OnItemClickListener itemClickListener = new CommonAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
			return false;
		}
	};

	Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.sign_in_menu:
				Intent intent = new Intent(getActivity(), SignInActivity.class);
				startActivity(intent);
				break;
			}
			return false;
		}
	};

	@Override
	public void onAttach(Context context) {
		// Assumes the context is an Activity. The reference is kept for toasts, dialogs and the
		// adapter.
		this.mActivity = (Activity) context;
		dataHelper = EduDataHelper.getInstance();
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.class_member_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		helper = new ActivityHelper(getActivity(), view);
		helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		shar = helper.getSharedPreferences();
		CID = getActivity().getIntent().getStringExtra("CID");
		CName = getActivity().getIntent().getStringExtra("CName");
		// Read once here. onCreateOptionsMenu uses this value to decide whether the grouping item
		// is shown.
		isCreater = helper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false);
		// loadData starts before initView creates the adapter and refresh layout. While the
		// handler belongs to the main thread, its message is handled only after this method
		// returns, by which time initView has run.
		loadData();
		initView(view);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.class_member_menu, menu);
		MenuItem item = menu.findItem(R.id.fenzu_menu);

		// Only the class creator sees fenzu_menu, which opens XiaozuManagerActivity.
		if (!isCreater)
			item.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.fenzu_menu:
			startActivity(new Intent(getActivity(), XiaozuManagerActivity.class));
			break;
		case R.id.sign_in_menu:
			startActivity(new Intent(getActivity(), SignInActivity.class));
			break;
		default:

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView(View view) {
		// 标题栏

		mToolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
		// Requesting an options menu here makes onCreateOptionsMenu run after isCreater has
		// already been read.
		setHasOptionsMenu(true);
		((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
		// 内容列表
		mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_cls_member);

		mater = (MaterialRefreshLayout) view.findViewById(R.id.refresh_cls_member);

		etSearch = (EditText) view.findViewById(R.id.et_search);
		ivSearch = (ImageView) view.findViewById(R.id.iv_search);
		ivSearchClear = (ImageView) view.findViewById(R.id.iv_search_clear);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		initAdapter();
		addEvent();
	}

	private void initAdapter() {
		adapter = new CommonAdapter<MemberEntity>(mActivity, R.layout.member_item_layout) {

			@Override
			public void convert(ViewHolder holder, final MemberEntity t, int position) {
				holder.setText(R.id.tv_member_name, t.getUName());
				holder.setText(R.id.tv_cls_name, CName);
				holder.setText(R.id.tv_xuehao, t.getUCode());
				holder.setImageByUrl(R.id.cls_item_img, t.getHeadIcon());
				// The creator flag is re-read from preferences for every row instead of using the
				// isCreater field.
				boolean isCreater = shar.getBoolean(Constants.IS_CLASS_CREATER, false);
				if (isCreater) {
					holder.setVisible(R.id.tv_add_friend, false);
					// The creator's own row shows only a status label, with no role or delete
					// button.
					if (t.getUID().equals(shar.getString(Constants.LOGIN_USER_ID, ""))) { // 如果是自己且自己是创建者
						holder.setVisible(R.id.tv_member_roll, false);
						holder.setVisible(R.id.tv_status, true);
						holder.setVisible(R.id.tv_delete_member, false);
						// A UClass of -1 marks a guest, labelled 游客. Otherwise an IsZujiao of "0"
						// means student and any other value means assistant.
						if (t.getUClass() == -1)
							holder.setText(R.id.tv_status, "游客");
						else
							holder.setText(R.id.tv_status, t.getIsZujiao().equals("0") ? "学生" : "助教");
					} else {
						holder.setVisible(R.id.tv_delete_member, true);
						holder.setVisible(R.id.tv_member_roll, true);
						holder.setVisible(R.id.tv_status, true);
						if (t.getUClass() == -1)
							holder.setText(R.id.tv_status, "游客");
						else
							holder.setText(R.id.tv_status, t.getIsZujiao().equals("0") ? "学生" : "助教");
						// The role button offers the opposite of the current role: a student row
						// offers 设为助教 and an assistant row offers 设为学生.
						holder.setText(R.id.tv_member_roll, t.getIsZujiao().equals("0") ? "设为助教" : "设为学生");
					}

				} else {
					// Non-creators see only each member's status. Guests are labelled here by
					// IsZujiao, not as 游客.
					holder.setVisible(R.id.tv_member_roll, false);
					holder.setVisible(R.id.tv_delete_member, false);
					holder.setVisible(R.id.tv_add_friend, false);
					holder.setVisible(R.id.tv_status, true);
					holder.setText(R.id.tv_status, t.getIsZujiao().equals("0") ? "学生" : "助教");
				}

				// One listener is shared by the row's three buttons and dispatches on the view id.
				// tv_add_friend matches no case, so its clicks do nothing.
				View.OnClickListener listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.tv_delete_member:
							deleteMember(t);
							break;
						case R.id.tv_member_roll:
							// A guest whose IsZujiao is "0" cannot be promoted. A guest already
							// marked as assistant can still be switched back.
							if (t.getUClass() == -1 && t.getIsZujiao().equals("0"))
								MsgUtils.showLongToast(mActivity, "游客不能设为助教！");
							else
								changeRoll(t);
							break;

						default:
							break;
						}

					}
				};
				holder.setOnClickListener(R.id.tv_add_friend, listener);
				holder.setOnClickListener(R.id.tv_member_roll, listener);
				holder.setOnClickListener(R.id.tv_delete_member, listener);

			}
		};
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * 事件
	 */
	private void addEvent() {
		mater.setMaterialRefreshListener(refreshListener);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		ivSearch.setOnClickListener(this);
		ivSearchClear.setOnClickListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while the box holds text.
				if (StringUtils.empty(s.toString()))
					ivSearchClear.setVisibility(View.GONE);
				else
					ivSearchClear.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Asks for confirmation, then passes the member's ID, IsZujiao and UID joined with '|' (ID
	 * "12", IsZujiao "0", UID "u7" gives "12|0|u7") together with CID to changeRole on a new
	 * thread. Any outcome reaches the UI only through handler.
	 */
	private void changeRoll(final MemberEntity entity) {
		MsgUtils.showMDMessage(mActivity, "确定更换\"" + entity.getUName() + "\"的角色吗？", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				new Thread() {
					@Override
					public void run() {
						dataHelper.changeRole(handler,
								entity.getID() + "|" + entity.getIsZujiao() + "|" + entity.getUID(), CID);
					}
				}.start();

				// The dialog closes at once while the request keeps running. The list changes only
				// if a message later arrives on handler.
				arg0.dismiss();
			}
		}, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
	}

	/**
	 * Uses the same confirmation flow and the same ID|IsZujiao|UID parameter as changeRoll, but
	 * calls deleteMember.
	 */
	private void deleteMember(final MemberEntity entity) {
		MsgUtils.showMDMessage(mActivity, "确定删除\"" + entity.getUName() + "\"吗？", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				new Thread() {
					@Override
					public void run() {
						dataHelper.deleteMember(handler,
								entity.getID() + "|" + entity.getIsZujiao() + "|" + entity.getUID(), CID);
					}
				}.start();

				arg0.dismiss();
			}
		}, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
	}

	private void loadData() {
		// The page, keyword and sequence are read on the main thread. page++ requests the
		// current page and advances the counter. search stays null until the search button is
		// first pressed.
		final int requestPage = page++;
		final String key = search;
		final int seq = requestPage == 1 ? ++loadSeq : loadSeq;
		new Thread() {
			@Override
			public void run() {
				List<MemberEntity> result = dataHelper.getMemberList(requestPage, pageSize, CID, key);
				// Message 0 is sent whatever the call returned. setCanLoadMore counts a null
				// result as size 0.
				handler.obtainMessage(0, seq, requestPage, result).sendToTarget();
			}
		}.start();
	}

	private void setCanLoadMore() {
		int size = sublist == null ? 0 : sublist.size();
		// Load-more is enabled only when the last page came back full. With pageSize 10, 10 rows
		// enables it, while 7 rows or 0 rows disables it.
		if (size > 0 && size % pageSize == 0)
			mater.setLoadMore(true);
		else
			mater.setLoadMore(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_search:
			// The box's text becomes the keyword, and the list reloads from page 1 in refresh mode
			// with the progress state shown.
			search = etSearch.getText().toString();
			page = 1;
			isRefresh = true;
			helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
			loadData();
			break;
		case R.id.iv_search_clear:
			// Clearing only empties the box. The keyword and the list stay until the next search,
			// and the text watcher then hides this button.
			etSearch.setText("");
			break;
		default:
		}
	}
}
