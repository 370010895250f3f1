/*
 * One topic discussion (话题讨论): the topic's posts from getDiscussInfo, newest page first, and a
 * field to post a text reply with discussRevert. A tapped post is shown enlarged in TalkPopuWindow.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.DiscussEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.TalkPopuWindow;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscussActivity extends AllenBaseActivity {
	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private EditText etContent;
	private Button btnSend;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private CommonAdapter<DiscussEntity> adapter;
	private List<DiscussEntity> list = new ArrayList<>();
	private TalkPopuWindow talkPopu;
	private String id;
	private String UID;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_discuss;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("话题讨论");
		String endTime = getIntent().getStringExtra("end_time");
		if (getIntent().getIntExtra("auto_end", 0) != 0 && StringUtils.notEmpty(endTime)) {
			mToolbar.setSubtitle("结束时间:" + endTime);
		}
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_discuss);
		etContent = (EditText) findViewById(R.id.et_content);
		btnSend = (Button) findViewById(R.id.btn_send);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new CommonAdapter<DiscussEntity>(this, R.layout.talk_item_windown) {
			@Override
			public void convert(ViewHolder holder, DiscussEntity entity, int position) {
				holder.setText(R.id.discuss_item_name, entity.getUname());
				holder.setText(R.id.discuss_item_content, entity.getContent());
				holder.setText(R.id.discuss_item_date, entity.getAddTimes().replace("T", " "));
			}
		};
		mRecyclerView.setAdapter(adapter);
		talkPopu = new TalkPopuWindow(this);
		loadData();
	}

	private void loadData() {
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		new Thread() {
			public void run() {
				list = dataHelper.getDiscussInfo(1, 100, id);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
					adapter.setDatas(list);
					break;
				case 2: //发表成功
					actHelper.dismissProgressDialog();
					etContent.setText("");
					loadData();
					break;
				case -2:
					actHelper.dismissProgressDialog();
					MsgUtils.showMDMessage(DiscussActivity.this, (String) msg.obj);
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
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = etContent.getText().toString().trim();
				if (StringUtils.empty(content)) {
					MsgUtils.showMDMessage(DiscussActivity.this, "请输入讨论内容！");
					return;
				}
				actHelper.showProgressDialog("");
				new Thread() {
					public void run() {
						dataHelper.discussRevert(handler, id, UID, content, "", "", "1");
					}
				}.start();
			}
		});
		adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				talkPopu.show(mRecyclerView, Color.WHITE, position, list.get(position));
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}
}
