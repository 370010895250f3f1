/*
 * Creates or edits a homework item and its attachments. In add mode the item is created; in edit
 * mode the WorkEntity from the intent is updated. Only after either call succeeds are the queued
 * files uploaded. Files come from the camera or a file chooser, with an optional crop step, and
 * commitFile puts each one into list (shown by the adapter) and addlist (still to upload). Every
 * server call runs on its own thread through EduDataHelper and reports back to handler with a
 * message code. That code moves the flow on and decides when to finish with result 200.
 */
package cn.brirador.edu.zuoye;

import allen.frame.AllenBaseActivity;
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

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.WorkEntity;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.PopupWindow.CommonPopupWindow;
import cn.brirador.edu.utils.PopupWindow.CommonUtil;
import cn.brirador.edu.utils.ViewHolder;

import com.yalantis.ucrop.UCrop;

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

public class AddWorkActivity extends AllenBaseActivity implements CommonPopupWindow.ViewInterface {

    private Context mActivity = this;
    private RecyclerView mRecyclerView;
    private EditText etTitle, etRemark;
    private Button btnChooseFile;
    private Toolbar mToolbar;
    /**
     * Set from the "isAdd" extra inside initBar and read by initUI and the save menu item, so
     * initUI depends on initBar having run first.
     */
    private boolean isAdd;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    private WorkEntity workEntity;
    private String title = "", remark = "";

    /**
     * Everything shown in the attachment list. It is replaced completely by loadFJList, so rows
     * queued earlier are lost on a reload.
     */
    private List<WorkUpdateFileEntity> list = new ArrayList<>();        //附件展示列表
    /**
     * Files still waiting for upload. Case 2 of handler removes each one as its upload succeeds,
     * and failed files stay in it.
     */
    private List<File> addlist = new ArrayList<>();                     //需要上传列表
    private CommonAdapter<WorkUpdateFileEntity> adapter;

    /**
     * In edit mode ZID comes from the WorkEntity; in add mode it is only known after the server
     * answers with code 0.
     */
    private String CID, ZID;        //CID-课程ID, ZID-作业ID

    //popup
    private CommonPopupWindow popupWindow;

    private Uri imgUri;
    /**
     * Only decides how code -1 is handled: true counts the failure quietly, false shows the
     * message text. Both upload paths (cases 0 and 1) set it.
     */
    private boolean isUpload = false;
    /**
     * Compared with the size of addlist in case 2 to detect the end of an upload batch.
     */
    private int faildCount = 0;

    /**
     * The camera writes to this file. It is read again when the capture result arrives and on the
     * "no edit" branch of isCropDialog.
     */
    private File imgFile;       //当前相机照的图片

    private static final int REQUEST_TAKE_PHOTO = 0;    //启动相机标识
    private static final int REQUEST_CROP = 1;          //裁剪图片标识
    private static final int SCAN_OPEN_PHONE = 2;       //选取文件标识
    /**
     * Destination of the crop. It is set in cropPhoto and broadcast and queued when the
     * REQUEST_CROP result arrives.
     */
    private Uri mCutUri;

    /**
     * Created with no Looper argument on the main thread, so messages posted by the worker threads
     * run here on the UI thread. Codes: -1 failure with the text in obj, 0 item added with the new
     * id in obj, 1 item edited, 2 upload finished with the file name in obj, 3 delete succeeded, 4
     * attachment list loaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:       //失败
                    if (isUpload){      //是附件上传时的回调
                        dismissProgressDialog();
                        // A failure is counted here. The summary message appears, here or from
                        // case 2, once the remaining count equals the failed count.
                        faildCount ++; //失败计数
                        if (addlist.size() == faildCount) {
                            MsgUtils.showMDMessage(mActivity, faildCount + "个附件上传失败!");
                        }
                    }else{
                        dismissProgressDialog();
                        MsgUtils.showLongToast(mActivity, msg.obj + "");
                    }
                    break;
                case 0:     //添加作业成功
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "添加作业成功!");

                    // msg.obj must be non-null here because toString is called on it. Uploads need
                    // ZID, so it has to be assigned before any uploadFile thread starts.
                    ZID = msg.obj.toString();       //取出返回的作业ID

                    // The emptiness test uses list, and each file in addlist is then uploaded on
                    // its own thread, all at once, under one progress dialog. For example, two
                    // chosen files start two parallel uploads.
                    if (StringUtils.notEmpty(ZID) && !list.isEmpty()) { // 若有选择添加的附件, 则继续上传附件
                        showProgressDialog("正在上传附件,请稍候...");
                        isUpload = true;
                        faildCount = 0;
                        for (File file : addlist) { //上传文件
                            uploadFile(file);
                        }
                    } else {       //当没有获取到作业ID或附件为空时, 直接返回成功
                        setResult(200);
                        finish();
                    }
                    break;
                case 1: //修改作业成功
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "修改作业成功!");
                    if (!addlist.isEmpty()) { //若有选择需要上传的附件
                        isUpload = true;
                        faildCount = 0;
                        for (File file : addlist) {
                            // showProgressDialog is called once per file before that file's upload
                            // thread starts.
                            showProgressDialog("正在上传" + file.getName());
                            uploadFile(file);
                        }
                    } else {
                        setResult(200);
                        finish();
                    }
                    break;
                case 2: //上传附件 - 成功
                    dismissProgressDialog();
                    String name = msg.obj.toString();
                    // Files are matched by name; only the first match leaves addlist, and a row is
                    // added to the shown list only if none with that name is shown yet.
                    for (File file : addlist) {
                        if (file.getName().equals(name)) {
                            WorkUpdateFileEntity w = new WorkUpdateFileEntity();
                            w.setFileName(name);
                            w.setFileSize("--");
                            if (!hasRow(name)) list.add(w);
                            adapter.setDatas(list);
                            addlist.remove(file);
                            // Breaking right after addlist.remove is what keeps the for-each loop
                            // from throwing ConcurrentModificationException.
                            break;
                        }
                    }
                    // Example in edit mode: three files are queued and one fails first, so
                    // faildCount becomes 1. After the two successes addlist holds 1, which equals
                    // faildCount, so the failure count is shown instead of finishing. If all three
                    // succeed, the sizes meet at 0 and the activity finishes with 200.
                    if(addlist.size() == faildCount){   //剩余待上传数等于失败数时上传结束, 提交上传失败消息
                        if (faildCount == 0) {
                            MsgUtils.showLongToast(mActivity, "附件上传完成!");
                            setResult(200);
                            finish();
                        } else {
                            MsgUtils.showMDMessage(mActivity, faildCount + "个附件上传失败!");
                        }
                    }
                    break;
                case 3: //重新刷新列表-删除附件-成功
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    // After a delete the whole list is fetched again from the server instead of
                    // removing the row locally.
                    loadFJList(ZID);
                    break;
                case 4: //读取附件列表完成
                    dismissProgressDialog();
                    // list was already replaced on the worker thread in loadFJList; the adapter
                    // only receives it here on the UI thread.
                    adapter.setDatas(list);
                    break;
            }
        }
    };


    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The assignment inside the condition stores the flag and picks the title in one step. A
        // missing extra defaults to false, which means edit mode.
        if ((isAdd = getIntent().getBooleanExtra("isAdd", false))) {
            mToolbar.setTitle("作业添加");
        } else {
            mToolbar.setTitle("作业修改");
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // The framework menu is cleared and the save item is inflated straight onto mToolbar
        // instead.
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cls_choice_save:
                // Repeated taps caught by isFastClick are ignored, so a double tap does not start
                // two create or update threads.
                if (actHelper.isFastClick()) {
                    return super.onOptionsItemSelected(item);
                }
                if (isAdd) { //添加作业
                    addZy();
                } else { //编辑作业
                    editZy();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_work;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        Intent intent = getIntent();
        CID = intent.getStringExtra("cid");
        if (!isAdd) {
            // In edit mode the intent must carry a WorkEntity under "work"; its id, title and bz
            // fill ZID and the two fields.
            workEntity = (WorkEntity) intent.getSerializableExtra("work");  //获取作业实体对象
            ZID = workEntity.getId();
            title = workEntity.getTitle();
            remark = workEntity.getBz();
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.file_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        etRemark = (EditText) findViewById(R.id.et_work_remark);
        etTitle = (EditText) findViewById(R.id.et_work_title);
        btnChooseFile = (Button) findViewById(R.id.btn_choose_file);

        // In add mode title and remark are still "", so both fields start empty.
        etRemark.setText(remark);
        etTitle.setText(title);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<WorkUpdateFileEntity>(mActivity, R.layout.work_file_item_layout) {  //绑定展示数据item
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
                                // The delete is keyed by the entity's id. Its success code (3)
                                // triggers a full reload of the list rather than removing this
                                // row.
                                deleteFj(entity.getId());   //调用删除附件接口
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
        // Only edit mode has a workEntity, so only then is the existing attachment list fetched.
        // The code-4 reply dismisses this dialog.
        if(workEntity != null){
            showProgressDialog("");
            loadFJList(ZID);        //依据作业ID加载附件列表
        }
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnChooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    //拍照、裁剪、选择文件的结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, crop or chooser results return here and queue nothing.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                //发广播,在系统多媒体显示图片
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast lets the system media index pick up the new photo file.
                Uri uri = Uri.fromFile(imgFile);        // 相机拍照的图片
                intent.setData(uri);
                sendBroadcast(intent);
                // imgUri, which is a FileProvider content Uri on API 24 and later, is passed as
                // the crop source.
                isCropDialog(imgUri, true);
                break;

            case REQUEST_CROP:
                Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent2.setData(mCutUri);
                sendBroadcast(intent2);
                // The cropped output file is queued, not the original image.
                commitFile(mCutUri);        // 获得裁剪后的图片上传
                break;

            case SCAN_OPEN_PHONE:   //选择文件回调
                // The extension is the text after the last dot, lowercased. For example,
                // "Photo.JPG" gives "jpg"; a name with no dot gives lastIndexOf -1, so the whole
                // name is used.
                String filePath = FileUtils.getPath(mActivity, data.getData());
                File file = new File(filePath);
                String size = file.getName();
                int endPos = size.lastIndexOf(".");
                size = size.substring(endPos + 1, size.length()).toLowerCase();

                // Only files that FileUtils.fileType classifies as "image" go through the crop
                // prompt; every other type is queued directly.
                if ("image".equals(FileUtils.fileType(size))) {
                    isCropDialog(data.getData(), false);    //裁剪图片
                } else {
                    commitFile(data.getData());
                }
                break;
        }
    }

    /**
     * Both dialog choices end in commitFile: "edit" does so after UCrop returns through
     * REQUEST_CROP, and "no edit" does so right away.
     */
    private void isCropDialog(final Uri uri, final boolean fromCapture) {
        MsgUtils.showMDMessage(mActivity, "是否编辑图片?", "编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cropPhoto(uri, fromCapture);
            }
        }, "不编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (fromCapture) {      //为拍照时的回调
                    // For camera captures, the file Uri of imgFile is queued rather than imgUri.
                    commitFile(Uri.fromFile(imgFile));
                } else {
                    commitFile(uri);
                }
            }
        });
    }

    /**
     * 提交文件相关信息
     *
     * @param uri 文件Uri
     */
    private void commitFile(Uri uri) {
        // Nothing is uploaded here. The file is only queued, and uploads start only after the
        // create (code 0) or edit (code 1) call succeeds.
        String filePath = FileUtils.getPath(mActivity, uri);
        File file = new File(filePath);
        WorkUpdateFileEntity w = new WorkUpdateFileEntity();
        w.setFileName(file.getName());
        // Locally queued rows show a formatted size, while rows added in case 2 show "--".
        w.setFileSize(AddWorkActivity.FormetFileSize(file.length()) + "");
        list.add(w);
        addlist.add(file);
        adapter.setDatas(list);
    }

    private boolean hasRow(String name) {
        for (WorkUpdateFileEntity e : list) {
            if (name.equals(e.getFileName())) return true;
        }
        return false;
    }

    /**
     * file转base64字符串
     */
    private String file2byte(File file) {
        // The whole file is read into memory in 1024-byte chunks and then encoded with
        // Base64.DEFAULT, which wraps the output with line breaks.
        ByteArrayOutputStream bos = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n = 0;
            while (-1 != (n = fileInputStream.read(buffer))) {
                bos.write(buffer, 0, n);
            }

            bos.close();
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        byte[] data = bos.toByteArray();
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /* 格式化文件大小 */
    private static String FormetFileSize(long fileS) {
        // The pattern "#.00" always prints two decimals. For example, 512 gives "512.00B" and 1536
        // gives 1536/1024 = 1.5, printed as "1.50KB". Zero is handled on its own as "0B". The
        // limits 1024, 1048576 and 1073741824 are 1024 to the first, second and third power.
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

    /**
     * 删除附件
     * @param id 附件ID
     */
    private void deleteFj(final String id) {
        new Thread() {
            @Override
            public void run() {
                // The network call runs off the UI thread, and its outcome reaches the activity
                // only through handler.
                dataHelper.delFJ(handler, id);
            }
        }.start();
    }

    /**
     * 依据作业ID加载附件列表
     */
    private void loadFJList(final String zid) {
        new Thread() {
            @Override
            public void run() {
                // list is reassigned on this worker thread, and the adapter is refreshed only when
                // message 4 is handled on the UI thread.
                list = dataHelper.getFJ(zid, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    /**
     * 添加作业
     */
    private void addZy() {
        new Thread() {
            @Override
            public void run() {
                // A new item is sent with an empty first argument, where editZy passes ZID. Title
                // and remark are read from the EditTexts at the moment the thread runs.
                dataHelper.addZy(handler,
                        "",
                        CID,
                        etTitle.getText().toString(),
                        etRemark.getText().toString(),
                        actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
            }
        }.start();
    }

    /**
     * 编辑作业
     */
    private void editZy() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.editZy(handler,
                        ZID,
                        CID,
                        etTitle.getText().toString(),
                        etRemark.getText().toString(),
                        actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
            }
        }.start();
    }

    /**
     * 上传文件
     */
    private void uploadFile(final File file) {
        new Thread() {
            @Override
            public void run() {
                String data = file2byte(file);
                if (data == null) {
                    handler.obtainMessage(-1, file.getName() + "读取失败").sendToTarget();
                    return;
                }
                // The role is stored as an int (default 0) and sent as a string. ZID is read when
                // the thread runs, so it must already hold the item id.
                dataHelper.uploadFJ(handler,
                        data,
                        file.getName(),
                        actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "",
                        actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        ZID);
            }
        }.start();
    }


    public void showPop() {
        // A second popup is not stacked on top of one that is already showing.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_up, null);
        //   测量View的宽高
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(R.layout.popup_up)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                //设置背景颜色
                .setBackGroundLevel(0.5f)//1.0为原色，0.1为暗色
                //设置动画
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // The popup is anchored to the bottom of the activity's content root.
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.popup_up:
                Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
                Button btn_select_photo = (Button) view.findViewById(R.id.btn_select_photo);
                Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                btn_take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhone(); //拍照
                        if (popupWindow != null) popupWindow.dismiss();
                    }
                });
                btn_select_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择文件
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // Request code 2 is SCAN_OPEN_PHONE, so the chosen file is handled in that
                        // branch of onActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "选择文件"), SCAN_OPEN_PHONE);

                        if (popupWindow != null) popupWindow.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) popupWindow.dismiss();
                    }
                });
                // Any touch on the popup's root view dismisses it and consumes the event.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (popupWindow != null) popupWindow.dismiss();
                        return true;
                    }
                });
                break;
        }
    }

    private void takePhone() {
        // 生成文件名不重名图片
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String timeString = timeStamp.format(new Date());
        String imgName = "edu_" + timeString;

        imgFile = FileUtils.getInstance().creatNewFile("take_photo", imgName + ".jpg");
        imgUri = getUriForFile(this, imgFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        grantUriPermission(getPackageName(), imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 兼容FileProvide 的Uri生成
     *
     * @param context 上下文
     * @param file    文件对象
     * @return Uri
     */
    private Uri getUriForFile(Context context, File file) {
        // Null arguments fail at once with an explicit NullPointerException.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider authority declared for this package,
            // or getUriForFile throws.
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "cn.brirador.edu.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 图片裁剪
     *
     * @param uri 需要裁剪的源图片
     */
    private void cropPhoto(Uri uri, boolean fromCapture) {
        // 生成文件名不重名图片
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String timeString = timeStamp.format(new Date());
        String imgName = "photo_" + timeString;

        // The "photo_" prefix keeps the crop output apart from the "edu_" capture file made in the
        // same second.
        File cropFile = FileUtils.getInstance().creatNewFile("take_photo", imgName + ".jpg");
        if (!cropFile.getParentFile().exists()) {        //如果父文件夹不存在则创建
            cropFile.getParentFile().mkdirs();
        }
        // A plain file Uri is used for the output because UCrop writes it from inside this app.
        mCutUri = Uri.fromFile(cropFile);

        UCrop uCrop = UCrop.of(uri, mCutUri);

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        //设置裁剪图片可操作的手势
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.blue));    //设置相关颜色
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.blue));
        // Free-style cropping lets the user change the aspect ratio of the crop frame.
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        // UCrop delivers its result to onActivityResult under REQUEST_CROP, where mCutUri is
        // queued.
        uCrop.start(this, REQUEST_CROP);
    }

}
