/*
 * Lists the members returned by getCyList for the class id saved in preferences and the course id
 * from the "ID" intent extra, and lets the user tick them. A worker thread fills list, then
 * message 0 makes the handler hand that list to the adapter. The menu action returns the ticked
 * members together with the incoming fzID under result code 200, while the back arrow closes with
 * no result.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.XzUserEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择小组成员
 */
public class ChooseMemberActivity extends AllenBaseActivity {

	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private Context mActivity = this;
	// datahelper 处理数据
	private EduDataHelper dataHelper = EduDataHelper.getInstance();

	private String id = "";// 课程ID
	private String cid = "";// 班级ID
	private String fzID = "";// 小组ID
	private CommonAdapter<XzUserEntity> adapter;
	// 存在小组成员信息
	private List<XzUserEntity> list = new ArrayList<XzUserEntity>();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mToolbar.inflateMenu(R.menu.upload_local_res_menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.res_upload_local) {
			if (actHelper.isFastClick()) {
				return true;
			}
			// Only entries with isChoose set are returned; with none ticked an empty list is still
			// sent back.
			List<XzUserEntity> ulist = new ArrayList<XzUserEntity>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isChoose()) {
					ulist.add(list.get(i));
				}
			}
			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) ulist);
			// fzID is passed back unchanged from the intent, so the caller receives it with the
			// members.
			intent.putExtra("fzID", fzID);
			setResult(200, intent);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_choose_member;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		actHelper.setLoadUi ( ActivityHelper.PROGRESS_STATE_START, "" );

		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
				LinearLayoutManager.VERTICAL, false));
		cid = actHelper.getSharedPreferences()
				.getString(Constants.CLASS_CID, "");
		id = getIntent().getStringExtra("ID");
		fzID = getIntent().getStringExtra("fzID");
		// addEvent attaches the click listener to this adapter, so it has to exist before then;
		// loadData later fills it.
		ininAdapter();
		// 加载数据
		loadData();
	}

	/**
	 * 初始化适配器
	 */
	private void ininAdapter() {
		adapter = new CommonAdapter<XzUserEntity>(mActivity,
				R.layout.choose_xzcy_item_layout) {
			@Override
			public void convert(ViewHolder holder, XzUserEntity item,
					int position) {
				((CheckBox) holder.getView(R.id.cb_xzcy)).setChecked(item
						.isChoose());

				// Each row reads as the member name followed by the code in parentheses.
				holder.setText(R.id.tv_cy, item.getUName() +"(" +item.getUCode()+ ")"  );
			}
		};
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		new Thread() {
			public void run() {
				// list is replaced off the main thread; the adapter only gets it once the handler
				// runs.
				list = dataHelper.getCyList(cid, id);
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	// 数据加载完毕
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				actHelper.setLoadUi ( ActivityHelper.PROGRESS_STATE_SUCCES, "" );
				// Both the load state and any progress dialog are cleared before the rows are
				// shown.
				actHelper.dismissProgressDialog();
				adapter.setDatas(list);
			}
		};
	};

	@Override
	protected void addEvent() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter.setOnItemClickListener(onItemClickListener);
	}
	// 点击事件
	private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			// The position indexes list, the same list given to the adapter. Toggling the flag and
			// calling setDatas again redraws the checkbox.
			XzUserEntity entity = list.get(position);
			entity.setChoose(!entity.isChoose());
			adapter.setDatas(list);
		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
			// Long press does nothing and returns false.
			return false;
		}
	};
}
