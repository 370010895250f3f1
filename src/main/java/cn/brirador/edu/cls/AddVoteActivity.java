/*
 * Builds or edits a class vote questionnaire: a title, then a list of questions that are each
 * single or multiple choice, with lettered options. In add mode it starts with one blank question;
 * in edit mode it loads the event by id and then its questions on background threads. Results come
 * back as Handler messages, which update the shared fields and the adapter on the main thread.
 * Submitting checks every field, flattens all questions into '#'-separated strings, and sends them
 * with the chosen group and the viewable flag.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XListView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.VoteEditOptionAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.EventEntity;
import cn.brirador.edu.entry.VoteEntity;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 投票问卷调查
 *
 */
public class AddVoteActivity extends AllenBaseActivity implements View.OnClickListener {
    private Context mActivity = this;
    /**
     * The C-prefixed strings are the submit parameters, rebuilt by initParam; id stays empty in
     * add mode and holds the event id when editing.
     */
    private String endTime = "", CGID = "", CID,CQContent = "", Cradios ="", Option = "", Cindex = "", CAtitile = "", id;//请求参数
    private Toolbar mToolbar;
    /**
     * isBegin only comes from the edit intent, so in add mode it stays false and the question list
     * is always shown.
     */
    private boolean isCreater = false, isAdd = false, isBegin = false;
    private Button btnAdd;//添加问题
    private EditText etTitle;//问卷标题
    private TextView tvVoteInfo, tvVoteGroup;//tvVoteGroup投票分组
    private CheckBox mCheckBox;//查看复选框
    /**
     * Passed straight through to addVote; it is the auto_end extra when editing and 0 when adding.
     */
    private int autoEnd = 0;//是否定时结束
    private RecyclerView mRecyclerView;//问卷
    private List<VoteEntity> mList = new ArrayList<>();
    private List<ClassGroupEntity> groupList = new ArrayList<>();
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private CommonAdapter<VoteEntity> adapter;
    /**
     * An option's label is its index in this array, so the first option is A and the third is C.
     */
    private String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * Every background result is routed here by msg.what, so view and field updates happen on the
     * main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                // Clears the parameter strings built by initParam and shows the returned text as a
                // toast.
                case -2:
                    dismissProgressDialog();
                    CQContent = "";
                    Cradios = "";
                    Option = "";
                    Cindex = "";
                    CAtitile = "";
                    String m = (String) msg.obj;
                    Toast.makeText(mActivity, m, Toast.LENGTH_SHORT).show();
                    break;
                case 0://初始化数据
                    EventEntity data = (EventEntity) msg.obj;
                    String title = data.getCATitile();//活动标题
                    etTitle.setText(title);
                    // The questions are loaded only once the event arrives, because they are
                    // fetched by the event's ctid.
                    getVoteInfo(data.getCtid());
                    break;
                case 1://初始化问卷
                    dismissProgressDialog();
                    // mList was replaced wholesale by getVoteInfo, so the adapter is handed the
                    // new list here.
                    adapter.setDatas(mList);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);//加载动画
                    break;
                case 2:
                    //保存分组
                    int posi = msg.arg1;
                    CGID=groupList.get(posi).getID();
                    break;
                case 3://dialog关闭当前activity
                    dismissProgressDialog();
                    Toast.makeText(mActivity, "操作成功！", Toast.LENGTH_SHORT).show();
                    // Result code 200 tells the caller that the save succeeded.
                    setResult(200);
                    finish();
                    break;
                // Sent after loadGroup finishes; in edit mode the group taken from the intent is
                // kept, so only add mode picks a default.
                case 4:
                    if(isAdd) {
                        if (!groupList.isEmpty()){
                            // The first group becomes the default: its CGID text is shown and its
                            // ID is the one submitted.
                            tvVoteGroup.setText(groupList.get(0).getCGID());
                            CGID = groupList.get(0).getID();
                        }else {
                            tvVoteGroup.setText("未分组");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("添加/编辑投票问卷");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated into the toolbar itself, which is where the submit item lives.
        mToolbar.inflateMenu(R.menu.add_vote_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit_add_vote) {
            // Repeated taps on submit are dropped, so the same vote is not sent twice.
            if (actHelper.isFastClick()) {
                return true;
            }
            initParam();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etTitle = (EditText) this.findViewById(R.id.et_vote_title);
        tvVoteInfo = (TextView) findViewById(R.id.tv_vote_info);
        tvVoteGroup = (TextView) findViewById(R.id.tv_vote_group);
        btnAdd = (Button) findViewById(R.id.btn_add);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.rv_vote);
        mCheckBox = (CheckBox) findViewById(R.id.check);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        // The class id and creator flag come from shared preferences; CID is used both to load
        // groups and to submit.
        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
        isCreater = actHelper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false);
        // The adapter must exist before either branch below, because both hand it data.
        initAdapter();
        if (!isAdd) {//编辑
            id = getIntent().getStringExtra("id");
            isBegin = getIntent().getBooleanExtra("isbegin", false);
            endTime = getIntent().getStringExtra("end_time");
            autoEnd = getIntent().getIntExtra("auto_end", 0);
            boolean isViewes = getIntent().getBooleanExtra("Viewes", false);
            mCheckBox.setChecked(isViewes);
            CGID = getIntent().getStringExtra("CGID");
            tvVoteGroup.setText(getIntent().getStringExtra("CGIDText"));
            getVoteById();
        } else {//添加
            id = "";
            VoteEntity entity = new VoteEntity();
            // A new questionnaire starts with one blank single-choice question that has one empty
            // option, A.
            entity.setCqcontent("");//默认有一个题目，可以编辑删除和增加
            entity.setCradio("1");
            VoteOptionEntity optionentity = new VoteOptionEntity();
            optionentity.setCqoption(optionLabels[0]);
            entity.addOption(optionentity);
            mList.add(entity);
            adapter.setDatas(mList);
        }
        // Once a vote has begun, the questions can no longer be changed, so the list and the add
        // button are hidden and only the title and settings remain.
        if (isBegin) {

            mRecyclerView.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
        }
        // Groups load in both modes, so the group dialog always has a list to show.
        loadGroup();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<VoteEntity>(mActivity, R.layout.vote_add_info_item_layout) {
            @Override
            public void convert(ViewHolder holder, final VoteEntity entity, final int pos) {
                EditText etPrevious = (EditText) holder.getView(R.id.et_vote_info);
                Object previousWatcher = etPrevious.getTag(R.id.et_vote_info);
                if (previousWatcher instanceof TextWatcher) {
                    etPrevious.removeTextChangedListener((TextWatcher) previousWatcher);
                }
                holder.setText(R.id.et_vote_info, entity.getCqcontent());
                // Cradio "1" means single choice; any other value is shown as multiple choice, and
                // the radio listener stores "2" for it.
                ((RadioGroup) holder.getView(R.id.radiogroup)).setOnCheckedChangeListener(null);
                if (entity.getCradio().equals("1")) {//单选
                    holder.setChecked(R.id.rb_single, true);
                } else {//复选
                    holder.setChecked(R.id.rb_multiple, true);
                }
                XListView lvOption = (XListView) holder.getView(R.id.lv_option);
                final VoteEditOptionAdapter optionAdapter = new VoteEditOptionAdapter(mActivity);
                final List<VoteOptionEntity> optionList = entity.getOptionList();
                // Sorts the question's own list in place, using VoteOptionEntity's ordering,
                // before it is shown.
                Collections.sort(optionList);
                optionAdapter.setDatas(optionList);
                lvOption.setAdapter(optionAdapter);

                RadioGroup radioGroup = (RadioGroup) holder.getView(R.id.radiogroup);
                final EditText etVoteContent = (EditText) holder.getView(R.id.et_vote_info);
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_single:
                                entity.setCradio("1");
                                break;
                            case R.id.rb_multiple:
                                entity.setCradio("2");
                                break;
                        }
                    }
                });
                TextWatcher contentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Copies each edit into the entity, so the typed stem is still there when
                        // initParam reads it.
                        entity.setCqcontent(etVoteContent.getText().toString());
                    }
                };
                etVoteContent.addTextChangedListener(contentWatcher);
                etVoteContent.setTag(R.id.et_vote_info, contentWatcher);
                holder.setOnClickListener(R.id.btn_add_option, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoteOptionEntity optionEntity = new VoteOptionEntity();
                        // The new label is taken from the current count: with two options (A, B)
                        // the size is 2, so the new one is C.
                        optionEntity.setCqoption(optionLabels[optionList.size()]);
                        optionList.add(optionEntity);
                        optionAdapter.setDatas(optionList);
                    }
                });
                lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Tapping an option opens a dialog to edit its text; the same listener
                        // handles both buttons and tells them apart by view id.
                        AddVoteOptionDialogUtil.showSecurityCodeInputDialog((Activity) mActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_cancle:
                                        AddVoteOptionDialogUtil.dialogDismiss();
                                        break;
                                    case R.id.btn_commit:
                                        // Only commit writes the dialog's text into that option's
                                        // details; cancel leaves it as it was.
                                        optionList.get(position).setCqdetails(((EditText) AddVoteOptionDialogUtil.getView(R.id.et_option_info)).getText().toString());
                                        optionAdapter.setDatas(optionList);
                                        AddVoteOptionDialogUtil.dialogDismiss();
                                        break;
                                }
                            }
                        });
                        ((EditText) AddVoteOptionDialogUtil.getView(R.id.et_option_info)).setText(optionList.get(position).getCqdetails());
                    }
                });
                lvOption.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        MsgUtils.showMDMessage(mActivity, "确定删除该选项吗？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After a removal the remaining options are relabelled by position
                                // so the letters stay in sequence: removing B from A, B, C turns C
                                // into B.
                                optionList.remove(position);
                                for (int i = 0; i < optionList.size(); i++) {
                                    optionList.get(i).setCqoption(optionLabels[i]);
                                }
                                optionAdapter.setDatas(optionList);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Returning true consumes the long press, so no normal click follows it.
                        return true;
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void initParam() {
        // Validates, then serialises the questions into the request fields; it stops at the first
        // empty title, stem or option text without sending anything.
        CAtitile = etTitle.getText().toString();
        if (StringUtils.empty(CAtitile)) {
            MsgUtils.showMDMessage(mActivity, "请填写活动标题!");
            return;
        }
        // Reset first, because the fields are appended to below and a rejected earlier attempt may
        // have left partial values in them.
        CQContent = "";
        Cradios = "";
        Cindex = "";
        Option = "";
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtils.empty(mList.get(i).getCqcontent())) {
                MsgUtils.showMDMessage(mActivity, "请将题干填写完整!");
                return;
            }
            // The last question gets no trailing '#'. For stems Q1 and Q2 of types 1 and 2 this
            // gives CQContent "Q1#Q2", Cradios "1#2" and Cindex "0#1".
            if (i == mList.size() - 1) {
                CQContent += mList.get(i).getCqcontent();
                Cradios += mList.get(i).getCradio();
                Cindex += i;
            } else {
                CQContent += mList.get(i).getCqcontent() + "#";
                Cradios += mList.get(i).getCradio() + "#";
                Cindex += i + "#";
            }

            List<VoteOptionEntity> voteOptionList = mList.get(i).getOptionList();
            for (int j = 0; j < voteOptionList.size(); j++) {
                if (StringUtils.empty(voteOptionList.get(j).getCqdetails())) {
                    MsgUtils.showMDMessage(mActivity, "请将选项内容填写完整!");
                    return;
                }
                // Each option adds label|details, followed by a comma.
                Option += (voteOptionList.get(j).getCqoption() + "|");
                Option += (voteOptionList.get(j).getCqdetails() + ",");
            }
            // Unlike the other fields, Option ends every question with '#', the last one too. For
            // Q1 with A="x", B="y" and Q2 with A="z", it becomes "A|x,B|y,#A|z,#".
            Option += "#";
        }
        // The progress dialog shown here is dismissed by handler message 3 or -2.
        showProgressDialog("");
        addVote();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_vote;
    }

    @Override
    protected void addEvent() {
        tvVoteGroup.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, final int pos) {
                MsgUtils.showMDMessage(mActivity, "确定删除该题目吗？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mList.remove(pos);
                        adapter.setDatas(mList);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
    }


    private void getVoteById() {
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                // The result arrives as handler message 0, which fills the title and then calls
                // getVoteInfo.
                dataHelper.getEventEntityById(handler, id, 0);
            }
        }.start();
    }

    private void getVoteInfo(final String ctid) {
        new Thread() {
            @Override
            public void run() {
                // Replaces mList with a new list instead of filling the old one, which is why
                // message 1 passes it to the adapter again.
                mList = dataHelper.voteInfo(ctid);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    private void addVote() {
        // The current time is sent with the vote, formatted as year-month-day hour:minute:second.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new Thread() {
            @Override
            public void run() {
                // The empty id set in add mode and the loaded id in edit mode are both passed
                // here; the checkbox is sent as "1" when checked and "0" when not.
                dataHelper.addVote(handler, id, CID, CQContent, Cradios, Option,
                        Cindex, CAtitile, 0, 2, autoEnd, endTime, sdf.format(new Date()),
                        actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""), 0,CGID,
                        mCheckBox.isChecked() ? "1":"0");
            }
        }.start();
    }



    private void loadGroup() {
        new Thread() {
            @Override
            public void run() {
                // groupList is replaced here; message 4 then picks the default group in add mode,
                // and the group dialog uses this list.
                groupList = dataHelper.getClsGroup(CID);
                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Appends another blank single-choice question with option A, the same as the
                // starting question in add mode.
                VoteEntity entity = new VoteEntity();
                entity.setCqcontent("");//默认有一个题目，可以编辑删除和增加
                entity.setCradio("1");
                VoteOptionEntity optionentity = new VoteOptionEntity();
                optionentity.setCqoption(optionLabels[0]);
                entity.addOption(optionentity);
                mList.add(entity);
                adapter.setDatas(mList);
                break;
            case R.id.tv_vote_group:
                // The dialog gets the handler and groupList; its choice comes back as message 2,
                // with the index in arg1.
                new ClassGroupDialog(mActivity, handler, groupList).showDialog("选择分组", tvVoteGroup);
                break;
        }
    }
}
