/*
 * Lets a class creator start or end a sign-in and lets anyone else sign in, either by drawing a
 * gesture or by quick mode. On startup getHID looks up the current activity ID for the class
 * stored under CLASS_CID. Every EduDataHelper call runs on a new thread and reports back through
 * handler by msg.what: -1 failure, 0 started, 1 ended, 2 signed in, 3 HID lookup. The gesture
 * listener collects selected block IDs into singlePasw, and pwd is built from them just before a
 * send. HID is shared state: it is set by replies 0 and 3 and cleared by reply 1.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.GestureLockViewGrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 *
 */
public class SignInActivity extends AllenBaseActivity implements View.OnClickListener{
	private GestureLockViewGrop gestureLock;//手势锁
	private Toolbar mToolbar;
	private RadioGroup rgSignInMode;//签到模式
	private Button btnSignInEnd;//结束签到（one）
	private Button btnSignInEnd2;//结束签到（two）
	private Button btnSignInLaunch;//签到（发起签到）
	private Context mActivity = this;
	/**
	 * Block IDs in the order they were selected; cleared when a gesture begins and after a sign-in
	 * ends.
	 */
	private List<Integer> singlePasw = new ArrayList<>();//存放手势的集合
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	/**
	 * Read from shared preferences in initUI before getHID starts, so reply 3 can already tell
	 * whether to show the end buttons.
	 */
	private boolean isCreater = false;
	/**
	 * Selected IDs joined as digits with no separator, e.g. blocks 1, 5, 9 give "159"; stays empty
	 * when nothing was drawn, as in quick mode.
	 */
	private String pwd = "";
	private TextView tvSignInCount;
	private TextView tvFastMessage;
	private LinearLayout signInLayout;
	/**
	 * Null until reply 3 supplies an ID, and the empty string after reply 1;
	 * StringUtils.empty/notEmpty are used so both count as no activity.
	 */
	private String HID;
	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("签到");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initUI(Bundle savedInstanceState) {
		gestureLock = (GestureLockViewGrop) findViewById(R.id.gesture_lock);
		rgSignInMode= (RadioGroup) findViewById(R.id.rg_sign_in_mode);
		btnSignInEnd = (Button) findViewById(R.id.btn_sign_in_end);
		btnSignInEnd2= (Button) findViewById(R.id.btn_sign_in_end_2);
		btnSignInLaunch = (Button) findViewById(R.id.btn_sign_in_launch);
		tvSignInCount = (TextView) findViewById(R.id.tv_sign_in_count);
		tvFastMessage = (TextView) findViewById(R.id.tv_fast_massage);
		signInLayout = (LinearLayout) findViewById(R.id.layout_sign_in_event);
		isCreater = actHelper.getSharedPreferences().getBoolean(Constants.IS_CREATER, false);
		// Shown at first; reply 3 hides it once an activity is found to be running.
		btnSignInLaunch.setVisibility(View.VISIBLE);
		// Opens a progress dialog that only replies -1 and 3 dismiss.
		getHID();
		if (isCreater) {
			signInLayout.setVisibility(View.VISIBLE);
			tvSignInCount.setVisibility(View.GONE);
			btnSignInLaunch.setText("发起");
		} else {
			signInLayout.setVisibility(View.VISIBLE);
			tvSignInCount.setVisibility(View.GONE);
			btnSignInLaunch.setText("签到");
			btnSignInEnd.setVisibility(View.GONE);
			btnSignInEnd2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addEvent() {
		btnSignInEnd.setOnClickListener(this);
		btnSignInEnd2.setOnClickListener(this);
		btnSignInLaunch.setOnClickListener(this);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mToolbar.setOnMenuItemClickListener(menuItemListener);
		gestureLock.setAnswer(new int[]{});//设置答案，避免出现异常
		gestureLock.setOnGestureLockViewListener(listener);
		rgSignInMode.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		mToolbar.inflateMenu(R.menu.sign_in_menu);
		return super.onCreateOptionsMenu(menu);
	}

	Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Creators with a running activity open its live status page, creators without one
			// open the record list, and students only get a message. Returning false leaves the
			// click unconsumed.
			if (item.getItemId() == R.id.sign_in_history) {
				if (isCreater) {
					if (StringUtils.notEmpty(HID)) {
						startActivity(new Intent(SignInActivity.this, SignInCaseActivity.class).putExtra("HID", HID));
					} else {
						startActivity(new Intent(SignInActivity.this, SignInRecordActivity.class));
					}
				} else {
					MsgUtils.showMDMessage(mActivity,"学生不能查看签到记录！");
				}
			}
			return false;
		}
	};

	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.rb_gesture_sign_in://手势签到
					gestureLock.setVisibility(View.VISIBLE);
					tvFastMessage.setVisibility(View.GONE);
					if (!isCreater || StringUtils.empty(HID)) {
						btnSignInLaunch.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.rb_fast_sign_in://快速签到
					gestureLock.setVisibility(View.GONE);
					tvFastMessage.setVisibility(View.VISIBLE);
					if (isCreater) {//如果创建者
						// When an activity is already running, the launch button is left as reply
						// 3 set it, i.e. hidden.
						if (StringUtils.empty(HID)) {
							//没有正在进行的签到活动
							btnSignInLaunch.setVisibility(View.VISIBLE);
						}
					} else {//普通用户
						btnSignInLaunch.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

	GestureLockViewGrop.OnGestureLockViewListener listener = new GestureLockViewGrop.OnGestureLockViewListener() {
		@Override
		public void onUnmatchedExceedBoundary() {}

		@Override
		public void onGestureEvent(boolean matched) {
			// The matched flag is ignored, since the answer is empty; the drawn IDs are sent as
			// pwd instead. Students submit as soon as the gesture ends, while creators must press
			// the launch button.
			if (!isCreater) {//非创建者
				//单一签到
				pwd ="";
				for (int i = 0; i < singlePasw.size(); i++) {
					pwd = pwd + String.valueOf(singlePasw.get(i));
				}
				singleIn();
			}
		}

		@Override
		public void onBlockSelected(int cId) {
			singlePasw.add(cId);
		}

		@Override
		public void onGestureBegin() {
			singlePasw.clear();
		}
	};

	/**
	 * Starts a sign-in for the class with pwd as its gesture; on success the data helper is
	 * expected to send reply 0 carrying the new HID.
	 */
	private void singleInBegin() {
		new Thread(){
			@Override
			public void run() {
				dataHelper.singleInBegin(handler,pwd,actHelper.getSharedPreferences().getString(Constants.CLASS_CID,""));
			}
		}.start();
	}

	//学生发送签到
	private void singleIn() {
		new Thread(){
			@Override
			public void run() {
				dataHelper.singleIn(handler,pwd,actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,""),HID);
			}
		}.start();
	}

	/**
	 * type is "one" or "two" depending on which end button was pressed; a successful end comes
	 * back as reply 1.
	 */
	private void singleInEnd(final String type) {
		new Thread(){
			@Override
			public void run() {
				dataHelper.singleInEnd(handler,actHelper.getSharedPreferences().getString(Constants.CLASS_CID,""),type);
			}
		}.start();
	}

	//处理返回消息的handler
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Resetting the gesture view lets the user draw again after a failed send; obj is
			// expected to hold the message text.
			case -1://失败
				dismissProgressDialog();
				gestureLock.resetAll();
				gestureLock.invalidate();
				String errorMsg = (String) msg.obj;
				MsgUtils.showMDMessage(mActivity,errorMsg);
				break;
			case 0://成功
				// Opens the live status page for the new activity and finishes, so Back does not
				// return to this screen.
				HID = (String) msg.obj;
				startActivity(new Intent(SignInActivity.this,SignInCaseActivity.class).putExtra("HID",HID));
				finish();
				break;
			case 1://签到结束消息
				// Clearing HID makes quick mode and the history menu treat the class as idle
				// again, and the launch button reappears.
				HID = "";
				gestureLock.resetAll();
				gestureLock.invalidate();
				singlePasw.clear();
				MsgUtils.showMDMessage(mActivity,"签到结束成功！");
				btnSignInEnd.setVisibility(View.GONE);
				btnSignInEnd2.setVisibility(View.GONE);
				btnSignInLaunch.setVisibility(View.VISIBLE);
				break;
			case 2://签到成功
				Toast.makeText(mActivity, "签到成功!",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 3://获取HID的回调
				dismissProgressDialog();
				// This exact reply text means no activity is running; HID is left as it was.
				if (((String) msg.obj).equals("未查询到相关值")) {
					MsgUtils.showMDMessage(mActivity,"当前没有正在进行的签到任务!");
					btnSignInEnd.setVisibility(View.GONE);
					btnSignInEnd2.setVisibility(View.GONE);
				} else {
					HID = (String) msg.obj;
					// Hidden for students too; they then sign in by finishing a gesture, or by
					// choosing quick mode, which shows the button again.
					btnSignInLaunch.setVisibility(View.GONE);
					if (isCreater) {
						btnSignInEnd.setVisibility(View.VISIBLE);
						btnSignInEnd2.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void getHID() {
		showProgressDialog("");
		new Thread(){
			@Override
			public void run() {
				dataHelper.getHID(handler,actHelper.getSharedPreferences().getString(Constants.CLASS_CID,""));
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sign_in_end:
			singleInEnd("one");
		    break;
		case R.id.btn_sign_in_end_2:
			singleInEnd("two");
			break;
		case R.id.btn_sign_in_launch://签到
			//手势签到时需要确保手势已经绘制
			if (gestureLock.getVisibility() == View.VISIBLE && singlePasw.size() <= 0) {
				MsgUtils.showMDMessage(mActivity, "请绘制手势！");
				return;
			}
			pwd ="";
			for (int i = 0; gestureLock.getVisibility() == View.VISIBLE && i < singlePasw.size(); i++) {
				pwd = pwd + String.valueOf(singlePasw.get(i));
			}
			if (isCreater) {
				singleInBegin();
			} else {
				singleIn();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_sign_in;
	}
}
