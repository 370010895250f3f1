/*
 * Lets a user add a new test question or edit an existing one, then saves it through EduDataHelper
 * on a background thread. Slow calls (loading options, loading chapter groups, saving) run on
 * plain threads and report back by sending messages to the shared handler, whose what codes drive
 * the UI. The radio group sets testType, and testType decides whether the option list is shown,
 * checked and packed into xxs by combiningString before addTest or editTest runs. In edit mode,
 * initUI starts loadOption, and handler case 0 later fills every field from testInfo. The course,
 * chapter and difficulty dialogs also receive the handler and write their picks into CID, CGID and
 * Hard through it.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XListView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.EditOptionAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.TestBankEntity;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.utils.ClassChooseDialog;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.HardDialog;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditTestActivity extends AllenBaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_test_stem)
    EditText etTestStem;
    @BindView(R.id.tv_test_FZ)
    TextView tvFZ;
    @BindView(R.id.et_test_score)
    EditText etTestScore;
    @BindView(R.id.tv_test_KC)
    TextView tvKC;
    @BindView(R.id.tv_test_nandu)
    TextView tvNandu;
    @BindView(R.id.radiogroup)
    RadioGroup rgTestType;
    @BindView(R.id.btn_add_option)
    Button btnAddOption;
    @BindView(R.id.et_test_knowledge)
    EditText etKnowleage;    //知识点
    @BindView(R.id.et_test_jiexi)
    EditText etTestJiexi;     //答案解析

    @BindView(R.id.rb_short)
    RadioButton rbShort;
    @BindView(R.id.rb_single)
    RadioButton rbSingle;
    @BindView(R.id.rb_multiple)
    RadioButton rbMultiple;
    @BindView(R.id.rb_gap)
    RadioButton rbGap;

    @BindView(R.id.et_answer)
    AppCompatEditText etAnswer;

    @BindView(R.id.layout_answer)
    LinearLayout layoutAnswer;

    @BindView(R.id.lv_option)
    XListView lvOption;

    @BindView(R.id.et_test_sort)
    EditText etSort;

    /**
     * Set only in edit mode from the "testInfo" extra; handler case 0 and editTest read it, so it
     * must not be used while adding.
     */
    private TestBankEntity testInfo;
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private String testType = "0";  //试题类型 默认是单选题

    private int page = 1;
    private int pageSize = 10;
    private boolean isAdd = true;//判断是添加试题还是编辑试题
    private boolean isZdy = true;//判断调用此界面是自定义组书还是课程下的题库
    private List<VoteOptionEntity> optionList = new ArrayList<>();  //选项集合
    private List<ClassEntry> clsList = new ArrayList<>();   //全部课程数据
    private List<ClassGroupEntity> list;   //课程章节分组数据
    /**
     * Option labels are assigned by list position, so the option at index i is always labelled
     * optionLetters[i] after an add or delete.
     */
    private String[] optionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private EditOptionAdapter optionAdapter;
    private String CID = "";
    private String Hard = "0";   //题目难易程度
    private String CGID = "";
    /**
     * Built by combiningString as "letter,details,flag" records joined by "|", where the flag is 1
     * for a correct option; cleared for gap and short-answer types and on error message -1.
     */
    private String xxs = "";     //选项信息
    /**
     * Written only by combiningString; it is true when at least one option was marked correct
     * during the last packing.
     */
    private boolean hasYes = false;

    /**
     * Created with the activity, so it runs on the UI thread; the worker threads and the dialogs
     * send it messages instead of touching views themselves. Error text for -2 and -1 arrives in
     * msg.obj, and index picks arrive in msg.arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    MsgUtils.showMDMessage(mActivity, "获取选项：" + (String) msg.obj);
                    break;
                case -1:
                    dismissProgressDialog();
                    xxs = "";
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                // Sent by loadOption after optionList has been replaced, so the adapter is
                // re-pointed at the new list before the fields are filled from testInfo.
                case 0:  //获取到选项信息
                    dismissProgressDialog();
                    optionAdapter.setDatas(optionList);
                    etKnowleage.setText(Html.fromHtml(testInfo.getCTKowe(), new GlideImageGetter(mActivity, etKnowleage), null));
                    etTestJiexi.setText(Html.fromHtml(testInfo.getAnalysis(), new GlideImageGetter(mActivity, etTestJiexi), null));
                    etTestScore.setText(testInfo.getFraction());
                    etTestStem.setText(Html.fromHtml(testInfo.getCTDetails(), new GlideImageGetter(mActivity, etTestStem), null));
                    tvFZ.setText(testInfo.getGroupName());
                    tvKC.setText(testInfo.getClsName());
                    tvNandu.setText(testInfo.getCTHard());
                    etSort.setText(testInfo.getSort());
                    // Maps the Multis code to a radio button; checking it goes through listener,
                    // which is what sets testType and shows or hides the option list. Any other
                    // code leaves all buttons as they were.
                    int type = -1;
                    if (testInfo.getMultis().equals("0")) {
                        type = 0;
                    } else if (testInfo.getMultis().equals("1")) {
                        type = 1;
                    } else if (testInfo.getMultis().equals("2")) {
                        type = 2;
                    } else if (testInfo.getMultis().equals("3")) {
                        type = 3;
                    }
                    switch (type) {
                        case 0:
                            rbSingle.setChecked(true);
                            break;
                        case 1:
                            rbMultiple.setChecked(true);
                            break;
                        case 2:
                            rbGap.setChecked(true);
                            break;
                        case 3:
                            rbShort.setChecked(true);
                            break;
                    }
                    break;
                // Sent by loadGroup once list holds the chapter groups for CID; the dialog is
                // built here because it needs the UI thread.
                case 1:
                    dismissProgressDialog();
                    new ClassGroupDialog(mActivity, handler, list).showDialog("选择章节", tvFZ);
                    break;
                case 2:
                    // arg1 is the index of the picked entry in list, the group data fetched by the
                    // latest loadGroup.
                    CGID = list.get(msg.arg1).getID();//被选择的课程分组
                    break;
                case 3:
                    // A new course invalidates any chapter picked for the old one, so CGID and its
                    // label are cleared and the user is prompted to pick again.
                    CID = clsList.get(msg.arg1).getKcID();//被选择的课程
                    CGID = "";
                    tvFZ.setText("");
                    Toast.makeText(mActivity, "请选择章节！", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // arg1 is the difficulty index, stored as text; for example, arg1 = 2 gives
                    // Hard "2".
                    Hard = msg.arg1 + "";
                    break;
                // Save succeeded. When isZdy is true, the caller receives result code 201 with a
                // TestBankEntity whose ID is msg.obj and whose stem, difficulty, type and score
                // come from the form; otherwise it receives 200 with no data.
                case 5:
                    dismissProgressDialog();

                    if (isZdy) {
                        TestBankEntity entity = new TestBankEntity();
                        entity.setID(msg.obj.toString());
                        entity.setCTDetails(etTestStem.getText().toString());
                        entity.setCTHard(Hard);
                        entity.setMultis(testType);
                        entity.setFraction(etTestScore.getText().toString());

                        Intent intent = new Intent();
                        intent.putExtra("entity", entity);
                        setResult(201, intent);
                    } else {
                        Toast.makeText(mActivity, "操作成功！", Toast.LENGTH_SHORT).show();
                        setResult(200);
                    }

                    finish();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_edit_test;
    }

    @Override
    protected void initBar() {
        // Binds every @BindView field; the rest of the activity uses those fields, so this must
        // run before them.
        ButterKnife.bind(this);
        mToolbar.setTitle("添加/编辑试题");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Both flags default to false when the extra is missing, which overrides the field
        // defaults; a missing isAdd therefore means edit mode, which requires the "testInfo"
        // extra.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        isZdy = getIntent().getBooleanExtra("isZdy", false);

        clsList = (List<ClassEntry>) getIntent().getSerializableExtra("class");

        if (!isAdd) {  //编辑试题
            testInfo = (TestBankEntity) getIntent().getSerializableExtra("testInfo");
            // Converts the stored difficulty label back into the index form that Hard uses when
            // saving; an unrecognised label leaves Hard at "0".
            if (testInfo.getCTHard().equals("简单")) {
                Hard = "0";
            } else if (testInfo.getCTHard().equals("中等")) {
                Hard = "1";
            } else if (testInfo.getCTHard().equals("困难")) {
                Hard = "2";
            }
            CID = testInfo.getCID();
            CGID = testInfo.getCQID();
            // The progress dialog is dismissed by handler case 0 once loadOption has fetched the
            // options.
            showProgressDialog("");
            loadOption();
        } else {
            // When isZdy is true, the course is fixed by the caller, so it is taken from the
            // extras and the course picker is disabled.
            if (isZdy) {
                CID = getIntent().getStringExtra("KCID");
                String CName = getIntent().getStringExtra("KCName");
                tvKC.setText(CName);
                tvKC.setEnabled(false);
            }
        }
        initAdapter();
    }

    private void initAdapter() {
        optionAdapter = new EditOptionAdapter(mActivity);
        // A new question starts with one empty option; optionList is empty here, so it is labelled
        // "A".
        if (isAdd) {
            VoteOptionEntity voteOptionEntity = new VoteOptionEntity();
            voteOptionEntity.setCqoption(optionLetters[optionList.size()]);
            voteOptionEntity.setCqdetails("");
            optionList.add(voteOptionEntity);
        }
        // Sorted by VoteOptionEntity's own ordering before display.
        Collections.sort(optionList);
        optionAdapter.setDatas(optionList);
        optionAdapter.setViewClickListener(new EditOptionAdapter.InnerClickListener() {
            @Override
            public void click(View v) {
                // Each option row view carries its list index as its tag, so position indexes
                // optionList directly.
                final int position = (int) v.getTag();
                switch (v.getId()) {
                    case R.id.tv_set_answer:
                        final VoteOptionEntity option = optionList.get(position);
                        // For a single-choice question, marking fails if any other option is
                        // already correct; the option itself is excluded, so tapping the current
                        // answer still un-marks it. For example, with B correct, tapping C shows
                        // the warning and tapping B clears it.
                        if (testType.equals("0")) {
                            for (int i = 0; i < optionList.size(); i++) {
                                if (optionList.get(i).isYes() && i != position) {
                                    Toast.makeText(mActivity, "单选题不能设置多个答案！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        option.setYes(!option.isYes());
                        optionAdapter.setDatas(optionList);
                        break;
                    case R.id.tv_vote_option_info:
                        // Opens the option text dialog; Commit copies its text into the option at
                        // position and refreshes the list.
                        AddVoteOptionDialogUtil.showSecurityCodeInputDialog((Activity) mActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_cancle:
                                        AddVoteOptionDialogUtil.dialogDismiss();
                                        break;
                                    case R.id.btn_commit:
                                        optionList.get(position).setCqdetails(stored(optionList.get(position).getCqdetails(), (EditText) AddVoteOptionDialogUtil.getView(R.id.et_option_info)));
                                        optionAdapter.setDatas(optionList);
                                        AddVoteOptionDialogUtil.dialogDismiss();
                                        break;
                                }
                            }
                        });
                        // The dialog's text field is filled after the dialog is shown, rendering
                        // stored HTML, including images, through GlideImageGetter.
                        EditText editText = (EditText) AddVoteOptionDialogUtil.getView(R.id.et_option_info);
                        if (StringUtils.notEmpty(optionList.get(position).getCqdetails())) {
                            editText.setText(Html.fromHtml(optionList.get(position).getCqdetails(), new GlideImageGetter(mActivity, editText), null));
                        } else {
                            editText.setText("");
                        }
                        break;
                }
            }

            @Override
            public void longClick(View v) {
                final int position = (int) v.getTag();
                switch (v.getId()) {
                    case R.id.tv_vote_option_info:
                        // After removing an option, every remaining option is relabelled by its
                        // new index so the letters stay contiguous; deleting B from A, B, C leaves
                        // A and C, and C is relabelled B.
                        MsgUtils.showMDMessage(mActivity, "确定删除" + optionLetters[position] + "选项吗？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                optionList.remove(position);
                                for (int j = 0; j < optionList.size(); j++) {
                                    optionList.get(j).setCqoption(optionLetters[j]);
                                }
                                optionAdapter.setDatas(optionList);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                }
            }
        });
        lvOption.setAdapter(optionAdapter);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void addEvent() {
        btnAddOption.setOnClickListener(this);
        rgTestType.setOnCheckedChangeListener(listener);
        tvFZ.setOnClickListener(this);
        tvKC.setOnClickListener(this);
        tvNandu.setOnClickListener(this);
        // Typing two spaces in the stem turns them into "( )"; for example, "x  y" becomes "x(
        // )y". The replaced text has no double space, so the setText call here does not replace
        // again.
        etTestStem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains("  ")) {
                    etTestStem.setText(charSequence.toString().replace("  ", "( )"));
                    etTestStem.setSelection(etTestStem.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated onto the toolbar, not onto the menu passed in, and the passed menu
        // is cleared first.
        menu.clear();
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cls_choice_save) {
            // Rapid repeat taps on Save are ignored so the question is not submitted twice.
            if (actHelper.isFastClick()) {
                return super.onOptionsItemSelected(item);
            }
            //选项信息拼接
            switch (testType) {
                case "0":  //单选题
                case "1":  //多选
                    // Packs the options first, because the hasYes check below reads the flag that
                    // combiningString sets.
                    combiningString();
                    if (!hasYes) {
                        MsgUtils.showMDMessage(mActivity, "请设置至少一个正确答案！");
                        return super.onOptionsItemSelected(item);
                    }
                    // Choice questions need at least two options, and every option needs non-empty
                    // text.
                    if (optionList.size() <= 1) {
                        MsgUtils.showMDMessage(mActivity, "题目至少要有两个选项");
                        return super.onOptionsItemSelected(item);
                    }
                    for (int i = 0; i < optionList.size(); i++) {
                        if (StringUtils.empty(optionList.get(i).getCqdetails())) {
                            MsgUtils.showMDMessage(mActivity, "选项内容不能为空！");
                            return super.onOptionsItemSelected(item);
                        }
                    }
                    break;
                case "2":
                case "3":
                    // Gap and short-answer questions carry no options, so any earlier packed
                    // option string is dropped.
                    xxs = "";
                    break;
            }

            // Field validation happens inside addTest and editTest, after the option checks above
            // have passed.
            if (isAdd) {
                addTest();   //添加试题
            } else {
                editTest(); //编辑试题
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each radio button to the testType code sent to the server: "3" and "2" hide the option
     * editor, while "0" and "1" show it.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            switch (checkId) {
                case R.id.rb_short:
                    testType = "3";
                    btnAddOption.setVisibility(View.GONE);
                    lvOption.setVisibility(View.GONE);
                    break;
                case R.id.rb_single:
                    testType = "0";
                    btnAddOption.setVisibility(View.VISIBLE);
                    lvOption.setVisibility(View.VISIBLE);
                    //将所有的正确选项勾选去掉
                    for (int i = 0; i < optionList.size(); i++) {
                        optionList.get(i).setYes(false);
                    }
                    optionAdapter.setDatas(optionList);
                    break;
                case R.id.rb_multiple:
                    testType = "1";
                    btnAddOption.setVisibility(View.VISIBLE);
                    lvOption.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_gap:
                    testType = "2";
                    btnAddOption.setVisibility(View.GONE);
                    lvOption.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 拼接选项详情
     */
    private void combiningString() {
        // Both outputs are reset first, so each save reflects only the current options. For
        // example, A "x" marked correct and B "y" not marked give "A,x,1|B,y,0|", which the trim
        // below turns into "A,x,1|B,y,0".
        xxs = "";
        hasYes = false;
        for (int i = 0; i < optionList.size(); i++) {
            VoteOptionEntity entity = optionList.get(i);

            xxs = xxs + entity.getCqoption() + "," + entity.getCqdetails() + ",";
            if (entity.isYes()) {
                hasYes = true;
                xxs = xxs + "1|";
            } else {
                xxs = xxs + "0|";
            }
        }

        // Removes the trailing separator; with no options xxs stays empty and nothing is cut.
        if (StringUtils.notEmpty(xxs)) {
            xxs = xxs.substring(0, xxs.lastIndexOf("|"));
        }
    }

    /**
     * Fetches the chapter groups for the current CID off the UI thread, then hands control to
     * handler case 1, which shows the picker.
     */
    private void loadGroup() {
        new Thread() {
            @Override
            public void run() {
                list = dataHelper.getKCGroup(CID);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * 添加试题
     */
    private void addTest() {
        // Each required field is checked in turn, and the first empty one is reported; nothing is
        // sent until all of them are filled in.
        if (StringUtils.empty(CID)) {
            MsgUtils.showMDMessage(mActivity, "请选择所属课程");
            return;
        }
        if (StringUtils.empty(etTestStem.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "题干内容不能为空，请填写完整！");
            return;
        }
        if (StringUtils.empty(etTestScore.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请填写题目分值");
            return;
        }
        if (StringUtils.empty(etKnowleage.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请说明此题知识点！");
            return;
        }
        if (StringUtils.empty(etTestJiexi.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请填写此题解析内容！");
            return;
        }
        if (StringUtils.empty(tvNandu.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请选择题目难度！");
            return;
        }
        if (StringUtils.empty(etSort.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请输入排序号！");
            return;
        }
        showProgressDialog("");

        // The network call runs on a worker thread and reports through handler, with case 5 for
        // success or an error message, which also ends the progress dialog.
        new Thread() {
            @Override
            public void run() {
                // Sends the chapter CGID, the logged-in user ID from shared preferences, and the
                // unescaped option string xxs.
                dataHelper.addTestQuestion(handler, CID, CGID, etTestStem.getText().toString(),
                        etTestScore.getText().toString(), Hard, etKnowleage.getText().toString(), testType,
                        etTestJiexi.getText().toString(), actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        xxs, etSort.getText().toString());
            }
        }.start();
    }

    /**
     * 编辑试题
     */
    private void editTest() {
        // Uses the same checks as addTest, in the same order.
        if (StringUtils.empty(CID)) {
            MsgUtils.showMDMessage(mActivity, "请选择所属课程");
            return;
        }
        if (StringUtils.empty(etTestStem.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "题干内容不能为空，请填写完整！");
            return;
        }
        if (StringUtils.empty(etTestScore.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请填写题目分值");
            return;
        }
        if (StringUtils.empty(etKnowleage.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请说明此题知识点！");
            return;
        }
        if (StringUtils.empty(etTestJiexi.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请填写此题解析内容！");
            return;
        }
        if (StringUtils.empty(tvNandu.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请选择题目难度！");
            return;
        }
        if (StringUtils.empty(etSort.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "请输入排序号！");
            return;
        }
        showProgressDialog("");

        new Thread() {
            @Override
            public void run() {
                // Identifies the question by testInfo's ID, passes the chapter CGID after CID, and
                // escapes xxs with EncryptUtils.escape before sending it. Stem, knowledge and
                // analysis stored as HTML go back as HTML.
                dataHelper.editTestQuestion(handler, testInfo.getID(), CID, CGID, stored(testInfo.getCTDetails(), etTestStem),
                        etTestScore.getText().toString(), Hard, stored(testInfo.getCTKowe(), etKnowleage), testType,
                        stored(testInfo.getAnalysis(), etTestJiexi), EncryptUtils.escape(xxs), etSort.getText().toString());
            }
        }.start();
    }

    /**
     * The field's text as it is to be stored: as HTML, with its markup and images, when the stored
     * value was HTML (it was shown through Html.fromHtml), else as typed; a new option has none.
     */
    private static String stored(String old, EditText field) {
        return old != null && old.contains("<") ? Html.toHtml(field.getText()) : field.getText().toString();
    }

    /**
     * Replaces optionList with the options stored for the question; message 0 then re-binds the
     * adapter to the new list.
     */
    private void loadOption() {
        new Thread() {
            @Override
            public void run() {
                optionList = dataHelper.getTestQuestionByID(handler, testInfo.getID());
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_option:  //添加选项
                VoteOptionEntity entity = new VoteOptionEntity();
                // The new option is labelled by the current list size, so it always takes the next
                // letter after the last option.
                entity.setCqoption(optionLetters[optionList.size()]);
                optionList.add(entity);
                optionAdapter.setDatas(optionList);
                break;
            case R.id.tv_test_nandu:  //难度
                // The dialogs get handler so that picks come back as messages: 4 for difficulty,
                // and 3 for course, which also clears the chapter.
                new HardDialog(mActivity, handler).showDialog("请选择难易程度", tvNandu);
                break;
            case R.id.tv_test_KC:   //课程
                new ClassChooseDialog(mActivity, handler, clsList).showDialog("请选择课程", tvKC);
                break;
            case R.id.tv_test_FZ:   //分组

                // Chapter groups are fetched per course, so a course must be chosen before the
                // chapter picker can load.
                if (StringUtils.empty(CID)) {
                    MsgUtils.showMDMessage(mActivity, "请先选择课程！");
                    return;
                }

                showProgressDialog("");
                loadGroup();
                break;
        }
    }

}
