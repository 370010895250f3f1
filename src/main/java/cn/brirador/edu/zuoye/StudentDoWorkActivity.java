/*
 * Shows a timed homework test to a student, collects answers to single-choice, multi-choice,
 * fill-in and subjective questions, and submits them. initUI builds the adapter and then loadData
 * fetches the questions on a worker thread. The handler's message 0 sorts and shows them and
 * starts the timer from the first question's answer time. Choice taps record state in SelectMap
 * and radioButtonSelectMap, while the answer dialogs write replies into each entity. Submitting
 * from the menu or at time-out runs jointAndCommitAnswer, which joins the answers into strings for
 * commitAnswer's thread; message 1 or -1 then closes the screen or shows the error.
 */
package cn.brirador.edu.zuoye;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.TimeMeter;
import allen.frame.widget.FillTextView;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.OptionAdapter;
import cn.brirador.edu.cls.GapReplyDialogUtil;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.TestEventEntity;
import cn.brirador.edu.entry.TestOptionEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

public class StudentDoWorkActivity extends AllenBaseActivity {
	private Context mActivity = this;
	private RecyclerView mRecyclerView;
	private Toolbar mToolbar;
	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private CommonAdapter<TestEventEntity> adapter;
	/**
	 * cqoid, cqid and cradio are rebuilt from scratch by jointAndCommitAnswer on every submission
	 * and are then read by commitAnswer.
	 */
	private String cqoid = "";
	private String cqid = "";
	private String cradio = "";
	/**
	 * For single-choice questions, maps a question's bid to the did of the option tapped last, so
	 * the previous choice can be cleared when another is tapped.
	 */
	private HashMap<String, String> radioButtonSelectMap = new HashMap<>();
	/**
	 * Key is bid + "|" + did and the value is whether that option is checked; jointAndCommitAnswer
	 * treats options with no key as not chosen.
	 */
	private HashMap<String, Boolean> SelectMap = new HashMap<>();
	private TimeMeter timeMeter = TimeMeter.getInstance();
	/**
	 * Set in onDestroy so that onEnd shows no auto-submit dialog once the activity is being
	 * destroyed.
	 */
	private boolean isOnDesdory = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.cls_choice_save:
				// A quick second tap returns without submitting, so the answers are not sent
				// twice.
				if (actHelper.isFastClick()) {
					return super.onOptionsItemSelected(item);
				}
				// The handler's cases 1 and -1 dismiss this dialog after the commit thread reports
				// back.
				showProgressDialog("");
				jointAndCommitAnswer();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("测试");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private List<TestEventEntity> list;
	/**
	 * Created on the UI thread, so messages from the load and commit threads are handled here,
	 * where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					dismissProgressDialog();
					// Questions are sorted once here, so the on-screen numbering matches the order
					// that jointAndCommitAnswer later joins.
					Collections.sort(list); //给题排序
					adapter.setDatas(list);
					ListLoadAnimationHelper.fallDownAnimation(mRecyclerView); //列表动画
					// The limit in minutes comes from the first question only; an empty list keeps
					// "0", which gives max 0 and puts onInTime in count-up mode.
					String aswerTime = "0";
					if (list.size() > 0) {
						aswerTime = list.get(0).getAswerTime();
					}
					Logger.e("maxtime", aswerTime);
					// For example, "30" gives max = 1800 seconds; a non-numeric value makes
					// Long.valueOf throw.
					max = Long.valueOf(aswerTime) * 60;
					timeMeter.start();
					timeMeter.setMaxTime(Integer.valueOf(aswerTime) * 60);
					timeMeter.setTimerLisener(timeListener);
					break;
				case 1:
					dismissProgressDialog();
					Toast.makeText(mActivity, "提交成功!", Toast.LENGTH_SHORT).show();
					setResult(200);
					finish();
					break;

				case -1:
					dismissProgressDialog();
					String errorMsg = (String) msg.obj;
					MsgUtils.showMDMessage(mActivity, errorMsg);
					break;
			}
		}
	};

	@Override
	protected void initUI(Bundle savedInstanceState) {
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_student_test);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvLimitTime = (TextView) findViewById(R.id.tv_limit_time);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
				LinearLayoutManager.VERTICAL, false));
		id = getIntent().getStringExtra("id");
		initAdapter();
		loadData();
	}

	private void initAdapter() {
		adapter = new CommonAdapter<TestEventEntity>(mActivity,
				R.layout.test_info_item_layout) {
			@Override
			public void convert(ViewHolder holder, final TestEventEntity entity, final int postion) {
				// Multis "0" means single choice and "1" means multiple choice; "2" and "3" show
				// the reply button instead of options.
				final boolean isSingle = entity.getMultis().equals("0");
				String tvScore = "";
				String info = "";
				switch (entity.getMultis()) {
					case "0":
					case "1":
						tvScore = isSingle ? "单选" : "多选";
						holder.setVisible(R.id.tv_reply, false);
						final List<TestOptionEntity> optionList = entity.getOptionList();
						// Options are sorted in place on the entity's own list, which the click
						// listener and jointAndCommitAnswer both read.
						Collections.sort(optionList);
						RecyclerView gridView = ((RecyclerView) holder.getView(R.id.gv_test_option));
						gridView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
						final OptionAdapter optionAdapter = new OptionAdapter(mActivity,
								R.layout.test_option_item_layout, map);
						optionAdapter.setDatas(optionList);
						optionAdapter.initSelectMap(map);
						gridView.setAdapter(optionAdapter);
						optionAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, RecyclerView.ViewHolder holder, int editPosition) {
								TestOptionEntity testOptionEntity = optionList.get(editPosition);
								String bid = testOptionEntity.getBid();
								String did = testOptionEntity.getDid();
								CheckBox cbSelect = (CheckBox) ((ViewHolder) holder).getView(R.id.cb_test_choose);
								if (isSingle) { //如果是单选
									// For example, if option A of a question is chosen and B is
									// tapped, A is set false in the adapter map, the shared map
									// and SelectMap before B is recorded as the choice.
									if (radioButtonSelectMap.containsKey(bid)) {
										optionAdapter.getSelectMap().put(radioButtonSelectMap.get(bid), false);
										map.put(radioButtonSelectMap.get(bid), false);
										SelectMap.put(bid + "|" + radioButtonSelectMap.get(bid), false);
									}
									radioButtonSelectMap.put(bid, did);
									cbSelect.toggle();
									optionAdapter.getSelectMap().put(did, cbSelect.isChecked());
									map.put(radioButtonSelectMap.get(bid), cbSelect.isChecked());
									testOptionEntity.setChoose(cbSelect.isChecked());
									SelectMap.put(bid + "|" + did, cbSelect.isChecked());
									optionAdapter.notifyDataSetChanged();
								} else { //多选
									cbSelect.toggle();
									optionAdapter.getSelectMap().put(did, cbSelect.isChecked());
									map.put(did, cbSelect.isChecked());
									testOptionEntity.setChoose(cbSelect.isChecked());
									SelectMap.put(bid + "|" + did, cbSelect.isChecked());
									optionAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
								return false;
							}
						});
						break;
					case "2":
						holder.setVisible(R.id.tv_reply, true);
						tvScore = "填空";
						break;
					case "3":
						holder.setVisible(R.id.tv_reply, true);
						tvScore = "主观";
						break;
				}
				// Position is zero-based, so 1 is added for the displayed number.
				holder.setText(R.id.tv_test_postion, postion + 1 + "." );
				holder.setText(R.id.tv_test_score, "(" + tvScore + "|" + entity.getFraction() + "分)");
				// Html.fromHtml renders the question HTML, but String.valueOf keeps only its text,
				// so info holds plain text with the blank markers.
				info =  String.valueOf(Html.fromHtml(
						entity.getCtdetails()
						, new GlideImageGetter(mActivity, ((TextView) holder.getView(R.id.tv_test_info))), null));
				holder.setText(R.id.tv_test_info, info);
				final boolean hasAnswer = entity.getMultis().equals("3")
						&& entity.getReply() != null && !entity.getReply().isEmpty();
				holder.setVisible(R.id.tv_my_answer, hasAnswer);
				holder.setText(R.id.tv_my_answer, hasAnswer ? "答:" + entity.getReply() : "");

				final String finalInfo = info;
				holder.setOnClickListener(R.id.tv_reply, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GapReplyDialogUtil.showSecurityCodeInputDialog(StudentDoWorkActivity.this, entity.getMultis(),
								finalInfo.replace("（_）", "<fill>"), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
											case R.id.btn_cancle:
												GapReplyDialogUtil.dialogDismiss();
												break;
											case R.id.btn_commit:
												if (entity.getMultis().equals("2")) { //填空题
													String reply = "";
													String infoTxt = finalInfo;
													FillTextView fillView = (FillTextView) GapReplyDialogUtil.getView(R.id.fillText);
													// Each filled text replaces the next blank in order,
													// and the replies are joined with "|"; for example,
													// "a" and "b" give "a|b" once the trailing "|" is
													// cut.
													for (String fillText : fillView.getFillTexts()) {
														infoTxt = infoTxt.replaceFirst("（_）", Matcher.quoteReplacement("(" + fillText + ")"));
														reply += fillText + "|";
													}
													reply = reply.substring(0, reply.length() - 1);
													entity.setReply(reply);
													// The question text on screen is updated with the
													// answers written into the blanks.
													holder.setText(R.id.tv_test_info, infoTxt);
												} else { //主观题
													EditText et_answer = (EditText) GapReplyDialogUtil.getView(R.id.et_answer);
													// A subjective answer is stored as the raw text that
													// was typed, then shown below the question.
													entity.setReply(et_answer.getText().toString());
													holder.setVisible(R.id.tv_my_answer, true);
													holder.setText(R.id.tv_my_answer, "答:" + entity.getReply());
												}
												GapReplyDialogUtil.dialogDismiss();
												break;
										}
									}
								});
					}
				});
			}
		};
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the timer is stopped, because onEnd checks it.
		isOnDesdory = true;
		timeMeter.stop();
		super.onDestroy();
	}

	@Override
	protected void addEvent() {
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 拼接答案并且提交
	 */
	private void jointAndCommitAnswer() {
		// Reset first so that a second submission does not append to the strings from the first.
		cqoid = "";
		cqid = "";
		cradio = "";
		for (int i = 0; i < list.size(); i++) {
			String mult = list.get(i).getMultis();
			// Types 0..3 are sent as 1..4; for example, a fill-in question with multis "2" is sent
			// as "3".
			String cratio = "" + (Integer.valueOf(mult) + 1); //题型编号，加1是因为题型从0开始
			// Trims the "|" left after the previous multi-choice question before the comma
			// separator is added.
			if (cqoid.endsWith("|")) { //去除最右边一个多选情况下的|
				cqoid = cqoid.substring(0, cqoid.length() - 1);
			}
			if (i == 0) {
				cqid += list.get(i).getCtid(); //拼接问题id
				cradio += cratio;
			} else {
				cqid += "," + list.get(i).getCtid();
				cradio += "," + cratio;
				cqoid += ",";
			}

			// For example, single d1, then multi d2 and d3, then a fill-in "x|y" give cqoid
			// "d1,d2|d3,x|y", with cqid "c1,c2,c3" and cradio "1,2,3".
			switch (mult) {
				case "0":
				case "1": //如果是单选或者多选
					List<TestOptionEntity> optionList = list.get(i).getOptionList();
					for (int j = 0; j < optionList.size(); j++) {
						// Only options marked true in SelectMap contribute, so a question with no
						// answer leaves an empty slot between commas.
						if (SelectMap.containsKey(optionList.get(j).getBid() +
								"|" + optionList.get(j).getDid())
								&& SelectMap.get(optionList.get(j).getBid() + "|"
								+ optionList.get(j).getDid())) {
							if (list.get(i).getMultis().equals("0")) { //单选
								cqoid += optionList.get(j).getDid();
							} else {//多选
								cqoid += optionList.get(j).getDid() + "|";
							}
						}
					}
					break;

				case "2": //如果是填空
				case "3": //如果是主观
					// Answers are joined with ",", so a comma in a reply goes as a full-width "，".
					cqoid += String.valueOf(list.get(i).getReply()).replace(",", "，");
					break;
			}
		}
		if (list.size() > 0 && list.get(list.size() - 1).getMultis().equals("1")
				&& cqoid.endsWith("|")) { //去除最后一个多选题的|
			cqoid = cqoid.substring(0, cqoid.length() - 1);
		}
		commitAnswer();
	}

	private void loadData() {
		showProgressDialog("");
		new Thread() {
			@Override
			public void run() {
				// list is assigned on the worker thread and read only after message 0 reaches the
				// handler.
				list = dataHelper.getClassWorkInfo(id);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private void commitAnswer() {
		new Thread() {
			@Override
			public void run() {
				// The user id defaults to "" when it is not stored; muin and seconds are the time
				// used, as last computed by timeListener.
				dataHelper.commitWorkAnswer(handler
						, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "")
						, cqid, cqoid, cradio, id, muin, seconds);
			}
		}.start();
	}

	private String id;
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_student_do_work;
	}

	/**
	 * Minutes and seconds of time used, updated on every timer tick and sent with the answers.
	 */
	private int muin;
	private int seconds;
	private TextView tvLimitTime;
	private TextView tvTime;
	private long max;
	TimeMeter.OnTimerLisener timeListener = new TimeMeter.OnTimerLisener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onInTime(long seconds) {
			tvTime.setText(TimeMeter.getCountdown(seconds));
			if (StudentDoWorkActivity.this.max > 0) {
				// With a limit, time used is max minus the tick value; for example, max 1800 and a
				// tick of 1650 give muin 2 and seconds 30.
				muin = (int) ((StudentDoWorkActivity.this.max - seconds) / 60);
				StudentDoWorkActivity.this.seconds = (int) ((StudentDoWorkActivity.this.max - seconds) % 60);
			} else {
				// With no limit, the tick value itself is split into minutes and seconds.
				muin = (int) (seconds / 60);
				StudentDoWorkActivity.this.seconds = (int) (seconds % 60);
			}
		}

		@Override
		public void onEnd() {
			Logger.e("onEnd", "onend");
			// Auto-submit happens only for a timed test whose activity is not being destroyed;
			// confirming the dialog runs the same path as the save menu item.
			if (StudentDoWorkActivity.this.max > 0 && !isOnDesdory) {
				Logger.e("onEnd", "onEnddddd");
				MsgUtils.showMDMessage(mActivity, "测试时间结束，将自动上传您填的答案!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog("");
						jointAndCommitAnswer();
					}
				}, false);

			}
		}

	};

	/**
	 * Shared did-to-checked map passed to every OptionAdapter created in convert, so a rebound
	 * question's option adapter starts from the same selections.
	 */
	private HashMap<String, Boolean> map = new HashMap<>();

}
