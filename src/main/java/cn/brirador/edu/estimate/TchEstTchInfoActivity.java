/*
 * Creates or edits one teacher evaluation record: the user picks a teacher, class, Kc entry,
 * indicator category, lesson time and lesson numbers, scores the indicator rows, attaches files
 * and submits. Every data call runs on its own short-lived thread through EduDataHelper, which is
 * handed the shared handler; the handler runs on the main thread and turns message codes into UI
 * updates, choice dialogs and follow-up steps. In add mode the pickers only work in order: teacher
 * first (sets teacherCode), then class (needs teacherCode, sets CIDs), then Kc (needs CIDs). Edit
 * mode instead reads a serialized TchEstTchEntity from the intent, locks those fields and loads
 * the saved scores. Saving first stores the record, then uploads each queued attachment as Base64
 * against EOID, and closes with result 200 once every upload message has arrived.
 */
package cn.brirador.edu.estimate;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.DateUtils;
import allen.frame.tools.FileUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XListView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.EstFjAdapter;
import cn.brirador.edu.adapter.TchEstScoreAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.BuMenEntity;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.EstFjEntity;
import cn.brirador.edu.entry.EstInfoEntity;
import cn.brirador.edu.entry.EstScoreEntity;
import cn.brirador.edu.entry.TchEstTchEntity;
import cn.brirador.edu.entry.ThJdEstInfoEntity;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.PopupWindow.CommonPopupWindow;
import cn.brirador.edu.utils.PopupWindow.CommonUtil;
import cn.brirador.edu.utils.SearchPopupwindow;
import cn.brirador.edu.utils.SearchPopupwindow.OnPopItemClickListener;

import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener so one onClick switch serves all picker views, and
 * CommonPopupWindow.ViewInterface so the attachment popup calls getChildView to wire its buttons.
 */
public class TchEstTchInfoActivity extends AllenBaseActivity implements
        OnClickListener, CommonPopupWindow.ViewInterface {
    private Toolbar mToolbar;
    private EditText etRemark;
    /**
     * Same object as this, kept as a Context for dialogs, toasts and helper calls made from
     * anonymous classes.
     */
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    /**
     * Full teacher list filled by getTeacher on a worker thread; the text watcher filters it into
     * seachTeachList, and popup positions index into that filtered list.
     */
    private List<ClassEntry> teacherList = new ArrayList<>();
    private List<ClassEntry> seachTeachList = new ArrayList<>();
    /**
     * Kc options from getKc, shown by handler case 7; a pick stores that entry's KcID in kcID.
     */
    private List<ClassEntry> clsList = new ArrayList<>();
    /**
     * Class options from getCls, shown by handler case 8; a pick stores that entry's Cid in CIDs.
     */
    private List<ClassEntry> bjList = new ArrayList<>();
    private List<BuMenEntity> bmList = new ArrayList<>();
    private List<ClassEntry> chooseBjList = new ArrayList<>();
    private String[] tchItems;
    /**
     * Set from the "isAdd" extra in initUI and never changed afterwards; it decides the branch
     * taken in initUI, addEvent, loadData, summit and handler case 4.
     */
    private boolean isAdd = false;
    /**
     * Only the search popup sets this; getCls and getKc send it, and onClick refuses to open the
     * class list while it is empty.
     */
    private String teacherCode = "";
    private List<EstScoreEntity> scoreList = new ArrayList<>();
    private String[] bkItems;
    private String[] bjItems;
    private String[] bmItems;
    /**
     * Present only in edit mode; it comes from the "entity" extra and supplies the IDs that summit
     * sends for an edit.
     */
    private TchEstTchEntity tchEntity;
    private ThJdEstInfoEntity estInfoentity;
    private String CIDs;
    private String bmID;
    /**
     * Indicator category code "1" to "4", matching the four choices in the category dialog;
     * defaults to "1" and in edit mode is replaced by the entity's Pjzb.
     */
    private String type = "1";
    /**
     * List position of an attachment whose server delete is in flight; handler case 5 removes that
     * position from list.
     */
    private int count;
    private String teacherID;
    /**
     * Id of the saved record that uploaded attachments attach to: handler case 0 or initUI sets it
     * in edit mode, and case 4 sets it from msg.obj after an add.
     */
    private String EOID;
    private String kcID;
    /**
     * From the "id" extra; every data call and both submit paths pass it along.
     */
    private String typeid;
    /**
     * Uri that request code 1 scans and commits: cropPhoto sets it to the crop destination and a
     * pick (request 2) sets it to the picked Uri.
     */
    private Uri mCutUri;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates straight into the toolbar, which setSupportActionBar in initBar has already
        // installed.
        mToolbar.inflateMenu(R.menu.menu_tch_est_tch_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Skips the save when actHelper reports a fast repeat click.
                if (actHelper.isFastClick()) {
                    return super.onOptionsItemSelected(item);
                }
                // No score rows means either no category has been picked, so the user is prompted,
                // or the picked category has no configured items, so the screen closes.
                if (scoreAdapter.getCount() == 0) {
                    if (StringUtils.empty(tvEstTarget.getText().toString())) {
                        MsgUtils.showLongToast(mActivity, "请选择评价指标!");
                    } else {
                        MsgUtils.showLongToast(mActivity, "请先到评价类型管理配置子项!");
                        finish();
                    }
                    return super.onOptionsItemSelected(item);
                }
                // Checks run in a fixed order (teacher, Kc, lesson time, class) and the first
                // empty field shows its toast and stops the save.
                if (StringUtils.empty(etEster.getText().toString())) {
                    MsgUtils.showLongToast(mActivity, "请选择被评教师!");
                    return super.onOptionsItemSelected(item);
                }
                if (StringUtils.empty(tvKc.getText().toString())) {
                    MsgUtils.showLongToast(mActivity, "请选择评价班级!");
                    return super.onOptionsItemSelected(item);
                }
                if (StringUtils.empty(tvClsTime.getText().toString())) {
                    MsgUtils.showLongToast(mActivity, "请选择听课时间!");
                    return super.onOptionsItemSelected(item);
                }
                if (StringUtils.empty(tvClass.getText().toString())) {
                    MsgUtils.showLongToast(mActivity, "请选择班级!");
                    return super.onOptionsItemSelected(item);
                }

                // Each score row becomes an entity with id = the row's ECID and value = its score
                // as text; Gson turns the list into a JSON array, so three rows give a
                // three-element array.
                List<EstInfoEntity> estlist = new ArrayList<>();
                for (int i = 0; i < scoreAdapter.getDatas().size(); i++) {
                    EstInfoEntity item2 = new EstInfoEntity();
                    item2.setId(scoreAdapter.getDatas().get(i).getECID());
                    item2.setValue(scoreAdapter.getDatas().get(i).getScore() + "");
                    Logger.e("sssss", scoreAdapter.getDatas().get(i).toString());
                    estlist.add(item2);
                }
                final String json = new Gson().toJson(estlist);
                // This dialog stays up until the handler receives a message whose case dismisses
                // it, such as 4 or -1.
                actHelper.showProgressDialog("");
                summit(json);
                break;
            case R.id.add:
                // Opens the system document chooser for any MIME type under request code 100.
                Intent getContentIntent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("*/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(
                        Intent.createChooser(getContentIntent, "选择文件"), 100);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Login identity read from shared preferences in initUI; it is sent with every load and
     * submit.
     */
    private String UID, UCode, UName, Rid;

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title comes from the caller's "title" extra.
        mToolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tch_est_tch_info;
    }

    /**
     * tvKc is bound to R.id.tv_class and tvClass to R.id.tv_class2; onClick switches on those ids,
     * so tv_class opens the Kc list and tv_class2 the class list.
     */
    private TextView tvKc;
    private TextView tvClass;
    private EditText etEster;
    private TextView tvClsTime;
    /**
     * Handed to the score adapter; its text is sent as the total score on submit.
     */
    private TextView tvEstScore;
    private TextView tvEstTarget;
    private EditText etMatter;
    private TextView tvWhichCls;
    /**
     * Hidden in edit mode.
     */
    private LinearLayout layout;
    private Button btnAddFile;

    @Override
    protected void initUI(Bundle savedInstanceState) {
        tvKc = (TextView) findViewById(R.id.tv_class);
        tvClass = (TextView) findViewById(R.id.tv_class2);
        etEster = (EditText) findViewById(R.id.et_ester);
        tvClsTime = (TextView) findViewById(R.id.tv_cls_time);
        tvEstScore = (TextView) findViewById(R.id.tv_est_score);
        tvEstTarget = (TextView) findViewById(R.id.tv_est_target);
        etMatter = (EditText) findViewById(R.id.et_matter);
        tvWhichCls = (TextView) findViewById(R.id.tv_which_class);
        etRemark = (EditText) findViewById(R.id.et_remark);
        lvEst = (XListView) findViewById(R.id.listview);
        lvFile = (XListView) findViewById(R.id.file_list);
        layout = (LinearLayout) findViewById(R.id.layout);
        btnAddFile = (Button) findViewById(R.id.btn_add_file);
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        UCode = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        UName = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
        // The role is stored as an int and turned into text here; when missing it becomes "0".
        Rid = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "";
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        typeid = getIntent().getStringExtra("id");
        // This dialog is closed by handler case 1, which getTeacher sends when its worker thread
        // finishes.
        actHelper.showProgressDialog("");
        getTeacher();
        // Both adapters must exist before the edit branch below, which fills fileAdapter from the
        // saved attachment string.
        initFileAdapter();
        initAdapter();
        initTeacherPopup();

        if (isAdd == false) {
            layout.setVisibility(View.GONE);
            tchEntity = (TchEstTchEntity) getIntent().getSerializableExtra(
                    "entity");
            // Takes the saved category so a reload asks for the matching indicator set.
            type = tchEntity.getPjzb();
            // The attachment string holds comma-separated "id|path" entries; an empty value or the
            // literal text "null" means none.
            if (StringUtils.notEmpty(tchEntity.getFjUrl()) && !tchEntity.getFjUrl().equals("null")) {
                if (tchEntity.getFjUrl().contains(",")) {
                    String[] fjs = tchEntity.getFjUrl().split(",");
                    for (String str : fjs) {
                        EstFjEntity item = new EstFjEntity();
                        // For an entry "7|upload/a/b.doc": id is "7", url is "upload/a/b.doc" and
                        // filename is the part after the last slash, "b.doc"; the size is unknown,
                        // so "--" is shown.
                        String fjid = str.substring(0, str.indexOf("|"));
                        String str1 = str.substring(str.indexOf("|") + 1);
                        item.setFilename(str1.substring(str1.lastIndexOf("/") + 1));
                        item.setId(fjid);
                        item.setFilesize("--");
                        item.setUrl(str1);
                        list.add(item);
                    }
                } else {
                    // Same parsing for a string holding a single entry with no comma.
                    EstFjEntity item = new EstFjEntity();
                    String fjid = tchEntity.getFjUrl().substring(0, tchEntity.getFjUrl().indexOf("|"));
                    String str1 = tchEntity.getFjUrl().substring(tchEntity.getFjUrl().indexOf("|") + 1);
                    item.setFilename(str1.substring(str1.lastIndexOf("/") + 1));
                    item.setId(fjid);
                    item.setFilesize("--");
                    item.setUrl(str1);
                    list.add(item);
                }
                fileAdapter.setDatas(list);
            }

            // With a CID, loadData fetches the saved record and handler case 0 fills the form.
            // Without one, the form is filled from the entity itself, a warning is shown, and the
            // current user's UID stands in as teacherID.
            if (StringUtils.notEmpty(tchEntity.getCID())) {
                loadData();
            } else {
                MsgUtils.showMDMessage(mActivity, "该评价没有指定班课,请检查后再修改！");
                etEster.setText(tchEntity.getUName());
                tvWhichCls.setText(tchEntity.getKeNum());
                if (tchEntity.getPjzb().equals("1")) {
                    tvEstTarget.setText("理论课");
                } else if (tchEntity.getPjzb().equals("2")) {
                    tvEstTarget.setText("实训课");
                } else if (tchEntity.getPjzb().equals("3")) {
                    tvEstTarget.setText("体育课");
                } else if (tchEntity.getPjzb().equals("4")) {
                    tvEstTarget.setText("顶岗实习");
                }
                etMatter.setText(tchEntity.getKeCont());
                if (StringUtils.notEmpty(tchEntity.getBeiz()) && !tchEntity.getBeiz().equals("null")) {
                    etRemark.setText(tchEntity.getBeiz());
                }
                teacherID = UID;
                EOID = tchEntity.getEOID();
            }

        }
    }

    private SearchPopupwindow PopupWindow;

    /**
     * A tap in the popup indexes seachTeachList, so that list must still hold the same items that
     * were on screen.
     */
    private void initTeacherPopup() {
        PopupWindow = new SearchPopupwindow(mActivity,
                new OnPopItemClickListener() {

                    @Override
                    public void onPopItemClick(View v, int position) {
                        ClassEntry entry = seachTeachList.get(position);
                        etEster.setText(entry.getTname());
                        teacherCode = entry.gettCode();
                        teacherID = entry.getTid();
                        // etEster.setText above runs the watcher, which refills seachTeachList and
                        // shows the popup again; the clear and dismiss here run after that, so the
                        // popup closes.
                        seachTeachList.clear();
                        PopupWindow.dismiss();
                    }
                });
    }

    private XListView lvEst;
    private XListView lvFile;
    private TchEstScoreAdapter scoreAdapter;
    private EstFjAdapter fileAdapter;

    private void initFileAdapter() {
        // Backed by list; entries loaded from the server carry an id, and locally added ones do
        // not.
        fileAdapter = new EstFjAdapter(this.mActivity);
        lvFile.setAdapter(fileAdapter);
    }

    private void initAdapter() {
        // Builds a fresh adapter on every call, so picking a new category drops all earlier score
        // rows before the reload.
        scoreAdapter = new TchEstScoreAdapter(this.mActivity, tvEstScore, "2");
        lvEst.setAdapter(scoreAdapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only add mode lets the user pick teacher, Kc and class; edit mode disables those views
        // because the record keeps its saved IDs.
        if (isAdd) {
            tvKc.setOnClickListener(this);
            tvEstTarget.setOnClickListener(this);
            etEster.addTextChangedListener(watcher);
            tvClass.setOnClickListener(this);
        } else {
            tvKc.setEnabled(false);
            tvClass.setEnabled(false);
            etEster.setEnabled(false);
            // In edit mode the category can only be changed when the record has no CID.
            if (StringUtils.empty(tchEntity.getCID())) {
                tvEstTarget.setOnClickListener(this);
            }
        }
        tvWhichCls.setOnClickListener(this);
        btnAddFile.setOnClickListener(this);
        tvClsTime.setOnClickListener(this);
        // A tap on an attachment offers a single delete action.
        lvFile.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String[] items = new String[]{"删除"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Drops any queued local file whose name matches, so a deleted
                                // attachment is not uploaded later.
                                EstFjEntity entity = list.get(position);
                                for (int i = 0; i < fjlist.size(); i++) {
                                    if (fjlist.get(i).getName().equals(entity.getFilename())) {
                                        fjlist.remove(i);
                                    }
                                }
                                // An entry without an id was added locally and is only removed
                                // from the list; one with an id is deleted on the server first,
                                // and handler case 5 removes it using the saved position.
                                if (StringUtils.empty(entity.getId())) {
                                    list.remove(position);
                                    fileAdapter.setDatas(list);
                                } else {
                                    count = position;
                                    actHelper.showProgressDialog("");
                                    delFj(entity.getId());
                                }
                            }
                        });
                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Search filter for the teacher field.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching is a plain substring test, so an empty field matches every name and the
            // popup shows the whole list.
            seachTeachList.clear();
            // While teacherList is still empty (the load has not returned), nothing is filtered
            // and no popup opens.
            if (!teacherList.isEmpty()) {
                for (ClassEntry item : teacherList) {
                    if (item.getTname().contains(
                            etEster.getText().toString())) {
                        seachTeachList.add(item);
                    }
                }
                PopupWindow.showPopupWindow(etEster, seachTeachList, etEster
                        .getText().toString());
            }

        }
    };
    /**
     * Created on the main thread as the activity is built, so handleMessage runs on the UI thread;
     * worker threads and EduDataHelper post numeric codes here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fills the edit form from tchEntity and the loaded estInfoentity, greys the
                // locked fields, and maps Pjzb codes 1 to 4 to the same labels as the category
                // dialog.
                case 0:
                    actHelper.dismissProgressDialog();
                    if (estInfoentity == null) {
                        break;
                    }
                    tvKc.setText(tchEntity.getGrName());
                    tvClass.setText(tchEntity.getBjName());
                    etEster.setText(tchEntity.getUName());
                    tvKc.setTextColor(getResources().getColor(R.color.text_normal_grey_color));
                    tvClass.setTextColor(getResources().getColor(R.color.text_normal_grey_color));
                    etEster.setTextColor(getResources().getColor(R.color.text_normal_grey_color));
                    tvEstScore.setText(estInfoentity.getSumScore() + "");
                    tvClsTime.setText(estInfoentity.getKeTime());
                    tvWhichCls.setText(tchEntity.getKeNum());
                    if (tchEntity.getPjzb().equals("1")) {
                        tvEstTarget.setText("理论课");
                    } else if (tchEntity.getPjzb().equals("2")) {
                        tvEstTarget.setText("实训课");
                    } else if (tchEntity.getPjzb().equals("3")) {
                        tvEstTarget.setText("体育课");
                    } else if (tchEntity.getPjzb().equals("4")) {
                        tvEstTarget.setText("顶岗实习");
                    }
                    etMatter.setText(tchEntity.getKeCont());
                    if (StringUtils.notEmpty(tchEntity.getBeiz()) && !tchEntity.getBeiz().equals("null")) {
                        etRemark.setText(tchEntity.getBeiz());
                    }
                    scoreAdapter.setDatas(estInfoentity.getScores());
                    // Keeps the record id so attachments added during this edit can be uploaded
                    // against it.
                    EOID = estInfoentity.getEOID();
                    break;
                // Only closes the progress dialog, for example after getTeacher finishes.
                case 1:
                    actHelper.dismissProgressDialog();
                    break;
                // Plain teacher list dialog; a choice sets teacherID but not teacherCode, so the
                // class picker still asks for a teacher.
                case 2:
                    actHelper.dismissProgressDialog();
                    tchItems = new String[teacherList.size()];
                    for (int i = 0; i < teacherList.size(); i++) {
                        tchItems[i] = teacherList.get(i).getTname();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                            .setItems(tchItems,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            etEster.setText(tchItems[which]);
                                            teacherID = teacherList.get(which)
                                                    .getTid();
                                        }
                                    });

                    builder.create();
                    builder.show();
                    break;
                // Shows the indicator rows that loadData put into scoreList in add mode or after
                // a category change.
                case 3:
                    actHelper.dismissProgressDialog();
                    scoreAdapter.setDatas(scoreList);
                    break;
                // The record is saved; without queued files the screen returns 200 at once,
                // otherwise every file is uploaded and case 6 counts the results.
                case 4:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    if (fjlist.isEmpty()) {
                        setResult(200);
                        finish();
                    } else {
                        actHelper.showProgressDialog("正在上传附件");
                        // After an add the new record's id arrives in msg.obj; in edit mode EOID
                        // was already set by case 0 or initUI.
                        if (isAdd) {
                            EOID = (String) msg.obj;
                        }
                        // Each file gets its own thread and all start together, so results can
                        // arrive in any order.
                        for (int i = 0; i < fjlist.size(); i++) {
                            uploadFj(fjlist.get(i));
                        }
                    }
                    break;
                case 5:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    // count holds the position saved when the server delete was requested.
                    list.remove(count);
                    fileAdapter.setDatas(list);
                    break;
                case 6:
                    // uploadCount starts at 1 and is compared before it is increased: with 3
                    // files, messages one and two raise it to 2 and 3, and the third finds 3 == 3
                    // and closes the screen with 200. With one file the first message closes it.
                    if (uploadCount == fjlist.size()) {
                        actHelper.dismissProgressDialog();
                        MsgUtils.showLongToast(mActivity, "操作成功!");
                        setResult(200);
                        finish();
                    } else {
                        uploadCount = uploadCount + 1;
                    }
                    break;
                case 7:
                    actHelper.dismissProgressDialog();
                    bkItems = new String[clsList.size()];
                    for (int i = 0; i < clsList.size(); i++) {
                        bkItems[i] = clsList.get(i).getKcName();
                    }
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity)
                            .setItems(bkItems,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            tvKc.setText(bkItems[which]);
                                            // The chosen label's position also indexes clsList,
                                            // because bkItems was built from it in the same order.
                                            kcID = clsList.get(which).getKcID();
                                        }
                                    });

                    builder2.create();
                    builder2.show();
                    break;
                case 8:
                    actHelper.dismissProgressDialog();
                    bjItems = new String[bjList.size()];
                    for (int i = 0; i < bjList.size(); i++) {
                        bjItems[i] = bjList.get(i).getCname();
                    }
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(mActivity)
                            .setItems(bjItems,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            tvClass.setText(bjItems[which]);
                                            // Setting CIDs here is what lets the Kc picker open.
                                            CIDs = bjList.get(which).getCid();
                                        }
                                    });

                    builder3.create();
                    builder3.show();
                    break;
                // Error path: msg.obj carries the text shown to the user.
                case -1:
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Local files waiting to be uploaded after a successful save; each has a matching entry
     * without an id in list.
     */
    private List<File> fjlist = new ArrayList<File>();
    /**
     * Everything shown in the attachment list, both saved and newly added.
     */
    private List<EstFjEntity> list = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; request codes 0, 1 and 2 match
        // REQUEST_TAKE_PHOTO, REQUEST_CROP and SCAN_OPEN_PHONE.
        if (resultCode == RESULT_OK) // 判断操作状态
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // The media-scan broadcast makes the new photo visible to the gallery; the
                    // capture Uri then goes to the crop prompt with tack = true.
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(imgFile);
                    intent.setData(uri);
                    mActivity.sendBroadcast(intent);
                    isCropDialog(imgUri, true);
                    break;
                case REQUEST_CROP:
                    // The crop result was written to mCutUri, which cropPhoto set before starting
                    // UCrop.
                    Intent intent2 = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent2.setData(mCutUri);
                    sendBroadcast(intent2);
                    commitFile(mCutUri);
                    break;
                case 100:
                case SCAN_OPEN_PHONE:
                    String FilePath = FileUtils.getPath(mActivity, data.getData());
                    File file1 = new File(FilePath);  // 获取路径下的文件名
                    // Takes the lowercased text after the last dot, so "Scan.PDF" gives "pdf"; a
                    // name with no dot gives the whole name, because lastIndexOf returns -1 and
                    // the substring then starts at 0.
                    String filename1 = file1.getName().substring(file1.getName().lastIndexOf(".") + 1, file1.getName().length()).toLowerCase();
                    mCutUri = data.getData();
                    // Images get the optional crop step; any other file type is added as it is.
                    if ("image".equals(FileUtils.fileType(filename1))) {
                        isCropDialog(data.getData(), false);
                    } else {
                        commitFile(data.getData());
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * 询问是否裁剪所选图片
     */
    private void isCropDialog(Uri uri, boolean tack) {
        // Final copies let the anonymous dialog listeners capture the arguments.
        final Uri uri1 = uri;
        final boolean tack1 = tack;
        MsgUtils.showMDMessage(mActivity, "是否编辑图片?", "编辑",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 进入裁剪界面
                        cropPhoto(uri1, tack1);
                    }
                }, "不编辑", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // A camera shot is committed through a file Uri built from imgFile rather
                        // than imgUri, which on API 24 and up is a FileProvider content Uri.
                        if (tack1) {
                            commitFile(Uri.fromFile(imgFile));
                        } else {
                            commitFile(uri1);
                        }
                    }
                });
    }

    /**
     * Adds a picked or cropped file to the list without an id, so it counts as local when deleted
     * and gets uploaded after a save.
     */
    private void commitFile(Uri uri) {
        String FilePath = FileUtils.getPath(mActivity, uri);
        File file1 = new File(FilePath);  // 获取路径下的文件名
        EstFjEntity entfile = new EstFjEntity();
        entfile.setFilename(file1.getName());
        // The size is read from the resolved local path and shown through FormetFileSize.
        entfile.setFilesize(FormetFileSize(file1.length()));
        list.add(entfile);
        fjlist.add(file1);
        fileAdapter.setDatas(list);
    }

    /**
     * 文件转成base64
     *
     * @param file
     * @return
     */
    private String file2byte(File file) {
        // Reads the whole file into memory in 1024-byte chunks and returns it as Base64, or null
        // when it cannot be read;
        // Base64.DEFAULT adds line breaks into the output.
        FileInputStream fis = null;
        ByteArrayOutputStream outStream = null;

        try {
            fis = new FileInputStream(file);
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while (-1 != (len = fis.read(buffer))) {
                outStream.write(buffer, 0, len);
            }

            outStream.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        return Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 文件由字节单位转为KB/MB/GB
     *
     * @param fileS
     * @return
     */
    private static String FormetFileSize(long fileS) {
        // "#.00" always prints two decimals: 500 gives "500.00B", 1536 gives 1536 / 1024 = 1.5,
        // printed as "1.50KB", and 3145728 gives "3.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled on its own, because "#.00" would print ".00" for it.
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    /**
     * In add mode, or in edit mode for a record without a CID, this fetches the indicator rows for
     * typeid and the chosen category into scoreList, which handler case 3 shows; otherwise it
     * fetches the saved record for this teacher, class and user into estInfoentity, which case 0
     * shows.
     */
    private void loadData() {
        actHelper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                if (isAdd || StringUtils.empty(tchEntity.getCID())) {
                    scoreList = dataHelper.getTHJDRecod(handler, typeid, type);
                    if (scoreList != null) {
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    estInfoentity = dataHelper.getTHJDScore(handler, tchEntity.getEOID(), tchEntity.getCID(), UID, typeid);
                    // EOID stays null when the fetch failed and -1 was sent instead.
                    if (estInfoentity.getEOID() != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }.start();
    }

    private void getBm() {
        new Thread() {
            @Override
            public void run() {
                bmList = dataHelper.getBM(handler);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Also runs from initUI; message 1 closes the dialog shown there.
     */
    private void getTeacher() {
        new Thread() {
            @Override
            public void run() {
                teacherList = dataHelper.getTeacher(handler);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Needs teacherCode and CIDs, which onClick makes sure of for CIDs; the results go into
     * clsList and message 7 opens the choice dialog.
     */
    private void getKc() {
        new Thread() {
            @Override
            public void run() {
                clsList = dataHelper.getKCByUIDandClassID(handler, teacherCode, CIDs, typeid);

                handler.sendEmptyMessage(7);
            }
        }.start();
    }

    /**
     * Looks up classes by the chosen teacher's code; message 8 opens the choice dialog over
     * bjList.
     */
    private void getCls() {
        new Thread() {
            @Override
            public void run() {
                bjList = dataHelper.getBJByTeachUcode(handler, teacherCode, typeid);

                handler.sendEmptyMessage(8);
            }
        }.start();
    }

    /**
     * Add mode sends the IDs chosen in the pickers (teacherID, kcID, type, CIDs); edit mode sends
     * the entity's own UID, CID and EOID because those fields are locked, with the current type. Both send the
     * typed lesson data, the user identity and the JSON scores.
     */
    private void summit(final String data) {
        Logger.e("teachercode", teacherCode);
        new Thread() {
            @Override
            public void run() {
                if (isAdd) {
                    dataHelper.AddThjd(handler, tvEstScore.getText().toString(), data,
                            teacherID, kcID, type, "",
                            tvWhichCls.getText().toString(), etMatter.getText().toString(),
                            tvClsTime.getText().toString(), typeid, UID, UCode, UName, Rid, etRemark.getText().toString(), CIDs);
                } else {
                    dataHelper.EditThjd(handler, tvEstScore.getText().toString(), data, tchEntity.getUID(), tchEntity.getCID(),
                            type, tchEntity.getEOID(),
                            tvWhichCls.getText().toString(), etMatter.getText().toString(), tvClsTime.getText().toString(), typeid, UID, UCode, UName, Rid, etRemark.getText().toString());
                }

            }
        }.start();
    }

    /**
     * The result comes back as handler message 5 or -1, and case 5 then removes list position
     * count.
     */
    private void delFj(final String id) {
        new Thread() {
            @Override
            public void run() {
                dataHelper.deleteEstFj(handler, id);
            }
        }.start();
    }

    /**
     * Encoding runs on the worker thread; EOID is read when the thread runs and has already been
     * set in handler case 4.
     */
    private void uploadFj(final File file) {
        new Thread() {
            @Override
            public void run() {
                String content = file2byte(file);
                if (content == null) {
                    handler.obtainMessage(-1, "附件读取失败：" + file.getName()).sendToTarget();
                    return;
                }
                dataHelper.uploadEstFj(handler, content, file.getName(), EOID);
            }
        }.start();
    }

    /**
     * Starts at 1 because handler case 6 compares it with the file count before increasing it.
     */
    private int uploadCount = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_class:
                // Kc choices depend on the chosen class, so a class must be picked first.
                if (StringUtils.empty(CIDs)) {
                    MsgUtils.showLongToast(mActivity, "请先选择班级!");
                    return;
                }
                actHelper.showProgressDialog("");
                getKc();
                break;
            case R.id.tv_class2:
                // Class choices depend on the teacher code, which only the search popup sets.
                if (StringUtils.empty(teacherCode)) {
                    MsgUtils.showLongToast(mActivity, "请先选择教师！");
                    return;
                }
                actHelper.showProgressDialog("");
                getCls();
                break;
            case R.id.tv_cls_time:
                // The date dialog writes its result straight into tvClsTime.
                DateUtils.doSetDateDialog(mActivity, tvClsTime);
                break;
            case R.id.tv_est_target:
                // Position 0 to 3 maps to category codes "1" to "4"; the same labels are used when
                // a saved Pjzb is shown.
                final String[] items = new String[]{"理论课", "实训课", "体育课", "顶岗实习"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                        .setItems(items,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        switch (which) {
                                            case 0:
                                                tvEstTarget.setText(items[which]);
                                                type = "1";
                                                break;
                                            case 1:
                                                tvEstTarget.setText(items[which]);
                                                type = "2";
                                                break;
                                            case 2:
                                                tvEstTarget.setText(items[which]);
                                                type = "3";
                                                break;
                                            case 3:
                                                tvEstTarget.setText(items[which]);
                                                type = "4";
                                                break;
                                            default:
                                                break;
                                        }
                                        // A new category means new indicator rows, so the adapter
                                        // is rebuilt and reloaded.
                                        initAdapter();
                                        actHelper.showProgressDialog("");
                                        loadData();
                                    }
                                });

                builder.create();
                builder.show();
                break;
            case R.id.et_ester:
                if (StringUtils.empty(bmID)) {
                    MsgUtils.showLongToast(mActivity, "请先选择部门");
                    return;
                }
                actHelper.showOldProgressDialog("");
                getTeacher();
                break;
            case R.id.tv_which_class:
                // Offers lesson numbers 1 to 10; the current text such as "2,5" is split, and each
                // number n checks box n - 1, here boxes 1 and 4.
                final String[] WCitems = new String[10];
                String[] selections = null;
                if (StringUtils.notEmpty(tvWhichCls.getText().toString())) {
                    selections = tvWhichCls.getText().toString().split(",");
                }
                checkedItems = new boolean[10];
                for (int i = 0; i < checkedItems.length; i++) {
                    WCitems[i] = (i + 1) + "";
                    checkedItems[i] = false;
                }
                if (selections != null) {
                    for (int i = 0; i < selections.length; i++) {
                        int index = Integer.valueOf(selections[i]);
                        checkedItems[index - 1] = true;
                    }
                }
                AlertDialog.Builder builder3 = new AlertDialog.Builder(mActivity)
                        .setMultiChoiceItems(WCitems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                checkedItems[which] = isChecked;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Collects checked numbers with a leading comma each, e.g. ",2,5",
                                // and substring(1) drops the first comma to give "2,5".
                                String temp = "";
                                for (int i = 0; i < checkedItems.length; i++) {
                                    if (checkedItems[i]) {
                                        temp = temp + "," + WCitems[i];
                                    }
                                }
                                // With nothing checked the field keeps its old text.
                                if (StringUtils.notEmpty(temp)) {
                                    tvWhichCls.setText(temp.substring(1));
                                }
                            }
                        }).setNegativeButton("取消", null);
                builder3.create();
                builder3.show();
                break;
            case R.id.btn_add_file:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * Shared between the multi-choice listener, which updates it live, and the confirm button,
     * which reads it.
     */
    private boolean[] checkedItems;


    /**
     * Request codes that onActivityResult switches on.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;// 拍照
    private static final int REQUEST_CROP = 1;// 裁剪
    private static final int SCAN_OPEN_PHONE = 2;// 从相冊中选取
    private File imgFile;
    private Uri imgUri;
    private CommonPopupWindow popupWindow;

    public void showPop() {
        // Does nothing while the popup is already showing, so repeated taps do not stack windows.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_up, null);
        // The layout is measured first so the popup can be sized to its natural height at full
        // width.
        CommonUtil.measureWidthAndHeight(upView);
        this.popupWindow = new CommonPopupWindow.Builder(mActivity).setView(R.layout.popup_up).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight()).setBackGroundLevel(0.5f).setAnimationStyle(R.style.AnimUp).setViewOnclickListener(this).create();
        // 弹出popupWindow
        this.popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置popupWindow布局的参数
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Called by CommonPopupWindow for the inflated popup_up layout; each button acts and then
        // closes the popup.
        switch (layoutResId) {
            case R.layout.popup_up:
                Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
                Button btn_select_photo = (Button) view.findViewById(R.id.btn_select_photo);
                Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                btn_take_photo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        takePhone();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                btn_select_photo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 选择照片
                        Intent getContentIntent = new Intent(
                                Intent.ACTION_GET_CONTENT);

                        getContentIntent.setType("*/*");
                        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        // Uses the same any-type document chooser as the menu, under
                        // SCAN_OPEN_PHONE so onActivityResult can pick images out for the crop
                        // prompt.
                        startActivityForResult(
                                Intent.createChooser(getContentIntent, "选择文件"),
                                SCAN_OPEN_PHONE);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                btn_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                // Any touch that reaches the root view closes the popup, and returning true
                // consumes it.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhone() {
        // 按时间生成文件名
        SimpleDateFormat simpleDateFormate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // The name is a timestamp with one-second resolution, in a "take_photo" folder made by
        // FileUtils.
        String name = "edu_" + simpleDateFormate.format(new Date());
        imgFile = FileUtils.getInstance().creatNewFile("take_photo", name + ".jpg");
        // imgFile and imgUri stay in fields because the result arrives later in onActivityResult
        // request 0.
        imgUri = getUriForFile(this, imgFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        mActivity.grantUriPermission(mActivity.getPackageName(), imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The camera app writes the full-size image to imgUri instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 针对N7.0设置文件读取权限
     *
     * @param context
     * @param file
     * @return
     */
    private Uri getUriForFile(Context context, File file) {
        // Rejects null input at once instead of building a Uri from it.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file Uri cannot be passed to another app, so a content Uri is built;
            // the authority must match a FileProvider declared in the manifest.
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "cn.brirador.edu.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private void cropPhoto(Uri uri, final boolean tack) {
        SimpleDateFormat simpleDateFormate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String name = "photo_" + simpleDateFormate.format(new Date());
        // Each crop writes to a new timestamped file, so the source image is left unchanged.
        File croppedFile = FileUtils.getInstance().creatNewFile("take_photo", name + ".jpg");
        // 判断文件父目录是否存在
        if (!croppedFile.getParentFile().exists()) {
            croppedFile.getParentFile().mkdirs();
        }
        Uri mDestinationUri = Uri.fromFile(croppedFile);
        // Stored so onActivityResult request 1 knows where the cropped image is.
        mCutUri = mDestinationUri;
        UCrop ucrop = UCrop.of(uri, mDestinationUri);
        UCrop.Options op = new UCrop.Options();
        op.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        op.setToolbarColor(ActivityCompat.getColor(this, R.color.blue));
        op.setStatusBarColor(ActivityCompat.getColor(this, R.color.blue));
        // Lets the user drag the crop frame to any aspect ratio.
        op.setFreeStyleCropEnabled(true);
        ucrop.withOptions(op);
        // UCrop returns to onActivityResult with REQUEST_CROP.
        ucrop.start(this, REQUEST_CROP);
    }
}
