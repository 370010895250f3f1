/*
 * Shows a searchable, paged list of the members of one class, identified by the "cid" extra, and
 * opens a member's study record on tap. Search, pull-to-refresh and load-more all go through
 * loaddata, which fetches one page into sublist on a worker thread and then posts message 0. The
 * handler then either replaces or extends list, depending on isRefresh and page, and hands the
 * result to the adapter. page, key and isRefresh are read when loaddata is called, so they must be
 * set before loaddata is called.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.BkMemberAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Situation;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 学生班课成员
 */
public class UserStubkMemberActivity extends AllenBaseActivity {

	/**
	 * Search listener: takes the trimmed keyword, shows the loading state and restarts from page 1
	 * as a refresh, so the results replace the current list.
	 */
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (helper.isFastClick()) {
				return;
			}
			v.setEnabled(false);
			switch (v.getId()) {
				case R.id.search_bt:
					key = keyet.getText().toString().trim();
					actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
					isRefresh = true;
					page = 1;
					loaddata();
					break;
			}
			v.setEnabled(true);
		}
	};
	//走Adapter里面的点击事件
	BkMemberAdapter.OnItemClickListener listener = new BkMemberAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			if (helper.isFastClick()) {
				return;
			}

			// Passes the tapped Situation under the "entry" extra, which
			// UserStudySituationActivity reads back with getSerializableExtra; position indexes
			// list, the same list last handed to the adapter.
			startActivity(new Intent(context,UserStudySituationActivity.class).putExtra("entry",(Serializable) list.get(position)));
		}
	};

	private Toolbar bar;
	private MaterialRefreshLayout mater;
	private RecyclerView rv;
	private ActivityHelper helper;
	private BkMemberAdapter adapter;
	private String cname = "",key = "";
	private List<Situation> list,sublist;
	private String cid;
	private EditText keyet;

	/**
	 * page is the next page to request; loaddata advances it, so after a call it is one past the
	 * page just requested.
	 */
	private int page = 1,pagesize = 10;
	private boolean isRefresh = false;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	protected int getLayoutResID() {
		return R.layout.user_stu_layout;
	}

	@Override
	protected void initBar() {
		cname = getIntent().getStringExtra("cname");
		helper = new ActivityHelper(context);
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle(cname);
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		cid = getIntent().getStringExtra("cid");

		mater = (MaterialRefreshLayout) findViewById(R.id.mater);
		keyet = (EditText) findViewById(R.id.key_et);
		rv = (RecyclerView) findViewById(R.id.list);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(OrientationHelper.VERTICAL);
		rv.setLayoutManager(manager);

		adapter = new BkMemberAdapter();
		rv.setAdapter(adapter);
		// The first load runs with isRefresh false and page 1, so the handler's page 1 branch
		// sets list.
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

		adapter.setOnItemClickListener(listener);

		findViewById(R.id.search_bt).setOnClickListener(l);
	}

	private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
		@Override
		public void onRefresh(MaterialRefreshLayout matealRefreshLayout) {
			isRefresh = true;
			page = 1;
			loaddata();
		}

		@Override
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			// Load-more keeps page as the previous fetch left it, so the following page is
			// requested and appended.
			isRefresh = false;
			loaddata();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdown();
	}

	private void loaddata(){
		// The page is read and then advanced in one step, before the handler runs; fetches run
		// one at a time in call order.
		final int p = page++;
		final String k = key;
		final int r = isRefresh ? 1 : 0;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				List<Situation> result = EduDataHelper.getInstance().GetXXQKByCID(p,pagesize,cid,k);
				handler.obtainMessage(0, p, r, result).sendToTarget();
			}
		});
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					sublist = (List<Situation>) msg.obj;
					actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
					if(msg.arg2 == 1){
						list = sublist;
						mater.finishRefresh();
					}else{
						// Here page 1 means it was just loaded without the refresh flag, as on
						// the first load. For example, that load fetches page 1 and leaves page
						// at 2, so list is set rather than appended to; a later load-more fetches
						// page 2, leaves page at 3 and appends.
						if(msg.arg1 == 1){
							list = sublist;
						}else{
							list.addAll(sublist);
						}
						mater.finishRefreshLoadMore();
					}
					adapter.setData(list);
					// Gets pagesize and only the last fetched page, so the helper judges from that
					// page alone whether more pages may exist.
					actHelper.setCanLoadMore(mater, pagesize, sublist);
					break;
			}
		};
	};
}
