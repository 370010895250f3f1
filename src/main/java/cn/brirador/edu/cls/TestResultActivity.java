/*
 * Answer states of one in-class test for its creator: each member's score and time from
 * getTestAnswerState; a member who answered opens their answers in TestAnswerInfoActivity.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.TestAnswerStateEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestResultActivity extends AllenBaseActivity {
	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private CommonAdapter<TestAnswerStateEntity> adapter;
	private List<TestAnswerStateEntity> list = new ArrayList<>();
	private String id;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_choose_member;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle(getIntent().getStringExtra("title"));
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new CommonAdapter<TestAnswerStateEntity>(this, R.layout.test_result_item_layout) {
			@Override
			public void convert(ViewHolder holder, TestAnswerStateEntity entity, int position) {
				holder.setText(R.id.tv_name, entity.getName() + "(" + entity.getCode() + ")");
				holder.setText(R.id.tv_state, "1".equals(entity.getTij())
						? "得分:" + entity.getNumber() + "  用时:" + entity.getMinut() : "未作答");
			}
		};
		mRecyclerView.setAdapter(adapter);
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		new Thread() {
			public void run() {
				list = dataHelper.getTestAnswerState(handler, id);
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				adapter.setDatas(list);
			} else if (msg.what == -1) {
				MsgUtils.showMDMessage(TestResultActivity.this, (String) msg.obj);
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
		adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				TestAnswerStateEntity entity = list.get(position);
				if (!"1".equals(entity.getTij())) {
					MsgUtils.showMDMessage(TestResultActivity.this, "该成员还未作答！");
					return;
				}
				startActivity(new Intent(TestResultActivity.this, TestAnswerInfoActivity.class)
						.putExtra("id", id).putExtra("user_id", entity.getUid()).putExtra("user_name", entity.getName()));
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}
}
