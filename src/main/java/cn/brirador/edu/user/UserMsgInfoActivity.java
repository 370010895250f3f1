/*
 * Shows one notification, fetched by the ID in the "id" extra, and lets the user accept or decline
 * it. loaddata fetches on a worker thread and posts to handler. Case 0 fills the views from entry
 * and decides whether the accept/decline row is shown. The buttons call dosqyq, whose outcome
 * comes back through the same handler. Code 2 returns RESULT_OK with the original intent and
 * closes the screen; code -1 shows a dialog whose button also closes it.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EduMessage;
import cn.brirador.edu.utils.Constants;

public class UserMsgInfoActivity extends AllenBaseActivity {

	private Toolbar bar;
	private String uid;
	private String uname;
	private String id;

	private TextView tittv;
	private TextView typetv;
	private TextView datetv;

	private SharedPreferences shared;

	private LinearLayout lay;

	/**
	 * Loaded notification, null until loaddata's fetch returns one; the buttons read it directly.
	 */
	private EduMessage entry;

	private View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (actHelper.isFastClick())
				return;
			switch (arg0.getId()) {
			case R.id.user_msg_info_ok:
				// Same action-code rule as the list screen: "ok" or "no", or "yqok" or "yqno" when
				// FbUID equals IAddUser.
				String cl = "ok";
				if (entry.getFbUID().equals(entry.getIAddUser())) {
					cl = "yqok";

				}
				dosqyq(entry.getID(), cl, entry.getICount(), entry.getFbUID());

				break;
			case R.id.user_msg_info_no:
				String clno = "no";
				if (entry.getFbUID().equals(entry.getIAddUser())) {
					clno = "yqno";

				}
				dosqyq(entry.getID(), clno, entry.getICount(), entry.getFbUID());

				break;

			}

		}

	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any -1 the helper posts, whether from loading or from an action, ends in a dialog
			// whose button closes this screen.
			case -1:
				dismissProgressDialog();
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				MsgUtils.showMDMessage(context, (String) msg.obj,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();

							}
						});
				break;
			case 0:
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				tittv.setText(entry.getText());
				typetv.setText(entry.getTypese());
				datetv.setText(entry.getDates());
				// The accept/decline row appears only for type 5 with an empty status. For
				// example, a type 5 message whose status is already set hides it.
				if (entry.getType() == 5
						&& StringUtils.empty(entry.getStutas())) {
					lay.setVisibility(View.VISIBLE);
				} else {
					lay.setVisibility(View.GONE);
				}

				break;
			case 2:
				dismissProgressDialog();
				MsgUtils.showShortToast(context, (String) msg.obj);
				// Returns the launching intent with RESULT_OK so the caller can tell that an
				// action completed.
				setResult(Activity.RESULT_OK, getIntent());
				finish();
				break;
			}
		}
	};

	@Override
	protected int getLayoutResID() {
		return R.layout.user_msg_info_layout;
	}

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("通知详情");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		shared = actHelper.getSharedPreferences();
		uid = shared.getString(Constants.LOGIN_USER_ID, "");
		uname = shared.getString(Constants.LOGIN_USER_NAME, "");

		tittv = (TextView) findViewById(R.id.user_msg_info_content);
		typetv = (TextView) findViewById(R.id.user_msg_info_type);
		datetv = (TextView) findViewById(R.id.user_msg_info_date);

		lay = (LinearLayout) findViewById(R.id.user_msg_info_lay);

		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		loaddata();

	}

	@Override
	protected void addEvent() {
		bar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.user_msg_info_ok).setOnClickListener(l);
		findViewById(R.id.user_msg_info_no).setOnClickListener(l);

	}

	private void loaddata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				entry = EduDataHelper.getInstance().getMessagesById(handler,
						id, uid);
				// When the helper returns null, no 0 is posted, and whatever the helper sent
				// through handler drives the UI instead.
				if (entry != null)
					handler.sendEmptyMessage(0);

			}
		}).start();
	}

	private void dosqyq(final String id, final String cl,
			final String icount, final String jsuid) {
		showProgressDialog("");
		new Thread(new Runnable() {

			@Override
			public void run() {
				EduDataHelper.getInstance().UpdateTitle(handler, id, cl,
						icount, jsuid, uname, uid);

			}
		}).start();
	}

}
