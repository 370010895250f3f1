/*
 * Changes the signed-in user's password, or sets a new one when the screen is opened with the
 * "loging" extra. In that case the old-password field is hidden and not required. The toolbar save
 * item runs checkIsOk, then laoddata sends the request on a worker thread. It uses CSPwd with the
 * "zh" extra in the loging case, or UpPwd with the stored user ID otherwise. The result comes back
 * through handler: 0 closes the screen, and -1 shows the message and keeps the screen open for
 * another try.
 */
package cn.brirador.edu.user;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.CheckUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class UserPswEditActivity extends AllenBaseActivity {
	private Toolbar bar;
	private String uid;
	private LinearLayout oldlay;
	private EditText oldet;
	private EditText newet;
	private EditText againet;
	private String oldpsw;
	private String newpsw;
	/**
	 * Value of the "zh" extra, used only in the loging path.
	 */
	private String zhcode;
	/**
	 * Read from the intent in initBar and consulted by initUI, checkIsOk and laoddata.
	 */
	private boolean loging = false;

	Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem arg0) {
			if (actHelper.isFastClick())
				return true;
			if (arg0.getItemId() == R.id.cls_choice_save) {
				if (checkIsOk()) {
					// The progress dialog is dismissed in both the -1 and 0 handler cases.
					showProgressDialog("正在处理,请稍等...");
					laoddata();
				}
			}
			return true;
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) msg.obj);
				break;
			case 0:
				dismissProgressDialog();
				finish();
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
		return true;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.user_psw_edit_layout;
	}

	@Override
	protected void initBar() {
		loging = getIntent().getBooleanExtra("loging", false);
		zhcode = getIntent().getStringExtra("zh");
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("修改密码");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		SharedPreferences sf = actHelper.getSharedPreferences();
		uid = sf.getString(Constants.LOGIN_USER_ID, "");

		oldlay = (LinearLayout) findViewById(R.id.user_psw_old_lay);
		oldet = (EditText) findViewById(R.id.user_psw_old);
		newet = (EditText) findViewById(R.id.user_psw_new);
		againet = (EditText) findViewById(R.id.user_psw_again);

		if (loging) {
			oldlay.setVisibility(View.GONE);
		} else {
			oldlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void addEvent() {
		bar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bar.setOnMenuItemClickListener(melistener);

	}

	private boolean checkIsOk() {
		// All three fields are trimmed, so surrounding spaces never count toward the length or the
		// match.
		oldpsw = StringUtils.null2Empty(oldet.getText().toString().trim());
		newpsw = StringUtils.null2Empty(newet.getText().toString().trim());
		String againpsw = StringUtils.null2Empty(againet.getText().toString()
				.trim());

		// Checks run in order and stop at the first failure. For example, a new password of
		// "abc12" fails the length check (5 < 6) before strength or match are tested.
		if (!loging && StringUtils.empty(oldpsw)) {
			MsgUtils.showMDMessage(context, "请输入旧密码!");
			return false;
		}
		if (StringUtils.empty(newpsw)) {
			MsgUtils.showMDMessage(context, "请输入新密码!");
			return false;
		}
		if (newpsw.length() < 6) {
			MsgUtils.showMDMessage(context, "新密码至少6位!");
			return false;
		}
		// Strength is judged by CheckUtils.passWordIsNotEasy, and a false result rejects the
		// password.
		if (CheckUtils.passWordIsNotEasy(newpsw) == false) {
			MsgUtils.showMDMessage(context,
					"新密码强度弱，请用大小写字母、数字、字符任意3种组合!");
			return false;
		}
		if (newpsw.equals(againpsw) == false) {

			MsgUtils.showMDMessage(context, "两次新密码不一致!");
			return false;
		}

		return true;
	}

	private void laoddata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (loging) {
					// The loging path sends only zhcode and the new password, with no uid and no
					// old password.
					EduDataHelper.getInstance().CSPwd(handler, zhcode, newpsw);
				} else {
					EduDataHelper.getInstance().UpPwd(handler, uid, oldpsw,
							newpsw);
				}

			}
		}).start();
	}

}
