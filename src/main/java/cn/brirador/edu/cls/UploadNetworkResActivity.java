/*
 * Adds a web link to the class in CLASS_CID: name, address, description and knowledge point,
 * optionally under a chapter and published at once, sent with uploadClsResByNetwork.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.Constants;

import java.util.List;

/**
 * 添加网络资源
 */
public class UploadNetworkResActivity extends AllenBaseActivity implements View.OnClickListener {
	private Toolbar mToolbar;
	private EditText etName, etUrl, etMent, etKonwe;
	private TextView tvGroup;
	private CheckBox cbRelease;
	private List<ClassGroupEntity> groupList;
	private String CID, UID, CGID = "";

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_upload_network_res;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("添加网络资源");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
		UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		etName = (EditText) findViewById(R.id.et_res_name);
		etUrl = (EditText) findViewById(R.id.et_res_url);
		etMent = (EditText) findViewById(R.id.et_res_ment);
		etKonwe = (EditText) findViewById(R.id.et_res_konwe);
		tvGroup = (TextView) findViewById(R.id.tv_group);
		cbRelease = (CheckBox) findViewById(R.id.cb_release);
	}

	@Override
	protected void addEvent() {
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
	public void onClick(View v) {
		switch (v.getId()) {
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
				final String name = etName.getText().toString().trim();
				final String url = etUrl.getText().toString().trim();
				if (StringUtils.empty(name)) {
					MsgUtils.showMDMessage(context, "请输入资源名称!");
					return;
				}
				if (StringUtils.empty(url)) {
					MsgUtils.showMDMessage(context, "请输入网址!");
					return;
				}
				showProgressDialog("");
				final String states = cbRelease.isChecked() ? "1" : "2";
				new Thread() {
					@Override
					public void run() {
						EduDataHelper.getInstance().uploadClsResByNetwork(handler, CID, name, url,
								etMent.getText().toString(), etKonwe.getText().toString(), UID, states, CGID);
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
					dismissProgressDialog();
					MsgUtils.showShortToast(context, "添加成功!");
					finish();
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
