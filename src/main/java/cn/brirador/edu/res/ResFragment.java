/*
 * Lets the user browse a remote file store and act on its items: shared folders, personal files,
 * collections, a recycle bin and a paged quick menu all appear in one RecyclerView. Each loader
 * shows the loading state, then fetches through EduDataHelper on a new Thread, passing the shared
 * handler. The thread overwrites mList, title and folder and sends message 0, and the handler then
 * rebinds the adapter on its own thread. Navigation is a back stack in PIDList: a map of name,
 * pid, folder and search is pushed before entering a folder, searching or switching views, and
 * popped by the toolbar arrow or onBackPressed to reload the previous view. Item menus record
 * their target in sharedFileEntity, and every popup click goes through onClick. Uploads run from
 * camera or file picker through onActivityResult, an optional UCrop step, a size check, Base64
 * encoding and the upload call.
 */
package cn.brirador.edu.res;

import allen.frame.ActivityHelper;
import allen.frame.AllenManager;
import allen.frame.tools.AppDialog;
import allen.frame.tools.DownLoadHelper;
import allen.frame.tools.FileIntent;
import allen.frame.tools.FileUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;
import allen.player.AllenNewPlayerActivity;
import allen.player.info.VideoInfo;

import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.ApplyActivity;
import cn.brirador.edu.R;
import cn.brirador.edu.cls.TestBankActivity;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.FileAttribEntity;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.stu.StuPicsActivity;
import cn.brirador.edu.utils.BackHandlerHelper;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.FragmentBackHandler;
import cn.brirador.edu.utils.MyPopupwindow;
import cn.brirador.edu.utils.PopupWindow.CommonPopupWindow;
import cn.brirador.edu.utils.PopupWindow.CommonUtil;
import cn.brirador.edu.utils.RecyclerViewDivider;
import cn.brirador.edu.utils.ViewHolder;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 资源页面
 */

public class ResFragment extends Fragment implements View.OnClickListener, FragmentBackHandler, CommonPopupWindow.ViewInterface {
    private final String TAG = "ResFragment";
    private Toolbar mToolbar;
    private Activity mActivity;
    private EduDataHelper dataHelper;
    private RecyclerView mRecyclerView;
    /**
     * One adapter instance is kept for the fragment's life; handler case 0 swaps its data with
     * setDatas instead of building a new adapter.
     */
    private CommonAdapter<SharedFileEntity> mAdapter;
    private MaterialRefreshLayout refreshLayout;
    /**
     * The listing currently shown. Loader threads replace it wholesale. Handler case 0 binds it,
     * and the new-folder and loadFid paths read the PID of its first item as the parent id.
     */
    private List<SharedFileEntity> mList = new ArrayList<>();
    /**
     * Receives each quick-menu page from getFastMenu; handler case 0 then copies or appends it
     * into mList, because only that view is paged.
     */
    private List<SharedFileEntity> subList = new ArrayList<>();
    private ActivityHelper helper;
    private AppDialog appDialog;
    private EditText etSearch;
    private ImageView ivSearch, ivSearchClear;
    private AlertDialog.Builder builder;
    private LinearLayout infoLayout;
    /**
     * attribPopup shows the attributes from handler case 1, pop is the toolbar "more" menu, and
     * popup is the per-item operations menu. Handler cases 2, 5, 6, 10 and 11 dismiss popup, so
     * they expect it to have been shown first.
     */
    private MyPopupwindow attribPopup, pop, popup;
    private CommonPopupWindow popupWindow;
    /**
     * Back stack of earlier levels. Every entry holds the keys name, pid, folder (a folder
     * constant written as a decimal string, or "0" before the first load) and search. Navigation
     * pops the last entry and reloads the view it describes.
     */
    private List<HashMap<String,String>> PIDList = new ArrayList<>();
    /**
     * While true, the toolbar arrow finishes the activity and onBackPressed hands control to
     * BackHandlerHelper. Any push onto PIDList, item tap or search sets it to false, so back steps
     * up a level instead.
     */
    private boolean isTopFile = true;
    /**
     * PID is the id of the shared folder passed to loadData, and an empty PID means the root.
     * title is what handler case 0 writes to the toolbar; the loader threads overwrite it after
     * their fetch.
     */
    private String PID, title;
    /**
     * Read only in handler case 0 for the quick menu: true replaces mList with the new page, false
     * merges it in.
     */
    private boolean isRefresh = false;
    /**
     * Set by each loader from whether its search term is non-empty. It decides which pid and
     * search a pushed back-stack entry records, so stepping back returns to the search results
     * rather than to the unfiltered folder.
     */
    private boolean isSearch = false;
    /**
     * Set to "ReName" or "NewFolder" just before the shared input dialog opens; the btn_commit
     * branch of onClick chooses its server call from it.
     */
    private String dialogType = "";
    /**
     * sharedFileEntity is the item last tapped or long-pressed and the target of every popup
     * action. shareFolderEntity is the last shared folder entered; loadData clears it on a root
     * load.
     */
    private SharedFileEntity sharedFileEntity, shareFolderEntity;
    /**
     * Current search term. The search click compares against it so that repeating the same search
     * pushes no duplicate back-stack entry.
     */
    private String search = "";
    private FileAttribEntity fileAttribEntity;
    private TextView tv_file_creat_time, tv_file_creater, tv_file_last_time, tv_file_location, tv_file_MD5, tv_file_size, tv_file_up_time;
    /**
     * Filled by handler case 20 with the String[] from the data layer. onClick compares index 1
     * with "1" to allow a new folder and index 4 to allow an upload. While it is still null, both
     * actions are refused.
     */
    private String[] rante;
    /**
     * Role read from storage preferences, with a default of 0; loadData passes it to getSheardFile
     * as a decimal string.
     */
    private int uclass;
    private String uid;
    /**
     * imgFile is where the camera writes a photo. file is the local file being uploaded; it is a
     * field because the confirmation dialog's listener reads it after commitFile returns.
     */
    private File imgFile, file;
    /**
     * imgUri is the camera's output target, a content Uri on Android N and later. mCutUri is the
     * UCrop output, read back in onActivityResult for REQUEST_CROP.
     */
    private Uri imgUri, mCutUri;
    /**
     * 普通文件夹
     */
    private static final int SHARE_FOLDER = 201;
    /**
     * 个人文件
     */
    private static final int PERSON_FOLDER = 202;
    /**
     * 我的收藏
     */
    private static final int MY_COLLECTION_FOLDER = 203;
    /**
     * 回收站
     */
    private static final int RECYCLE_FOLDER = 204;
    /**
     * 快捷菜单
     */
    private static final int FAST_MENU_FOLDER = 205;
    /**
     * 拍照的requestCode
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    /**
     * 裁剪的requestCode
     */
    private static final int REQUEST_CROP = 1;
    /**
     * 本地文件的requestCode
     */
    private static final int SCAN_OPEN_PHONE = 2;
    /**
     * Which view is on screen: one of the folder constants, or 0 before the first load finishes.
     * Loader threads assign it only after their fetch returns, so during a load it still names the
     * previous view.
     */
    private int folder = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment,
     * normally the main thread. This is why background threads send results here instead of
     * touching views themselves. Any EduDataHelper call that receives it can post one of the codes
     * below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Codes 0 and 20 carry data; negative codes show messages or errors; 1 to 6 follow
            // server operations; 10 to 12 follow downloads.
            switch (msg.what) {
                // Sent by every loader thread after it has stored its results, so mList, title and
                // folder are already updated when this runs.
                case 0:
                    Logger.e("adapter=====", mList.size() + ",");
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    mToolbar.setTitle(title);
                    // Other views had mList replaced by the loader thread, so only the paged quick
                    // menu needs merging. Example: a pull refresh fetches 10 items into subList,
                    // isRefresh is true, mList becomes those 10 items and the refresh indicator
                    // stops.
                    if (folder == FAST_MENU_FOLDER) {
                        if (isRefresh) {
                            mList = subList;
                            refreshLayout.finishRefresh();
                        } else {
                            if (page==2){
                                mList = subList;
                            }else {
                                mList.addAll(subList);
                            }
                            refreshLayout.finishRefreshLoadMore();
                        }
                    }
                    // Re-attaching the same adapter after setDatas makes the RecyclerView rebind
                    // every row from the new list.
                    mAdapter.setDatas(mList);
                    mRecyclerView.setAdapter(mAdapter);
                    // The fall-down animation plays only when page equals 2; other loads appear
                    // without it.
                    if (page==2){
                        runLayoutAnimation(mRecyclerView);
                    }
                    break;
                // obj carries the message text; the loading state is ended first so the page does
                // not stay in its progress view behind the dialog.
                case -5:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                // Only marks the fragment as being at the top, so the next toolbar-arrow press
                // finishes the activity; the list is not changed.
                case -4://已经到最顶层了
                    isTopFile = true;
                    Toast.makeText(mActivity, "已经到最顶层！", Toast.LENGTH_SHORT).show();
                    break;
                // Closes the rename/new-folder input dialog as well as the progress dialog before
                // showing the text in obj.
                case -3:
                    ResRenameDialogUtil.dialogDismiss();
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                // Error path for operations that showed a progress dialog; obj is expected to be a
                // String.
                case -1:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                // obj is a FileAttribEntity. A new attribPopup is built for every message and
                // shown above infoLayout; its close view tv_close_info is routed to onClick.
                case 1:
                    helper.dismissProgressDialog();
                    int[] ids = {R.id.tv_close_info};
                    attribPopup = new MyPopupwindow(mActivity, R.layout.res_attrib_popupwindow, ids, ResFragment.this);
                    attribPopup.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.color.black));
                    attribPopup.showUp(infoLayout);
                    fileAttribEntity = (FileAttribEntity) msg.obj;
                    tv_file_creat_time = (TextView) attribPopup.getView(R.id.tv_file_creat_time);
                    tv_file_creat_time.setText("创建时间：" + fileAttribEntity.getAddTime());
                    tv_file_creater = (TextView) attribPopup.getView(R.id.tv_file_creater);
                    tv_file_creater.setText("创建人：" + fileAttribEntity.getAddName());
                    tv_file_last_time = (TextView) attribPopup.getView(R.id.tv_file_last_time);
                    tv_file_last_time.setText("最后访问时间：" + fileAttribEntity.getLastDate());
                    tv_file_location = (TextView) attribPopup.getView(R.id.tv_file_location);
                    tv_file_location.setText("文件位置：" + fileAttribEntity.getUrl());
                    tv_file_MD5 = (TextView) attribPopup.getView(R.id.tv_file_MD5);
                    tv_file_MD5.setText("MD5：" + fileAttribEntity.getMD5());
                    tv_file_size = (TextView) attribPopup.getView(R.id.tv_file_size);
                    // formatFileSize turns the byte count from getFSize into a short
                    // human-readable size for the current locale.
                    String sizeStr = Formatter.formatFileSize(mActivity, fileAttribEntity.getFSize());
                    tv_file_size.setText("文件大小：" + sizeStr);
                    tv_file_up_time = (TextView) attribPopup.getView(R.id.tv_file_up_time);
                    tv_file_up_time.setText("修改时间：" + fileAttribEntity.getUpTime());
                    break;
                // Reloads the personal files when they are showing, otherwise the shared folder
                // PID, with no search term.
                case 2:
                    Toast.makeText(mActivity, "操作成功！", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                    if (folder == PERSON_FOLDER) {
                        loadPersonFile(uid, "");
                    } else {
                        loadData(PID, uid, "");
                    }
                    break;
                // The rename and new-folder results arrive here. pop and popup are null-checked
                // because either menu may never have been created in this session.
                case 3:
                    Toast.makeText(mActivity, "操作成功！", Toast.LENGTH_SHORT).show();
                    ResRenameDialogUtil.dialogDismiss();
                    if (pop != null) {
                        pop.dismiss();
                    }
                    if (popup != null) {
                        popup.dismiss();
                    }
                    helper.dismissProgressDialog();
                    if (folder == PERSON_FOLDER) {
                        loadPersonFile(uid, "");
                    } else {
                        loadData(PID, uid, "");
                    }
                    break;
                // For the shared view, obj is the folder id to load. The collection and personal
                // views reload their whole list and ignore obj.
                case 4:
                    isTopFile = false;
                    if (folder == SHARE_FOLDER) {
                        loadData((String) msg.obj, uid, "");
                    } else if (folder == MY_COLLECTION_FOLDER) {
                        loadPersonCollect(uid, "");
                    } else if (folder == PERSON_FOLDER) {
                        loadPersonFile(uid, "");
                    }
                    break;
                // Reloads only the collection, recycle-bin and quick-menu views; the shared and
                // personal views are left as they are.
                case 5:
                    popup.dismiss();
                    Toast.makeText(mActivity, "操作成功！", Toast.LENGTH_SHORT).show();
                    if (folder == MY_COLLECTION_FOLDER) {
                        loadPersonCollect(uid, "");
                    } else if (folder == RECYCLE_FOLDER) {
                        loadRecycleBin(uid, "");
                    } else if (folder == FAST_MENU_FOLDER) {
                        getFastMenu();
                    }
                    break;
                // Ends the loading state and closes the item menu without reloading the list.
                case 6:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    MsgUtils.showMDMessage(mActivity, "操作成功！");
                    popup.dismiss();
                    break;
                // Keeps the permission flags that the new-folder and upload actions in onClick
                // check.
                case 20:
                    rante = (String[]) msg.obj;
                    break;
                // Download finished: the path shown is FileUtils' general directory, and the file
                // DownLoadHelper reports is opened with a matching viewer.
                case 10: {
                    Toast.makeText(mActivity, "文件下载完成!\n 文件路径:" + FileUtils.getInstance().getGenPath(), Toast.LENGTH_SHORT).show();
                    appDialog.dismissDownDialog();
                    appDialog.dismissProgressDialog();
                    popup.dismiss();
                    FileIntent.openFile(getActivity(), DownLoadHelper.getInstall().getFile());
                    break;
                }
                // Same as code 10 but without the toast.
                case 11: {
                    appDialog.dismissDownDialog();
                    appDialog.dismissProgressDialog();
                    popup.dismiss();
                    FileIntent.openFile(getActivity(), DownLoadHelper.getInstall().getFile());
                    break;
                }
                // Download failed: closes both download dialogs but leaves the item menu open.
                case 12: {
                    appDialog.dismissProgressDialog();
                    appDialog.dismissDownDialog();
                    MsgUtils.showMDMessage(mActivity, "下载失败!");
                    break;
                }
            }
        }
    };

    /**
     * ItemClick监听
     */
    private CommonAdapter.OnItemClickListener itemClickListener = new CommonAdapter.OnItemClickListener() {
        // A tap always leaves the top level, even when it only opens a preview in another
        // activity.
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            isTopFile = false;
            SharedFileEntity res = (SharedFileEntity) mAdapter.getItem(position);
            sharedFileEntity = res;
            String type = FileUtils.fileType(res.getFClass());
            Logger.e("==entity==", res.toString());
            // In the recycle bin a tap never opens anything: it highlights the row and shows the
            // restore/delete menu.
            if (folder == RECYCLE_FOLDER) {//回收站
                res.setIsChecked(true);
                mAdapter.notifyDataSetChanged();
                showMyPopupWindow(res);
                return;
            }
            // An FClass of "file" marks a folder. The current level is pushed first. While
            // searching, the entry keeps the current PID and search so back returns to the
            // results; otherwise it stores the tapped folder's parent id, which is the folder now
            // shown.
            if (res.getFClass().equals("file")) {//为文件夹,进入文件夹
                shareFolderEntity = res;
                HashMap<String, String> map = new HashMap<>();
                if (isSearch) {
                    map.put("name", title);
                    map.put("search", search);
                    map.put("pid", PID);
                } else {
                    map.put("name", title);
                    map.put("search", "");
                    map.put("pid", res.getPID());
                }
                map.put("folder", folder + "");
                PIDList.add(map);
                // loadData later sets folder to SHARE_FOLDER, so a folder entered from another
                // view is browsed as a shared folder from then on.
                PID = res.getFID();
                title = res.getFName();
                mToolbar.setTitle(title);
                loadData(PID, uid,"");
            } else if (type.equals("image")) {
                Intent intent = new Intent(mActivity, StuPicsActivity.class);
                intent.putExtra("describe", "");
                intent.putExtra("url", res.getUrls());
                intent.putExtra("name", res.getFName());
                intent.putExtra("isResPic", true);
                getActivity().startActivity(intent);
            } else if (type.equals("video")) {
                Intent intent = new Intent(mActivity, AllenNewPlayerActivity.class);
                intent.putExtra(
                        "allen_media_video",
                        new VideoInfo(res.getFName(), res.getUrls()));
                startActivity(intent);
            } else if (type.equals("audio")) {
                Intent intent = new Intent(mActivity, AllenNewPlayerActivity.class);
                intent.putExtra(
                        "allen_media_video",
                        new VideoInfo(res.getFName(), res.getUrls()));
                startActivity(intent);
            } else if (type.equals("docment")) {
                Intent intent = new Intent(mActivity, ReadDocActivity.class);
                intent.putExtra("url", res.getUrls());
                intent.putExtra("name", res.getFName());
                intent.putExtra("type", res.getFClass());
                startActivity(intent);
            } else if (type.equals("html")) {
                Logger.e("debug", res.getUrls());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (res.getUrls().contains("http")) {
                    Uri content_url = Uri.parse(res.getUrls());
                    intent.setData(content_url);
                } else {
                    Uri content_url = Uri.parse("http://" + res.getUrls());
                    intent.setData(content_url);
                }
                startActivity(intent);
            } else {
                Toast.makeText(mActivity, "暂不支持." + res.getFClass() + "文件预览", Toast.LENGTH_SHORT).show();
            }
        }

        // A long press toggles the selection. Pressing the selected row clears every row. Pressing
        // another row clears all rows, selects that one, records it as the action target and opens
        // its menu. Returning false leaves the event unconsumed.
        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

            SharedFileEntity res = mAdapter.getDatas().get(position);
            if (res.getIsChecked()) {
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    mAdapter.getDatas().get(i).setIsChecked(false);
                }
            } else {
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    mAdapter.getDatas().get(i).setIsChecked(false);
                }
                res.setIsChecked(true);
                sharedFileEntity = res;

                showMyPopupWindow(res);
            }
            // convert paints selected rows blue and the rest white, so a redraw is needed after
            // the flags change.
            mAdapter.notifyDataSetChanged();
            return false;
        }
    };

    /**
     * 下拉刷新，上拉加载
     */
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        // The indicator is stopped at once, before any data arrives. Only the quick-menu and
        // shared views reload; in the other views a pull does nothing.
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            refreshLayout.finishRefreshing();
            if (folder == FAST_MENU_FOLDER) {
                isRefresh = true;
                // Restarts quick-menu paging from the first page.
                page = 1;
                getFastMenu();
            } else if (folder == SHARE_FOLDER) {
                isRefresh = true;
                // Reloads the current shared folder and keeps the active search term. isRefresh
                // itself matters only to the quick-menu branch of case 0.
                loadData(PID, uid, search);
            }
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            if (folder == FAST_MENU_FOLDER) {
                isRefresh = false;
                loadFastMenu();
            }
        }
    };

    /**
     * toolbar监听
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The QR item casts the host to ApplyActivity, so any other host activity would throw
            // ClassCastException here.
            switch (item.getItemId()) {
                case R.id.res_menu_qr_code:
                    ((ApplyActivity) getActivity()).startQr();
                    break;
                case R.id.res_menu_more://点击更多
                    // Every id listed is registered with this fragment as the click listener, so
                    // the menu's choices land in onClick.
                    int[] ids = {R.id.tv_share_file, R.id.tv_my_collect, R.id.tv_my_file, R.id.tv_item_bank,
                            R.id.tv_recycle, R.id.tv_exit,R.id.tv_fast_menu,R.id.tv_new_folder,R.id.tv_upload_file};
                    pop = new MyPopupwindow(mActivity, R.layout.res_more_pupup, ids, ResFragment.this);
                    pop.showAsDropDown(mToolbar, 0, 0);
                    break;
            }
            // Returns false for every item, so the click is not reported as consumed.
            return false;
        }
    };
    /**
     * page and pageSize are sent to fastMenu for quick-menu paging, 10 items a page; onRefresh
     * resets page to 1.
     */
    private int page = 1;
    private int pageSize = 10;

    public ResFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a new instance with no arguments bundle on each call; all state comes from
     * preferences and loads.
     */
    public static ResFragment getInstance() {
        ResFragment resFragment = new ResFragment();
        return resFragment;
    }

    /**
     * Caches the host as an Activity and builds the dialog helper here, so both exist before
     * onViewCreated starts the first load. The cast requires the context to be an Activity.
     */
    @Override
    public void onAttach(Context context) {
        this.mActivity = (Activity) context;
        this.dataHelper = EduDataHelper.getInstance();
        appDialog = new AppDialog(mActivity);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.res_fragment_layout, container, false);
    }

    /**
     * helper must exist before loadData, which calls setLoadUi on it. loadData may run before
     * initView because its message 0 is handled on this same main thread only after onViewCreated
     * returns, and by then the adapter and toolbar are set up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.e("debug", "---");
        // User id and role come from the framework's storage preferences, defaulting to "" and 0
        // when no one is logged in.
        uid = AllenManager.getInstance().getStoragePreference().getString(Constants.LOGIN_USER_ID, "");
        uclass = AllenManager.getInstance().getStoragePreference().getInt(Constants.LOGIN_USER_ROLE, 0);
        helper = new ActivityHelper(getActivity(), view);
        loadData("", uid, "");//加载共享文件
        initView(view);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // Finds the views, installs the toolbar as the support action bar with an up arrow, and
        // asks for an options menu so onCreateOptionsMenu fills the toolbar.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_res);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_res);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ivSearchClear = (ImageView) view.findViewById(R.id.iv_search_clear);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitle("首页");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回键
        setHasOptionsMenu(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // initAdapter must run before addEvent, which attaches the item listener to mAdapter.
        initAdapter();
        addEvent();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // convert binds each row, and the divider and fall-down layout animation are attached once
        // here.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CommonAdapter<SharedFileEntity>(mActivity, R.layout.res_item_layout) {
            @Override
            public void convert(ViewHolder holder, SharedFileEntity res, int i) {
                holder.setText(R.id.tv_res_name, res.getFName());
                // Replaces the "T" between date and time with a space and writes the result back
                // into the entity, so later binds of the same row skip the replace.
                if (res.getUpTime().contains("T")){
                    res.setUpTime(res.getUpTime().replace("T"," "));
                }
                holder.setText(R.id.tv_res_creat_time, res.getUpTime());
                // The path line is hidden when the URL is empty or the literal text "null".
                if (StringUtils.empty(res.getUrl()) || res.getUrl().equals("null")) {
                    holder.setVisible(R.id.tv_res_path, false);
                } else {
                    holder.setText(R.id.tv_res_path, res.getUrl());
                    holder.setVisible(R.id.tv_res_path, true);
                }
                Logger.e("res.fclass:", res.getFClass());
                String type = res.getFClass();
                // The arrow icon iv_jt is hidden for everything except folders.
                if (!type.equals("file")) {
                    holder.setVisible(R.id.iv_jt, false);
                } else {
                    holder.setVisible(R.id.iv_jt, true);
                }
                // Images show a thumbnail loaded from their URL. Other types use a drawable named
                // exactly after FClass: an FClass of "pdf" would use R.drawable.pdf if it exists.
                // getIdentifier returns 0 for a missing name, and then default_icon is shown.
                if (FileUtils.fileType(type).equals("image")) {
                    holder.setThumbByUrl(R.id.iv_res_icon, res.getUrls());
                } else if (getResources().getIdentifier(type, "drawable", getActivity().getPackageName()) == 0) {
                    holder.setImageResource(R.id.iv_res_icon, R.drawable.default_icon);
                } else {
                    holder.setImageResource(R.id.iv_res_icon, getResources().getIdentifier(type, "drawable", getActivity().getPackageName()));
                }
                if (res.getIsChecked()) {
                    holder.setBackgroundRes(R.id.layout, R.color.blue);
                } else {
                    holder.setBackgroundRes(R.id.layout, R.color.white);
                }
            }
        };
        //为RecycleView 设置分割线
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(ContextCompat.getDrawable(getActivity(), R.drawable.res_recyclerview_divider)));
        //设置Item动画
        LayoutAnimationController controller = AnimationUtils.
                loadLayoutAnimation(mActivity, R.anim.layout_animation_fall_down);
        // Sets the initial layout animation; runLayoutAnimation loads it again when rows need to
        // animate a second time.
        mRecyclerView.setLayoutAnimation(controller);
    }

    /**
     * 初始化事件
     */
    private void addEvent() {
        // Search, clear and the shared input-dialog buttons all route to this fragment's onClick.
        ivSearch.setOnClickListener(this);
        ivSearchClear.setOnClickListener(this);
        mAdapter.setOnItemClickListener(itemClickListener);
        refreshLayout.setMaterialRefreshListener(refreshListener);
        mToolbar.setOnMenuItemClickListener(menuItemClickListener);
        // Typing only shows or hides the clear icon; a search starts only from the iv_search
        // click.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.empty(charSequence.toString())) {
                    ivSearchClear.setVisibility(View.GONE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same pop logic as onBackPressed, except that at the top it finishes the activity instead
        // of deferring to BackHandlerHelper.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一级文件夹
                if (!isTopFile) {
                    Logger.e("=PID=", PID);
                    if (PIDList.size() > 0) {
                        // Restores PID, title and search from the last entry, reloads the view
                        // named by its folder string, then removes the entry.
                        HashMap<String, String> map = PIDList.get(PIDList.size() - 1);
                        String pid = map.get("pid");
                        String name = map.get("name");
                        String folder = map.get("folder");
                        String search = map.get("search");
                        PID = pid;
                        ResFragment.this.title = name;
                        ResFragment.this.search = search;
                        mToolbar.setTitle(title);
                        // Folder codes were saved as strings, so they are compared with the
                        // constant plus "": RECYCLE_FOLDER gives "204". An entry saved as "0" or
                        // "201" falls through to loadData.
                        if (folder.equals(RECYCLE_FOLDER + "")) {
                            loadRecycleBin(uid, search);
                        } else if (folder.equals(MY_COLLECTION_FOLDER + "")) {
                            loadPersonCollect(uid, search);
                        } else if (folder.equals(PERSON_FOLDER + "")) {
                            loadPersonFile(uid, search);
                        }else if (folder.equals(FAST_MENU_FOLDER + "")){
                            getFastMenu();
                        } else {
                            loadData(pid, uid, search);
                        }
                        ResFragment.this.PIDList.remove(map);
                    } else {
                        // Below the top level with an empty stack: the fragment is marked top, so
                        // the next press finishes the activity.
                        isTopFile = true;
                        Toast.makeText(mActivity, "已经到最顶层！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 展示选项popupWindow
     */
    private void showMyPopupWindow(final SharedFileEntity res) {
        // All nine ids are registered, and visibility depends on the view. The recycle bin shows
        // only delete and restore; collections show download and remove; the quick menu shows
        // attributes and remove. Elsewhere a folder hides download, info and collect, and a file
        // shows download and hides info and add-to-quick-menu. Items not set keep the layout's
        // visibility.
        int[] ids = new int[]{R.id.tv_info, R.id.tv_delete, R.id.tv_download, R.id.tv_rename,
                R.id.tv_nature, R.id.tv_restore, R.id.tv_remove, R.id.tv_sc,R.id.tv_add_fast_menu};
        popup = new MyPopupwindow(mActivity, R.layout.res_more_operate_popup, ids, ResFragment.this);
        if (folder == RECYCLE_FOLDER) {//回收站
            popup.getView(R.id.tv_download).setVisibility(View.GONE);
            popup.getView(R.id.tv_info).setVisibility(View.GONE);
            popup.getView(R.id.tv_rename).setVisibility(View.GONE);
            popup.getView(R.id.tv_nature).setVisibility(View.GONE);
            popup.getView(R.id.tv_remove).setVisibility(View.GONE);
            popup.getView(R.id.tv_sc).setVisibility(View.GONE);
            popup.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
            popup.getView(R.id.tv_restore).setVisibility(View.VISIBLE);
            popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);
        } else if (folder == MY_COLLECTION_FOLDER) {//我的收藏
            popup.getView(R.id.tv_download).setVisibility(View.VISIBLE);
            popup.getView(R.id.tv_info).setVisibility(View.GONE);
            popup.getView(R.id.tv_rename).setVisibility(View.GONE);
            popup.getView(R.id.tv_nature).setVisibility(View.GONE);
            popup.getView(R.id.tv_sc).setVisibility(View.GONE);
            popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);
            popup.getView(R.id.tv_remove).setVisibility(View.VISIBLE);
            popup.getView(R.id.tv_delete).setVisibility(View.GONE);
            popup.getView(R.id.tv_restore).setVisibility(View.GONE);
        } else if (folder == FAST_MENU_FOLDER) {//快捷菜单
            popup.getView(R.id.tv_download).setVisibility(View.GONE);
            popup.getView(R.id.tv_info).setVisibility(View.GONE);
            popup.getView(R.id.tv_rename).setVisibility(View.GONE);
            popup.getView(R.id.tv_nature).setVisibility(View.VISIBLE);
            popup.getView(R.id.tv_sc).setVisibility(View.GONE);
            popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);
            popup.getView(R.id.tv_remove).setVisibility(View.VISIBLE);
            popup.getView(R.id.tv_delete).setVisibility(View.GONE);
            popup.getView(R.id.tv_restore).setVisibility(View.GONE);
        } else {
            if (res.getFClass().equals("file")) {//是文件夹
                popup.getView(R.id.tv_download).setVisibility(View.GONE);
                popup.getView(R.id.tv_info).setVisibility(View.GONE);
                popup.getView(R.id.tv_sc).setVisibility(View.GONE);
            } else {
                popup.getView(R.id.tv_download).setVisibility(View.VISIBLE);
                popup.getView(R.id.tv_info).setVisibility(View.GONE);
                popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);
            }
        }
        // The dismiss listener clears this row's highlight, so any close, including those done by
        // the handler, deselects the row.
        popup.showUp(infoLayout);
        //popup关闭时取消选中
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                res.setIsChecked(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(final String PID,final String uid,final String search) {
        // The loading state is set on the caller's thread. An empty PID means the root: title
        // resets and shareFolderEntity is cleared. For a non-empty PID the caller must set title
        // first, because the thread changes it only for a search, where "搜索:" plus the term
        // replaces it.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        if (StringUtils.empty(PID)) {
            title = "首页";
            shareFolderEntity = null;
        }
        new Thread() {
            @Override
            public void run() {
                // The fetch runs off the main thread; uclass goes as a decimal string, and the
                // handler is passed so the data layer can post messages such as code 20.
                mList = dataHelper.getSheardFile(handler, PID, uid,search,uclass+"");
                if (StringUtils.empty(search)){
                    isSearch = false;
                }else {
                    isSearch = true;
                    title = "搜索:"+search;
                }
                // folder is set only after the fetch, just before message 0 asks the handler to
                // bind the result.
                folder = SHARE_FOLDER;
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 加载个人文件
     */
    private void loadPersonFile(final String uid,final String search) {
        // Same pattern as loadData, but no folder id is used: the whole personal list for uid is
        // fetched, and the fixed title is replaced when a search term is given.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        new Thread() {
            @Override
            public void run() {
                mList = dataHelper.personalFile(handler, uid,search);
                if (StringUtils.empty(search)){
                    isSearch = false;
                    title = "个人文件";
                }else {
                    isSearch = true;
                    title = "搜索:"+search;
                }
                folder = PERSON_FOLDER;
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 加载个人收藏
     */
    private void loadPersonCollect(final String uid,final String search) {
        // Collection counterpart of loadPersonFile; afterwards folder is MY_COLLECTION_FOLDER,
        // which limits the item menu to download and remove.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        new Thread() {
            @Override
            public void run() {
                mList = dataHelper.personalCollect(handler, uid,search);
                if (StringUtils.empty(search)){
                    isSearch = false;
                    title = "我的收藏";
                }else {
                    isSearch = true;
                    title = "搜索:"+search;
                }
                folder = MY_COLLECTION_FOLDER;
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 加载回收站
     */
    private void loadRecycleBin(final String uid,final String search) {
        // Recycle-bin counterpart; once folder is RECYCLE_FOLDER, taps only select rows and the
        // menu offers delete and restore.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        new Thread() {
            @Override
            public void run() {
                mList = dataHelper.recycleBin(handler, uid,search);
                if (StringUtils.empty(search)){
                    isSearch = false;
                    title = "回收站";
                }else {
                    isSearch = true;
                    title = "搜索:"+search;
                }
                folder = RECYCLE_FOLDER;
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 获取当前目录的Fid
     */
    private void loadFid() {
        // Takes the parent id from the first listed item's PID when the list is not empty,
        // otherwise from PID, then asks the data layer with the handler to report back.
        new Thread() {
            @Override
            public void run() {
                String pid = "";
                if (mList.size() > 0) {
                    pid = mList.get(0).getPID();
                } else {
                    pid = PID;
                }
                dataHelper.getFid(handler, pid);
            }
        }.start();
    }

    /**
     * 收藏文件
     */
    private void forCollection() {
        // Sends the target's FID and name with the user id read through helper's preferences; the
        // result reaches the handler.
        new Thread() {
            @Override
            public void run() {
                dataHelper.forCollection(handler, helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        sharedFileEntity.getFID(), sharedFileEntity.getFName());
            }
        }.start();
    }

    /**
     * 加入快捷菜单
     */
    private void add2fast() {
        // Shows the loading state before handing the target's FID to add2Fast.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        new Thread() {
            @Override
            public void run() {
                dataHelper.add2Fast(handler,helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        sharedFileEntity.getFID());
            }
        }.start();
    }

    /**
     * 删除快捷菜单
     */
    private void removefast() {
        // Quick-menu entries are removed by their ID, not their FID.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        new Thread() {
            @Override
            public void run() {
                dataHelper.removeFast(handler,sharedFileEntity.getID());
            }
        }.start();
    }
    /**
     * 获取快捷菜单
     */
    private void getFastMenu() {
        // Opening, reloading or pulling the quick menu starts again from its first page, which
        // case 0 then puts in place of the list; only a load-more asks for the next page.
        isRefresh= true;
        page = 1;
        loadFastMenu();
    }

    /**
     * 加载快捷菜单的第page页
     */
    private void loadFastMenu() {
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        new Thread() {
            @Override
            public void run() {
                subList = dataHelper.fastMenu(uid,page++,pageSize);
                title = "快捷菜单";
                folder = FAST_MENU_FOLDER;
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 文件下载
     */
    private void downLoad() {
        // Builds the map AppDialog expects: dialog title, target dir "download", file name, and
        // the download URL from getUrlXz, which is separate from the preview URL getUrls. The
        // update interface is attached before the dialog opens.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("title", "提示");
        mHashMap.put("dir", "download");
        mHashMap.put("name", sharedFileEntity.getFName());
        mHashMap.put("url", sharedFileEntity.getUrlXz());
        Logger.e("下载url", sharedFileEntity.getUrlXz());
        MyUpdateInterface updateInterface = new MyUpdateInterface(mActivity);
        appDialog.setUpdateInterface(updateInterface);
        appDialog.OpenFileNewDialog(mHashMap);
    }

    /**
     * 列表动画
     *
     * @param mRecyclerView
     */
    private void runLayoutAnimation(final RecyclerView mRecyclerView) {
        // Reloads the animation, refreshes the rows and schedules the layout animation so the rows
        // animate on the next layout pass.
        final Context context = mRecyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
    }

    /**
     * Returns true when it consumed the press by going up a level or showing the top-level toast;
     * at the top it returns whatever BackHandlerHelper decides.
     */
    @Override
    public boolean onBackPressed() {
        //返回上一级文件夹
        if (!isTopFile) {
            Logger.e("=PID=", PID);
            if (PIDList.size() > 0) {
                HashMap<String, String> map = PIDList.get(PIDList.size() - 1);
                String pid = map.get("pid");
                String name = map.get("name");
                String folder = map.get("folder");
                String search = map.get("search");
                PID = pid;
                ResFragment.this.title = name;
                ResFragment.this.search = search;
                mToolbar.setTitle(title);
                if (folder.equals(RECYCLE_FOLDER + "")) {
                    loadRecycleBin(uid, search);
                } else if (folder.equals(MY_COLLECTION_FOLDER + "")) {
                    loadPersonCollect(uid, search);
                } else if (folder.equals(PERSON_FOLDER + "")) {
                    loadPersonFile(uid, search);
                }else if (folder.equals(FAST_MENU_FOLDER + "")){
                    getFastMenu();
                } else {
                    loadData(pid, uid, search);
                }
                ResFragment.this.PIDList.remove(map);
            } else {
                isTopFile = true;
                Toast.makeText(mActivity, "已经到最顶层！", Toast.LENGTH_SHORT).show();
            }
            // Consumed even when only the toast was shown, so a second press is needed to leave.
            return true;
        } else {
            return BackHandlerHelper.handleBackPress(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the last selection and camera state as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The crop output is announced to the media scanner and then offered for upload.
                case REQUEST_CROP:
                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent2.setData(mCutUri);
                    getActivity().sendBroadcast(intent2);//刷新相册
                    commitFile(mCutUri);
                    Logger.e("ResFragment", "onActivityResult: imgUri:REQUEST_CROP:" + mCutUri.toString());
                    break;
                // The picked Uri is resolved to a path and the text after the last dot is
                // lowercased: "Photo.JPG" gives "jpg", and a name with no dot gives the whole
                // name. Images are offered cropping; other files go straight to upload.
                case SCAN_OPEN_PHONE:
                    Logger.e("ResFragment", "onActivityResult: SCAN_OPEN_PHONE:" + data.getData().toString());
                    String path = FileUtils.getPath(mActivity, data.getData());
                    file = new File(path);
                    String fileType = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
                    if ("image".equals(FileUtils.fileType(fileType))){
                        isCropDialog(data.getData(),false);
                    }else {
                        commitFile(data.getData());
                    }
                    break;
                // The scan uses a file Uri built from imgFile, while the crop prompt gets imgUri,
                // the Uri handed to the camera.
                case REQUEST_TAKE_PHOTO:
                    Logger.e("ResFragment", "onActivityResult: imgUri:REQUEST_TAKE_PHOTO:" + imgUri.toString());
                    Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent1.setData(Uri.fromFile(imgFile));
                    getActivity().sendBroadcast(intent1);//刷新相册
                    isCropDialog(imgUri,true);
                    break;
            }
        }
    }

    /**
     * 询问是否编辑图片
     */
    private void isCropDialog(final Uri uri,final boolean fromCapture){
        // "编辑" sends the image to cropPhoto. "不编辑" uploads it as it is; for a camera photo it
        // uploads from a file Uri of imgFile rather than imgUri.
        MsgUtils.showMDMessage(mActivity, "是否编辑图片?", "编辑", new DialogInterface.OnClickListener() {//是否编辑图片
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cropPhoto(uri,fromCapture);
            }
        }, "不编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (fromCapture){
                    commitFile(Uri.fromFile(imgFile));
                }else {
                    commitFile(uri);
                }
            }
        });
    }
    /**
     * 判断文件大小并上传
     * @param uri
     */
    private void commitFile(Uri uri){
        // The file is stored in the field for the dialog listener. The size limit is 5 * 1024 *
        // 1024 = 5242880 bytes and is checked only after the user confirms; the comparison is
        // strict, so a file of exactly 5242880 bytes is still uploaded.
        String path = FileUtils.getPath(mActivity, uri);
        file = new File(path);
        MsgUtils.showMDMessage(mActivity,"上传"+file.getName()+"文件吗？", "确定", new DialogInterface.OnClickListener() {//是否上传文件
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (file.length() > 5 * 1024 * 1024) {//判断大小
                    MsgUtils.showMDMessage(mActivity, "文件过大,请在pc上上传该文件。");
                    return;
                }
                upLoad(file);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the toolbar's menu before inflating, so repeated calls do not add the items
        // twice; the menu passed in is not used.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.res_menu);
    }

    /**
     * 文件转化为字符串
     *
     * @param file
     * @return
     */
    private String file2byte(File file) {

        // Reads the whole file into memory in 1024-byte chunks and Base64-encodes it with DEFAULT
        // flags, which wrap lines. A file at the 5242880-byte limit becomes about 7 million
        // characters.
        ByteArrayOutputStream outputStream = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n = 0;
            while (-1 != (n = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, n);
            }
            outputStream.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

    }

    /**
     * 上传文件
     */
    private void upLoad(final File file) {
        // The suffix keeps its dot: "notes.pdf" gives ".pdf". Encoding happens inside the thread
        // because file2byte is called from run.
        helper.showProgressDialog("正在上传,请稍候...");
        final String file_name = file.getName();
        String file_type = file_name.lastIndexOf(".") >= 0 ? file_name.substring(file_name.lastIndexOf(".")) : "";
        final String suffix = file_type;
        new Thread() {
            @Override
            public void run() {
                // The file is uploaded into the folder held in PID with the user's id and name;
                // the outcome reaches the handler.
                String content = file2byte(file);
                if (content == null) {
                    handler.obtainMessage(-1, "文件读取失败！").sendToTarget();
                    return;
                }
                dataHelper.upload(handler, PID, uid, suffix, file.length(), content, file_name, helper.getSharedPreferences()
                        .getString(Constants.LOGIN_USER_NAME, ""));
            }
        }.start();
    }

    @Override
    public void onClick(View view) {

        // One dispatcher for the input-dialog buttons, both popup menus, the search icons and the
        // attribute close view.
        switch (view.getId()) {
            case R.id.btn_cancle:
                ResRenameDialogUtil.dialogDismiss();
                break;
            case R.id.btn_commit:
                // Both dialog types share the et_file_name field; an empty name stops with a toast
                // and leaves the dialog open.
                final String fileName = ((EditText) ResRenameDialogUtil.getView(R.id.et_file_name)).getText().toString();
                if (StringUtils.empty(fileName)) {
                    Toast.makeText(mActivity, "文件名不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialogType.equals("ReName")) {//重命名
                    new Thread() {
                        @Override
                        public void run() {
                            // Rename sends the new name together with the item's current FID,
                            // parent, FtpIP, name and URL.
                            dataHelper.reName(handler, sharedFileEntity.getFID(), fileName,
                                    sharedFileEntity.getPID(), sharedFileEntity.getFtpIP(),
                                    sharedFileEntity.getFName(), sharedFileEntity.getUrl(), uid);
                        }
                    }.start();
                } else if (dialogType.equals("NewFolder")) {//新建文件夹
                    new Thread() {
                        @Override
                        public void run() {
                            // The new folder's parent is the PID of the first listed item, which
                            // for a shared listing is the folder shown, or PID when the list is
                            // empty.
                            String pid = "";
                            if (mList.size() > 0) {
                                pid = mList.get(0).getPID();
                            } else {
                                pid = PID;
                            }
                            dataHelper.xjwenjian(handler, pid, fileName, uid,
                                    helper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, ""), "");
                        }
                    }.start();
                }
                break;
            case R.id.tv_add_fast_menu:
                add2fast();
                break;
            case R.id.iv_search:
                // isTopFile is cleared before the checks, so it stays false even when the search
                // is skipped.
                isTopFile = false;
                String search = etSearch.getText().toString();
                // The search is skipped when the term is empty, equals the current term, or, in
                // search mode, equals the term in the last saved entry.
                if (StringUtils.empty(search)||search.equals(ResFragment.this.search)){
                    return;
                }
                if (PIDList.size()>0&&isSearch){
                    if (search.equals(PIDList.get(PIDList.size()-1).get("search"))){
                        return;
                    }
                }
                if (folder == FAST_MENU_FOLDER){
                    MsgUtils.showMDMessage(mActivity,"暂时不能搜索快捷菜单！");
                    return;
                }
                // Example: at the shared root, searching "math" pushes name "首页", pid "", folder
                // "201", search "". loadData("", uid, "math") then runs and titles the page
                // "搜索:math".
                HashMap<String, String> map = new HashMap<>();
                map.put("name", title);
                map.put("pid", PID);
                map.put("folder", folder+"");
                if (isSearch){
                    map.put("search", ResFragment.this.search);
                }else {
                    map.put("search", "");
                }
                PIDList.add(map);
                ResFragment.this.search = search;
                if (folder == MY_COLLECTION_FOLDER) {
                    loadPersonCollect(uid, search);
                } else if (folder == PERSON_FOLDER) {
                    loadPersonFile(uid, search);
                } else if (folder == RECYCLE_FOLDER) {
                    loadRecycleBin(uid, search);
                } else if (folder == SHARE_FOLDER) {
                    loadData(PID,uid, search);
                } else if (folder == FAST_MENU_FOLDER){
                    MsgUtils.showMDMessage(mActivity,"暂时不能搜索快捷菜单！");
                }
                break;
            case R.id.iv_search_clear:
                etSearch.setText("");
                break;
            case R.id.tv_close_info:
                attribPopup.dismiss();
                break;
            case R.id.tv_delete:
                // A role of -1 is view-only and blocks delete, as it does download, new folder,
                // remove, rename, restore, collect and upload below.
                int userRole = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                if (userRole == -1) {
                    MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                    return;
                }
                if (folder == RECYCLE_FOLDER) {
                    MsgUtils.showMDMessage(mActivity, "移动端暂时不能删除回收站内文件！");
                    return;
                }
                builder = new AlertDialog.Builder(getActivity());
                // The confirming "确定" sits on the negative button and "取消" on the neutral one; the
                // delete sends FID, uid and the parent PID.
                builder.setTitle("确定删除文件" + sharedFileEntity.getFName() + "吗？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread() {
                            @Override
                            public void run() {
                                dataHelper.delete(handler, sharedFileEntity.getFID(), uid, sharedFileEntity.getPID());
                            }
                        }.start();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            case R.id.tv_download:
                int userRole4 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                if (userRole4 == -1) {
                    MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                    return;
                }
                downLoad();
                break;
            // Like the view switches below: if already in this view it only closes the menu.
            // Otherwise it pushes the current level, using PID or "" when none is set yet, and
            // loads the view.
            case R.id.tv_fast_menu:
                if (folder == FAST_MENU_FOLDER){
                    pop.dismiss();
                    return;
                }
                isTopFile = false;
                HashMap<String, String> fastMap = new HashMap<>();
                fastMap.put("name", title);
                fastMap.put("pid", PID != null ? PID : "");
                fastMap.put("folder", folder+"");
                fastMap.put("search","");
                PIDList.add(fastMap);
                mToolbar.setTitle("快捷菜单");
                getFastMenu();
                pop.dismiss();
                break;
            case R.id.tv_item_bank:
                int userRole3 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                // Role 3 is refused the test bank; every other role opens TestBankActivity.
                if (userRole3 == 3) {
                    MsgUtils.showMDMessage(mActivity, "学生没有查看题库的权限！");
                } else {
                    getActivity().startActivity(new Intent(getActivity(), TestBankActivity.class));
                }
                break;
            case R.id.tv_my_collect:
                if (folder == MY_COLLECTION_FOLDER){
                    pop.dismiss();
                    return;
                }
                isTopFile = false;
                HashMap<String, String> map4 = new HashMap<>();
                map4.put("name", title);
                map4.put("pid", PID != null ? PID : "");
                map4.put("folder", folder+"");
                map4.put("search","");
                PIDList.add(map4);
                mToolbar.setTitle("我的收藏");
                loadPersonCollect(uid, "");
                pop.dismiss();
                break;
            case R.id.tv_my_file:
                if (folder == PERSON_FOLDER){
                    pop.dismiss();
                    return;
                }
                isTopFile = false;
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("name", title);
                map3.put("pid", PID != null ? PID : "");
                map3.put("folder", folder+"");
                map3.put("search","");
                PIDList.add(map3);
                mToolbar.setTitle("个人文件");
                loadPersonFile(uid, "");
                pop.dismiss();
                break;
            case R.id.tv_nature:
                // The attribute result comes back as handler case 1, which closes this progress
                // dialog.
                helper.showProgressDialog("");
                new Thread() {
                    @Override
                    public void run() {
                        dataHelper.attrib(handler, sharedFileEntity.getFID());
                    }
                }.start();
                break;
            case R.id.tv_new_folder:
                int userRole6 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                if (userRole6 == -1) {
                    MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                    return;
                }
                dialogType = "NewFolder";
                // New folders are allowed only in the shared view and only when rante[1] is "1".
                // The hint is set after the dialog is shown, because getView reads from the open
                // dialog.
                if (folder == SHARE_FOLDER) {//共享文件夹
                    if (rante != null && rante[1].equals("1")) {
                        ResRenameDialogUtil.showSecurityCodeInputDialog(mActivity, "新建文件夹", this);
                        ((EditText) ResRenameDialogUtil.getView(R.id.et_file_name)).setHint("请输入文件夹名");
                    } else {
                        MsgUtils.showMDMessage(mActivity, "该目录下您没有新建的权限！");
                        pop.dismiss();
                    }
                } else {
                    MsgUtils.showMDMessage(mActivity, "请到共享文件下创建！");
                }
                break;
            case R.id.tv_recycle:
                if (folder == RECYCLE_FOLDER){
                    pop.dismiss();
                    return;
                }
                isTopFile = false;
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("name", title);
                map2.put("pid", PID != null ? PID : "");
                map2.put("folder", folder+"");
                map2.put("search","");
                PIDList.add(map2);
                mToolbar.setTitle("回收站");
                loadRecycleBin(uid, "");
                pop.dismiss();
                break;
            case R.id.tv_remove:
                // In the quick menu, removal skips the role check and deletes the quick-menu
                // entry; elsewhere it removes by ID and FClass after the role check.
                if (folder == FAST_MENU_FOLDER){//快捷菜单删除
                    removefast();
                }else {
                    int userRole2 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                    if (userRole2 == -1) {
                        MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                        return;
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            dataHelper.remove(handler, sharedFileEntity.getID(), helper.getSharedPreferences()
                                    .getString(Constants.LOGIN_USER_ID, ""), sharedFileEntity.getFClass());
                        }
                    }.start();
                }
                break;
            case R.id.tv_rename://重命名
                int userRole1 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                if (userRole1 == -1) {
                    MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                    return;
                }
                dialogType = "ReName";
                // The dialog opens filled with the current name so it can be edited.
                ResRenameDialogUtil.showSecurityCodeInputDialog(mActivity, "重命名", this);
                ((EditText) ResRenameDialogUtil.getView(R.id.et_file_name)).setText(sharedFileEntity.getFName());
                break;
            case R.id.tv_restore:
                int userRole8 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                if (userRole8 == -1) {
                    MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        // Restore sends the recycle-bin entry's ID.
                        dataHelper.restore(handler, sharedFileEntity.getID());
                    }
                }.start();
                break;
            case R.id.tv_sc:
                int userRole5 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                if (userRole5 == -1) {
                    MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                    return;
                }
                forCollection();
                break;
            case R.id.tv_share_file:
                // Resets navigation completely: the back stack and PID are cleared and the root
                // shared folder reloads.
                PIDList.clear();
                PID = "";
                isTopFile = true;
                mToolbar.setTitle("首页");
                loadData("",uid, "");
                pop.dismiss();
                break;
            case R.id.tv_upload_file://上传文件
                int userRole7 = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
                if (userRole7 == -1) {
                    MsgUtils.showMDMessage(mActivity, "您只有查看权限！");
                    return;
                }
                // Uploading needs rante[4] to be "1"; either way the more menu closes.
                if (rante != null && rante[4].equals("1")) {
                    pop.dismiss();
                    showPop();
                } else {
                    MsgUtils.showMDMessage(mActivity, "该目录下您没有上传文件权限！");
                    pop.dismiss();
                }
                break;
        }
    }

    public void showPop() {
        // A second call while the sheet is showing does nothing. The layout is inflated and
        // measured once to get the explicit height the popup needs, while the width fills the
        // screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_up, null);
        //测量View的宽高
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.popup_up)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)//取值范围0.0f-1.0f 值越小越暗
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // setViewOnclickListener(this) makes the popup call getChildView with its inflated view,
        // where the buttons are wired.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        /**通过popWindow的layout的id区分不同的PopWindow
         布局id           PopWindow*/
        switch (layoutResId) {
            // Camera and picker each dismiss the sheet after launching. The picker accepts any
            // MIME type through a chooser. A touch on the root view closes the sheet and is
            // consumed.
            case R.layout.popup_up:
                Button btnTakePhoto = (Button) view.findViewById(R.id.btn_take_photo);
                Button btnSelectPhoto = (Button) view.findViewById(R.id.btn_select_photo);
                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        takePhone();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(Intent.createChooser(intent, "选择文件"), SCAN_OPEN_PHONE);
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * 拍照
     */
    private void takePhone() {
        // The file name is "edu_" plus a yyyyMMddHHmmss timestamp with .jpg. imgFile and imgUri
        // stay in fields because onActivityResult reads them once the camera returns.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String img = "edu_" + timeStamp;
           /* 下面这句指定调用相机拍照后的照片存储的路径:如果不指定图片大小为0 */
        imgFile = FileUtils.getInstance()
                .creatNewFile("take_photo", img + ".jpg");
        imgUri = getUriForFile(getActivity(), imgFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);

    }

    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "cn.brirador.edu" +
                    ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 裁剪照片
     */
    private void cropPhoto(Uri uri,boolean fromCapture) {
        // The output is "photo_" plus a timestamp in the take_photo directory, and the parent is
        // created if missing. mCutUri is kept because the REQUEST_CROP branch reads it. Starting
        // UCrop with this fragment returns the result to onActivityResult here.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String img = "photo_" + timeStamp;
        File cropFile = FileUtils.getInstance().creatNewFile("take_photo", img + ".jpg");
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        mCutUri = Uri.fromFile(cropFile);
        // 裁剪图片意图 收集两个Uri
        UCrop uCrop = UCrop.of(uri, mCutUri);
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(getActivity(), R.color.blue));
        options.setStatusBarColor(ActivityCompat.getColor(getActivity(), R.color.blue));
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        uCrop.start(getActivity(), this,REQUEST_CROP );
    }
}
