/*
 * Shows the logged-in user's classes in pages of ten, filtered by a search keyword, and opens the
 * member list of a tapped class. loaddata fetches page number page for the current key on a worker
 * thread and increments page afterwards. The handler replaces list on a refresh or on the first
 * page, and appends to it otherwise. Pull-to-refresh and the search button both reset page to 1
 * and mark a refresh, so a new keyword always starts from the first page.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ClsAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.utils.Constants;

import java.util.List;

public class UserStubkActivity extends AllenBaseActivity{
	private Toolbar bar;
	private int page=1,pagesize=10;
	private boolean isRefresh=false;
	private ActivityHelper helper;
	private MaterialRefreshLayout mater;
	private ClsAdapter adapter; 
	private RecyclerView rv;
	private List<ClassEntry> list,sublist;
	private EditText keyet;
	/**
	 * Empty by default, so the first load passes an empty keyword; it changes only when the search
	 * button is pressed.
	 */
	private String key="";/*搜索关键字*/
	private String uid;
	@Override
	protected int getLayoutResID() {
		return R.layout.user_stu_layout;
	}
	
	@Override
	protected void initBar() {
		helper=new ActivityHelper(context);
		bar=(Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("我的班课");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		uid=helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		mater=(MaterialRefreshLayout) findViewById(R.id.mater);
		keyet=(EditText) findViewById(R.id.key_et);
		rv=(RecyclerView) findViewById(R.id.list);
		LinearLayoutManager manager=new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(manager);
		adapter=new ClsAdapter(uid);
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
		findViewById(R.id.search_bt).setOnClickListener(clickListener);
	}
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(helper.isFastClick()){
				return;
			}
			v.setEnabled(false);
			switch (v.getId()) {
			case R.id.search_bt:/*搜索*/
				// The keyword is trimmed. A later pull-to-refresh reuses the last searched key
				// rather than clearing it.
				key=keyet.getText().toString().trim();
				helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
				// isRefresh makes the handler replace list and close the refresh indicator, just
				// as a pull-to-refresh would.
				isRefresh=true;
				page=1;
				loaddata();
				break;
			default:
				break;
			}
			v.setEnabled(true);
		}
		
	};
	ClsAdapter.OnItemClickListener listener=new ClsAdapter.OnItemClickListener() {
		
		@Override
		public void onItemClick(View view, int position) {
			if(helper.isFastClick()){
				return;
			}
			// Only the tapped class's cid and cname are passed to UserStubkMemberActivity.
			startActivity(new Intent(context, UserStubkMemberActivity.class).putExtra("cid", list.get(position).getCid())
					.putExtra("cname", list.get(position).getCname()));
		}
	};
	private MaterialRefreshListener refreshListener=new MaterialRefreshListener() {
		@Override
		public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
			isRefresh=true;
			page=1;
			loaddata();
		}

		@Override
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			isRefresh=false;
			loaddata();
		}
	
	};
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:/*加载完成*/
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				if(isRefresh){
					list=sublist;
					mater.finishRefresh();
				}else{
					// The worker has already incremented page, so 2 means page 1 was just loaded
					// and replaces list. For example, after the third load page is 4 and rows
					// 21–30 are appended.
					if(page==2){
						list=sublist;
					}else{
						list.addAll(sublist);
					}
					mater.finishRefreshLoadMore();
				}
				adapter.setData(list);
				// Receives the latest batch and the page size so the helper can decide whether
				// load-more remains available.
				actHelper.setCanLoadMore(mater,pagesize ,sublist);
				break;
			default:
				break;
			}
		}
	};
	private void loaddata(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// key and page are read when the thread runs; page++ passes the current value and
				// then advances it.
				sublist=EduDataHelper.getInstance().getClassList(uid,key,page++, pagesize);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
