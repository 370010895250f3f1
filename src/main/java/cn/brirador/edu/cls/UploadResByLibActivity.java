/*
 * Adds files of the user's library (个人文件 or 我的收藏, picked in ChooseLibResActivity) to the
 * class in CLASS_CID, optionally under a chapter and published at once. Each chosen file is sent
 * with uploadClsResByLib on one worker thread; the screen closes when every one has succeeded.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 从资源库添加班课资源
 */
public class UploadResByLibActivity extends AllenBaseActivity implements View.OnClickListener {
	private Toolbar mToolbar;
	private TextView tvLib, tvCol, tvNames, tvGroup;
	private CheckBox cbRelease;
	private List<SharedFileEntity> chooseList = new ArrayList<SharedFileEntity>();
	private List<ClassGroupEntity> groupList;
	private String CID, UID, CGID = "";
	private int done;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_upload_res_by_lib;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("从资源库添加");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
		UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		tvLib = (TextView) findViewById(R.id.tv_choose_lib);
		tvCol = (TextView) findViewById(R.id.tv_choose_col);
		tvNames = (TextView) findViewById(R.id.tv_res_names);
		tvGroup = (TextView) findViewById(R.id.tv_group);
		cbRelease = (CheckBox) findViewById(R.id.cb_release);
	}

	@Override
	protected void addEvent() {
		tvLib.setOnClickListener(this);
		tvCol.setOnClickListener(this);
		tvGroup.setOnClickListener(this);
		findViewById(R.id.btn_upload).setOnClickListener(this);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 200) {
			chooseList = (List<SharedFileEntity>) data.getSerializableExtra("list");
			StringBuffer names = new StringBuffer();
			for (int i = 0; i < chooseList.size(); i++) {
				names.append((i == 0 ? "" : "、") + chooseList.get(i).getFName());
			}
			tvNames.setText(names.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_choose_lib:
				startActivityForResult(new Intent(context, ChooseLibResActivity.class).putExtra("type", "lib"), 100);
				break;
			case R.id.tv_choose_col:
				startActivityForResult(new Intent(context, ChooseLibResActivity.class).putExtra("type", "col"), 100);
				break;
			case R.id.tv_group:
				showProgressDialog("");
				new Thread() {
					@Override
					public void run() {
						groupList = EduDataHelper.getInstance().getClsGroup(CID);
						handler.sendEmptyMessage(4);
					}
				}.start();
				break;
			case R.id.btn_upload:
				if (actHelper.isFastClick()) {
					return;
				}
				if (chooseList.size() == 0) {
					MsgUtils.showMDMessage(context, "请选择资源!");
					return;
				}
				showProgressDialog("");
				done = 0;
				final String states = cbRelease.isChecked() ? "1" : "2";
				new Thread() {
					@Override
					public void run() {
						for (SharedFileEntity file : chooseList) {
							EduDataHelper.getInstance().uploadClsResByLib(handler, CID, file.getFID(), file.getFName(),
									file.getUrls(), UID, states, "", "", CGID);
						}
					}
				}.start();
				break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (++done == chooseList.size()) {
						dismissProgressDialog();
						MsgUtils.showShortToast(context, "添加成功!");
						finish();
					}
					break;
				case -1:
					dismissProgressDialog();
					MsgUtils.showMDMessage(context, (String) msg.obj);
					break;
				case 4:
					dismissProgressDialog();
					new ClassGroupDialog(context, handler, groupList, 5).showDialog("请选择章节", tvGroup);
					break;
				case 5:
					CGID = groupList.get(msg.arg1).getID();
					break;
			}
		}
	};
}
