/*
 * Shows one class's details, its QR code and its linked online course, and lets the user edit,
 * start, stop, end, delete, copy or leave the class. Every server call runs on a new background
 * thread and is handed the shared handler, whose handleMessage switches on msg.what to update
 * views and menu items or to finish the host activity. Shared-preference flags read in
 * onViewCreated decide which menu items and editable views are offered. The menu item fields are
 * set only in onCreateOptionsMenu, so handler cases 3, 7, 8, 9 and -7 need the menu to have been
 * created first.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.MultiImageSelector;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.QrCodePop;
import allen.frame.widget.BGAProgressBar;
import allen.frame.widget.CircleImageView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassInfoEntity;
import cn.brirador.edu.entry.ZxkcEntity;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ImageUtils;
import cn.brirador.edu.utils.QrcodeUtils;
import cn.brirador.edu.zxkc.ZxkcActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ClassInfoFragment extends Fragment {
    private ImageView ivQrcode;
    private TextView tvClsTeachPlan, tvClsTestPlan, tvClsNumber, tvClsState, tvClsName, tvClsTeacher;
    private CircleImageView clsIcon;
    private Toolbar mToolbar;
    /**
     * CID comes from the host activity's intent and uid from preferences in initView; message
     * keeps the text from handler case -3 and starts empty.
     */
    private String CID, uid, message = "";
    private QrCodePop pop;
    /**
     * isCreate mirrors the IS_CREATER preference; isTeach is false for roles 3 and -1 and true for
     * every other role.
     */
    private boolean isCreate = false, isTeach = false;
    private ClassInfoEntity entity;
    private MenuItem start, end, delete, endClass, copy, exit;
    private ActivityHelper helper;
    private Bitmap bitmap;
    /**
     * Taken from the intent extra "state" with default 0; onCreateOptionsMenu hides delete when it
     * is 1 and endClass otherwise.
     */
    private int state = 0;
    private EduDataHelper dataHelper;
    private Activity mActivity;
    @BindView(R.id.tv_zxkc_name)
    TextView tvZxkcName;
    @BindView(R.id.zxkc_icon)
    ImageView zxkcIcon;
    @BindView(R.id.cardView_zxkc)
    CardView cardViewZxkc;
    private ZxkcEntity zxkcEntity;
    @BindView(R.id.tv_zxkc_teacher)
    TextView tvZxkcTeacher;
    @BindView(R.id.zxkc_study_pro)
    BGAProgressBar zxkcStudyPro;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, normally
     * the main thread, so worker threads post here and the views are changed on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null || getView() == null) {
                return;
            }
            switch (msg.what) {
                case 0://基本信息
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    entity = (ClassInfoEntity) msg.obj;
                    // Starts QR generation, which posts case 1 once the bitmap is ready.
                    loadqr();
                    Glide.with(getActivity()).load(Constants.getFullUrl(entity.getCIcon())).placeholder(R.drawable.bk_1).dontAnimate().error(R.drawable.bk_1).into(clsIcon);
                    tvClsName.setText(entity.getCName());
                    tvClsTeacher.setText(entity.getUName());
                    tvClsTeachPlan.setText(entity.getCSpeed());
                    tvClsTestPlan.setText(entity.getCArrange());
                    tvClsNumber.setText(entity.getCNumber());
                    // A CState of "0" is shown as ended, "1" as in progress, and any other value
                    // as deleted.
                    if (entity.getCState().equals("0")) {
                        tvClsState.setText("结束");
                    } else if (entity.getCState().equals("1")) {
                        tvClsState.setText("进行中");
                    } else {
                        tvClsState.setText("删除");
                    }
                    break;
                case 1:
                    ivQrcode.setImageBitmap(bitmap);
                    break;
                // Case -1 only shows the text, while case -2 also closes the progress dialog
                // opened by an action.
                case -1:
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case -2:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                // The caller sees a success before this screen closes.
                case 2:
                    MsgUtils.showLongToast(mActivity, (String) msg.obj);
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                // Reloads the info and switches the menu to the ended-class layout, where delete
                // is offered and endClass is hidden.
                case 3:
                    Toast.makeText(mActivity, "操作成功！", Toast.LENGTH_SHORT).show();
                    loadData();
                    delete.setVisible(true);
                    endClass.setVisible(false);
                    break;
                case 4:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, "上传成功!");
                    Glide.with(getActivity()).load(Constants.getFullUrl((String) msg.obj)).placeholder(R.drawable.bk_1).dontAnimate().error(R.drawable.bk_1).into(clsIcon);
                    break;
                case 5:
                    helper.dismissProgressDialog();
                    MsgUtils.showShortToast(getActivity(), (String) msg.obj);
                    // Broadcasts the "CLS_EXIT_ACTION" action before closing, so any registered
                    // receiver can react to the exit.
                    getActivity().sendBroadcast(new Intent("CLS_EXIT_ACTION"));
                    getActivity().finish();
                    break;
                case 6:
                    cardViewZxkc.setVisibility(View.VISIBLE);
                    zxkcEntity = (ZxkcEntity) msg.obj;
                    tvZxkcName.setText(zxkcEntity.getKCName());
                    tvZxkcTeacher.setText(zxkcEntity.getTeaName());
                    // The int cast drops any fraction of the progress value, so 45.9 is shown as
                    // 45.
                    zxkcStudyPro.setProgress((int) zxkcEntity.getJD());
                    Glide.with(getActivity()).load(zxkcEntity.getBcImgUrl()).placeholder(R.drawable.kc_default).error(R.drawable.kc_default).into(zxkcIcon);
                    break;
                case 7:
                    // msg.obj is unboxed as an int; 0 offers only start, and any other value
                    // offers only end.
                    if (((int) msg.obj) == 0) {
                        start.setVisible(true);
                        end.setVisible(false);
                    } else {
                        end.setVisible(true);
                        start.setVisible(false);
                    }
                    break;
                // After a successful start the start item is hidden, and the state is queried
                // again so the matching item can come back.
                case 8:
                    helper.dismissProgressDialog();
                    start.setVisible(false);
                    getClassState();
                    MsgUtils.showMDMessage(getActivity(), (String) msg.obj);
                    break;
                case 9:
                    helper.dismissProgressDialog();
                    end.setVisible(false);
                    getClassState();
                    MsgUtils.showMDMessage(getActivity(), (String) msg.obj);
                    break;
                case -8:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(getActivity(), (String) msg.obj);
                    break;
                // Hides both start and end.
                case -7:
                    start.setVisible(false);
                    end.setVisible(false);
                    break;
                // Keeps the reason text and hides the course card; the card's click shows this
                // text while zxkcEntity stays null.
                case -3:
                    message = msg.obj.toString();
                    cardViewZxkc.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public static ClassInfoFragment getInstance() {
        return new ClassInfoFragment();
    }

    @Override
    public void onAttach(Context context) {
        mActivity = (Activity) context;
        dataHelper = EduDataHelper.getInstance();
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start is non-null only after the menu exists, and only creators refresh the class state
        // when the screen comes back.
        if (start != null && isCreate) {
            getClassState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.class_info_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that returns 200 causes a reload, whatever the request code.
        if (resultCode == 200) {
            loadData();
        }
        // 103 is the request code of the single-image picker opened from the class icon; only the
        // first returned path is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            // 获取返回的图片列表
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            Logger.e("debug", "photo:" + path.get(0));
            uploadphoto(path.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        pop = new QrCodePop(getActivity());
        helper = new ActivityHelper(getActivity(), view);
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        // Both values come from the host activity's intent, so a missing CID extra leaves CID null
        // for every later server call.
        CID = getActivity().getIntent().getStringExtra("CID");
        state = getActivity().getIntent().getIntExtra("state", 0);
        // A missing role defaults to 0, which counts as teaching.
        int role = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
        if (role == 3 || role == -1) {
            isTeach = false;
        } else {
            isTeach = true;
        }
        if (helper.getSharedPreferences().getBoolean(Constants.IS_CREATER, false)) {
            isCreate = true;
        } else {
            isCreate = false;
        }
        // initView needs helper and isCreate to be set, so it must run after the lines above; the
        // two loads then run in parallel.
        initView(view);
        loadData();
        loadOnline();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so items from an earlier inflation are not duplicated.
        menu.clear();
        inflater.inflate(R.menu.bk_info_menu, menu);
        exit = menu.findItem(R.id.exit_cls);
        exit.setVisible(!isCreate);
        delete = menu.findItem(R.id.delete_res);
        endClass = menu.findItem(R.id.end_class);
        copy = menu.findItem(R.id.copy_class);
        start = menu.findItem(R.id.start_cls);
        end = menu.findItem(R.id.end_cls);
        copy.setVisible(isCreate);
        // For creators, state 1 keeps endClass and hides delete; any other state does the reverse;
        // then the start/end state is fetched in the background.
        if (isCreate) {
            if (state == 1) {
                delete.setVisible(false);
            } else {
                endClass.setVisible(false);
            }
            getClassState();
        } else {
            delete.setVisible(false);
            endClass.setVisible(false);
        }
        // start and end always begin hidden here; only handler case 7 can show one of them.
        start.setVisible(false);
        end.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.copy_class:
                startActivity(new Intent(getActivity(), ClassEditActivity.class).putExtra("copy", entity));
                break;
            case R.id.delete_res:
                // Deletion is offered only for a class whose state is "0", and it asks for
                // confirmation first.
                if (entity.getCState().equals("0")) {
                    MsgUtils.showMDMessage(mActivity, "确定删除该班课吗?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            delete();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    MsgUtils.showMDMessage(mActivity, "结束的班课才能删除！");
                }
                break;
            case R.id.end_class:
                MsgUtils.showMDMessage(mActivity, "确定结束该班课吗?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        endClass();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.end_cls:
                endCls();
                break;
            case R.id.exit_cls:
                // Leaving is refused for a class whose state is "0"; any other state asks for
                // confirmation first.
                if (!entity.getCState().equals("0")) {
                    MsgUtils.showMDMessage(mActivity, "确定退出该班课吗?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            exitClass();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    MsgUtils.showMDMessage(mActivity, "已结束的班课不能退出！");
                }
                break;
            case R.id.start_cls:
                startCls();
                break;
        }
        // Always falls through to super, so the host activity also receives the selected item.
        return super.onOptionsItemSelected(item);
    }

    private void initView(View view) {
        uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        // The toolbar belongs to the host activity's layout, so it is looked up there and not in
        // this fragment's view.
        mToolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        clsIcon = (CircleImageView) view.findViewById(R.id.civ_cls_icon);
        tvClsName = (TextView) view.findViewById(R.id.tv_cls_name);
        tvClsState = (TextView) view.findViewById(R.id.tv_cls_state);
        tvClsTeachPlan = (TextView) view.findViewById(R.id.tv_teach_plan);
        tvClsTestPlan = (TextView) view.findViewById(R.id.tv_test_plan);
        tvClsTeacher = (TextView) view.findViewById(R.id.tv_teacher);
        tvClsNumber = (TextView) view.findViewById(R.id.tv_cls_number);
        ivQrcode = (ImageView) view.findViewById(R.id.iv_cls_qrcode);
        // Non-creators lose the compound drawables on the three fields that creators can tap to
        // edit.
        if (!isCreate) {
            tvClsName.setCompoundDrawables(null, null, null, null);
            tvClsTeachPlan.setCompoundDrawables(null, null, null, null);
            tvClsTestPlan.setCompoundDrawables(null, null, null, null);
        }
        addEvent();
    }

    private void addEvent() {
        ivQrcode.setOnClickListener(listener);
        cardViewZxkc.setOnClickListener(listener);
        // Edit taps depend on the IS_CLASS_CREATER preference, a different key from the IS_CREATER
        // key used for isCreate.
        if (helper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false)) {
            clsIcon.setOnClickListener(listener);
            tvClsTeachPlan.setOnClickListener(listener);
            tvClsTestPlan.setOnClickListener(listener);
            tvClsName.setOnClickListener(listener);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cardView_zxkc:
                    // With no course loaded, the reason stored by case -3 is shown instead, which
                    // is an empty string if case -3 never ran.
                    if (zxkcEntity == null) {
                        MsgUtils.showMDMessage(mActivity, message);
                    } else {
                        startActivity(new Intent(mActivity, ZxkcActivity.class).putExtra("Object_First", zxkcEntity).putExtra("cId", CID));
                    }
                    break;
                case R.id.iv_cls_qrcode:
                    pop.show(v, bitmap);
                    break;
                case R.id.tv_cls_name:
                    // The edit screens use request code 100, but onActivityResult reloads only
                    // when the result code is 200.
                    startActivityForResult(new Intent(getActivity(), EditClsNameActivity.class).putExtra("className", tvClsName.getText().toString())
                            .putExtra("courseName", entity.getCCulr()).putExtra("KCID", entity.getCCulrID()), 100);
                    break;
                case R.id.tv_teach_plan:
                    startActivityForResult(new Intent(getActivity(), EditClsInfoActivity.class).putExtra("project", "排课周").
                            putExtra("oldInfo", tvClsTeachPlan.getText().toString()), 100);
                    break;
                case R.id.tv_test_plan:
                    startActivityForResult(new Intent(getActivity(), EditClsInfoActivity.class).putExtra("project", "考试安排").
                            putExtra("oldInfo", tvClsTestPlan.getText().toString()), 100);
                    break;
                // The request code 103 must match the check in onActivityResult.
                case R.id.civ_cls_icon:
                    // 单选图片，可拍照
                    MultiImageSelector.create()
                            .showCamera(true)
                            .single()
                            .start(ClassInfoFragment.this, 103);
                    break;
            }
        }
    };

    /**
     * Each call starts a fresh thread with no cancellation, so repeated reloads can overlap.
     */
    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.getClassInfo(handler, CID);
            }
        }.start();
    }

    private void loadOnline() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.getClassOnline(handler, CID, uid);
            }
        }.start();
    }

    /**
     * The QR payload is JSON with type 2 and the class number as data, so a number "1234" gives
     * {"type":2,"data":"1234"}; bitmap is written on the worker and read on the main thread only
     * after message 1.
     */
    private void loadqr() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = new QrcodeUtils().getqrcode("{\"type\":2,\"data\":\"" + entity.getCNumber() + "\"}");
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void getClassState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().getKs(handler, CID);
            }
        }).start();
    }

    /**
     * Opens a progress dialog, then on a worker thread loads the image, encodes it to a string and
     * uploads it as "cicon.png"; handler cases 4 and -2 are the ones that close the dialog.
     */
    private void uploadphoto(final String path) {
        helper.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String encodeImage = ImageUtils.BitmapToString(ImageUtils.getimage(path));
                EduDataHelper.getInstance().UploadClassIcon(handler, uid, CID, encodeImage, "cicon.png");
            }
        }).start();
    }

    /**
     * Starts the deletion without a progress dialog; the handler case that replies is chosen by
     * EduDataHelper.
     */
    private void delete() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.deteBK(handler, CID);
            }
        }.start();
    }

    /**
     * Opens a progress dialog before leaving the class; handler case 5 closes it and finishes the
     * activity.
     */
    private void exitClass() {
        helper.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().exitClss(handler, CID, uid);
            }
        }).start();
    }

    /**
     * Takes the user id and class id from preferences (LOGIN_USER_ID and CLASS_CID) rather than
     * from the uid and CID fields.
     */
    private void endClass() {
        new Thread() {
            @Override
            public void run() {
                dataHelper.modifyClsInfo(handler, helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        helper.getSharedPreferences().getString(Constants.CLASS_CID, ""), "", "结束班课");
            }
        }.start();
    }

    /**
     * The progress dialog opened here is closed by handler case 8 or -8.
     */
    private void startCls() {
        helper.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataHelper.startBk(handler, CID);
            }
        }).start();
    }

    /**
     * The progress dialog opened here is closed by handler case 9 or -8.
     */
    private void endCls() {
        helper.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataHelper.endBk(handler, CID);
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the five ButterKnife-bound fields set through onCreateView.
        unbinder.unbind();
    }
}
