/*
 * Runs an online test paper: the paper's questions are fetched on a background thread and handed
 * to the main-thread handler, which sorts and shows them and starts a countdown. Each question row
 * either shows its options in a nested list or opens a reply dialog for fill-in and subjective
 * answers. Choices are recorded in the shared maps and replies are stored on the question
 * entities. On the save menu item or at timer end, jointAndCommitAnswer turns that state into
 * comma-joined strings, and commitAnswer posts them together with the elapsed minutes and seconds.
 * Handler code 1 closes the page with result 200, and code -1 shows an error.
 */
package cn.brirador.edu.cls;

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

/**
 * 在线测试页
 */

public class StudentTestActivity extends AllenBaseActivity {
    /**
     * Outer list of questions; it is created in initAdapter and gets its data only in handler case
     * 0.
     */
    private CommonAdapter<TestEventEntity> adapter;
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Rebuilt from empty on every submission; for fill-in and subjective questions the reply text
     * takes the place of option IDs.
     */
    private String cqoid = "";//选项ID集合(每道题选项，以逗号分开，若多选，选项ID间，以|分开)	格式如：49,50|49|50|49
    private String id;//考试试卷Id
    private String cqid = "";//题目ID集合，以逗号分开
    /**
     * Per-question type code, multis plus one, comma-joined; for example, questions of types 0, 1
     * and 2 give "1,2,3".
     */
    private String cradio = "";
    /**
     * Assigned on the loader thread and read on the main thread once message 0 arrives; it is null
     * until then.
     */
    private List<TestEventEntity> list;
    /**
     * Maps a single-choice question's bid to the did now chosen, so that the earlier choice can be
     * cleared when another option is tapped.
     */
    private HashMap<String, String> radioButtonSelectMap = new HashMap<String, String>();
    /**
     * Keyed "bid|did" with the checked state; this is the only selection source
     * jointAndCommitAnswer reads, and unchecked entries stay in it as false.
     */
    private HashMap<String, Boolean> SelectMap = new HashMap<String, Boolean>();
    private TextView tvTime;
    private TextView tvLimitTime;
    /**
     * Started in handler case 0 and stopped in onDestroy.
     */
    private TimeMeter timeMeter = TimeMeter.getInstance();
    /**
     * Time limit in seconds; with 0, onInTime splits the raw time value and onEnd does nothing.
     */
    private long max;
    /**
     * muin and seconds hold elapsed minutes and seconds, refreshed on each tick and sent with the
     * answers.
     */
    private int muin;
    private int seconds;
    /**
     * Set in onDestroy so that a timer end after the page is gone shows no dialog.
     */
    private boolean isOnDesdory = false;

    /**
     * Built during activity construction on the main thread, so the messages it handles run on the
     * UI thread. Code 0 means loaded, -1 carries an error String in obj, and 1 means the
     * submission succeeded.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    //更新UI
                    dismissProgressDialog();
                    if (isOnDesdory) {
                        break;
                    }
                    // Sorting here fixes the display numbering and also the order in which answers
                    // are later joined.
                    Collections.sort(list);
                    adapter.setDatas(list);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    String max_time = "0";
                    // The limit comes from the first question's answer time; an empty list keeps
                    // "0", so no limit applies.
                    if (list.size() > 0) {
                        max_time = list.get(0).getAswerTime();
                    }
                    Logger.e("maxtime", max_time + "");
                    // Minutes to seconds; for example, "30" becomes 1800.
                    max = Long.valueOf(max_time) * 60;
                    timeMeter.start();
                    timeMeter.setMaxTime(Integer.valueOf(max_time) * 60);
                    // Ticks go to onInTime and the end goes to onEnd.
                    timeMeter.setTimerLisener(timeListener);
                    break;
                case -1:
                    dismissProgressDialog();
                    String errMsg = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity, errMsg);
                    break;
                case 1:
                    dismissProgressDialog();
                    Toast.makeText(mActivity, "提交成功!", Toast.LENGTH_SHORT).show();
                    // Result code 200 tells the calling page that answers were submitted.
                    setResult(200);
                    finish();
                    break;
            }
        }
    };

    TimeMeter.OnTimerLisener timeListener = new TimeMeter.OnTimerLisener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onInTime(long time) {
            tvTime.setText(TimeMeter.getCountdown(time));
            // With a limit, elapsed time is max minus time; for example, max 1800 and time 1500
            // give 300, so muin is 5 and seconds is 0.
            if (max > 0) {
                muin = (int) ((max - time) / 60);
                seconds = (int) ((max - time) % 60);
            } else {
                muin = (int) (time / 60);
                seconds = (int) (time % 60);
            }

        }

        @Override
        public void onEnd() {
            Logger.e("onEnd", "onend");
            // Auto-submission happens only when a limit exists and the page is still alive; the
            // upload starts from the dialog's button.
            if (max > 0) {
                if (!isOnDesdory) {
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
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Puts the menu, including the save item, into the toolbar.
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cls_choice_save) {
            // When actHelper reports a fast click the tap is ignored, so a quick double tap does
            // not submit twice.
            if (actHelper.isFastClick()) {
                return super.onOptionsItemSelected(item);
            }
            //提交答案
            showProgressDialog("");
            jointAndCommitAnswer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_student_test;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("测试");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_student_test);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvLimitTime = (TextView) findViewById(R.id.tv_limit_time);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The paper id is used both to load the questions and to submit the answers.
        id = getIntent().getStringExtra("id");
        // The adapter must exist before loading, because handler case 0 calls adapter.setDatas.
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<TestEventEntity>(mActivity, R.layout.test_info_item_layout) {
            @Override
            public void convert(final ViewHolder holder, final TestEventEntity entity, final int pos) {
                final boolean isSingle = entity.getMultis().equals("0");
                String type = "";
                switch (entity.getMultis()) {
                    case "0":
                    case "1"://0单选，1多选，2填空，3主观
                        type = isSingle ? "单选" : "多选";
                        holder.setVisible(R.id.tv_reply, false);
                        final List<TestOptionEntity> optionList = entity.getOptionList();
                        // Sorts the entity's own option list in place; click positions index this
                        // sorted list, and jointAndCommitAnswer later walks it in the same order.
                        Collections.sort(optionList);
                        RecyclerView gridView = holder.getView(R.id.gv_test_option);
                        gridView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
                        // The shared map, keyed by did, is given to every option adapter so that a
                        // rebound row shows its earlier checks.
                        OptionAdapter optionAdapter = new OptionAdapter(mActivity, R.layout.test_option_item_layout, map);
                        optionAdapter.setDatas(optionList);
                        optionAdapter.initSelectMap(map);
                        gridView.setAdapter(optionAdapter);
                        final OptionAdapter finalOptionAdapter = optionAdapter;
                        optionAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {


                                TestOptionEntity option = optionList.get(pos);
                                final String bid = option.getBid();
                                final String did = option.getDid();
                                final CheckBox rb = ((ViewHolder) holder).getView(R.id.cb_test_choose);


                                if (isSingle) {//单选，每次赋值,并实时更新UI
                                    // For single choice, the previous did for this question is
                                    // first set false in the adapter map, the shared map and
                                    // SelectMap, and then the new did is recorded.
                                    if (radioButtonSelectMap.containsKey(bid)) {
                                        String key = radioButtonSelectMap.get(bid);
                                        finalOptionAdapter.getSelectMap().put(key, false);
                                        map.put(radioButtonSelectMap.get(bid), false);
                                        SelectMap.put(bid + "|" + radioButtonSelectMap.get(bid), false);
                                    }
                                    radioButtonSelectMap.put(bid, did);
                                    // Tapping the already-checked option first clears it to false
                                    // and then toggles it off, so the question ends with no
                                    // choice.
                                    rb.toggle();
                                    finalOptionAdapter.getSelectMap().put(did, rb.isChecked());
                                    map.put(radioButtonSelectMap.get(bid), rb.isChecked());
                                    option.setChoose(rb.isChecked());
                                    SelectMap.put(bid + "|" + did, rb.isChecked());
                                    finalOptionAdapter.notifyDataSetChanged();
                                } else {
                                    // For multiple choice, each option toggles on its own under
                                    // its "bid|did" key.
                                    rb.toggle();
                                    finalOptionAdapter.getSelectMap().put(did, rb.isChecked());
                                    map.put(did, rb.isChecked());
                                    option.setChoose(rb.isChecked());
                                    SelectMap.put(bid + "|" + did, rb.isChecked());
                                    finalOptionAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                                return false;
                            }

                        });
                        break;
                    case "2":
                        type = "填空";
                        holder.setVisible(R.id.tv_reply, true);
                        break;
                    case "3":
                        type = "主观";
                        holder.setVisible(R.id.tv_reply, true);
                        break;
                }
                holder.setText(R.id.tv_test_postion, (pos + 1) + ".");
                holder.setText(R.id.tv_test_score, "(" + type + "|" + entity.getFraction() + "分)");
                // String.valueOf turns the parsed HTML into plain text, so any styling is lost
                // before the text is set.
                final String content = String.valueOf(Html.fromHtml(entity.getCtdetails(), new GlideImageGetter(mActivity, (TextView) holder.getView(R.id.tv_test_info)), null));
                holder.setText(R.id.tv_test_info, content);
                // The reply button is visible only for fill-in and subjective rows.
                holder.setOnClickListener(R.id.tv_reply, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String result = content;
                        // Each full-width blank "（_）" is handed to the dialog as a "<fill>"
                        // marker.
                        GapReplyDialogUtil.showSecurityCodeInputDialog(StudentTestActivity.this, entity.getMultis(), result.replace("（_）", "<fill>"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_cancle:
                                        GapReplyDialogUtil.dialogDismiss();
                                        break;
                                    case R.id.btn_commit:
                                        if (entity.getMultis().equals("2")) {
                                            FillTextView fillText = (FillTextView) GapReplyDialogUtil.getView(R.id.fillText);
                                            // The dialog's FillTextView returns one entry per
                                            // blank.
                                            List<String> fillTexts = fillText.getFillTexts();

                                            // 依次把每个空替换成填写的内容，并用|拼接答案
                                            String replaceAll = result;
                                            String reply = "";
                                            for (String s : fillTexts) {
                                                // For example, "A（_）B（_）" with fills x and y shows
                                                // "A(x)B(y)" and stores reply "x|y"; with no fills
                                                // the reply stays empty.
                                                replaceAll = replaceAll.replaceFirst("（_）", Matcher.quoteReplacement("(" + s + ")"));
                                                reply += s;
                                                reply += "|";
                                            }
                                            if (reply.length() > 0) {
                                                reply = reply.substring(0, reply.length() - 1);
                                            }
                                            entity.setReply(reply);
                                            holder.setText(R.id.tv_test_info, replaceAll);
                                        } else {
                                            // A subjective answer is stored from et_answer and
                                            // shown under the question.
                                            EditText et = (EditText) GapReplyDialogUtil.getView(R.id.et_answer);
                                            entity.setReply(et.getText().toString());
                                            holder.setVisible(R.id.tv_my_answer, true);
                                            holder.setText(R.id.tv_my_answer, "答:" + entity.getReply());
                                        }

                                        // The dialog closes after either branch has stored its
                                        // reply.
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

    /**
     * Maps each did to its checked state for all option adapters; field initializers run before
     * any method, so convert always sees it.
     */
    private HashMap<String, Boolean> map = new HashMap<String, Boolean>();

    @Override
    protected void addEvent() {
        // The back arrow leaves without submitting.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void jointAndCommitAnswer() {
        // The three strings are cleared so that a repeated submission does not append to old
        // results.
        cqoid = "";
        cqid = "";
        cradio = "";
        for (int i = 0; i < list.size(); i++) {
//          multis  0=单选，1=多选,2=填空,3=主观;
            String multis = list.get(i).getMultis();
            // Type code for cradio; for example, multis "2" gives "3".
            String s = "" + (Integer.valueOf(multis) + 1);
            // Drops the "|" left after the previous multiple-choice question before the next comma
            // is added.
            if (cqoid.endsWith("|")) {
                cqoid = cqoid.substring(0, cqoid.length() - 1);
            }
            // The first question gets no leading comma.
            if (i == 0) {
                cqid += list.get(i).getCtid();
                cradio += s;
            } else {
                cqid += "," + list.get(i).getCtid();
                cradio += "," + s;
                cqoid += ",";
            }

            switch (multis) {
                case "0":
                case "1":
                    List<TestOptionEntity> optionList = list.get(i).getOptionList();
                    for (int j = 0; j < optionList.size(); j++) {
                        // Only options whose SelectMap entry is true are added. Single choice
                        // appends the bare did, and multiple choice appends did plus "|". For
                        // example, single 49 followed by multiple 49 and 50 builds "49,49|50|".
                        if (SelectMap.containsKey(optionList.get(j).getBid() + "|" + optionList.get(j).getDid())) {
                            if (SelectMap.get(optionList.get(j).getBid() + "|" + optionList.get(j).getDid())) {
                                if (list.get(i).getMultis().equals("0")) {//单选
                                    cqoid += optionList.get(j).getDid();
                                } else {
                                    cqoid += optionList.get(j).getDid() + "|";
                                }
                            }
                        }

                    }
                    break;
                case "2":
                case "3":
                    // Fill-in and subjective questions add their stored reply text.
                    // Answers are joined with ",", so a comma in a reply goes as a full-width "，".
                    cqoid += String.valueOf(list.get(i).getReply()).replace(",", "，");
                    break;
            }
        }
        if (cqoid.endsWith("|")) {
            cqoid = cqoid.substring(0, cqoid.length() - 1);
        }
        commitAnswer();
    }

    /**
     * 加载所有考试数据
     */
    private void loadData() {
        // Loading runs off the main thread, and message 0 then makes the handler render the list
        // and start the timer.
        showProgressDialog("");
        new Thread() {
            public void run() {
                list = dataHelper.getClassTestInfo(id);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 提交试题答案并记录时长
     */
    private void commitAnswer() {
        //最终拼接的CQID=题目ID集合，           例如：54,55,56,57
        //CQOID=选项ID集合,      例如：68,69,70,71

        new Thread() {
            public void run() {
                // The user id is read from preferences with an empty default. The handler is
                // passed along so the result can come back as a message. muin and seconds are read
                // when the thread runs.
                dataHelper.commitTestAnswer(handler, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        cqid, cqoid, cradio,
                        id, muin, seconds);
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the timer stops, so any later onEnd skips the auto-submit dialog.
        isOnDesdory = true;
        timeMeter.stop();
        super.onDestroy();
    }
}
