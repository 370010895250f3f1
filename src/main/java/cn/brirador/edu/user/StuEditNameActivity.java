/*
 * Lets the user rename a circle: the circle id and current name come from the launching intent,
 * the name is shown in an edit box, and the toolbar save item trims and checks the text, then
 * submits it on a worker thread. The data helper reports back through the handler. Code 0 returns
 * the new name to the caller as the "name" extra with RESULT_OK and closes the screen. Code -1
 * shows the error and stays open. oname is set in initBar and read in initUI, so this screen
 * relies on that call order.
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

public class StuEditNameActivity extends AllenBaseActivity {

	private Toolbar bar;
	private EditText plet;
	/**
	 * con is written by checkIsok and then read by both the worker thread and handler case 0, so
	 * the value sent and the value returned are the same checked text.
	 */
	private String gid, con;// 圈子id/更改后名称
	private String oname;
	/**
	 * isFastClick drops rapid repeat taps so a double tap does not start two submissions; every
	 * item is consumed by returning true.
	 */
	Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (actHelper.isFastClick()) {
				return true;
			}
			switch (item.getItemId()) {
			case R.id.cls_choice_save:
				if (checkIsok()) {
					AddReply();
				}
				break;

			}
			return true;
		}
	};

	/**
	 * Created on the main thread, so results posted by the worker thread run here, where views and
	 * the activity result can be touched; both cases close the dialog opened in AddReply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				dismissProgressDialog();
				MsgUtils.showShortToast(context, (String) m.obj);
				// 返回已经更改完成的内容
				setResult(RESULT_OK, getIntent().putExtra("name", con));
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
		return R.layout.stu_edit_name_layout;
	}

	@Override
	protected void initBar() {
		gid = getIntent().getStringExtra("id");
		oname = getIntent().getStringExtra("name");
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("编辑圈子名称");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		plet = (EditText) findViewById(R.id.pl_con);
		plet.setText(oname);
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
	private boolean checkIsok() {
		// Trimming makes an all-space entry count as empty, and the trimmed text is what gets
		// submitted.
		con = plet.getText().toString().trim();
		if (StringUtils.empty(con)) {
			MsgUtils.showMDMessage(context, "请输入圈子名称!");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The progress dialog is shown before the thread starts and stays up until the handler
	 * receives code 0 or -1 from Cmm.
	 */
	private void AddReply() {

		showProgressDialog("");

		new Thread(new Runnable() {

			@Override
			public void run() {

				// 提交数据到网络，并将结果更新到主线程中
				EduDataHelper.getInstance().Cmm(handler, gid, con);

			}
		}).start();

	}
}
