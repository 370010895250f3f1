/*
 * Shows a paged, searchable course list and returns the tapped course's number and name to the
 * caller. loaddata fetches one page on a worker thread and advances page. handler then either
 * replaces or appends to list, depending on isRefresh and the page just fetched, and lets
 * setCanLoadMore decide whether more pages can be pulled. Pull-to-refresh and the search button
 * reset page to 1, while load-more keeps it.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ChoiceKcAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassKcEntry;

import java.util.List;

/**
 * 描述:选择课程
 */
public class ClassChoiceKcActivity extends AllenBaseActivity {
	private Toolbar bar;
	private MaterialRefreshLayout mater;
	private RecyclerView rv;
	private ChoiceKcAdapter adapter;
	private ActivityHelper helper;
	/**
	 * page is the next page to fetch; loaddata increments it after each request.
	 */
	private int page = 1, pagesize = 10;
	/**
	 * True when the next result should replace the list instead of extending it.
	 */
	private boolean isRefresh = false;
	/**
	 * Number of the latest request; results of older requests are ignored.
	 */
	private int loadSeq = 0;
	private EditText keyet;
	/**
	 * Search keyword sent with every page request; only the search button changes it.
	 */
	private String key = "";
	private List<ClassKcEntry> list, sublist;

	@Override
	protected int getLayoutResID() {
		return R.layout.class_kc_choice_layout;
	}

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("请选择课程");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		helper = new ActivityHelper(context);
		mater = (MaterialRefreshLayout) findViewById(R.id.mater);
		keyet = (EditText) findViewById(R.id.key_et);
		rv = (RecyclerView) findViewById(R.id.list);
		adapter = new ChoiceKcAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(manager);
		rv.setAdapter(adapter);
		helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		loaddata();
	}

	@Override
	protected void addEvent() {
		bar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_bt).setOnClickListener(onclick);
		mater.setMaterialRefreshListener(refreshListener);
		adapter.setOnItemClickListener(listener);
	}

	private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

		@Override
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			isRefresh = false;
			loaddata();
		}

		@Override
		public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
			isRefresh = true;
			page = 1;
			loaddata();
		}

	};

	ChoiceKcAdapter.OnItemClickListener listener = new ChoiceKcAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View v, ClassKcEntry entry) {
			// Taps that helper.isFastClick flags are dropped.
			if(helper.isFastClick()){
				return;
			}
			// Results go back in the launching intent under no and name, which ClassEditActivity
			// reads for request code 23.
			Intent i = getIntent();
			i.putExtra("no", entry.getKcno());
			i.putExtra("name", entry.getKcname());
			setResult(RESULT_OK, i);
			finish();
		}
	};

	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(helper.isFastClick()){
				return;
			}
			v.setEnabled(false);
			switch (v.getId()) {
			case R.id.search_bt:
				key = keyet.getText().toString().trim();
				isRefresh = true;
				page = 1;
				helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
				loaddata();
				break;
			}
			v.setEnabled(true);
		}
	};

	private void loaddata() {
		final int seq = ++loadSeq;
		// page++ sends the current page and then advances it, so after the first load page
		// is 2.
		final int p = page++;
		final String k = key;
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<ClassKcEntry> result = EduDataHelper.getInstance().GetK_CurrList(p, pagesize, k);
				handler.obtainMessage(0, seq, 0, result).sendToTarget();
			}
		}).start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (msg.arg1 != loadSeq) {
					mater.finishRefreshLoadMore();
					return;
				}
				sublist = (List<ClassKcEntry>) msg.obj;
				helper.setLoadUi(1, "");
				if (isRefresh) {
					list = sublist;
					mater.finishRefresh();
				} else {
					// The first non-refresh load fetches page 1 and leaves page at 2, so that case
					// replaces the list. Later load-more calls, for example fetching page 2 and
					// leaving page at 3, append to it.
					if (page == 2) {
						list = sublist;
					} else {
						list.addAll(sublist);
					}
					mater.finishRefreshLoadMore();
				}
				adapter.setData(list);
				// A null list counts as size 0 when deciding whether load-more stays available.
				setCanLoadMore(mater, pagesize, (list==null?0:list.size()));
			}
		}
	};
}
