/*
 * Shows who has signed in to one activity, HID from the intent, within the class CID from
 * preferences, and refreshes it every 5 seconds while the screen is visible. loadData asks
 * dataHelper for the list on a worker thread, stores it in the list field, then posts what 0 so
 * the UI thread can count and bind it. If the TouPingService socket is connected when the screen
 * opens, it sends the sign-in page for HID, shows the up/down buttons to page it, and sends a
 * close-page command when the screen is destroyed.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.SingleInInfoEntity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * 签到情况
 *
 */
public class SignInCaseActivity extends AllenBaseActivity implements View.OnClickListener{
	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private MaterialRefreshLayout refreshLayout;
	private TextView tvSingleInCount;
	private CommonAdapter<SingleInInfoEntity> adapter;
	private List<SingleInInfoEntity> list;
	private Context mActivity = this;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private String CID;//班级CID
	private String HID;//活动ID
	private FloatingActionButton fabUp;
	private FloatingActionButton fabDown;
	private LinearLayout fabLayout;
	private boolean isFirst = true;

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("签到情况");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		refreshLayout=(MaterialRefreshLayout) findViewById(R.id.refresh_single_in);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_single_in_info);
		tvSingleInCount = (TextView) findViewById(R.id.tv_sing_in_count);
		fabLayout = (LinearLayout) findViewById(R.id.fab_layout);
		fabDown = (FloatingActionButton) findViewById(R.id.fab_down);
		fabUp = (FloatingActionButton) findViewById(R.id.fab_up);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID,"");
		// Put into the intent by SignInActivity, both after starting a sign-in and from its
		// history menu.
		HID = getIntent().getStringExtra("HID");
		initAdapter();
		// The up/down buttons are shown or hidden only once, from the socket state at open.
		if (TouPingService.socket != null && TouPingService.socket.isConnected()) {//连接状态
			fabLayout.setVisibility(View.VISIBLE);
			//连接后发送数据
			TouPingService.socket.sendData(TouPingHelper.getInstance().qiandao(HID), handler);
		} else {
			fabLayout.setVisibility(View.GONE);
		}
		// Loads once straight away; the repeating refresh starts only in onResume.
		loadData();
	}

	private void initAdapter() {//初始化适配器
		adapter = new CommonAdapter<SingleInInfoEntity>(mActivity,R.layout.sign_in_info_item_layout) {

			@Override
			public void convert(ViewHolder viewHolder, final SingleInInfoEntity t, int position) {
				// Status codes "0" to "5" map to labels and any other code shows blank; getType()
				// must not be null, or equals throws.
				String stateText = t.getType().equals("0")?"未签到":
								   t.getType().equals("1")?"已签到":
								   t.getType().equals("2")?"早退":
								   t.getType().equals("3")?"迟到":
								   t.getType().equals("4")?"病假":
								   t.getType().equals("5")?"事假":"";
				viewHolder.setText(R.id.tv_sign_in_user,t.getUname());
				viewHolder.setText(R.id.tv_sign_in_state,stateText);
				viewHolder.setImageByUrl(R.id.civ_user_head,t.getUserHead());
			}

		};
		mRecyclerView.setAdapter(adapter);
	}

	private void loadData() {
		new Thread(){
			public void run() {
				// The list field is written on the worker thread and read only after message 0 is
				// posted, so posting orders the write before the read.
				list = dataHelper.isSingleinInfo(handler,CID,HID);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isFirst = false;
				List<SingleInInfoEntity> data = list;
				// Only type "1" counts as signed in; e.g. 30 entries with 25 of type "1" show
				// "25人/30人", while late ("3") or leave entries are not counted.
				if (!data.isEmpty()) {
					int count = 0;
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getType().equals("1")) {
							count++;
						}
					}
					tvSingleInCount.setText(count+"人/"+data.size()+"人");
				} else {
					tvSingleInCount.setText("");
				}
				adapter.setDatas(data);
				break;
			// Reply -2 comes back through the handler that is passed to every sendData call and is
			// shown as a socket error.
			case -2:
				Toast.makeText(SignInCaseActivity.this, "socket连接错误,请重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reloads and then schedules itself again, giving a 5-second loop that lasts until onStop
	 * removes it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			loadData();
			//每5秒刷新列表
			handler.postDelayed(runnable, 5000);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The first timed reload happens 5 seconds after the screen resumes.
		handler.postDelayed(runnable, 5000);
	}

	/**
	 * 退出页面时关闭投屏页面
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent only if the socket is still connected when the screen is destroyed.
		if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
			TouPingService.socket.sendData(TouPingHelper.getInstance().closePage(),handler);
		}
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(runnable);
		super.onStop();
	}

	@Override
	protected void addEvent() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Ends the pull animation at once; the data itself is refreshed only by the timed
				// runnable.
				refreshLayout.finishRefreshing();
			}
		});
		fabUp.setOnClickListener(this);
		fabDown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fab_up:
				if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
					TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("up"), handler);
				}
				break;
			case R.id.fab_down:
				if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
					TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("down"), handler);
				}
				break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_sign_in_case;
	}
}
