/*
 * A member's view of a running group task (小组任务): the task, the teacher's files, every group
 * with its members' answers, and the member's own answer, sent with stuDoWork. A group's comment
 * link opens XzrwPlActivity. Loaded with getDataByStudent; a saved answer answers result code 200.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.XzrwStuAdapter;
import cn.brirador.edu.adapter.XzrwStuFilesAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.XzrwByStuEntity;
import cn.brirador.edu.utils.Constants;

/**
 * Every screen update runs through the single handler below. initUI starts a background load, and
 * the group adapter and the commit thread post to the same handler. So the what codes 0, 1, 2 and
 * -1 are the whole contract between the data calls, the adapter and this screen.
 */
public class XzrwByStuActivity extends AllenBaseActivity {
	private Toolbar mToolbar;
	private TextView tvTitle;
	private TextView tvContent;
	private ListView lvFiles;
	private ListView lvGroups;
	private EditText etContext;
	private Button btnCommit;
	private XzrwStuFilesAdapter fileAdapter;
	private XzrwStuAdapter groupAdapter;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	/**
	 * Stays null until a what-0 message brings a loaded task, so the commit button and the comment
	 * link must not assume it is set.
	 */
	private XzrwByStuEntity entity;
	private String id;
	/**
	 * Read from shared preferences with "" as the default, so a missing login gives "", and that
	 * only matches a member whose UID is also "".
	 */
	private String UID;
	/** The member's own group, sent as ZID with the answer. */
	private String GID = "";

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_xzrw_by_stu;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("小组任务");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		// The task id passed by the caller; it is sent both to the load and, as caid, to the
		// comment screen.
		id = getIntent().getStringExtra("id");
		UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		lvFiles = (ListView) findViewById(R.id.lv_files);
		lvGroups = (ListView) findViewById(R.id.lv_groups);
		etContext = (EditText) findViewById(R.id.et_context);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		fileAdapter = new XzrwStuFilesAdapter(this);
		lvFiles.setAdapter(fileAdapter);
		// Passing the handler lets the adapter post to the same switch the data calls use, so a
		// what-1 message can come either from a row or from a finished commit.
		groupAdapter = new XzrwStuAdapter(this, handler);
		lvGroups.setAdapter(groupAdapter);
		// The dialog is shown before the thread starts and is dismissed only in the what-0, what-1
		// commit and what -1 branches.
		actHelper.showProgressDialog("");
		new Thread() {
			public void run() {
				dataHelper.getDataByStudent(handler, id, UID);
			}
		}.start();
	}

	/**
	 * Created without a Looper argument while the activity is being constructed on the main
	 * thread, so handleMessage runs on the main thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					actHelper.dismissProgressDialog();
					// A load that returns no object only closes the dialog; entity stays null and
					// the screen stays empty.
					if (msg.obj == null) {
						return;
					}
					entity = (XzrwByStuEntity) msg.obj;
					tvTitle.setText(entity.getData().getJTItle());
					tvContent.setText(entity.getData().getJobContext() + "\n截止时间:" + entity.getData().getLastTimestring());
					fileAdapter.setDatas(entity.getTeacherFiles());
					groupAdapter.setDatas(entity.getUserGroupInfo());
					// Scans every member of every group, so if the UID appears in two groups the
					// last one wins. For example, if UID "u7" sits in group "g2", GID becomes "g2"
					// and the box is filled with u7's saved answer; a null answer shows as "".
					for (XzrwByStuEntity.UserGroupInfoBean group : entity.getUserGroupInfo()) {
						for (XzrwByStuEntity.UserGroupInfoBean.UserListBean user : group.getUserList()) {
							if (UID.equals(user.getUID())) {
								GID = group.getGID();
								etContext.setText(StringUtils.null2Empty((String) user.getContext()));
							}
						}
					}
					break;
				case 1:
					// Both branches use what 1 and are told apart only by the type of obj: a group
					// object opens comments, anything else counts as a finished commit.
					if (msg.obj instanceof XzrwByStuEntity.UserGroupInfoBean) { //组评论
						XzrwByStuEntity.UserGroupInfoBean group = (XzrwByStuEntity.UserGroupInfoBean) msg.obj;
						// The buid extra carries the first member's Ucode only when Job_DivideType
						// is 1, and "" otherwise; get(0) needs the group to have at least one
						// member.
						startActivity(new Intent(XzrwByStuActivity.this, XzrwPlActivity.class).putExtra("caid", id)
								.putExtra("gid", group.getGID()).putExtra("isCreater", false)
								.putExtra("buid", entity.getData().getJob_DivideType() == 1 ? group.getUserList().get(0).getUcode() : ""));
					} else { //提交成功
						actHelper.dismissProgressDialog();
						MsgUtils.showMessage(XzrwByStuActivity.this, "提交成功！");
						// The result code 200 is set before finish so the calling screen receives
						// it.
						setResult(200);
						finish();
					}
					break;
				case 2: //老师评分
					// Reads entity, so it relies on the task having loaded first.
					MsgUtils.showMDMessage(XzrwByStuActivity.this, entity.isISpf() ? "老师已评分" : "老师尚未评分");
					break;
				case -1:
					actHelper.dismissProgressDialog();
					MsgUtils.showMDMessage(XzrwByStuActivity.this, (String) msg.obj);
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
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The answer is trimmed first, so input made only of spaces counts as empty and is
				// refused.
				final String context = etContext.getText().toString().trim();
				if (StringUtils.empty(context)) {
					MsgUtils.showMDMessage(XzrwByStuActivity.this, "请输入任务内容！");
					return;
				}
				// Guards against a commit before the load has finished or after it failed.
				if (entity == null) {
					return;
				}
				actHelper.showProgressDialog("");
				new Thread() {
					public void run() {
						// GID is still "" if the member was not found in any group, and "" is what
						// gets sent as the group.
						dataHelper.stuDoWork(handler, entity.getData().getJID(), UID, GID, context);
					}
				}.start();
			}
		});
	}
}
