/*
 * Edits the personal signature: the current value arrives as the "sign" extra and prefills the
 * box, and save checks that it is non-empty and at least 8 characters before submitting it with
 * the stored user id on a worker thread. On handler code 0 it saves the new signature under
 * LOGIN_USER_GXQM in shared preferences and returns it as the "sign" extra with RESULT_OK, which
 * UserInfoActivity reads for request 102. Code -1 shows the error and keeps the screen open.
 */
package cn.brirador.edu.user;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class UserInfoEditActivity extends AllenBaseActivity {

	private Toolbar bar;
	private EditText et;
	private String sign, uid;

	/**
	 * isFastClick drops rapid repeat taps, and the progress dialog is shown before the thread
	 * starts, so it covers the whole request.
	 */
	Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (actHelper.isFastClick()) {
				return true;
			}
			switch (item.getItemId()) {
			case R.id.cls_choice_save:
				if (checkIsOk()) {
					showProgressDialog("正在处理,请稍等...");
					laoddata();// 开启线程发送数据
				}
				break;

			}
			return true;
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				// setResult runs before finish so the caller receives the new signature in
				// onActivityResult.
				dismissProgressDialog();
				actHelper.getSharedPreferences().edit()
						.putString(Constants.LOGIN_USER_GXQM, sign).commit();
				// 返回已经更改完成的内容
				setResult(RESULT_OK, getIntent().putExtra("sign", sign));
				MsgUtils.showShortToast(context, (String) m.obj);
				// 关闭当前页面
				finish();
				break;
			case -1:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) m.obj);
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
		return R.layout.user_info_edit_layout;
	}

	@Override
	protected void initBar() {
		sign = getIntent().getStringExtra("sign");
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("编辑个性签名");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,
				"");
		et = (EditText) findViewById(R.id.user_info_edit_et);
		et.setHint("请输入个性签名(至少8个字)");
		et.setText(sign);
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

	/**
	 * 数据合法性验证
	 * 
	 * @return
	 */
	private boolean checkIsOk() {
		// Unlike the name editor, this text is not trimmed, so spaces count toward the minimum;
		// eight spaces are non-empty and pass the length check.
		sign = et.getText().toString();
		if (StringUtils.empty(sign)) {
			MsgUtils.showMDMessage(context, "请输入个性签名!");
			return false;
		} else {
			// length counts UTF-16 chars, so eight Chinese characters give 8 and pass, while seven
			// give 7 and are rejected.
			if(sign.length()<8){
				MsgUtils.showMDMessage(context, "请至少输入8个字!");
				return false;
			}
			return true;
		}
	}

	private void laoddata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the sign field set by checkIsOk, which case 0 later stores and returns, so
				// the saved value matches the submitted one.
				EduDataHelper.getInstance().UpMyPeoByUID(handler, uid, sign);
			}
		}).start();
	}

}
