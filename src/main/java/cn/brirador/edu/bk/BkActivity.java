/*
 * Drives a three-level browse-and-edit screen: a kc list loaded for the logged-in user, a bj list
 * loaded for the chosen kc, and a bkjl list loaded for the chosen bj. Tapping an item sets the
 * selection fields CID and BjID, which the next level's load and the add buttons depend on, so
 * selection has to go top-down. Every load runs on a new thread that fetches a list and
 * then posts a what-code to handler. Handler then passes the list to its adapter on the main
 * thread. Child add/edit screens return result codes 200, 201 or 202, which pick the level to
 * reload and the selections to drop.
 */
package cn.brirador.edu.bk;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.BkjlEntity;
import cn.brirador.edu.entry.KCEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BkActivity extends AllenBaseActivity {
	private TextView tvBjAdd, tvBjDel, tvBkjlAdd, tvBkjlDel, tvKCAdd,
			tvKCDel;
	private RecyclerView KcRecyclerView, BjRecyclerView, BkjlRecyclerView;
	/**
	 * CID and BjID stay unset until an item is tapped, and the bj and bkjl add buttons refuse to
	 * open while StringUtils.empty reports them empty.
	 */
	private String UID, CID, BjID;
	private String bjName,kcName;
	private String bkTitle;
	private CommonAdapter<KCEntity> kcAdapter, bjAdapter;
	private CommonAdapter<BkjlEntity> bkjlAdapter;
	private Context mActivity = this;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	/**
	 * These fields are replaced outright rather than filled, and the click
	 * listeners index into them by adapter position.
	 */
	private List<KCEntity> kcList = new ArrayList<>(), bjList = new ArrayList<>();
	private List<BkjlEntity> bkjlList = new ArrayList<>();
	private Toolbar mToolbar;
	/**
	 * Level of the pending delete ("1" kc, "2" bj, "3" bkjl), set just before delBk and read by
	 * handler case 3 to choose what to reload.
	 */
	private String type;

	/**
	 * addEvent dereferences mToolbar to wire the up arrow to finish(), so this must run before
	 * addEvent.
	 */
	protected void initBar(){
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("备课");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		tvKCAdd = (TextView) findViewById(R.id.tv_kc_add);
		tvKCDel = (TextView) findViewById(R.id.tv_kc_del);
		tvBjAdd = (TextView) findViewById(R.id.tv_bj_add);
		tvBjDel = (TextView) findViewById(R.id.tv_bj_del);
		tvBkjlAdd = (TextView) findViewById(R.id.tv_bkjl_add);
		tvBkjlDel = (TextView) findViewById(R.id.tv_bkjl_del);

		KcRecyclerView = (RecyclerView) findViewById(R.id.kc_list);
		LinearLayoutManager kcManager = new LinearLayoutManager(mActivity,
				LinearLayoutManager.VERTICAL, false);
		KcRecyclerView.setLayoutManager(kcManager);
		BjRecyclerView = (RecyclerView) findViewById(R.id.bj_list);
		LinearLayoutManager bjManager = new LinearLayoutManager(mActivity,
				LinearLayoutManager.VERTICAL, false);
		BjRecyclerView.setLayoutManager(bjManager);
		BkjlRecyclerView = (RecyclerView) findViewById(R.id.bkjl_list);
		LinearLayoutManager bkjlManager = new LinearLayoutManager(mActivity,
				LinearLayoutManager.VERTICAL, false);
		BkjlRecyclerView.setLayoutManager(bkjlManager);

		// Defaults to empty; the same id scopes the kc load and the bj load and is sent with every
		// delete.
		UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		initAdapter();
		// The adapters must already exist here, because handler case 0 writes the loaded list into
		// kcAdapter.
		showProgressDialog("");
		loadData();
	}

	private void initAdapter() {
		kcAdapter = new CommonAdapter<KCEntity>(mActivity,
				R.layout.beike_item_layout) {

			@Override
			public void convert(ViewHolder holder, KCEntity bk, int i) {
				holder.setText(R.id.tv_bk, bk.getLname());
				// Checked items are drawn inverted; the click listeners keep at most one item
				// checked per list, so this marks the current selection.
				if (bk.isChecked()) {
					holder.setBackgroundRes(R.id.tv_bk, R.color.material_blue);
					holder.setTextColorRes(R.id.tv_bk, R.color.text_white_color);
				} else {
					holder.setBackgroundRes(R.id.tv_bk, R.color.text_white_color);
					holder.setTextColorRes(R.id.tv_bk, R.color.text_normal_color);
				}
			}
		};
		KcRecyclerView.setAdapter(kcAdapter);

		bjAdapter = new CommonAdapter<KCEntity>(mActivity,
				R.layout.beike_item_layout) {

			@Override
			public void convert(ViewHolder holder, KCEntity bk, int i) {
				holder.setText(R.id.tv_bk, bk.getCname());
				if (bk.isChecked()) {
					holder.setBackgroundRes(R.id.tv_bk, R.color.material_blue);
					holder.setTextColorRes(R.id.tv_bk, R.color.text_white_color);
				} else {
					holder.setBackgroundRes(R.id.tv_bk, R.color.text_white_color);
					holder.setTextColorRes(R.id.tv_bk, R.color.text_normal_color);
				}
			}
		};
		BjRecyclerView.setAdapter(bjAdapter);

		bkjlAdapter = new CommonAdapter<BkjlEntity>(mActivity,
				R.layout.beike_item_layout) {

			@Override
			public void convert(ViewHolder holder, BkjlEntity bk, int i) {
				// Records have no checked state; tapping one opens a detail screen instead of
				// selecting it.
				holder.setText(R.id.tv_bk, bk.getTitle());
			}
		};
		BkjlRecyclerView.setAdapter(bkjlAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, since every child screen is started with
		// request code 100. Any other code reloads nothing.
		switch (resultCode) {
		// 200 reloads the kc list and clears both selections and both lower lists, so nothing
		// below stays tied to an old kc.
		case 200: {
			showProgressDialog("");
			loadData();
			kcName = "";
			CID = "";
			bjName = "";
			BjID = "";
			bjList.clear();
			bjAdapter.setDatas(bjList);
			bkjlList.clear();
			bkjlAdapter.setDatas(bkjlList);
			break;
		}
		// 201 reloads bj for the current CID, keeps the kc selection, and drops the bj selection
		// and the records.
		case 201: {
			showProgressDialog("");
			loadBj();
			bjName = "";
			BjID = "";
			bkjlList.clear();
			bkjlAdapter.setDatas(bkjlList);
			break;
		}
		// 202 reloads only the records for the current BjID; both selections survive.
		case 202: {
			showProgressDialog("");
			loadBkjl();
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void addEvent() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvBjAdd.setOnClickListener(addClickListener);
		tvBkjlAdd.setOnClickListener(addClickListener);
		tvKCAdd.setOnClickListener(addClickListener);

		kcAdapter.setOnItemClickListener(kcOnItemClickListener);
		bjAdapter.setOnItemClickListener(bjOnItemClickListener);
		bkjlAdapter.setOnItemClickListener(bkjlOnItemClickListener);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Only the fetch happens on this thread; message 0 carries the new list, which handler
		// stores in kcList and hands to kcAdapter before dismissing the spinner.
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(0, dataHelper.getBeiKe(UID)).sendToTarget();
			}
		}.start();
	}

	private void loadBj() {
		final String cid = CID;
		new Thread() {
			@Override
			public void run() {
				// CID is captured when the load starts, and handler drops the result if another
				// course has been selected since.
				handler.obtainMessage(1, new Object[] { cid, dataHelper.getBJ(UID, cid) }).sendToTarget();
			}
		}.start();
	}

	private void loadBkjl() {
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(2, dataHelper.getBkjl(BjID)).sendToTarget();
			}
		}.start();
	}

	/**
	 * Unlike the loaders, this thread posts no message itself; the handler is passed to
	 * dataHelper.delBk, and cases -1 and 3 are the codes this class's own threads never send.
	 */
	private void delBk(final String ID, final String type) {
		new Thread() {
			@Override
			public void run() {
				dataHelper.delBk(handler, ID, type, UID);
			}
		}.start();
	}

	/**
	 * Built as a field, so it binds to the looper of the thread constructing the activity; all
	 * adapter updates happen in handleMessage.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows msg.obj as a long toast, so obj must be non-null here.
			case -1: {
				dismissProgressDialog();
				MsgUtils.showLongToast(mActivity, msg.obj.toString());
				break;
			}
			case 0: {
				dismissProgressDialog();
				kcList = (List<KCEntity>) msg.obj;
				kcAdapter.setDatas(kcList);
				break;
			}
			// Any bj reload clears the bj selection, so the bkjl add button stays blocked until a
			// bj is tapped again.
			case 1: {
				Object[] result = (Object[]) msg.obj;
				if (!TextUtils.equals((String) result[0], CID)) {
					break;
				}
				BjID = "";
				bjName = "";
				dismissProgressDialog();
				bjList = (List<KCEntity>) result[1];
				bjAdapter.setDatas(bjList);
				break;
			}
			case 2: {
				dismissProgressDialog();
				bkjlList = (List<BkjlEntity>) msg.obj;
				bkjlAdapter.setDatas(bkjlList);
				break;
			}
			// Runs after a delete. Type picks the level to reload, and a delete at one level
			// empties every list below it. The spinner shown before delBk is left up and closed by
			// the load triggered here.
			case 3: {
				if (type.equals("1")) {
					loadData();
					CID = "";
					BjID = "";
					bjList.clear();
					bkjlList.clear();
					bjAdapter.notifyDataSetChanged();
					bkjlAdapter.notifyDataSetChanged();
				} else if (type.equals("2")) {
					loadBj();
					bkjlList.clear();
					bkjlAdapter.notifyDataSetChanged();
				} else if (type.equals("3")) {
					loadBkjl();
				}
				break;
			}
			}
		}
	};


	/**
	 * 点击事件处理
	 */
	View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// All three add buttons share this listener and use request code 100; the result code
			// returned decides the reload in onActivityResult.
			Intent intent = null;
			switch (view.getId()) {
			case R.id.tv_kc_add: {
				intent = new Intent(mActivity, BkAddKcActivity.class);
				startActivityForResult(intent, 100);
				break;
			}
			case R.id.tv_bj_add: {
				if (StringUtils.empty(CID)) {
					MsgUtils.showMDMessage(mActivity, "请先选择课程!");
					return;
				}
				intent = new Intent(mActivity, BkAddBjActivity.class);
				// An empty BJID opens the bj screen for creating; the bj long-click edit path
				// passes a real id and name instead.
				intent.putExtra("BJID", "");
				intent.putExtra("CID", CID);
				startActivityForResult(intent, 100);
				break;
			}
			case R.id.tv_bkjl_add: {
				if (StringUtils.empty(BjID)) {
					MsgUtils.showMDMessage(mActivity, "请先选择班级!");
					return;
				}
				intent = new Intent(mActivity, BKAddBkjlActivity.class);
				// Same convention: an empty BKID means a new record under the current BjID.
				intent.putExtra("BJID", BjID).putExtra("BKID", "");
				startActivityForResult(intent, 100);
				break;
			}
			}
		}
	};
	/**
	 * list单击事件
	 */
	CommonAdapter.OnItemClickListener kcOnItemClickListener = new CommonAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			// Single-select: every item is unchecked first, so the toggle below always leaves the
			// tapped item checked, even if it was checked before.
			KCEntity kc = kcList.get(position);
			CID = kc.getBid();
			kcName = kc.getLname();
			for (int i = 0; i < kcList.size(); i++) {
				kcList.get(i).setChecked(false);
			}
			kc.setChecked(!kc.isChecked());
			kcAdapter.setDatas(kcList);
			// Records belong to the old bj selection, so they are cleared at once; BjID itself is
			// cleared when loadBj's result reaches case 1.
			bkjlList.clear();
			bkjlAdapter.setDatas(bkjlList);
			showProgressDialog("");
			loadBj();
		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
			MsgUtils.showMDMessage(mActivity,
					"删除课程“" + kcList.get(position).getLname() + "”吗？", "确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 做删除课程操作
							showProgressDialog("");
							type = "1";
							// Type must be set before delBk because handler case 3 reads it once
							// the delete reports back.
							delBk(kcList.get(position).getBid(), type);
						}
					}, "取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			return false;
		}
	};
	CommonAdapter.OnItemClickListener bjOnItemClickListener = new CommonAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			KCEntity bj = bjList.get(position);
			bjName = bj.getCname();
			BjID = bj.getId();
			for (int i = 0; i < bjList.size(); i++) {
				bjList.get(i).setChecked(false);
			}
			bj.setChecked(!bj.isChecked());
			bjAdapter.setDatas(bjList);
			showProgressDialog("");
			loadBkjl();
		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
			// which is 0 for the first entry and 1 for the second, matching the switch below.
			String[] items = { "编辑", "删除" };
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity)
					.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 编辑
							{
								Intent intent = new Intent(mActivity, BkAddBjActivity.class);
								intent.putExtra("BJID", bjList.get(position).getId());
								intent.putExtra("CID", CID);
								intent.putExtra("BJName", bjList.get(position).getCname());
								startActivityForResult(intent, 100);
								break;
							}
							case 1:// 删除
							{
								MsgUtils.showMDMessage(mActivity,
										"删除班级“" + bjList.get(position).getCname()
												+ "”吗？",
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												showProgressDialog("");
												type = "2";
												delBk(bjList.get(position).getId(), type);
											}
										}, "取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								break;
							}
							default:
								break;
							}
						}
					});

			alertBuilder.create();
			alertBuilder.show();
			return false;
		}
	};
	CommonAdapter.OnItemClickListener bkjlOnItemClickListener = new CommonAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			// Passes the names saved at selection time along with the record id; kcName and bjName
			// are empty if a reload has cleared them.
			startActivity(new Intent(mActivity, BkInfoActivity.class)
					.putExtra("KC", kcName).putExtra("BJ", bjName)
					.putExtra("ID", bkjlList.get(position).getID()));
		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
			String[] items = { "编辑", "删除" };
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mActivity)
					.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 编辑
							{
								Intent intent = new Intent(mActivity, BKAddBkjlActivity.class);
								// A non-empty BKID marks this as an edit of the tapped record
								// under the current BjID.
								intent.putExtra("BJID", BjID);
								intent.putExtra("BKID", bkjlList.get(position).getID());
								startActivityForResult(intent, 100);
								break;
							}
							case 1:// 删除
							{
								MsgUtils.showMDMessage(mActivity, "删除备课记录“" + bkjlList.get(position).getTitle() + "”的所有信息吗？",
										"确定", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												showProgressDialog("");
												type = "3";
												delBk(bkjlList.get(position).getID(), type);
											}
										}, "取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								break;
							}
							default:
								break;
							}
						}
					});

			alertBuilder.create();
			alertBuilder.show();
			return false;
		}
	};

	/**
	 * Layout for this screen; initUI and initBar look up all their views in it.
	 */
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_bk;
	}
}
