/*
 * Shows the evaluation menus for the logged-in user's role as a two-column grid and opens the
 * matching screen when one is tapped. The menu list is fetched on a worker thread using the role
 * id from shared preferences. It is handed to the adapter when the Handler receives message 0.
 * Grid entries are routed by their MID. Six fixed text views reach the same screens through
 * onClick, and the two TchEstTchActivity routes differ only in the id and title extras they pass.
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstMenuEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EstimateActivity extends AllenBaseActivity implements View.OnClickListener {

	private Context mActivity = this;
	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private CommonAdapter<EstMenuEntity> adapter;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private List<EstMenuEntity> list = new ArrayList<EstMenuEntity>();
	private String rid;

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("教学评价");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		// The progress dialog stays up until the Handler gets message 0 after the menu load.
		actHelper.showProgressDialog("");
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
		// initAdapter runs before initData so the adapter exists when message 0 calls setDatas.
		initAdapter();
		initData();
		findViewById(R.id.tv_est_type).setOnClickListener(this);
		findViewById(R.id.tv_est).setOnClickListener(this);
		findViewById(R.id.tv_stu_est_teacher).setOnClickListener(this);
		findViewById(R.id.tv_teacher_est_stu).setOnClickListener(this);
		findViewById(R.id.tv_est_teacher).setOnClickListener(this);
		findViewById(R.id.tv_teacher_est_teacher).setOnClickListener(this);
	}

	private void initAdapter() {
		adapter = new CommonAdapter<EstMenuEntity>(mActivity, R.layout.estimate_item_layout) {

			@Override
			public void convert(ViewHolder holder, EstMenuEntity entity, int position) {
				holder.setText(R.id.tv_type, entity.getMName());
				// Icons are chosen by exact menu name; a name outside these eight gets no
				// setImageResource call here.
				if (entity.getMName().equals("评价类型管理")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_01);
				} else if (entity.getMName().equals("发起评价")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_02);
				} else if (entity.getMName().equals("学生评教")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_03);
				} else if (entity.getMName().equals("教师评学")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_04);
				} else if (entity.getMName().equals("同行互评")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_05);
				} else if (entity.getMName().equals("督导评教")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_06);
				} else if (entity.getMName().equals("我的评价")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_12);
				} else if (entity.getMName().equals("质量处评分")) {
					holder.setImageResource(R.id.iv_image, R.drawable.pj_14);
				}
			}
		};
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Only code 0 is acted on: it closes the progress dialog and shows the list the worker thread
	 * just stored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				actHelper.dismissProgressDialog();
				adapter.setDatas(list);
				break;

			default:
				break;
			}
		};
	};

	private void initData() {
		// Read on the UI thread before the worker starts; a missing value gives an empty string to
		// getMenuByRid.
		rid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_RID, "");
		Logger.e("rid", rid + "");
		new Thread() {
			public void run() {
				// Replaces the list field off the UI thread; the grid only changes once message 0
				// is handled.
				list = dataHelper.getMenuByRid(rid);
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	@Override
	protected void addEvent() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter.setOnItemClickListener(itemClickListener);
	}

	private CommonAdapter.OnItemClickListener itemClickListener = new CommonAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			// The MID is compared exactly, case included, with fixed identifiers; a MID that
			// matches none opens nothing.
			String mid = list.get(position).getMID();
			if (mid.equals("55DA5BA4-A83C-4A73-8737-6E5A39A0D5C0")) {
				startActivity(new Intent(mActivity, EstimateTypeActivity.class));
			} else if (mid.equals("1B42795B-46BE-4E68-BC63-535173C9E706")) {
				startActivity(new Intent(mActivity, EstLaunchActivity.class));
			} else if (mid.equals("BD98C319-513A-42BA-BADE-CB478D8966A0")) {
				startActivity(new Intent(mActivity, StuEstTchActivity.class));
			} else if (mid.equals("517171A0-79FF-4A79-A2E8-37AD2F19FD1A")) {
				startActivity(new Intent(mActivity, TchEstStuActivity.class));
			} else if (mid.equals("C949B6BF-1300-433C-B6EC-70D46871B8BD")) {
				// Both TchEstTchActivity entries open the same screen, told apart by their id and
				// title extras.
				startActivity(new Intent(mActivity, TchEstTchActivity.class).putExtra("id", "e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b").putExtra("title", "同行互评"));
			} else if (mid.equals("2EA5702B-C23C-45B6-A848-132547E6E4DA")) {
				startActivity(new Intent(mActivity, TchEstTchActivity.class).putExtra("id", "3f00b5bb-2898-42df-a0e4-63806ae0ad87").putExtra("title", "督导评教"));
			} else if (mid.equals("668880CB-EC8C-41EA-9DA7-BBA2B0D0BADB")) {

			} else if (mid.equals("A000B379-E8A0-4186-AD06-F1DE9C72B42C")) {
				startActivity(new Intent(mActivity, MyEstActivity.class));
			} else if (mid.equals("39F9D9D1-8CAE-4988-B615-D6A3A041275F")) {
				startActivity(new Intent(mActivity, ZlcEstActivity.class));
			}
		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
			// Long presses do nothing and are reported as not consumed.
			return false;
		}
	};

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_estimate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_est_type:
			startActivity(new Intent(this, EstimateTypeActivity.class));
			break;
		case R.id.tv_est:
			startActivity(new Intent(this, EstLaunchActivity.class));
			break;
		case R.id.tv_stu_est_teacher:
			startActivity(new Intent(this, StuEstTchActivity.class));
			break;
		case R.id.tv_teacher_est_stu:
			startActivity(new Intent(this, TchEstStuActivity.class));
			break;
		case R.id.tv_teacher_est_teacher:
			startActivity(new Intent(this, TchEstTchActivity.class).putExtra("id", "e5b4ff0a-dc37-4a6b-bde8-257c57fa3a5b").putExtra("title", "同行互评"));
			break;
		case R.id.tv_est_teacher:
			startActivity(new Intent(this, TchEstTchActivity.class).putExtra("id", "3f00b5bb-2898-42df-a0e4-63806ae0ad87").putExtra("title", "督导评教"));
			break;
		default:
			break;

		}

	}
}
