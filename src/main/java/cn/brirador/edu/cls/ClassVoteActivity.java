/*
 * Shows one vote questionnaire, lets the current user pick answers and submits them. A worker
 * thread fetches the question list and then signals the main-thread handler. The handler fills in
 * the title and group and binds the questions. Each question row builds its own option list, and
 * option clicks update selection maps shared by all rows. The save menu item turns those maps into
 * comma-joined id strings and sends them on another worker thread. A success message then closes
 * the screen with result code 200.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.widget.XListView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.VoteOptionAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.VoteEntity;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.entry.VoteResultEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ClassVoteActivity extends AllenBaseActivity {
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Assigned on the loading thread before message 0 is sent, so handler case 0 and the save
     * action read the filled list.
     */
    private List<VoteEntity> mList;
    private Context mActivity = this;
    private EditText etTitle;
    private Toolbar mToolbar;
    private TextView tvVoteInfo;
    private TextView tvVoteGroup;
    private RecyclerView mRecyclerView;
    private CommonAdapter<VoteEntity> adapter;
    /**
     * cqid, cradio and cqoid are rebuilt on every save and read by commitAnswer's thread: question
     * ids, each question's cradio value, and chosen option ids, comma-separated in question order.
     */
    private String cqid = "";
    private String cqoid = "";
    private String cradio = "";
    /**
     * Stays "0" until an option arrives already chosen while rows bind, or case 4 finds collected
     * results; it is sent with every submission.
     */
    private String count = "0";
    private List<VoteResultEntity> resultList = new ArrayList<>();
    private String UID;
    private String id;
    /**
     * Read from shared preferences in initUI; when false the title field cannot take focus.
     */
    private boolean isCreater = false;
    //存放单选选中状态的map
    private HashMap<String, String> radioButtonSelectMap =
            new HashMap<>();

    //键为 "bid|cid"，记录每个选项是否选中
    private HashMap<String, Boolean> SelectMap =
            new HashMap<>();

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("投票问卷");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * 创建选项菜单
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 选项菜单点击事件监听器
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cls_choice_save: {
                // A repeated fast tap skips building and sending the answers.
                if (actHelper.isFastClick() || mList == null) {
                    return super.onOptionsItemSelected(item);
                }
                // Cleared first so a second save does not append to the strings from the previous
                // one.
                cqoid = "";
                cradio = "";
                cqid = "";
                //获取所有问题选中的答案
                for (int i = 0; i < mList.size(); i++) {
                    // A multi-choice question leaves a trailing "|" behind, removed before the
                    // next separator. Example: question A is multi-choice with b1 and b3 chosen,
                    // and B is single-choice with c2 chosen. After A, cqoid is "b1|b3|". The next
                    // pass trims it to "b1|b3", adds "," and then "c2", giving "b1|b3,c2".
                    if (cqoid.endsWith("|")) {
                        cqoid = cqoid.substring(0, cqoid.length() - 1);
                    }
                    if (i == 0) {
                        cqid += mList.get(i).getBid();
                        cradio += mList.get(i).getCradio();
                    } else {
                        cqid += "," + mList.get(i).getBid();
                        cradio += "," + mList.get(i).getCradio();
                        cqoid += ",";
                    }
                    List<VoteOptionEntity> list = mList.get(i).getOptionList();
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        // containsKey is tested first so a missing key never unboxes null inside
                        // the condition.
                        if (SelectMap.containsKey(list.get(i1).getBid() + "|" + list.get(i1).getCid()) && SelectMap.get(list.get(i1)
                                .getBid() + "|" + list.get(i1).getCid())) {
                            // A single-choice question adds the bare cid; multi-choice adds cid
                            // plus "|" so several picks stay inside one comma slot.
                            if (mList.get(i).getCradio().equals("1")) {
                                cqoid += list.get(i1).getCid();
                            } else {
                                cqoid += list.get(i1).getCid() + "|";
                            }

                        }
                    }
                }
                if (cqoid.endsWith("|")) {
                    cqoid = cqoid.substring(0, cqoid.length() - 1);
                }
                commitAnswer();

            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // The loading state started here is switched to success in handler case 0.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        etTitle = (EditText) findViewById(R.id.et_vote_title);
        tvVoteInfo = (TextView) findViewById(R.id.tv_vote_info);
        tvVoteGroup = (TextView) findViewById(R.id.tv_vote_group);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_vote);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        id = getIntent().getStringExtra("id");
        isCreater = actHelper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false);
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        //如果不是班级创建者就不能编辑标题
        if (!isCreater) {
            etTitle.setFocusable(false);
        }
        loadData();
    }

    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                // Message 0 is sent only after mList is assigned, so case 0 sees the fetched list.
                mList = dataHelper.getVoteResult(handler, id, UID);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private void loadAnswer() {
        new Thread() {
            @Override
            public void run() {
                // Fetches one answer set per question in sequence on a single thread, then sends
                // message 4 so the handler can set count from what case 2 collected.
                for (int i = 0; i < mList.size(); i++) {
                    dataHelper.getVoteAnswer(handler, mList.get(i).getBid(), UID);
                }
                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        adapter = new CommonAdapter<VoteEntity>(mActivity, R.layout.vote_info_item_layout) {
            @Override
            public void convert(ViewHolder holder, final VoteEntity entity, int position) {
                // A cradio of "1" means single-choice; any other value is treated as multi-choice.
                final boolean isSingle = entity.getCradio().equals("1") ? true : false;
                holder.setText(R.id.tv_vote_info, entity.getCqcontent());
                holder.setText(R.id.tv_vote_type, isSingle ? "单选" : "多选");
                XListView lv = holder.getView(R.id.lv_option);
                final List<VoteOptionEntity> options = entity.getOptionList();
                // Options are sorted in place on every bind, so the click position i indexes the
                // same sorted order the adapter shows.
                Collections.sort(options);
                final VoteOptionAdapter optionAdapter = new VoteOptionAdapter(mActivity, map);
                optionAdapter.isSingle(isSingle);
                optionAdapter.setDatas(options);
                optionAdapter.initSelectMap(map);
                // Options that come back already chosen seed every selection map, and they set
                // count to "1".
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isChoose()) {
                        count = "1";
                        if (isSingle) {
                            radioButtonSelectMap.put(options.get(i).getBid(), options.get(i).getCid());
                        }
                        optionAdapter.getSelectMap().put(options.get(i).getCid(), true);
                        map.put(options.get(i).getCid(), true);
                        SelectMap.put(options.get(i).getBid() + "|" + options.get(i)
                                .getCid(), true);
                    }
                }
                lv.setAdapter(optionAdapter);
                holder.setVisible(R.id.btn_add_option, false);
                lv.setOnItemClickListener(new AdapterView
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?>
                                                    adapterView,
                                            View view, int i, long l) {
                        final VoteOptionAdapter.ViewHolder holder =
                                (VoteOptionAdapter.ViewHolder)
                                        view.getTag();
                        final VoteOptionEntity entity = options.get(i);
                        String option = holder.tvOption.getText()
                                .toString();
                        String optionContent = holder.tvOptionInfo
                                .getText().toString();
                        String bid = entity.getBid();
                        String cid = entity.getCid();
                        if (isSingle) {
                            //该题已有选中项时，先取消原来的选中项
                            if (radioButtonSelectMap.containsKey(bid)) {
                                optionAdapter.getSelectMap().put(radioButtonSelectMap.get(bid), false);
                                map.put(radioButtonSelectMap.get(bid), false);
                                for (VoteOptionEntity o : options) {
                                    if (radioButtonSelectMap.get(bid).equals(o.getCid())) {
                                        o.setChoose(false);
                                    }
                                }
                                SelectMap.put(bid + "|" + radioButtonSelectMap.get(bid), false);
                            }
                            radioButtonSelectMap.put(bid, cid);
                            // RadioButton.toggle only checks and never unchecks, so tapping the
                            // current choice again keeps it selected.
                            holder.rbOptionChoose.toggle();
                            optionAdapter.getSelectMap().put(cid, holder.rbOptionChoose.isChecked());
                            map.put(cid, holder.rbOptionChoose.isChecked());
                            entity.setChoose(holder.rbOptionChoose.isChecked());
                            SelectMap.put(bid + "|" + cid, holder.rbOptionChoose.isChecked());
                            // The redraw is needed so the previously chosen option's check box
                            // shows unchecked.
                            optionAdapter.notifyDataSetChanged();
                        } else {
                            // Checkboxes toggle both ways, and the new state is copied into the
                            // adapter map, the shared map, the entity and SelectMap.
                            holder.cbOptionChoose.toggle();
                            optionAdapter.getSelectMap().put(cid, holder.cbOptionChoose.isChecked());
                            map.put(cid, holder.cbOptionChoose.isChecked());
                            entity.setChoose(holder.cbOptionChoose.isChecked());
                            SelectMap.put(bid + "|" + cid, holder.cbOptionChoose.isChecked());
                            optionAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        // The back arrow closes the screen without setting a result.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the strings built just before in onOptionsItemSelected; the outcome returns to the
     * handler as message 1 or -1.
     */
    private void commitAnswer() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.voteAnswer(handler, cqid, cqoid, cradio, count, id, UID);
            }
        }.start();
    }

    /**
     * Keyed by option cid alone, without bid, and handed to every row's VoteOptionAdapter.
     */
    private HashMap<String, Boolean> map = new HashMap<>();

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    String error = (String) msg.obj;
                    Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    // Title and group come from the first question; an empty list leaves them as
                    // they are but is still bound.
                    if (mList.size() > 0) {
                        etTitle.setText(mList.get(0).getCatitle());
                        tvVoteGroup.setText(mList.get(0).getCgid());
                    }
                    Collections.sort(mList);
                    adapter.setDatas(mList);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;
                case 1:
                    Toast.makeText(mActivity, "投票成功!", Toast.LENGTH_SHORT).show();
                    // Result code 200 tells the caller the vote was saved before the screen
                    // closes.
                    ClassVoteActivity.this.setResult(200);
                    ClassVoteActivity.this.finish();
                    break;
                case 2:
                    VoteResultEntity r = (VoteResultEntity) msg.obj;
                    resultList.add(r);
                    break;
                case 4:

                    // Sets count to "1" if any case 2 message added a result before message 4
                    // arrived, and to "0" otherwise.
                    if (resultList.isEmpty()) {
                        count = "0";
                    } else {
                        count = "1";
                    }
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_vote;
    }
}
