/*
 * Creates a new group task or edits an existing one, then uploads its attachments. Form fields,
 * the grading and grouping choices, and a list of attachment files are collected on screen. Every
 * server call runs on a new background Thread through EduDataHelper, and its result comes back to
 * the single handler, keyed by msg.what. Submitting saves the task first; only once the handler
 * has the task id are the pending local files uploaded one by one as Base64. Attachments come from
 * the camera (optionally cropped with UCrop) or from a system file picker, and both routes end in
 * onActivityResult and then commitFile.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.DateUtils;
import allen.frame.tools.FileUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.entry.XiaoZuFangAnEntity;
import cn.brirador.edu.entry.XzrwEntity;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.ClsXzfaDialogUtil;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.PopupWindow.CommonPopupWindow;
import cn.brirador.edu.utils.PopupWindow.CommonUtil;
import cn.brirador.edu.utils.ViewHolder;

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
 * 小组任务发布
 */

public class AddXzrwActivity extends AllenBaseActivity implements View.OnClickListener,CommonPopupWindow.ViewInterface {

    private Context mActivity = this;
    private EditText etRwxq, etRwbt, etDa;
    private TextView tvFz, tvLastDate,tvPffs,tvXzhffs,tvChooseXzQk;
    /**
     * Task id. It stays empty for a new task until the submit reply (what 3) supplies it; when
     * editing it comes from the "id" intent extra.
     */
    private String id = "";
    private String uid;
    private String cgid = "";//分组ID
    private Toolbar mToolbar;
    /**
     * isAdd comes from the "isAdd" intent extra and selects create or edit behaviour throughout:
     * title, loading, default group, the submit mode flag and how the id is obtained.
     */
    private boolean isCreater = false, isAdd = false;

    private RecyclerView mRecyclerView;

    private CommonAdapter<WorkUpdateFileEntity> adapter;
    /**
     * Rows shown in the attachment list. Entries loaded from the server carry an id; entries added
     * locally have an empty id and a matching File in addlist.
     */
    private List<WorkUpdateFileEntity> list = new ArrayList<>();
    /**
     * Local files waiting to be uploaded after the task is saved, matched to list entries by file
     * name only.
     */
    private List<File> addlist = new ArrayList<>();
    /**
     * Number of attachment uploads started after saving whose success has not yet arrived.
     */
    private int pendingUploads = 0;
    private Button btnChooseFile;
    //----------声明使用的变量------------
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_CROP = 1;
    /**
     * Camera output file and its shareable Uri, kept as fields because the camera result intent
     * brings no data back and onActivityResult needs them.
     */
    private File imgFile;
    private Uri imgUri;//原始 Uri：拍摄图片的返回 Uri
    /**
     * Holds the crop output Uri after cropPhoto, or the picked Uri after a file is chosen, and is
     * read again when the crop result arrives.
     */
    private Uri mCutUri;//剪切图片返回的 Uri
    private CommonPopupWindow popupWindow;

    private static final int SCAN_OPEN_PHONE = 2;

    private String CID;

    /**
     * Defaults mean teacher grading, no grouping, type 1 meaning "number of groups", and a count
     * of 0. Editing overwrites them from the loaded task; the dialogs and what 5 change them.
     */
    private String job_grade_type="1";//评分方式
    private String job_divide_type="1";//小组划分方式
    private String z_type="1";//小组划分类型
    private String z_count="0";//小组数量或每组人数
    //选择成员小组方案
    private String xzFaID="";
    /**
     * Filled by loadGroup on a worker thread and replaced as a whole; the group dialog and what 2
     * index into it by position.
     */
    private List<ClassGroupEntity> groupList = new ArrayList<>();
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbar.inflateMenu(R.menu.add_vote_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isFastClick drops a repeated tap so the same task is not submitted twice while the first
        // request is still running.
        if (item.getItemId() == R.id.submit_add_vote) {
            if(actHelper.isFastClick()){
                return true;
            }
            showProgressDialog("");
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initBar() {
        // isAdd is read here rather than in initUI because initBar sets the toolbar title from it;
        // initUI then relies on the already set value.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (isAdd)
            mToolbar.setTitle("添加小组任务");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_xzrw;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etRwxq = (EditText) findViewById(R.id.et_rwxq);
        etRwbt = (EditText) findViewById(R.id.et_rw_title);
        etDa = (EditText) findViewById(R.id.et_ckda);
        tvFz = (TextView) findViewById(R.id.tv_fz);
        tvLastDate = (TextView) findViewById(R.id.tv_last_date);
        tvPffs = (TextView) findViewById(R.id.tv_pffs);
        tvXzhffs = (TextView) findViewById(R.id.tv_xzhffs);
        tvChooseXzQk = (TextView) findViewById(R.id.tv_xzqk);
        mRecyclerView = (RecyclerView) findViewById(R.id.file_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        btnChooseFile = (Button) findViewById(R.id.btn_choose_file);
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
        // The progress dialog is dismissed by what 4 after the groups load, and also by what 0
        // when editing, whichever arrives first.
        actHelper.showProgressDialog("");
        initAdapter();
        if (!isAdd) {
            // When editing, the grouping mode cannot be changed; it is only shown as loaded from
            // the task in what 0.
            tvXzhffs.setEnabled(false);
            id = getIntent().getStringExtra("id");
            loadData();
        }

        // Groups load in both modes, because the group picker needs groupList and a new task
        // defaults to its first entry.
        loadGroup();
    }

    private void initAdapter() {
        // Binds each attachment row to its name and formatted size. The delete link asks for
        // confirmation, then either drops a local entry or asks the server to delete a saved one.
        adapter = new CommonAdapter<WorkUpdateFileEntity>(mActivity, R.layout.work_file_item_layout) {
            @Override
            public void convert(ViewHolder holder, final WorkUpdateFileEntity entity, int position) {
                holder.setText(R.id.tv_file_name, entity.getFileName());
                holder.setText(R.id.tv_file_size, entity.getFileSize());
                holder.setOnClickListener(R.id.tv_delete_file, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MsgUtils.showMDMessage(mActivity, "确定删除" + entity.getFileName() + "吗？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty id means the file was never uploaded, so it is removed
                                // only in memory: from the visible list and from the pending
                                // uploads.
                                if (StringUtils.empty(entity.getId())) {
                                    list.remove(entity);
                                    adapter.setDatas(list);
                                    //移除对应的待上传文件
                                    for (File addFile : addlist) {
                                        if (addFile.getName().equals(entity.getFileName())) {
                                            addlist.remove(addFile);
                                            // Stopping at the first name match also ends the
                                            // for-each loop right after a removal, which would
                                            // otherwise throw ConcurrentModificationException on
                                            // the next iteration.
                                            break;
                                        }
                                    }
                                } else {
                                    // Saved attachments are deleted on the server. The list
                                    // changes only when a later reload through loadData rebuilds
                                    // it from the server data.
                                    deleteFj(entity.getId());
                                }

                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only RESULT_OK results handle camera, crop and picker output. The separate code 200
        // branch carries the plan chosen in XiaozuManagerActivity, whatever the requestCode.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // A media scan makes the new photo show up in the gallery; the user is then
                    // asked whether to crop it.
                    Intent scannerIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scannerIntent.setData(Uri.fromFile(imgFile));
                    sendBroadcast(scannerIntent);
                    isCropDialog(imgUri, true);

                    break;
                case REQUEST_CROP:
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(mCutUri);
                    sendBroadcast(intent);
                    commitFile(mCutUri);
                    break;

                case SCAN_OPEN_PHONE:
                        // The picked content Uri is resolved to a file path so its extension can
                        // be read, for example "Scan.PDF" gives "pdf". With no dot, lastIndexOf
                        // returns -1, so the whole name becomes the suffix.
                        final String tempPath = FileUtils.getPath(mActivity,data.getData());
                        //获取文件名后缀
                        File file = new File(tempPath);
                        final String suffix = file.getName().substring(file.getName().lastIndexOf(".")+1, file.getName().length()).toLowerCase();
                        //图片可选择编辑，其他文件直接添加
                        mCutUri = data.getData();
                        // Only images are offered the crop dialog; any other file type is added to
                        // the attachments directly.
                        if("image".equals(FileUtils.fileType(suffix))){
                            isCropDialog(data.getData(),false);
                        }else{
                            commitFile(data.getData());
                        }

                    break;

            }
        }else  if (resultCode == 200) {
            // The chosen plan comes back under the "Xzfa" extra; only its id is kept for submit,
            // and its name is shown on screen.
            XiaoZuFangAnEntity item=(XiaoZuFangAnEntity) data.getSerializableExtra("Xzfa");
            xzFaID=item.getFaId();
            tvChooseXzQk.setVisibility(View.VISIBLE);
            tvChooseXzQk.setText("选择成员小组方案:"+item.getFaName());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * isNeedToDelete is true only on the camera path. Declining the crop then commits a file Uri
     * built from imgFile instead of the FileProvider Uri, so that FileUtils.getPath gets a plain
     * file Uri.
     */
    private void isCropDialog(final Uri imgUri, final boolean isNeedToDelete){
        MsgUtils.showMDMessage(mActivity, "是否编辑图片?", "编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cropPhoto(imgUri,isNeedToDelete);
            }
        }, "不编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(isNeedToDelete){
                    commitFile(Uri.fromFile(imgFile));
                }else{
                    commitFile(imgUri);
                }
            }
        });

    }


    /**
     * Adds a local file as a row with no id and also queues it in addlist. Nothing is uploaded
     * until the task is saved and what 3 arrives.
     */
    private void commitFile(Uri uri){

        final String filePath = FileUtils.getPath(mActivity, uri);
        File file = new File(filePath);
        WorkUpdateFileEntity workUpdateFileEntity = new WorkUpdateFileEntity();
        workUpdateFileEntity.setFileName(file.getName());
        // Size text comes from FormetFileSize, for example a length of 1536 bytes shows as
        // "1.50KB".
        workUpdateFileEntity.setFileSize(FormetFileSize(file.length()));
        list.add(workUpdateFileEntity);
        addlist.add(file);
        adapter.setDatas(list);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        tvFz.setOnClickListener(this);
        tvLastDate.setOnClickListener(this);
        tvPffs.setOnClickListener(this);
        tvXzhffs.setOnClickListener(this);
        btnChooseFile.setOnClickListener(this);
    }

    /**
     * Fetches the task details; the result arrives as message 0. It is also called again after
     * message 1 to refresh the attachment list.
     */
    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.getXzrwInfo(handler, id);
            }
        }.start();
    }
    private void deleteFj(final String id) {
        new Thread() {
            @Override
            public void run() {
                dataHelper.delXzrwFJ(handler, id);
            }
        }.start();
    }
    private void loadGroup() {
        new Thread() {
            @Override
            public void run() {
                // groupList is replaced from the worker thread, and then message 4 moves control
                // back to the UI thread to use it.
                groupList = dataHelper.getClsGroup(CID);

                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    private void submit() {
        new Thread() {
            @Override
            public void run() {
                // The form text views are read on the worker thread at submit time. The last
                // argument is "1" to add and "2" to update; the reply comes back as message 3.
                dataHelper.addXzrw(handler, uid, id, cgid, CID, etRwbt.getText().toString(), etDa.getText().toString(), etRwxq.getText().toString(),
                        tvLastDate.getText().toString(),job_divide_type,job_grade_type,z_type,z_count,xzFaID, isAdd ? "1" : "2");
            }
        }.start();
    }
    private void uploadFile(final File file) {
        new Thread() {
            @Override
            public void run() {
                // The whole file is sent as a Base64 string together with the user role (0 if none
                // is stored) and the user id. Each file gets its own thread, so uploads run in
                // parallel.
                String data = file2byte(file);
                if (data == null) {
                    handler.obtainMessage(-1, "附件读取失败:" + file.getName()).sendToTarget();
                    return;
                }
                dataHelper.uploadXzrwFJ(handler, id,data, file.getName(),actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE,0)+"",
                        actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,""));
            }
        }.start();
    }
    /**
     * Central callback for all background work. 0 carries the loaded task, 1 a completed
     * operation, 2 a picked group index, 3 the saved task, 4 the loaded groups, 5 a random
     * grouping choice, 6 a finished upload, and -1 an error text shown in a dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //获取小组任务详情信息
                case 0:
                    actHelper.dismissProgressDialog();
                    XzrwEntity vote = (XzrwEntity) msg.obj;
                    etDa.setText(vote.getAnswer_Context());
                    etRwbt.setText(vote.getJtitle());
                    etRwxq.setText(vote.getJobContext());
                    tvLastDate.setText(vote.getLastTimestring());

                    // These are stored as well as displayed, so that resubmitting an edited task
                    // sends the same grouping and grading settings back unchanged.
                    job_divide_type  =vote.getJob_DivideType();
                    job_grade_type  =vote.getJob_GradeType();
                    z_type  =vote.getZtype();
                    z_count  =vote.getZcount();

                    //小组分组方式，1=不划分小组，2=随机分组，3=按成员小组方案分组
                    if (job_divide_type.equals("1")){
                        tvXzhffs.setText("不划分小组");
                    }else if(job_divide_type.equals("2")){
                        tvXzhffs.setText("随机划分小组");
                        tvChooseXzQk.setVisibility(View.VISIBLE);
                        if(z_type.equals("1")){//小组数量
                            tvChooseXzQk.setText("选择随机小组方案:"+"分成"+z_count+"组");
                        }else{//每组人数
                            tvChooseXzQk.setText("选择随机小组方案:"+"每组最多"+z_count+"人");
                        }

                    }else if(job_divide_type.equals("3")){
                        tvXzhffs.setText("使用成员小组方案");
                        tvChooseXzQk.setVisibility(View.VISIBLE);
                        tvChooseXzQk.setText("选择成员小组方案:"+vote.getCgname());
                   }

                    //1：教师评分，2：学生互评，其他：组间互评
                    if (job_grade_type.equals("1")){
                        tvPffs.setText("教师评分");
                    }else if (job_grade_type.equals("2")){
                        tvPffs.setText("学生互评");
                    }else {
                        tvPffs.setText("组间互评");
                    }

                    List<WorkUpdateFileEntity> files = vote.getTeacherFiles();
                    if (files != null) {
                        // The server list replaces list; local rows not yet uploaded are kept
                        // after it, matching the files still in addlist.
                        List<WorkUpdateFileEntity> merged = new ArrayList<>(files);
                        for (WorkUpdateFileEntity local : list) {
                            if (StringUtils.empty(local.getId())) {
                                merged.add(local);
                            }
                        }
                        list = merged;
                        adapter.setDatas(list);
                    }
                    break;
                case 1:
                    MsgUtils.showLongToast(mActivity, "操作成功！");
                    loadData();
                    break;
                //分组
                case 2:
                    int position = msg.arg1;
                    // arg1 is a position in groupList; the server-side ID is kept for submit, not
                    // the displayed name.
                    cgid = groupList.get(position).getID();
                    break;
                case 3:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功！");
                    // For a new task the reply object holds the new task id, which must be set
                    // before any attachment can be uploaded.
                    if(isAdd){
                        id=msg.obj.toString();
                    }
                    // Uploads are started only if there is an id and at least one pending file;
                    // otherwise result code 200 is returned to the caller at once.
                    if ( StringUtils.notEmpty(id)&&!addlist.isEmpty()) {
                        showProgressDialog("正在上传附件,请稍候...");
                        pendingUploads = addlist.size();
                        for(final File file:addlist){
                            uploadFile(file);
                        }

                    }else{
                        setResult(200);
                        finish();

                    }
                    break;
                case 4:
                    actHelper.dismissProgressDialog();
                    // Only a new task gets a default group: the first entry's CGID is shown and
                    // its ID stored. When editing, tvFz is left unchanged here.
                    if (isAdd) {
                        if (!groupList.isEmpty()) {
                            tvFz.setText(groupList.get(0).getCGID());
                            cgid = groupList.get(0).getID();
                        } else
                            tvFz.setText("未分组");
                    }
                    break;
                case 5:
                    // obj is the grouping type ("1" means number of groups, anything else means
                    // people per group) and arg1 the count. For example, type "1" with arg1 4
                    // displays "分成4组".
                    z_type = (String) msg.obj;
                    z_count=msg.arg1+"";
                    tvChooseXzQk.setVisibility(View.VISIBLE);
                    if(z_type.equals("1")){//小组数量
                        tvChooseXzQk.setText("选择随机小组方案:"+"分成"+z_count+"组");
                    }else{//每组人数
                        tvChooseXzQk.setText("选择随机小组方案:"+"每组最多"+z_count+"人");
                    }
                    break;
                //附件上传成功
                case 6:
                    // The activity finishes only once every started upload has reported success.
                    pendingUploads--;
                    if (pendingUploads > 0) {
                        break;
                    }
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "附件上传成功!");
                    setResult(200);
                    finish();
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
            }
        }
    };
    //将文件读取为Base64字符串

    private String file2byte(File file){

        // Reads the file fully into memory in 1 KB chunks and then Base64-encodes it;
        // Base64.DEFAULT wraps the output into lines.
        ByteArrayOutputStream out = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //byte转Base64
        return Base64.encodeToString(out.toByteArray(),Base64.DEFAULT);

    }

 /**
  * Uses binary units and two decimals. For example, 500 gives "500.00B", 1048576 gives "1.00MB",
  * and 0 is special-cased to "0B".
  */
 private static String FormetFileSize(long fileS) {//转换文件大小
        // The "#.00" pattern always shows two decimals and allows an empty integer part; every
        // branch divides down to at least 1, so the integer part is never empty.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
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
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_file:
                showPop();

                break;
            case R.id.tv_fz:
                // The dialog receives the handler and groupList, and the chosen position comes
                // back as message 2.
                ClassGroupDialog dialog = new ClassGroupDialog(mActivity, handler,  groupList);
                dialog.showDialog("选择分组", tvFz);
                break;
            case R.id.tv_last_date:
                DateUtils.doSetDateDialog(mActivity, tvLastDate);
                break;
            case R.id.tv_pffs:
                // Only teacher grading can be chosen here, so any choice sets job_grade_type to
                // "1". Other grade types appear only when loaded for an existing task.
                final String[] item1s = {"教师评分"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setItems(item1s, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tvPffs.setText(item1s[which]);
                            job_grade_type = "1";

                    }
                });
                builder.create();
                builder.show();
                break;
            case R.id.tv_xzhffs:
                final String[] xzHffsItems = {"不划分小组", "随机划分小组","使用成员小组方案"};
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity).setItems(xzHffsItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tvXzhffs.setText(xzHffsItems[which]);

                        switch (which) {
                            case 0:
                                job_divide_type = "1";
                                break;
                            case 1:
                                job_divide_type = "2";
                                // Random grouping opens the count dialog, which reports back
                                // through the handler as message 5.
                                ClsXzfaDialogUtil.showSecurityCodeInputDialog(handler,AddXzrwActivity.this);

                                break;
                            case 2:
                                //分组方式使用成员小组方案
                                job_divide_type = "3";
                                    Intent intent = new Intent(mActivity, XiaozuManagerActivity.class);
                                    intent.putExtra("isChooseXz", true);
                                    // The plan picker returns result code 200 with an "Xzfa"
                                    // extra, which onActivityResult handles without checking
                                    // request code 100.
                                    startActivityForResult(intent, 100);

                                break;
                        }
                        }
                    });
                    builder2.create();
                    builder2.show();


                break;
        }
    }

    public void showPop() {
        // A new popup is built only when none is showing, so repeated taps do not stack popups.
        if (null == this.popupWindow || !this.popupWindow.isShowing()) {
            final View viewup = LayoutInflater.from(this).inflate(R.layout.popup_up, null);
            // The layout is inflated and measured first only to learn its height for the popup;
            // the popup inflates its own copy from the layout id.
            CommonUtil.measureWidthAndHeight(viewup);
            popupWindow = new CommonPopupWindow.Builder(mActivity)
                    .setView(R.layout.popup_up)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, viewup.getMeasuredHeight())
                    .setBackGroundLevel(0.5f)
                    .setAnimationStyle(R.style.AnimUp)
                    .setViewOnclickListener(this)
                    .create();
            // Builder.setViewOnclickListener(this) makes the popup call getChildView, which wires
            // up the buttons.
            popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            // Camera, file picker and cancel buttons each dismiss the popup after acting. A touch
            // on the content view outside them also dismisses it, and returns true to consume the
            // touch.
            case R.layout.popup_up:

                final Button takePhotoBtn = (Button) view.findViewById(R.id.btn_take_photo);
                Button selectPhotoBtn = (Button) view.findViewById(R.id.btn_select_photo);
                Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

                takePhotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhone();
                        if (popupWindow != null)
                            popupWindow.dismiss();
                    }
                });
                selectPhotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // Any MIME type with CATEGORY_OPENABLE, so every picked Uri can be opened
                        // as a stream; the result returns as SCAN_OPEN_PHONE.
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                            startActivityForResult(Intent.createChooser(intent, "选择文件"), SCAN_OPEN_PHONE);

                        if (popupWindow != null)
                            popupWindow.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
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


    private void takePhone() {
        // The name is "edu_" plus a 14-digit timestamp down to the second, giving a new file for
        // each capture in the "take_photo" folder.
        String localTempImgFileName =  "edu_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());

        imgFile = FileUtils.getInstance().creatNewFile("take_photo", localTempImgFileName + ".jpg");
        imgUri = getUriForFile(this, imgFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        grantUriPermission(this.getPackageName(), imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // EXTRA_OUTPUT makes the camera write straight into imgFile, which is why
        // REQUEST_TAKE_PHOTO handling uses the stored fields and not the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 获取文件的 Uri
     *
     * @param context 上下文
     * @param file    当前操作的文件
     * @return uri
     */
    private Uri getUriForFile(Context context, File file) {
        // Both arguments are required; a null throws before any Uri is built.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "cn.brirador.edu.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }




    /**
     * 执行剪切图片操作
     *
     * @param uri 待剪切图片的 Uri
     */
    private void cropPhoto(Uri uri,boolean isNeedToDelete) {

        // Crop output goes to a new "photo_" file with a timestamp name in the same folder; its
        // file Uri is kept in mCutUri for the REQUEST_CROP result.
        File cutFile;
        //时间格式化格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        //裁剪后文件名称
        String localTempImgFileName = "photo_" + dateFormat.format(new Date());
        //使用当前时间戳拼接一个唯一的文件名
        cutFile = FileUtils.getInstance().creatNewFile("take_photo", localTempImgFileName + ".jpg");
        if (!cutFile.getParentFile().exists()) {
            //不存在要创建父类文件夹
            cutFile.getParentFile().mkdirs();
        }
        //用于拍摄后的图片剪切
        mCutUri = Uri.fromFile(cutFile);



        // UCrop reads the source Uri and writes the cropped image to mCutUri, then returns to
        // onActivityResult with REQUEST_CROP.
        UCrop uCrop = UCrop.of(uri, mCutUri);

        UCrop.Options options = new UCrop.Options();


        //各标签页允许的手势：缩放页、旋转页、比例页
        options.setAllowedGestures(
                UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.blue));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.blue));

        // Free-style cropping lets the user drag the crop frame to any aspect ratio instead of a
        // fixed one.
        options.setFreeStyleCropEnabled(true);

        uCrop.withOptions(options);
        //启动裁剪
        uCrop.start(this, REQUEST_CROP);
    }
}
