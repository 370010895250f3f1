/*
 * Lets the signed-in user send a free-text feedback message from a toolbar save action. The save
 * item checks the trimmed text, shows a progress dialog and calls EduDataHelper.AddFeedBack on a
 * new thread, passing the text, the login name read in initUI and this class's handler. The
 * handler runs on the UI thread: on what 0 it clears the field and closes the screen after a
 * confirmation dialog; on what -1 it shows msg.obj and keeps the screen open. The feed field is
 * written by checkIsOk before the worker thread starts and is only read afterwards.
 */
package cn.brirador.edu.user;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class FeedbackActivity extends AllenBaseActivity {

	private EditText feedet;

	private String feed;
	private Toolbar bar;
	private String name;

	Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {

			// A click that isFastClick rejects is still reported as consumed, but nothing is
			// submitted.
			if (actHelper.isFastClick()) {
				return true;
			}

			int id = item.getItemId();
			switch (id) {
			case R.id.cls_choice_save:

				// checkIsOk must run first because it stores the trimmed text in feed, which
				// laoddata sends.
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

	/**
	 * A no-argument Handler binds to the thread that creates it, here the activity's UI thread, so
	 * these branches may touch views even when work was started from a worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				feedet.setText("");

				dismissProgressDialog();
				// The activity finishes only when the user taps the dialog button, not when the
				// dialog first appears.
				MsgUtils.showMDMessage(context, "反馈成功,感谢您的支持!",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				break;

			case -1:
				dismissProgressDialog();
				// The -1 branch casts msg.obj to String, so any message with what -1 must carry a
				// String there.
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
		bar.setTitle("意见反馈");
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
		return R.layout.user_feedback_layout;
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		feedet = (EditText) findViewById(R.id.feedback_et);

		// Falls back to an empty string when no login name has been stored.
		name = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");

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
		// Trimming happens before both checks, so "  ab  " becomes "ab" (length 2) and is rejected
		// by the length rule, while "abcd" passes.
		feed = feedet.getText().toString().trim();
		if (StringUtils.empty(feed)) {
			MsgUtils.showMDMessage(context, "请输入您的意见!");
			return false;
		}
		if (feed.length() < 4) {
			MsgUtils.showMDMessage(context, "至少4个字!");
			return false;
		}

		return true;
	}

	private void laoddata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The empty first argument is passed exactly as written.
				EduDataHelper.getInstance().AddFeedBack(handler, "", name, feed);
			}
		}).start();
	}

}
