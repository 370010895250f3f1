/*
 * Shows a monthly sign-in history screen with a header of user and attendance fields and a striped
 * list. loadData builds 15 blank SignInEntity items on a worker thread and hands them to handler
 * as message 0, which binds them to mAdapter. The adapter is created in addEvent, while loadData
 * is started from initUI.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.widget.CircleImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.SignInEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SignInHistoryActivity extends AllenBaseActivity implements View.OnClickListener{
	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private CircleImageView civUserIcon;//用户头像
	private TextView tvSignInCls;//班级名称
	private TextView tvSignInName;//姓名
	private TextView tvSignInDays;//本月签到天数
	private TextView tvCQTS;//出勤天数
	private TextView tvNotSignIn;//未签到天数
	private TextView tvAskForLeave;//请假天数
	private TextView tvPrevious;//上一月
	private TextView tvChooseMonth;//当前月
	private TextView tvNext;//下一月
	private CommonAdapter<SignInEntity> mAdapter;
	private Context mActivity = this;
	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("签到记录");
		// The toolbar is not made the action bar here, so Back is wired through
		// setNavigationOnClickListener in addEvent.
		mToolbar.setNavigationIcon(R.drawable.back_selector);
	}
	@Override
	protected void initUI(Bundle savedInstanceState) {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_sign_in_history);
		tvSignInCls = (TextView) findViewById(R.id.tv_sign_in_cls);
		tvSignInName = (TextView) findViewById(R.id.tv_sign_in_name);
		tvSignInDays = (TextView) findViewById(R.id.tv_sign_in_days);
		tvCQTS = (TextView) findViewById(R.id.tv_cqts);
		tvNotSignIn = (TextView) findViewById(R.id.tv_not_sign_in);
		tvAskForLeave = (TextView) findViewById(R.id.tv_ask_for_leave);
		tvPrevious = (TextView) findViewById(R.id.tv_previous);
		tvChooseMonth = (TextView) findViewById(R.id.tv_choose_month);
		tvNext = (TextView) findViewById(R.id.tv_next);
		civUserIcon = (CircleImageView) findViewById(R.id.civ_user_icon);
		// The list is applied only when the posted message runs on the main thread, so mAdapter,
		// which is created in addEvent, must exist by then.
		loadData();
	}

	private void loadData() {
		new Thread(){
			public void run() {
				List<SignInEntity> list = new ArrayList<SignInEntity>();
				// Fifteen default-constructed entries, so each row shows only its layout and
				// stripe.
				for (int i = 0; i < 15; i++) {
					list.add(new SignInEntity());
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = list;
				handler.sendMessage(msg);
			};
		}.start();
	}

	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<SignInEntity> list = (ArrayList<SignInEntity>) msg.obj;
				mAdapter.setDatas(list);
			}
		};
	};

	@Override
	protected void addEvent() {
		mAdapter = new CommonAdapter<SignInEntity>(mActivity,R.layout.sign_in_history_item_layout) {
			@Override
			public void convert(ViewHolder viewHolder, SignInEntity t, int position) {
				// Even positions (0, 2, 4…) get the fixed int color and odd ones the white
				// resource, so the rows alternate.
				if (position%2 == 0) {
					viewHolder.setBackgroundColor(R.id.sign_in_layout, Color.rgb(240, 245, 248));
				}else {
					viewHolder.setBackgroundRes(R.id.sign_in_layout, R.color.white);
				}
			}
		};
		 LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		tvPrevious.setOnClickListener(this);
		tvChooseMonth.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_previous:
			break;
		case R.id.tv_choose_month:
			break;
		case R.id.tv_next:
			break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_sign_in_history;
	}
}
