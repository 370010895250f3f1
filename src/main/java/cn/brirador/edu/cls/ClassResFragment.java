/*
 * Shows a class's resources with paging, pull-to-refresh and chapter filtering, opens each
 * resource in a viewer chosen by its type, and offers download, delete and release from a
 * long-press popup. Every fetch runs on a plain thread that calls EduDataHelper and reports back
 * through the single handler, whose message codes drive list updates, dialogs and reloads. loadData
 * reads page and isRefresh on the main thread and code 0 carries the fetched page, so every reload
 * first resets page to 1 and sets isRefresh. While the TouPingService socket is connected,
 * opening folders and files and the up/down buttons also send commands built by TouPingHelper
 * over that socket.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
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
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.ClassResEntity;
import cn.brirador.edu.res.MyUpdateInterface;
import cn.brirador.edu.res.ReadDocActivity;
import cn.brirador.edu.stu.StuPicsActivity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.IPAddressUtil;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.MyPopupwindow;
import cn.brirador.edu.utils.ViewHolder;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener both for the header views and floating buttons and for the popup's
 * action views, so onClick handles ids from both layouts.
 */
public class ClassResFragment extends Fragment implements View.OnClickListener {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private MaterialRefreshLayout refreshLayout;
    private CommonAdapter<ClassResEntity> adapter;
    private ActivityHelper helper;
    private List<ClassResEntity> mList = new ArrayList<>();
    private LinearLayout infoLayout;
    private Activity mActivity;
    private EduDataHelper dataHelper;
    /**
     * groupId starts empty and is replaced by the chapter chosen in handler case 5; every loadData
     * request sends its current value.
     */
    private String CID, UID, IP, groupId = "";
    /**
     * Both flags are read once from stored preferences in onViewCreated; isCreate gates the upload
     * menu, delete and release.
     */
    private boolean isCreate, isManager;
    /**
     * The item last selected by long-press; download, delete, release and the post-download look
     * update all act on it, so it must be set before any popup action runs.
     */
    private ClassResEntity classResEntity;
    private AppDialog appDialog;
    /**
     * page is the next page to request: loadData sends it and then increments it, so once the
     * first page is requested it holds 2.
     */
    private int page = 1, pagesize = 10;
    /**
     * Number of the latest reload or first load; results of loads started before it are not
     * applied to the list.
     */
    private int loadId = 0;
    private List<ClassGroupEntity> groupList;
    private MyPopupwindow popup;
    /**
     * isRefresh tells handler case 0 to replace the list instead of appending; refresh instead
     * marks that an upload screen was opened, so onStart reloads on return.
     */
    private boolean isRefresh = false;
    /**
     * Latest page applied by handler case 0, which takes it from the message.
     */
    private List<ClassResEntity> subList;
    private TextView tvGroup;
    private ImageView ivSearch;
    private boolean refresh = false;
    private LinearLayout fabLayout;
    private FloatingActionButton fabDown,fabUp;

    public static ClassResFragment getInstance() {
        ClassResFragment fragment = new ClassResFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        // Keeps the host and reads the class id from its launch intent; CID goes with every
        // resource and chapter request and with the projection folder command.
        this.mActivity = (Activity) activity;
        dataHelper = EduDataHelper.getInstance();
        CID = getActivity().getIntent().getStringExtra("CID");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.class_res_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        helper = new ActivityHelper(mActivity, view);
        // Shows the loading state until the first page arrives in handler case 0.
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        SharedPreferences preferences = helper.getSharedPreferences();
        UID = preferences.getString(Constants.LOGIN_USER_ID, "");
        if (helper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false)) {
            isCreate = true;
        } else {
            isCreate = false;
        }
        if (helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) == 1) {
            isManager = true;
        } else {
            isManager = false;
        }
        // initView must run before loadData, because the handler uses refreshLayout and the
        // adapter when the page arrives.
        initView(view);
        loadData();
    }

    @Override
    public void onStart() {
        // Set by onOptionsItemSelected before an upload screen starts; coming back triggers one
        // full reload from page 1, and the flag is cleared so later starts don't reload.
        if (refresh) {
            isRefresh = true;
            page = 1;
            loadData();
            refresh = false;
        }
        super.onStart();
    }

    private void initView(View view) {
        mToolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);//把toolbar顶替原来的actionbar
        setHasOptionsMenu(true);// 菜单显示必须设置
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_cls_res);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_cls_res);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        tvGroup = (TextView) view.findViewById(R.id.tv_group);
        ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        fabLayout = (LinearLayout) view.findViewById(R.id.fab_layout);
        fabDown = (FloatingActionButton) view.findViewById(R.id.fab_down);
        fabUp = (FloatingActionButton) view.findViewById(R.id.fab_up);
        // Projection controls appear only while the shared socket is connected, and the class's
        // root folder is opened on the remote side at the same time.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            fabLayout.setVisibility(View.VISIBLE);
            String msg = TouPingHelper.getInstance().openFolder(CID,"1","","","");
            TouPingService.socket.sendData(msg, handler);
        } else {
            fabLayout.setVisibility(View.GONE);
        }
        addEvent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so earlier items don't remain; only the class creator gets the upload
        // menu.
        menu.clear();
        if (isCreate) {
            inflater.inflate(R.menu.class_res_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each upload screen sets refresh before starting, so the list reloads when this
            // fragment starts again.
            case R.id.res_upload_by_lib:
                refresh = true;
                startActivity(new Intent(mActivity, UploadResByLibActivity.class));
                break;
            case R.id.res_upload_menu:
                refresh = true;
                startActivity(new Intent(mActivity, UploadNetworkResActivity.class));
                break;
            case R.id.res_upload_local:
                refresh = true;
                startActivity(new Intent(mActivity, UploadLocalResActivity.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 300 from an opened viewer makes the remote projection close the file of the
        // returned type; other results are ignored.
        if (resultCode == 300) {
            if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                String fileType = data.getStringExtra("fileType");
                String msg = TouPingHelper.getInstance().closeFile(fileType);
                TouPingService.socket.sendData(msg, handler);
            }
        }
    }

    private void addEvent() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Row binder: picks the icon from the extension and shows group, name, time, viewed
        // colour, release tag and selection colour.
        adapter = new CommonAdapter<ClassResEntity>(mActivity, R.layout.class_res_item_layout) {

            @Override
            public void convert(ViewHolder helper, ClassResEntity item, int position) {
                // The extension is rewritten on the item itself, so later clicks and the popup
                // also treat CType "2" rows as html.
                if (item.getCType().equals("2")) {
                    item.setCext("html");
                }
                String type = item.getCext().toLowerCase();
                // Extensions may arrive with or without a dot and in any case; ".PDF" becomes
                // "pdf" here.
                if (type.startsWith(".")) {
                    type = type.substring(1);
                }
                // Only folder rows show the arrow.
                if (type.equals("file")) {
                    helper.setVisible(R.id.iv_jt, true);
                } else {
                    helper.setVisible(R.id.iv_jt, false);
                }
                if (FileUtils.fileType(type).equals("image")) {
                    helper.setThumbByUrl(R.id.iv_res_icon, item.getCSUrl());
                } else {
                    // Non-image icons are looked up as a drawable named after the extension, so
                    // "pdf" needs a drawable called pdf; getIdentifier returns 0 when none exists
                    // and the default icon is used.
                    int resId = getResources().getIdentifier(type, "drawable",
                            getActivity().getPackageName());
                    if (resId == 0) {
                        helper.setImageResource(R.id.iv_res_icon, R.drawable.default_icon);
                    } else {
                        helper.setImageResource(R.id.iv_res_icon, resId);

                    }
                }
                // A group text that is the literal word null, in any letter case, is shown as the
                // ungrouped label.
                if (item.getTxt().toLowerCase().equals("null")) {
                    item.setTxt("未分组");
                }
                helper.setText(R.id.tv_group, item.getTxt());
                helper.setText(R.id.tv_res_name, item.getCName());
                helper.setText(R.id.tv_res_creat_time, item.getAddTimes());
                // A looktype above 0 draws the name in grey; 0 or less keeps the normal text
                // colour.
                if (item.getLooktype() > 0) {
                    helper.setTextColorRes(R.id.tv_res_name, R.color.gray);
                } else {
                    helper.setTextColorRes(R.id.tv_res_name, R.color.text_normal_color);
                }
                // States "2" shows the release tag; the same state also reveals the release action
                // in the popup.
                if (item.getStates().equals("2")) {
                    helper.setVisible(R.id.tv_release_type, true);
                } else {
                    helper.setVisible(R.id.tv_release_type, false);
                }
                CardView cardView = (CardView) helper.getView(R.id.cv_class);
                // isCheck is set by long-press and cleared when the popup closes, so at most one
                // card is blue.
                if (item.isCheck()) {
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.blue));
                } else {
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                }
            }

        };
        refreshLayout.setMaterialRefreshListener(refreshListener);

        // The toolbar belongs to the host activity, so its back arrow closes the whole activity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        tvGroup.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        fabUp.setOnClickListener(this);
        fabDown.setOnClickListener(this);
    }

    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        // Reads the row from mList, which handler case 0 sets as the adapter's data, so positions
        // match what is shown.
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            //条目点击
            ClassResEntity item = mList.get(position);
            String type = item.getCext().toLowerCase();
            if (type.startsWith(".")) {
                type = type.substring(1);
            }
            String fileType = FileUtils.fileType(type);
            if (!fileType.equals("file")) {
                ziyuanJF();
            }
            // The device IP is fetched once and reused for every look update.
            if (StringUtils.empty(IP)) {
                IP = IPAddressUtil.getIPAddress(mActivity);
                Logger.e("IP......", IP);
            }
            // Type "1" records an open; a finished download records type "2" in handler case 10.
            updateLook(item.getId(), "1");
            // The kind comes from FileUtils.fileType of the cleaned extension, and each kind opens
            // its own viewer.
            if (fileType.equals("image")) {
                Intent intent = new Intent(mActivity, StuPicsActivity.class);
                intent.putExtra("describe", "");
                intent.putExtra("url", item.getCSUrl());
                intent.putExtra("name", item.getCName());
                intent.putExtra("isResPic", true);
                if(TouPingService.socket!=null&&TouPingService.socket.isConnected()){
                    intent.putExtra("isTouPing",true);
                }
                // Started for result so that returning with code 300 reaches onActivityResult and
                // closes the projected file.
                startActivityForResult(intent, 100);
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    String url = TouPingHelper.getInstance().openFile("img",item.getCSUrlID());
                    TouPingService.socket.sendData(url, handler);
                }
            } else if (fileType.equals("video")) {
                // Video and audio use the same player; only video is started for result and
                // projected.
                Intent intent = new Intent(mActivity, AllenNewPlayerActivity.class);
                VideoInfo videoInfo = new VideoInfo(item.getCName(), item.getCSUrl());
                intent.putExtra("allen_media_video", videoInfo);
                startActivityForResult(intent, 100);
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    String url = TouPingHelper.getInstance().openFile("vido",item.getCSUrlID());
                    TouPingService.socket.sendData(url, handler);
                }
            } else if (fileType.equals("audio")) {
                Intent intent = new Intent(mActivity, AllenNewPlayerActivity.class);
                VideoInfo videoInfo = new VideoInfo(item.getCName(), item.getCSUrl());
                intent.putExtra("allen_media_video", videoInfo);
                startActivity(intent);
            } else if (fileType.equals("docment")) {
                // The document viewer gets the lower-cased extension without the dot removal, so
                // it may still start with a dot.
                Intent intent = new Intent(mActivity, ReadDocActivity.class);
                intent.putExtra("url", item.getCSUrl());
                intent.putExtra("name", item.getCName());
                intent.putExtra("type", item.getCext().toLowerCase());
                startActivity(intent);
            } else if (fileType.equals("html")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if (item.getCSUrl().contains("http")) {
                    Uri content_url = Uri.parse(item.getCSUrl());
                    intent.setData(content_url);
                } else {
                    Uri content_url = Uri.parse("http://" + item.getCSUrl());// 网址缺少协议时补上http://
                    intent.setData(content_url);
                }
                startActivity(intent);
            } else if (fileType.equals("file")) {
                Intent intent = new Intent(mActivity, ClsFileListActivity.class);
                intent.putExtra("id", item.getCSUrlID());
                intent.putExtra("name", item.getCName());
                intent.putExtra("CID", CID);
                startActivity(intent);
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    String url = TouPingHelper.getInstance().openFolder("","1","",item.getCSUrlID(),"");
                    TouPingService.socket.sendData(url, handler);
                }
            } else {
                // Unsupported kinds only show a toast naming the extension.
                Toast.makeText(mActivity, "暂不支持." + item.getCext() + "文件预览",
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Long-press toggles a single selection: pressing the selected item clears everything,
        // while pressing another clears all, selects it and opens its action popup.
        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            //条目长按
            ClassResEntity entity = adapter.getDatas().get(position);
            if (entity.isCheck()) {
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setCheck(false);
                }
            } else {
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setCheck(false);
                }
                entity.setCheck(true);
                // Remembered for the popup actions, which run later through onClick.
                classResEntity = entity;
                showMyPopupWindow(entity);
            }
            adapter.notifyDataSetChanged();
            return true;
        }
    };

    private void showMyPopupWindow(final ClassResEntity item) {
        // The fragment is passed as the listener for all ten action views.
        popup = new MyPopupwindow(mActivity, R.layout.res_more_operate_popup, new int[]{R.id.tv_info, R.id.tv_delete, R.id.tv_download, R.id.tv_rename, R.id.tv_nature, R.id.tv_restore, R.id.tv_remove, R.id.tv_sc, R.id.tv_add_fast_menu, R.id.tv_release}, this);
        String type = item.getCext().toLowerCase();
        if (type.startsWith(".")) {
            type = type.substring(1);
        }
        String fileType = FileUtils.fileType(type);
        // Every branch hides the same seven actions; the only difference is that download stays
        // visible for files that are neither folders nor links.
        if (fileType.equals("file")) {
            popup.getView(R.id.tv_download).setVisibility(View.GONE);
            popup.getView(R.id.tv_info).setVisibility(View.GONE);
            popup.getView(R.id.tv_sc).setVisibility(View.GONE);
            popup.getView(R.id.tv_nature).setVisibility(View.GONE);
            popup.getView(R.id.tv_restore).setVisibility(View.GONE);
            popup.getView(R.id.tv_remove).setVisibility(View.GONE);
            popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);
            popup.getView(R.id.tv_rename).setVisibility(View.GONE);
        } else if (fileType.equals("html")) {
            popup.getView(R.id.tv_download).setVisibility(View.GONE);
            popup.getView(R.id.tv_info).setVisibility(View.GONE);
            popup.getView(R.id.tv_sc).setVisibility(View.GONE);
            popup.getView(R.id.tv_nature).setVisibility(View.GONE);
            popup.getView(R.id.tv_restore).setVisibility(View.GONE);
            popup.getView(R.id.tv_remove).setVisibility(View.GONE);
            popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);
            popup.getView(R.id.tv_rename).setVisibility(View.GONE);
        } else {
            popup.getView(R.id.tv_download).setVisibility(View.VISIBLE);
            popup.getView(R.id.tv_info).setVisibility(View.GONE);
            popup.getView(R.id.tv_sc).setVisibility(View.GONE);
            popup.getView(R.id.tv_nature).setVisibility(View.GONE);
            popup.getView(R.id.tv_restore).setVisibility(View.GONE);
            popup.getView(R.id.tv_remove).setVisibility(View.GONE);
            popup.getView(R.id.tv_add_fast_menu).setVisibility(View.GONE);
            popup.getView(R.id.tv_rename).setVisibility(View.GONE);
        }
        // Release is made visible only here, when states is "2"; otherwise the layout's own
        // visibility applies.
        if (item.getStates().equals("2")) {
            popup.getView(R.id.tv_release).setVisibility(View.VISIBLE);
        }
        popup.showUp(infoLayout);
        // Closing the popup in any way clears the selection highlight.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                item.setCheck(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Created on the fragment's thread, so background threads post here for all UI work. Codes: 0
     * page loaded, 2 deleted, 3 released, 4 chapters loaded, 5 chapter chosen, 10 to 12 download
     * outcomes, -1 and -2 message dialog, -3 long toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg2 is 0 for a reload, otherwise the page that was requested.
                    boolean fresh = msg.arg2 == 0;
                    if (msg.arg1 != loadId) {
                        // A newer reload has started; it will update the list when it ends.
                        if (!fresh) {
                            refreshLayout.finishRefreshLoadMore();
                        }
                        break;
                    }
                    subList = (List<ClassResEntity>) msg.obj;
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    helper.dismissProgressDialog();
                    // arg2 1 means the first page came back and the list is replaced; later pages
                    // are appended. Example: load more after page 1 requests page 2, leaves page
                    // at 3, and the new rows are added to mList.
                    if (fresh) {
                        mList = subList;
                        refreshLayout.finishRefresh();
                    } else {
                        if (msg.arg2 == 1) {
                            mList = subList;
                        } else {
                            mList.addAll(subList);
                        }
                        refreshLayout.finishRefreshLoadMore();
                    }
                    adapter.setDatas(mList);
                    setCanLoadMore();
                    // The drop-in animation runs only for a first page; a reload always fetches
                    // page 1.
                    if (fresh || msg.arg2 == 1) {
                        ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    }
                    break;
                case 1:
                    helper.dismissProgressDialog();
                    break;
                case 2:
                    Toast.makeText(mActivity, "文件删除成功！", Toast.LENGTH_SHORT).show();
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                    isRefresh = true;
                    page = 1;
                    loadData();
                    // Dismissing the popup also fires its listener, which clears the highlight.
                    popup.dismiss();
                    break;
                case 3:
                    helper.dismissProgressDialog();
                    Toast.makeText(mActivity, "发布成功！", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                    isRefresh = true;
                    page = 1;
                    loadData();
                    break;
                case -1:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 4:
                    helper.dismissProgressDialog();
                    // The two fixed choices are inserted at the top of the fetched list; showGroup
                    // reuses this list afterwards without fetching again, so they are added once
                    // per fetch.
                    groupList.add(0, new ClassGroupEntity("", "全部章节"));
                    groupList.add(1, new ClassGroupEntity("", "未分组"));
                    new ClassGroupDialog(mActivity, handler, groupList, 5).showDialog("请选择章节", tvGroup);
                    break;
                case 5:
                    helper.dismissProgressDialog();
                    // arg1 is the chosen row; row 1 filters by the ungrouped label text itself,
                    // every other row by that entry's ID, including the first inserted entry at
                    // row 0.
                    int position5 = msg.arg1;
                    if (position5 == 1) {
                        groupId = "未分组";
                    } else {
                        groupId = groupList.get(position5).getID();
                    }
                    page = 1;
                    isRefresh = true;
                    helper.showProgressDialog("");
                    loadData();
                    break;
                case 10:
                    // After a completed download the file is opened and a type "2" look is
                    // recorded for the long-pressed item.
                    Toast.makeText(mActivity, "文件下载完成!\n 文件路径:" + FileUtils.getInstance().getGenPath(), Toast.LENGTH_SHORT).show();
                    appDialog.dismissDownDialog();
                    appDialog.dismissProgressDialog();
                    FileIntent.openFile(getActivity(), DownLoadHelper.getInstall().getFile());
                    if (StringUtils.empty(IP)) {
                        IP = IPAddressUtil.getIPAddress(mActivity);
                        Logger.e("IP......", IP);
                    }
                    updateLook(classResEntity.getId(), "2");
                    break;
                case 11:
                    appDialog.dismissDownDialog();
                    appDialog.dismissProgressDialog();
                    // Code 11 opens the file without recording a look; code 12 only reports
                    // failure.
                    FileIntent.openFile(getActivity(), DownLoadHelper.getInstall().getFile());
                    break;
                case 12:
                    appDialog.dismissProgressDialog();
                    appDialog.dismissDownDialog();
                    MsgUtils.showMDMessage(mActivity, "下载失败!");
                    break;
                case -2:
                    MsgUtils.showMDMessage(mActivity, msg.obj.toString());
                    break;
                case -3:
                    MsgUtils.showLongToast(mActivity, msg.obj.toString());
                    break;
            }
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // The pull indicator is closed at once; the request runs in the background and
            // replaces the list from page 1.
            refreshLayout.finishRefreshing();
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load more keeps page as the last fetch left it, so the next page is requested and
            // appended.
            isRefresh = false;
            loadData();
        }
    };

    private void deleteRes(final String id) {
        new Thread() {
            public void run() {
                // Runs off the UI thread; the data helper answers through the handler, where code
                // 2 reloads the list.
                dataHelper.deleteClsRes(handler, id);
            }
        }.start();
    }

    private void downLoad() {
        // The dialog is created once and reused for later downloads; handler cases 10 to 12 close
        // it.
        if (appDialog == null) {
            appDialog = new AppDialog(mActivity);
        }
        // Keys handed to AppDialog: title, target dir, file name and URL of the long-pressed item.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("title", "提示");
        hashMap.put("dir", "download");
        hashMap.put("name", classResEntity.getCName());
        hashMap.put("url", classResEntity.getDownloadUrl());
        Logger.e("下载url", classResEntity.getDownloadUrl());
        MyUpdateInterface mui = new MyUpdateInterface(mActivity);
        appDialog.setUpdateInterface(mui);
        appDialog.OpenFileNewDialog(hashMap);
    }

    private void loadData() {
        // page++ sends the current page and moves to the next, so a reload must set page to 1
        // first. The request state is read here on the main thread; the worker only fetches.
        final int reqPage = page++;
        final boolean reqFresh = isRefresh;
        final int reqId = reqFresh || reqPage == 1 ? ++loadId : loadId;
        new Thread() {
            public void run() {
                // Creators request with "1", others with "0". Code 0 hands the result to the
                // handler.
                List<ClassResEntity> result = dataHelper.getClassRes(CID, "0", "", isCreate ? "1" : "0", reqPage, pagesize, groupId, UID);
                handler.obtainMessage(0, reqId, reqFresh ? 0 : reqPage, result).sendToTarget();
            }
        }.start();
    }

    private void ziyuanJF() {
        new Thread() {
            @Override
            public void run() {
                String id = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
                dataHelper.zhiYuanJF(handler, id);
            }
        };
    }

    private void releaseRes() {
        helper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                // Code 3 from this call closes the popup and reloads from page 1.
                dataHelper.ResRelease(handler, classResEntity.getId());
            }
        }.start();
    }

    private void updateLook(final String id, final String type) {
        new Thread() {
            public void run() {
                // Sends item id, user id, look type and device IP off the UI thread; any reply
                // posted by the helper goes to the shared handler.
                dataHelper.updateLook(handler, id, UID, type, IP);
            }
        }.start();
    }

    private void setCanLoadMore() {
        int size = 0;
        if (subList == null) {
            size = 0;
        } else {
            size = subList.size();
        }
        // A full page means more may follow: 10 rows with pagesize 10 enables load more, while 7
        // rows or none disables it.
        if (size > 0 && size % pagesize == 0) {
            refreshLayout.setLoadMore(true);
        } else {
            refreshLayout.setLoadMore(false);
        }
    }

    /**
     * Code 4 then adds the fixed rows and shows the chapter chooser.
     */
    private void loadGroup() {
        helper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                groupList = dataHelper.getClsGroup(CID);
                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    private void showGroup() {
        // Chapters are fetched only when none are cached; the cached list, with its two fixed
        // rows, is reused on later taps.
        int size = groupList == null ? 0 : groupList.size();
        if (size == 0) {
            loadGroup();
        } else {
            new ClassGroupDialog(mActivity, handler, groupList, 5).showDialog("请选择章节", tvGroup);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                downLoad();
                break;
            case R.id.tv_delete:
                // Deleting needs creator rights and a confirmation; the id comes from the
                // long-pressed item.
                if (isCreate) {
                    MsgUtils.showMDMessage(getActivity(), "确定删除吗？", "确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteRes(classResEntity.getId());
                                }
                            }, "取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    MsgUtils.showMDMessage(getActivity(), "你没有删除权限！");
                }
                break;
            case R.id.tv_release:
                if (isCreate) {
                    releaseRes();
                } else {
                    MsgUtils.showMDMessage(getActivity(), "你没有权限！");
                }
                break;
            case R.id.tv_group:
                showGroup();
                break;
            case R.id.iv_search:
                // Search reloads from page 1 with the current chapter filter and keeps a progress
                // dialog up until code 0 dismisses it.
                page = 1;
                isRefresh = true;
                helper.showProgressDialog("");
                loadData();
                break;
            case R.id.fab_up:
                // Up and down send a projection command only while the socket is connected;
                // otherwise the tap does nothing.
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    String url = TouPingHelper.getInstance().upOrDown("up");
                    TouPingService.socket.sendData(url, handler);
                }
                break;
            case R.id.fab_down:
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    String url = TouPingHelper.getInstance().upOrDown("down");
                    TouPingService.socket.sendData(url, handler);
                }
                break;
            default:
                break;
        }

    }

}
