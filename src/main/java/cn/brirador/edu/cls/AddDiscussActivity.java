/*
 * Creates (isAdd) or edits a topic discussion: title, content and chapter, saved with EditDiscuss
 * as a not-started activity of type 1. Editing first loads the activity with getEventEntityById.
 * A save answers result code 200.
 */
package cn.brirador.edu.cls;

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
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.EventEntity;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.Constants;

import java.util.List;

public class AddDiscussActivity extends AllenBaseActivity {
	private Toolbar mToolbar;
	private EditText etTitle;
	private EditText etContent;
	private TextView tvGroup;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private List<ClassGroupEntity> groupList;
	private String id = "";
	private String CID;
	private String UID;
	private String CGID = "";
	private String endTime;
	private int autoEnd;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_add_discuss;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("话题讨论");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.submit_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.submit && !actHelper.isFastClick()) {
			final String title = etTitle.getText().toString().trim();
			final String content = etContent.getText().toString().trim();
			if (StringUtils.empty(title)) {
				MsgUtils.showMDMessage(this, "请输入讨论主题！");
			} else {
				actHelper.showProgressDialog("");
				new Thread() {
					public void run() {
						dataHelper.EditDiscuss(handler, id, CID, content, title, 0, 1, autoEnd, endTime, UID, 0, CGID);
					}
				}.start();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		tvGroup = (TextView) findViewById(R.id.tv_group);
		CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
		UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		endTime = StringUtils.null2Empty(getIntent().getStringExtra("end_time"));
		autoEnd = getIntent().getIntExtra("auto_end", 0);
		if (!getIntent().getBooleanExtra("isAdd", true)) {
			id = getIntent().getStringExtra("id");
			CGID = StringUtils.null2Empty(getIntent().getStringExtra("CGID"));
			tvGroup.setText(getIntent().getStringExtra("CGIDText"));
			actHelper.showProgressDialog("");
			new Thread() {
				public void run() {
					dataHelper.getEventEntityById(handler, id, 1);
				}
			}.start();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: //保存成功
					actHelper.dismissProgressDialog();
					setResult(200);
					finish();
					break;
				case 1: //编辑时读到的活动
					actHelper.dismissProgressDialog();
					EventEntity entity = (EventEntity) msg.obj;
					etTitle.setText(entity.getCATitile());
					etContent.setText(entity.getContent());
					break;
				case 2: //选择章节
					CGID = groupList.get(msg.arg1).getID();
					break;
				case 3: //章节已取到
					actHelper.dismissProgressDialog();
					new ClassGroupDialog(AddDiscussActivity.this, handler, groupList).showDialog("请选择章节", tvGroup);
					break;
				case -1:
				case -2:
					actHelper.dismissProgressDialog();
					MsgUtils.showMDMessage(AddDiscussActivity.this, (String) msg.obj);
					break;
			}
		}
	};

	@Override
	protected void addEvent() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actHelper.showProgressDialog("");
				new Thread() {
					public void run() {
						groupList = dataHelper.getClsGroup(CID);
						handler.sendEmptyMessage(3);
					}
				}.start();
			}
		});
	}
}
