/*
 * Results of a vote or questionnaire: each question from getClassVoteInfo with its options' counts
 * and shares, drawn by VoteResultAdapter. The creator also sees when an auto-ending vote ends.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.VoteResultAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.VoteEntity;

import java.util.List;

public class VoteResultActivity extends AllenBaseActivity {
	private Toolbar mToolbar;
	private LinearLayout llResult;
	private TextView tvTitle;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private List<VoteEntity> list;
	private String id;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_vote_result;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("投票结果");
		if (getIntent().getIntExtra("auto_end", 0) != 0) {
			mToolbar.setSubtitle("结束时间:" + getIntent().getStringExtra("end_time"));
		}
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
		llResult = (LinearLayout) findViewById(R.id.ll_result);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		new Thread() {
			public void run() {
				list = dataHelper.getClassVoteInfo(handler, id);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != 0) {
				return;
			}
			actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
			llResult.removeAllViews();
			for (int q = 0; q < list.size(); q++) {
				VoteEntity vote = list.get(q);
				tvTitle.setText(vote.getCatitle() + "(" + vote.getCADoNums() + "人参与)");
				TextView tvQuestion = new TextView(VoteResultActivity.this);
				tvQuestion.setText((q + 1) + "." + vote.getCqcontent() + ("1".equals(vote.getCradio()) ? "(单选)" : "(多选)"));
				llResult.addView(tvQuestion);
				VoteResultAdapter adapter = new VoteResultAdapter(VoteResultActivity.this);
				adapter.isSingle("1".equals(vote.getCradio()));
				int number = 0;
				try {
					number = Integer.parseInt(vote.getCADoNums());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				adapter.setNumber(number);
				adapter.setDatas(vote.getOptionList());
				for (int i = 0; i < adapter.getCount(); i++) {
					llResult.addView(adapter.getView(i, null, llResult));
				}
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
	}
}
