/*
 * Shows a class's shared files as a list, lets the user step into folders, opens files in a viewer
 * chosen by type, and downloads a long-pressed file through a popup menu. Folder navigation uses
 * PIDList as a stack of name/pid maps: an item click pushes an entry and loads the folder, and
 * back() pops the last entry and reloads it. Loading runs on a worker thread that fills mList
 * through EduDataHelper and then posts message 0 to the main-thread handler, which binds the list
 * to the adapter. While TouPingService.socket is connected, navigation, opening, closing and
 * up/down actions are also sent over that socket, passing the same handler.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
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

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.res.MyUpdateInterface;
import cn.brirador.edu.res.ReadDocActivity;
import cn.brirador.edu.stu.StuPicsActivity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.MyPopupwindow;
import cn.brirador.edu.utils.RecyclerViewDivider;
import cn.brirador.edu.utils.ViewHolder;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* 班级课堂 共享文件
*
*/

public class ClsFileListActivity extends AllenBaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    /**
     * title is the toolbar text and changes on every folder change; id is the root pid taken from
     * the intent.
     */
    private String title, id;
    private RecyclerView mRecyclerView;
    private LinearLayout fabLayout;
    private MaterialRefreshLayout refreshLayout;
    private LinearLayout infoLayout;
    private FloatingActionButton fabUp, fabDown;
    private CommonAdapter<SharedFileEntity> mAdapter;
    private Context mActivity = this;
    /**
     * Replaced by the worker thread in loadData, then rebuilt in the handler before it is given to
     * the adapter.
     */
    private List<SharedFileEntity> mList = new ArrayList<>();
    /**
     * Depending on isRefresh and page, the handler either uses this list in place of mList or
     * appends it to mList.
     */
    private List<SharedFileEntity> subList = new ArrayList<>();
    private MyPopupwindow popup;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private AppDialog appDialog;
    private String CID = ""; //班级ID
    private String uid;
    /**
     * FID of the folder opened most recently by an item click.
     */
    private String PID;
    /**
     * Login role read from preferences, defaulting to 0; it is passed to the data helper as a
     * string.
     */
    private int uclass;
    /**
     * Navigation stack; each entry holds "name" (the title to restore) and "pid" (the folder to
     * reload).
     */
    private List<HashMap<String, String>> PIDList = new ArrayList<>();
    /**
     * sharedFileEntity is the long-pressed item that downLoad() uses; shareFolderEntity is the
     * last folder opened, and loadData clears it when given an empty fid.
     */
    private SharedFileEntity sharedFileEntity, shareFolderEntity;
    /**
     * isTopFile becomes false on any item click, including clicks that open a file, and decides
     * whether back() consults PIDList.
     */
    private boolean isTopFile = true, isRefresh = false;
    /**
     * The handler checks page only to choose between replacing mList and appending to it.
     */
    private int page = 1, pageSize = 10;

    /**
     * Reads the intent extras and login preferences here, so title, id, CID, uid and uclass are
     * set once the layout id is returned; missing preferences fall back to "" and 0.
     */
    @Override
    protected int getLayoutResID() {
        title = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        CID = getIntent().getStringExtra("CID");
        uid = AllenManager.getInstance().getStoragePreference().getString(Constants.LOGIN_USER_ID, "");
        uclass = AllenManager.getInstance().getStoragePreference().getInt(Constants.LOGIN_USER_ROLE, 0);
        return R.layout.activity_cls_file_list;
    }

    /**
     * Enables the up arrow; addEvent routes its click to back() instead of finishing directly.
     */
    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds views, seeds the navigation stack and starts the first load of the root folder.
     */
    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_res);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_res);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        fabLayout = (LinearLayout) findViewById(R.id.fab_layout);
        fabDown = (FloatingActionButton) findViewById(R.id.fab_down);
        fabUp = (FloatingActionButton) findViewById(R.id.fab_up);

        // The up/down buttons are shown only if the socket is connected when the screen is
        // created; this is not re-checked later.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            fabLayout.setVisibility(View.VISIBLE);
        } else {
            fabLayout.setVisibility(View.GONE);
        }


        // Seeds the stack with the root entry, so the stack always holds one entry more than the
        // current folder depth, and back() finishes only after it empties.
        HashMap<String, String> pidMap = new HashMap<>();
        pidMap.put("name", title);
        pidMap.put("pid", id); /* 默认pid为课堂id*/
        PIDList.add(pidMap);
        initAdapter();
        loadData(id, uid, "");
    }

    /**
     * Prepares the adapter and list styling; the adapter is attached to the RecyclerView only
     * later, when the handler receives data.
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CommonAdapter<SharedFileEntity>(mActivity, R.layout.res_item_layout) {
            @Override
            public void convert(ViewHolder holder, SharedFileEntity res, int position) {
                holder.setText(R.id.tv_res_name, res.getFName());
                // Turns a timestamp with "T" between date and time into a space-separated one; the
                // entity itself is updated, so later binds of the same row skip this step.
                if (res.getUpTime().contains("T")) {
                    res.setUpTime(res.getUpTime().replace("T", " "));
                }

                holder.setText(R.id.tv_res_creat_time, res.getUpTime());
                // The literal text "null" is treated the same as an empty URL, and the path line
                // is hidden.
                if (StringUtils.empty(res.getUrl()) || res.getUrl().equals("null")) {
                    holder.setVisible(R.id.tv_res_path, false);
                } else {
                    holder.setVisible(R.id.tv_res_path, true);
                    holder.setText(R.id.tv_res_path, res.getUrl());
                }
                Logger.e("res.fclass:", res.getFClass());
                String fClass = res.getFClass();

                // The arrow icon marks folders, whose FClass is "file".
                if (!fClass.equals("file")) {
                    holder.setVisible(R.id.iv_jt, false);
                } else {
                    holder.setVisible(R.id.iv_jt, true);
                }

                // Images show a thumbnail from getUrls. Other types look up a drawable named
                // exactly after FClass: "pdf" uses R.drawable.pdf if it exists, and getIdentifier
                // returns 0 otherwise, which selects default_icon.
                if (FileUtils.fileType(fClass).equals("image")) { /*缩略图*/
                    holder.setThumbByUrl(R.id.iv_res_icon, res.getUrls());
                } else {
                    if (mActivity.getResources().getIdentifier(fClass, "drawable", mActivity.getPackageName()) == 0) {
                        holder.setImageResource(R.id.iv_res_icon, R.drawable.default_icon);
                    } else {
                        holder.setImageResource(R.id.iv_res_icon, mActivity.getResources().getIdentifier(fClass, "drawable", mActivity.getPackageName()));
                    }
                }

                // A blue background marks the row picked by long-press, while its popup is open.
                if (res.getIsChecked()) {
                    holder.setBackgroundRes(R.id.layout, R.color.blue);
                } else {
                    holder.setBackgroundRes(R.id.layout, R.color.white);
                }

            }
        };
        // The divider and the fall-down layout animation are set once; the handler replays the
        // animation after each load.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                ContextCompat.getDrawable(mActivity, R.drawable.res_recyclerview_divider)));
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mActivity, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
    }

    /**
     * Runs the same folder-aware back() that the toolbar arrow uses; back() finishes the screen
     * itself when it is at the top.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void addEvent() {
        //用mAdapter进行监听
        mAdapter.setOnItemClickListener(itemClickListener);
        refreshLayout.setMaterialRefreshListener(refreshListener);
        fabUp.setOnClickListener(this);
        fabDown.setOnClickListener(this);
        // The toolbar arrow walks back up the folder stack through back() rather than leaving at
        // once.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Pops one navigation level, or leaves the screen. When the stack is empty or the screen is
     * still at the top, it sends openFolder with CID and an empty pid over a connected socket,
     * then finishes.
     */
    private void back() {
        if (!isTopFile) {
            Logger.e("=PID=", PID);
            if (PIDList.size() > 0) {
                // The popped entry gives the title and the pid to reload; it is removed only after
                // the load has started and the socket message has been sent.
                HashMap<String, String> map = PIDList.get(PIDList.size() - 1);
                String pid = map.get("pid");
                String name = map.get("name");
                String fold = map.get("folder");
                title = name;
                loadData(pid, uid, "");
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().openFolder("", "1", "", pid, ""), handler);
                }
                PIDList.remove(map);
            } else {
                isTopFile = true;
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().openFolder(CID, "1", "", "", ""), handler);
                }
                finish();
            }
        } else {
            if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                TouPingService.socket.sendData(TouPingHelper.getInstance().openFolder(CID, "1", "", "", ""), handler);
            }
            finish();
        }
    }

    /**
     * When the viewer returns result code 300 while the socket is connected, the viewer's
     * "fileType" extra is sent as closeFile. This assumes data is non-null for that result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 300) {
            if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                String fileType = data.getStringExtra("fileType");
                TouPingService.socket.sendData(TouPingHelper.getInstance().closeFile(fileType), handler);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Dispatches on FileUtils.fileType of the item's FClass: folders navigate in place, and other
     * types open an activity or a browser.
     */
    private CommonAdapter.OnItemClickListener itemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
            isTopFile = false;
            SharedFileEntity entity = mAdapter.getItem(position);
            String fileType = FileUtils.fileType(entity.getFClass());
            Logger.e("==entity==", entity.toString());
            // For a folder, the current title and the entity's PID are pushed, then the title
            // becomes the folder name and the folder's FID is loaded and sent as openFolder.
            if (fileType.equals("file")) {
                PID = entity.getFID();
                shareFolderEntity = entity;
                HashMap<String, String> map = new HashMap<>();
                map.put("name", title);
                map.put("pid", entity.getPID());
                PIDList.add(map);
                title = entity.getFName();
                loadData(PID, uid, "");
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().openFolder("", "1", "", entity.getFID(), ""), handler);
                }
            } else if (fileType.equals("image")) {
                Intent intent = new Intent(mActivity, StuPicsActivity.class);
                intent.putExtra("describe", "");
                intent.putExtra("url", entity.getUrls());
                intent.putExtra("name", entity.getFName());
                intent.putExtra("isResPic", true);
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    intent.putExtra("isTouPing", true);
                }
                Logger.e("image_url", entity.getUrls());
                startActivityForResult(intent, 100);
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().openFile("img", entity.getFID()), handler);
                }
            } else if (fileType.equals("video")) {
                Intent intent = new Intent(mActivity, AllenNewPlayerActivity.class);
                VideoInfo videoInfo = new VideoInfo(entity.getFName(), entity.getUrls());
                intent.putExtra("allen_media_video", videoInfo);
                startActivityForResult(intent, 100);
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().openFile("vido", entity.getFID()), handler);
                }
            } else if (fileType.equals("audio")) {
                Intent intent = new Intent(mActivity, AllenNewPlayerActivity.class);
                VideoInfo videoInfo = new VideoInfo(entity.getFName(), entity.getUrls());
                intent.putExtra("allen_media_video", videoInfo);
                startActivity(intent);
            } else if (fileType.equals("docment")) {
                Intent intent = new Intent(mActivity, ReadDocActivity.class);
                intent.putExtra("url", entity.getUrls());
                intent.putExtra("name", entity.getFName());
                intent.putExtra("type", entity.getFClass());
                startActivity(intent);
            } else if (fileType.equals("html")) {
                Logger.e("debug", entity.getUrls());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (entity.getUrls().contains("http")) {
                    intent.setData(Uri.parse(entity.getUrls()));
                } else {
                    intent.setData(Uri.parse("http://" + entity.getUrls()));
                }
                startActivity(intent);
            } else {
                Toast.makeText(mActivity, "暂不支持." + entity.getFClass() + "文件预览", Toast.LENGTH_SHORT).show();
            }

        }

        // Toggles the single selection. Long-pressing the selected row clears every row;
        // long-pressing another row clears all, checks that row, stores it for downLoad() and
        // opens the popup. Here FClass is lower-cased before it is classified.
        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
            SharedFileEntity sharedFileEntity = mAdapter.getDatas().get(position);
            String fileType = FileUtils.fileType(sharedFileEntity.getFClass().toLowerCase());
            // Folders and links are refused with a message and are never selected.
            if (fileType.equals("file") || fileType.equals("html")) {
                MsgUtils.showMDMessage(mActivity, "此类文件可直接打开,无需下载！");
                return false;
            }
            if (sharedFileEntity.getIsChecked()) {
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    SharedFileEntity resItem = mAdapter.getDatas().get(i);
                    resItem.setIsChecked(false);
                }
            } else {
                for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                    SharedFileEntity resItem = mAdapter.getDatas().get(i);
                    resItem.setIsChecked(false);
                }
                sharedFileEntity.setIsChecked(true);
                ClsFileListActivity.this.sharedFileEntity = sharedFileEntity;
                showMyPopupWindow(sharedFileEntity);
            }
            ClsFileListActivity.this.mAdapter.notifyDataSetChanged();
            return false;
        }
    };

    /**
     * Both callbacks only end the refresh animation and set isRefresh, which the handler's message
     * 0 reads when choosing whether to replace or append.
     */
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(final MaterialRefreshLayout refreshLayout) {
            ClsFileListActivity.this.refreshLayout.finishRefreshing();
            isRefresh = true;
        }

        @Override
        public void onRefreshLoadMore(final MaterialRefreshLayout refreshLayout) {
            ClsFileListActivity.this.refreshLayout.finishRefreshing();
            isRefresh = false;
        }
    };

    /**
     * Builds a popup whose listed item ids all send clicks to this activity's onClick, then hides
     * everything except download. Dismissing the popup clears the entity's check, so the blue
     * highlight goes away.
     */
    private void showMyPopupWindow(final SharedFileEntity entity) {
        popup = new MyPopupwindow(mActivity, R.layout.res_more_operate_popup, new int[]{R.id.tv_info, R.id.tv_delete, R.id.tv_download, R.id.tv_rename, R.id.tv_nature, R.id.tv_restore, R.id.tv_remove,
                R.id.tv_sc, R.id.tv_add_fast_menu}, this);
        FileUtils.fileType(entity.getFClass().toLowerCase());
        popup.getView(R.id.tv_download).setVisibility(View.VISIBLE);
        popup.getView(R.id.tv_info).setVisibility(View.GONE);//详情
        popup.getView(R.id.tv_sc).setVisibility(View.GONE);//添加到收藏
        popup.getView(R.id.tv_nature).setVisibility(View.GONE);//属性
        popup.getView(R.id.tv_restore).setVisibility(View.GONE);
        popup.getView(R.id.tv_remove).setVisibility(View.GONE);
        popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);//快捷菜单
        popup.getView(R.id.tv_rename).setVisibility(View.GONE);//重命名
        popup.getView(R.id.tv_delete).setVisibility(View.GONE);
        popup.showUp(infoLayout);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                entity.setIsChecked(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Starts the progress UI, then fetches on a new thread. getSheardFile receives the handler
     * along with fid, uid, the search text (empty for every caller here) and the role as a string,
     * and message 0 follows once it returns.
     */
    private void loadData(final String fid, final String uid, final String search) {
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        // An empty fid means the root listing, so no folder is remembered.
        if (StringUtils.empty(fid)) {
            shareFolderEntity = null;
        }
        new Thread() {
            @Override
            public void run() {
                mList = dataHelper.getSheardFile(handler, fid, uid, search, uclass + "");
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    /**
     * Precondition: sharedFileEntity was set by a long press. The dialog is created once and
     * reused; it receives the file name and the download URL from getUrlXz, plus a
     * MyUpdateInterface.
     */
    private void downLoad() {
        if (appDialog == null) {
            appDialog = new AppDialog(mActivity);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", sharedFileEntity.getFName());
        map.put("url", sharedFileEntity.getUrlXz());
        Logger.e("下载url", sharedFileEntity.getUrlXz());
        MyUpdateInterface mui = new MyUpdateInterface(mActivity);
        appDialog.setUpdateInterface(mui);
        appDialog.OpenFileNewDialog(map);
    }


    /**
     * Shared by the two floating buttons and the popup's download item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                downLoad(); //下载
                break;
            case R.id.fab_up:
                // Up and down are sent only while the socket is connected; otherwise the buttons
                // do nothing.
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("up"), handler);
                }
                break;
            case R.id.fab_down:
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("down"), handler);
                }
                break;
        }
    }

    /**
     * Runs on the main thread and handles load completion, error text and download outcomes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Logger.e("adapter=====", mList.size() + ",");
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    mToolbar.setTitle(title);
                    // After a pull refresh, subList is appended to the fetched list. Otherwise,
                    // page 2 replaces it and any other page appends subList to the fetched list.
                    if (isRefresh) {
                        mList.addAll(subList);
                        refreshLayout.finishRefresh();
                    } else {
                        if (page == 2) {
                            mList = subList;
                        } else {
                            mList.addAll(subList);
                        }
                        refreshLayout.finishRefreshLoadMore();
                    }
                    // The adapter is attached again after every load, and the fall-down animation
                    // is replayed.
                    mAdapter.setDatas(mList);
                    mRecyclerView.setAdapter(mAdapter);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;
                // msg.obj is expected to carry the error text, which is shown as a dialog message.
                case -2:
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                // Download finished: shows the generated path, closes both dialogs and opens the
                // downloaded file.
                case 10:
                    Toast.makeText(mActivity, "文件下载完成!\n 文件路径:"+FileUtils.getInstance().getGenPath(), Toast.LENGTH_SHORT).show();
                    appDialog.dismissDownDialog();
                    appDialog.dismissProgressDialog();
                    FileIntent.openFile(mActivity, DownLoadHelper.getInstall().getFile());
                    break;
                // Same as message 10 but without the toast.
                case 11:
                    appDialog.dismissDownDialog();
                    appDialog.dismissProgressDialog();
                    FileIntent.openFile(mActivity, DownLoadHelper.getInstall().getFile());
                    break;
                // Download failed: closes both dialogs and shows a failure message.
                case 12:
                    appDialog.dismissProgressDialog();
                    appDialog.dismissDownDialog();
                    MsgUtils.showMDMessage(mActivity, "下载失败!");
                    break;
            }
        }
    };


}
