/*
 * Lets the user edit the weighted sub-items of one evaluation setting, named by the "id" intent
 * extra, for one of four types picked with radio buttons. Loading and saving run on plain threads
 * that call EduDataHelper. Results come back through a Handler on the UI thread, which swaps the
 * shared list into the adapter. The options menu adds items through a dialog and saves them;
 * tapping an item edits it in place and long-pressing deletes it. Saving stamps each item with its
 * list index as sort order and with the current type. It only submits when the integer proportions
 * total 100.
 */
package cn.brirador.edu.estimate;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.EstTypeEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EstPeiziActivity extends AllenBaseActivity {

	private Context mActivity = this;
	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private RadioGroup mRadioGroup;
	private MaterialRefreshLayout mater;
	private CommonAdapter<EstTypeEntity> adapter;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	/**
	 * Each load replaces this on the worker thread, so additions, edits and deletions made before
	 * switching type or reloading are discarded.
	 */
	private List<EstTypeEntity> list = new ArrayList<EstTypeEntity>();
	private List<EstTypeEntity> sublist = new ArrayList<>();
	/**
	 * type holds the selected radio tab as "1" to "4" and starts at "1"; it is stamped onto new
	 * items and onto every item on save. id comes from the intent, and the U* values and Rid come
	 * from shared preferences in initUI; these are only used as arguments to the data helper.
	 */
	private String id, type = "1", UID, UCode, UName, Rid;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_est_type_edit_layout, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add:
			// A fresh entity is built for each dialog and joins the list only if OK is pressed
			// with both fields filled.
			final EstTypeEntity entity = new EstTypeEntity();
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.est_peizi_dialog_layout, null);
			builder.setView(view);
			builder.setCancelable(false);
			final EditText etBizhong = (EditText) view.findViewById(R.id.et_bizhong);
			final EditText etName = (EditText) view.findViewById(R.id.et_name);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String name = etName.getText().toString().trim();
					String bizhong = etBizhong.getText().toString().trim();
					// Emptiness is tested on trimmed text, so whitespace-only input gets the
					// fill-in-everything toast and nothing is added.
					if (!StringUtils.empty(name) && !StringUtils.empty(bizhong)) {
						entity.setECName(etName.getText().toString());
						entity.setECMaxValue("0");
						entity.setECProportion(etBizhong.getText().toString());
						// New items get an empty ECID and a max value of "0"; ECSort is only
						// filled in when saving.
						entity.setECID("");
						entity.setType(type);
						list.add(entity);
						adapter.notifyDataSetChanged();
					} else {
						MsgUtils.showLongToast(mActivity, "请将信息填写完整！");
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dismissProgressDialog();
				}
			});
			builder.show();

			break;
		case R.id.save:
			// When actHelper reports a fast repeated tap, this falls through without saving.
			if (actHelper.isFastClick()) {
				return super.onOptionsItemSelected(item);
			}
			int weight = 0;
			// Sort order follows the current list position, so after a deletion the remaining
			// items are renumbered from 0 on the next save.
			for (int i = 0; i < list.size(); i++) {
				EstTypeEntity entity1 = list.get(i);
				entity1.setType(type);
				entity1.setECSort(i + "");
				// Proportions are parsed as integers and summed: 40, 35 and 25 give 100 and are
				// submitted, while 40 and 50 give 90 and only show the must-total-100% message.
				weight = weight + Integer.valueOf(entity1.getECProportion());
			}
			if (weight == 100) {
				Gson gson = new Gson();
				// The whole list, including the stamped type and sort values, is serialized by
				// Gson and sent as one JSON string.
				String json = gson.toJson(list);
				actHelper.showProgressDialog("");
				commit(json);
				Logger.e("json", json);
			} else {
				MsgUtils.showMDMessage(mActivity, "所有子项的比重和必须是100%");
			}

			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("配置子项");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		// Keeps the loading state on screen until the Handler receives message 0.
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		mater = (MaterialRefreshLayout) findViewById(R.id.mater);
		mRecyclerView = (RecyclerView) findViewById(R.id.list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		id = getIntent().getStringExtra("id");
		UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
		UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
		// The role is stored as an int and turned into text, so a missing role becomes "0".
		Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "";
		// The adapter must exist before loadData, because handling message 0 calls
		// adapter.setDatas.
		initAdapter();
		loadData();
	}

	private void initAdapter() {
		adapter = new CommonAdapter<EstTypeEntity>(mActivity, R.layout.est_peizi_item_layout) {

			@Override
			public void convert(ViewHolder holder, EstTypeEntity entity, int position) {
				holder.setText(R.id.tv_est_name, entity.getECName());
				// A percent sign is appended for display, so a proportion of "25" shows as "25%".
				holder.setText(R.id.tv_est_weight, entity.getECProportion() + "%");
			}
		};
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Runs on the UI thread and is the only place worker results reach the views. loadData sends 0
	 * once the list is replaced. -1 shows msg.obj as a message and 1 shows a success toast; the
	 * handler is also passed into getSetting and setSetting.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				actHelper.dismissProgressDialog();
				MsgUtils.showMDMessage(mActivity, msg.obj.toString());
				break;
			case 0:
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				actHelper.dismissProgressDialog();
				adapter.setDatas(list);
				break;
			case 1:
				actHelper.dismissProgressDialog();
				MsgUtils.showLongToast(mActivity, "提交成功!");
				break;
			default:
				break;
			}
		};
	};
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each radio button maps to a type value from "1" to "4" and reloads with a progress
			// dialog, which message 0 closes.
			if (checkedId == R.id.radio0) {
				actHelper.showProgressDialog("");
				type = "1";
				loadData();
			} else if (checkedId == R.id.radio1) {
				actHelper.showProgressDialog("");
				type = "2";
				loadData();
			} else if (checkedId == R.id.radio2) {
				actHelper.showProgressDialog("");
				type = "3";
				loadData();
			} else if (checkedId == R.id.radio3) {
				actHelper.showProgressDialog("");
				type = "4";
				loadData();
			}
		}
	};
	private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			// The entity held in the list is edited directly, so changes show at once through
			// notifyDataSetChanged but are only sent by a later save.
			final EstTypeEntity entity = list.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			View view1 = LayoutInflater.from(mActivity).inflate(R.layout.est_peizi_dialog_layout, null);
			builder.setView(view1);
			builder.setCancelable(false);
			final EditText etBizhong = (EditText) view1.findViewById(R.id.et_bizhong);
			final EditText etName = (EditText) view1.findViewById(R.id.et_name);
			etBizhong.setText(entity.getECProportion());
			etName.setText(entity.getECName());
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String name = etName.getText().toString().trim();
					String bizhong = etBizhong.getText().toString().trim();
					boolean valid = !StringUtils.empty(name);
					try {
						Integer.valueOf(bizhong);
					} catch (NumberFormatException e) {
						valid = false;
					}
					if (!valid) {
						MsgUtils.showLongToast(mActivity, "请将信息填写完整！");
						return;
					}
					entity.setECName(etName.getText().toString());
					entity.setECMaxValue("0");
					entity.setECProportion(bizhong);
					adapter.notifyDataSetChanged();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					dismissProgressDialog();
				}
			});
			builder.show();
		}

		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
			MsgUtils.showMDMessage(mActivity, "删除'" + list.get(position).getECName() + "'吗？", "删除", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The position captured at long-press is removed, and the adapter is handed
					// the list again to redraw.
					list.remove(position);
					adapter.setDatas(list);
				}
			}, "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Returning false reports the long press as not consumed.
			return false;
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
		// The radio listener only fires on later changes, so the first load, with type "1", comes
		// from initUI.
		mater.setMaterialRefreshListener(refreshListener);
		adapter.setOnItemClickListener(onItemClickListener);
		mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

		@Override
		public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
			// Pull to refresh reloads nothing; both callbacks just end the refresh animation.
			mater.finishRefreshing();
		}

		@Override
		public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
			materialRefreshLayout.finishRefreshing();
		}
	};

	private void loadData() {
		new Thread() {
			public void run() {
				// The list field is reassigned off the UI thread; the adapter only picks it up
				// when message 0 is handled on the UI thread.
				list = dataHelper.getSetting(handler, id, type);
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	private void commit(final String json) {
		new Thread() {
			public void run() {
				// Nothing here posts to the handler, so the progress dialog opened on save only
				// closes when the handler receives a message.
				dataHelper.setSetting(handler, id, json, type, UID, UCode, UName, Rid);
			};
		}.start();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_est_peizi;
	}
}
