/*
 * Lists a chapter's attached materials in a pull-to-refresh RecyclerView and opens or downloads
 * each one. loadData fetches on a worker thread, stores the result in the shared list field and
 * then posts what 0; the handler hands that list to the adapter on the main thread and ends the
 * refresh animation when a pull started the load. A tap routes the item by file type to an image
 * viewer, the media player, a document reader or a browser, and logs study type 3. A long press
 * asks for confirmation, starts a download through AppDialog and logs type 2. init must build the
 * adapter before addEvent attaches its listeners.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.AllenManager;
import allen.frame.tools.AppDialog;
import allen.frame.tools.FileUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;
import allen.player.AllenNewPlayerActivity;
import allen.player.info.VideoInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxkcZjxqEntity;
import cn.brirador.edu.res.MyUpdateInterface;
import cn.brirador.edu.res.ReadDocActivity;
import cn.brirador.edu.stu.StuPicsActivity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZjZlFragment extends Fragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.mater)
    MaterialRefreshLayout mater;
    Unbinder unbinder;
    private CommonAdapter<ZxkcZjxqEntity> adapter;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private String onLineID ="",menuID="",zjID="",UID="";
    private ActivityHelper helper;
    private SharedPreferences shared;
    /**
     * Each load replaces this list as a whole rather than appending to it; the handler hands it to
     * the adapter, whose rows the tap listener reads.
     */
    private List<ZxkcZjxqEntity> list = new ArrayList<>();
    private AppDialog appDialog;
    /**
     * Set only by pull-to-refresh and not cleared in this class, so once a pull happens, every
     * later successful load also calls finishRefreshing.
     */
    private boolean isRefresh = false;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Only what 0 is acted on; any other code that reaches this handler is ignored.
                case 0:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    helper.dismissProgressDialog();
                    if (isRefresh && mater != null){
                        mater.finishRefreshing();
                    }
                    // The adapter receives the same list instance that onItemClick indexes into.
                    adapter.setDatas(list);
                    break;
            }
        }
    };
    public static ZjZlFragment getInstance(){
        ZjZlFragment fragment = new ZjZlFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zj_zl,container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new ActivityHelper(getActivity(),view);
        shared = AllenManager.getInstance().getStoragePreference();
        init(view);
        addEvent(view);

    }

    private void init(View view) {
        onLineID = getActivity().getIntent().getStringExtra("OnLineID");
        menuID = getActivity().getIntent().getStringExtra("menuID");
        zjID = getActivity().getIntent().getStringExtra("zjID");
        UID = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL,false);
        recyclerview.setLayoutManager(layout);
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        // The adapter has to exist before loadData's message arrives and before addEvent registers
        // the item listener on it.
        initAdapter();
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ZxkcZjxqEntity>(getActivity(),R.layout.zxkc_zl_item_layout) {
            @Override
            public void convert(ViewHolder holder, ZxkcZjxqEntity entity, int position) {
                holder.setText(R.id.tv_res_name,entity.getFName());
                // Image files get a thumbnail loaded from FUrl; every other type looks for a
                // drawable named exactly as FClass.
                if(FileUtils.fileType(entity.getFClass()).equals("image")){
                    holder.setThumbByUrl(R.id.iv_res_icon,entity.getFUrl());
                }else {
                    // getIdentifier returns 0 when no drawable has that name. For example, FClass
                    // "pdf" shows R.drawable.pdf if that drawable exists, and default_icon
                    // otherwise.
                    int id = getResources().getIdentifier(entity.getFClass(), "drawable", getActivity().getPackageName());
                    if(id == 0){
                        holder.setImageResource(R.id.iv_res_icon, R.drawable.default_icon);
                    }else {
                        holder.setImageResource(R.id.iv_res_icon, getResources().getIdentifier(entity.getFClass(), "drawable", getActivity().getPackageName()));
                    }
                }

            }
        };
        recyclerview.setAdapter(adapter);

    }

    private void loadData() {
        new Thread(){
            @Override
            public void run() {
                // The list is assigned on the worker thread and read on the main thread only after
                // the what 0 message posted next.
                list = dataHelper.getMenuZl(onLineID,menuID);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
    private void addEvent(View view) {
        adapter.setOnItemClickListener(onItemClickListener);
        mater.setMaterialRefreshListener(refreshListener);


    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Setting the flag before loading lets the handler stop the pull animation when the
            // data arrives.
            isRefresh = true;
            loadData();
        }

        // Load-more is left empty, so a pull up does nothing in this class.
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

        }
    };
    /**
     * Reports a study action with a type and a file id; this fragment passes the chapter id zjID
     * in the slot where the other fragments pass menuID.
     */
    private void studyVlog(String type,String fid){
        new Thread(){
            @Override
            public void run() {
                dataHelper.addStudyVlog(handler,onLineID,zjID,type,UID,fid);
            }
        }.start();
    }
    private CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,  int position) {
            // The long press reads from the adapter's data, which after a load is the same list
            // instance that the tap handler uses.
            final ZxkcZjxqEntity entity = adapter.getDatas().get(position);
            MsgUtils.showMDMessage(getContext(), "下载" + entity.getFName() + "吗?",
                    "下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downLoad(entity);
                            // The download is logged as type 2 after the download dialog has been
                            // opened.
                            studyVlog("2",entity.getID());
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // Returning true consumes the long press.
            return true;
        }

        @Override
        public void onItemClick(View view,RecyclerView.ViewHolder holder,  int position) {
            ZxkcZjxqEntity entity = adapter.getDatas().get(position);
            // Type 3 is logged before opening, even when the file type turns out to be
            // unsupported.
            studyVlog("3",entity.getID());
            // Normalizes the class before lookup, so ".PDF" becomes "pdf".
            String fClass = entity.getFClass().toLowerCase();
            String type = FileUtils.fileType(fClass.startsWith(".") ? fClass.substring(1) : fClass);
            if(type.equals("image")){
                Intent intent = new Intent(getContext(), StuPicsActivity.class);
                intent.putExtra("describe","");
                intent.putExtra("url",entity.getOfficeUrl());
                intent.putExtra("name",entity.getFName());
                intent.putExtra("isResPic",true);
                // The image viewer gets OfficeUrl, an empty description and isResPic set to true.
                startActivityForResult(intent,100);
            }else if(type.equals("video")){
                Intent intent = new Intent(getContext(), AllenNewPlayerActivity.class);
                intent.putExtra("allen_media_video",new VideoInfo(entity.getFName(),entity.getOfficeUrl()));
                startActivityForResult(intent,100);
            }else if(type.equals("audio")){
                Intent intent = new Intent(getContext(), AllenNewPlayerActivity.class);
                intent.putExtra("allen_media_video",new VideoInfo(entity.getFName(),entity.getOfficeUrl()));
                startActivity(intent);
            }else if(type.equals("docment")){
                Intent intent = new Intent(getContext(), ReadDocActivity.class);
                intent.putExtra("url",entity.getOfficeUrl());
                intent.putExtra("name",entity.getFName());
                intent.putExtra("type",entity.getFClass().toLowerCase());
                startActivity(intent);
            }else if(type.equals("html")){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                if(entity.getOfficeUrl().contains("http")){
                    intent.setData(Uri.parse(entity.getOfficeUrl()));
                }else {
                    intent.setData(Uri.parse("http://"+entity.getOfficeUrl()));
                }
                startActivity(intent);
            }else {
                // The toast names the unsupported type as "." followed by the raw FClass.
                Toast.makeText(getContext(),"暂不支持."+entity.getFClass()+"文件预览",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * One AppDialog is created lazily and reused for every download from this fragment.
     */
    private void downLoad(ZxkcZjxqEntity entity) {
        if(appDialog==null){
            appDialog = new AppDialog(getActivity());
        }
        // OpenFileNewDialog takes title, dir, name and url from this map; the download uses FUrl,
        // while viewing uses OfficeUrl.
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "提示");
        map.put("dir", "download");
        map.put("name",entity.getFName());
        map.put("url",entity.getFUrl());
        Logger.e("下载url",entity.getFUrl());
        // A new MyUpdateInterface is attached for each download.
        MyUpdateInterface mui = new MyUpdateInterface(getContext());
        appDialog.setUpdateInterface(mui);
        appDialog.OpenFileNewDialog(map);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases recyclerview and mater; the binding throws if this runs twice.
        unbinder.unbind();
    }
}
