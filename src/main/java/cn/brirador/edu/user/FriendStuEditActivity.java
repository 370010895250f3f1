/*
 * Creates a study circle from a name the user types, with the signed-in user shown as the owner.
 * initUI reads the login id and name from shared preferences through a separate ActivityHelper.
 * The save item validates the name, shows progress and calls EduDataHelper.AddOrUps on a new
 * thread with this class's handler. A what 1 message closes the screen with RESULT_OK; a what -1
 * message shows the error and leaves the form open.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class FriendStuEditActivity extends AllenBaseActivity {

	private Toolbar bar;
	private EditText nameet;
	private TextView unametv;

	private String name;
	/**
	 * This is the class's own ActivityHelper, built in initUI, and both the fast-click check and
	 * the preference reads go through it instead of the inherited actHelper.
	 */
	private ActivityHelper helper;
	private String uid;
	private String uname;

	Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {

			// helper is only assigned in initUI, so this listener depends on initUI having run
			// before any menu click.
			if (helper.isFastClick()) {
				return true;
			}

			int id = item.getItemId();
			switch (id) {
			case R.id.cls_choice_save:

				if (checkIsOk()) {
					showProgressDialog("正在处理,请稍等...");
					laoddata();
				}
				break;

			default:
				break;
			}

			return true;
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dismissProgressDialog();
				// The success text comes from msg.obj and is shown as a toast rather than a
				// dialog, so the screen closes immediately.
				MsgUtils.showShortToast(context, (String) msg.obj);
				// The launching intent is returned unchanged with RESULT_OK, so a caller waiting
				// for a result can tell that a circle was saved.
				setResult(RESULT_OK, getIntent());
				finish();

				break;
			case -1:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) msg.obj);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("新增学习圈");
		setSupportActionBar(bar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
		return true;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.user_qz_edit_layout;
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		helper = new ActivityHelper(context);
		// Both preference values default to an empty string when nothing is stored.
		uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		uname = helper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
		nameet = (EditText) findViewById(R.id.qz_et_name);
		unametv = (TextView) findViewById(R.id.qz_et_uname);
		unametv.setText(uname);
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
		// Unlike the feedback screen, the name is not trimmed, so it is sent exactly as typed once
		// StringUtils.empty accepts it.
		name = nameet.getText().toString();
		if (StringUtils.empty(name)) {
			MsgUtils.showMDMessage(context, "请输入学习圈名称!");
			return false;
		}

		return true;
	}

	private void laoddata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The empty string and "2" are fixed arguments; name and uid come from the fields
				// set in checkIsOk and initUI.
				EduDataHelper.getInstance().AddOrUps(handler, "", "2", name, uid);
			}
		}).start();
	}

}
