/*
 * Shows the logged-in user's classes in pages of ten, filtered by a search keyword, and opens the
 * member list of a tapped class. loaddata takes page number page for the current key, advances page
 * and fetches the taken page on a worker thread. The handler replaces list on a refresh or on the first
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
	private int loadSeq;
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
				if(msg.arg1!=loadSeq){
					if(!msg.getData().getBoolean("refresh")){
						mater.finishRefreshLoadMore();
					}
					break;
				}
				sublist=(List<ClassEntry>) msg.obj;
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				if(msg.getData().getBoolean("refresh")){
					list=sublist;
					mater.finishRefresh();
				}else{
					// arg2 is the page that was loaded, so 1 means page 1 was just loaded
					// and replaces list. For example, the third load carries page 3 and rows
					// 21–30 are appended.
					if(msg.arg2==1){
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
		// key and page are read before the thread starts; page++ passes the current value and
		// then advances it.
		final boolean refresh=isRefresh;
		final int seq=refresh?++loadSeq:loadSeq;
		final int p=page++;
		final String k=key;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ClassEntry> result=EduDataHelper.getInstance().getClassList(uid,k,p, pagesize);
				Message m=handler.obtainMessage(0, seq, p, result);
				m.getData().putBoolean("refresh", refresh);
				handler.sendMessage(m);
			}
		}).start();
	}
}
