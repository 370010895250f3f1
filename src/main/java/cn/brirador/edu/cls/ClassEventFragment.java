/*
 * Shows a paged, filterable list of one class's activities and lets a creator start, end, edit or
 * delete them, while other users join them or view results. Every server call runs on a new Thread
 * that calls EduDataHelper and reports back through the single main-thread handler, whose message
 * codes drive list updates, dialogs and navigation. loadData reads page and isRefresh on the main
 * thread and message 0 carries the fetched page, and the filters (states, groupId) are read by
 * every load. Child screens opened with request code 100 make the list reload when they return
 * result code 200.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.tools.DateUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.tools.TimeMeter;
import allen.frame.widget.CountdownView;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;
import allen.player.AllenNewPlayerActivity;
import allen.player.info.VideoInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEventEntity;
import cn.brirador.edu.entry.ClassEventTypeEntity;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.ClassEventTypeDialog;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.MyPopupwindow;
import cn.brirador.edu.utils.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassEventFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach; used as the Context for dialogs, intents, the adapter and the popup.
     */
    private Activity                     mActivity;
    private Toolbar mToolbar;
    private RecyclerView                 mRecyclerView;
    private MyPopupwindow modifyPopup;
    private CommonAdapter<ClassEventEntity> adapter;
    /**
     * The list the adapter shows. Click positions index into it, so it must be the same list that
     * handler case 0 passes to adapter.setDatas.
     */
    private List<ClassEventEntity>       mList             = new ArrayList<>();
    private EduDataHelper                dataHelper;
    /**
     * Class id read in onAttach from the host activity's "CID" intent extra; sent with list, group
     * and hands-up requests.
     */
    private String                       CID;
    private MaterialRefreshLayout        refreshLayout;
    /**
     * Next page to request. loadData post-increments it on the main thread as the load starts, so
     * it is one past the page last requested, e.g. 2 after the first page.
     */
    private int                          page              = 1;
    /**
     * Number of the latest refresh, filter, search or first-page load; results of loads started
     * before it are not applied to the list.
     */
    private int                          loadId            = 0;
    /**
     * Rows per request; setCanLoadMore also uses it to decide whether another page may exist.
     */
    private int                          pageSize          = 10;
    /**
     * Read from shared preferences in onViewCreated; it switches menu items, the row button, click
     * routing and the "1"/"0" flag sent with each list query.
     */
    private boolean                      isCreater;
    private ActivityHelper helper;
    private String UID;
    private TextView                     tvEventState;
    private TextView                     tvEventType;
    private ImageView                    ivSearch;
    /**
     * Status filter ID chosen in handler case 10; null until a choice is made, and passed to
     * getClassEvent as it is.
     */
    private String                       states;
    private List<ClassEventTypeEntity> typeList;
    private String typeID;
    /**
     * Result of the latest applied getClassEvent call; set by handler case 0 from message 0 and
     * read by setCanLoadMore.
     */
    private List<ClassEventEntity> subList;
    private List<ClassEventTypeEntity> stateList;
    /**
     * Row whose start time is being picked, kept so handler case 101 knows which activity to start
     * once the date and time pickers finish.
     */
    private ClassEventEntity clsEnentEntity;
    /**
     * Built in two steps: handler case 100 sets it and case 101 appends to it.
     */
    private String                       endTime;
    private TextView                     tvGroup;
    private List<ClassGroupEntity>       groupList;
    /**
     * Chapter filter: "" means all chapters, the literal ungrouped label means ungrouped rows, and
     * anything else is a group ID (see handler case 2).
     */
    private String                       groupId           = "";
    /**
     * True when the next load must replace the list rather than append to it; set by
     * pull-to-refresh, the filters, search and returning screens.
     */
    private boolean isRefresh = false;

    /**
     * Takes no arguments; the class id comes from the host activity's intent, not from fragment
     * arguments.
     */
    public static ClassEventFragment getInstance(){
        return new ClassEventFragment();
    }

    @Override
    public void onAttach(Context context) {
        mActivity = (Activity) context;
        dataHelper=EduDataHelper.getInstance();
        // The fragment depends on the host activity having been started with a "CID" extra.
        CID=getActivity().getIntent().getStringExtra("CID");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.class_event_fragment_layout, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The helper wraps the inflated view; it drives the loading UI and progress dialog and
        // gives access to shared preferences.
        helper=new ActivityHelper(mActivity,view);
        isCreater=helper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER,false);
        UID=helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");

        // The load can start before initView because its result comes back as message 0 on the
        // main thread. That message is handled only after onViewCreated returns, when adapter and
        // refreshLayout already exist.
        loadData();
        initView(view);
    }

    private void initView(View view){
        // The toolbar belongs to the host activity's layout, not this fragment's view. It is made
        // the support action bar so this fragment's options menu shows in it.
        mToolbar=(Toolbar)mActivity.findViewById(R.id.toolbar);
        setHasOptionsMenu(true);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);

        mRecyclerView=(RecyclerView)view.findViewById(R.id.rv_cls_event);
        refreshLayout=(MaterialRefreshLayout)view.findViewById(R.id.refresh_cls_event);
        tvEventState=(TextView) view.findViewById(R.id.tv_event_state);
        tvEventType=(TextView) view.findViewById(R.id.tv_event_type);
        tvGroup=(TextView) view.findViewById(R.id.tv_group);
        ivSearch=(ImageView) view.findViewById(R.id.iv_search);
        // addEvent needs the views found above, so it must run last.
        addEvent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only this fragment's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.class_event_menu,menu);
        MenuItem item1=menu.findItem(R.id.add_vote_menu);
        MenuItem item2=menu.findItem(R.id.add_discuss_menu);
        MenuItem item3=menu.findItem(R.id.add_test_menu);
        MenuItem item41=menu.findItem(R.id.hands_up_menu);
        MenuItem item42=menu.findItem(R.id.hands_up_tj_menu);
        MenuItem item43=menu.findItem(R.id.hands_up_begin);
        MenuItem item44=menu.findItem(R.id.hands_up_give_up);
        MenuItem item5=menu.findItem(R.id.add_xzrw_menu);
        // Non-creators lose every add item and the hands-up start, statistics and give-up items.
        // Creators keep the add, start and statistics items but lose the plain raise-hand item and
        // give-up.
        if(!isCreater){
            item1.setVisible(false);
            item5.setVisible(false);
            item2.setVisible(false);
            item3.setVisible(false);
            item43.setVisible(false);
            item42.setVisible(false);
            item44.setVisible(false);
        }else{
            item41.setVisible(false);
            item44.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         // Every add screen gets "isAdd" true and request code 100, so a result code 200 from it
         // reloads the list. The hands-up items only set handsType and fetch the current HID;
         // handler case 5 decides what happens next.
         switch(item.getItemId()){
            case R.id.add_vote_menu:
                Intent intent=new Intent(getActivity(),AddVoteActivity.class);
                intent.putExtra("isAdd",true);
                startActivityForResult(intent,100);
                break;
            case R.id.add_discuss_menu:
                Intent intent1=new Intent(getActivity(),AddDiscussActivity.class);
                intent1.putExtra("isAdd",true);
                startActivityForResult(intent1,100);
                break;
            case R.id.add_test_menu:
                Intent intent2=new Intent(getActivity(),AddTestActivity.class);
                // The test screen also gets the course name, taken from the host intent's "CName"
                // extra.
                String kcName=getActivity().getIntent().getStringExtra("CName");
                intent2.putExtra("isAdd",true);
                intent2.putExtra("KCName",kcName);
                startActivityForResult(intent2,100);
                break;
            case R.id.add_xzrw_menu:
                Intent intent3=new Intent(getActivity(),AddXzrwActivity.class);
                intent3.putExtra("isAdd",true);
                startActivityForResult(intent3,100);
                break;
            case R.id.hands_up_menu:
                 // handsType 1 means raise a hand, 0 means start a round or view the running one,
                 // and 2 means give up; handler case 5 reads it.
                 handsType=1;
                 getHandsUpHid();
                 break;
            case R.id.hands_up_begin:
                 handsType=0;
                 getHandsUpHid();
                 break;
            case R.id.hands_up_tj_menu:
                 startActivity(new Intent(getActivity(),HandsUpTJActivity.class));
                 break;
             case R.id.hands_up_give_up:
                 handsType=2;
                 getHandsUpHid();
                 break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 counts as a change, and requestCode is not checked. Any child
        // screen that returns 200 makes the first page reload and replace the list.
        if(resultCode==200){
            isRefresh=true;
            page=1;
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addEvent(){
        // Wires the row adapter, the refresh listener, the filter and search clicks, item clicks
        // and toolbar navigation.
        LinearLayoutManager manager=new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter=new CommonAdapter<ClassEventEntity>(mActivity,R.layout.class_event_item_layout) {
            @Override
            public void convert(ViewHolder holder,final ClassEventEntity entity, int position) {
                // CAType picks the icon and type label: 1 discussion, 2 vote or survey, 3 test, 4
                // Q&A, 5 class performance, 6 live stream, 8 group task. Any other value, such as
                // 7, sets no icon and leaves the label empty.
                int type=entity.getCAType();
                String sType="";
                String sState="";
                if(type==1){
                    holder.setImageResource(R.id.iv_class_icon,R.drawable.taolun);
                    sType="话题讨论";
                }else if(entity.getCAType()==2){
                    holder.setImageResource(R.id.iv_class_icon,R.drawable.toupiaowenjuan);
                    sType="投票问卷";
                }else if(entity.getCAType()==3){
                    holder.setImageResource(R.id.iv_class_icon,R.drawable.ceshihuodong);
                    sType="测试活动";
                }else if(entity.getCAType()==4){
                    holder.setImageResource(R.id.iv_class_icon,R.drawable.dayi);
                    sType="问题答疑";
                }else if(entity.getCAType()==5){
                    holder.setImageResource(R.id.iv_class_icon,R.drawable.ketangbiaoxian);
                    sType="课堂表现";
                }else if(entity.getCAType()==6){
                    holder.setImageResource(R.id.iv_class_icon,R.drawable.live);
                    sType="直播";
                }else if(entity.getCAType()==8){
                    holder.setImageResource(R.id.iv_class_icon,R.drawable.xiaozurenwu);
                    sType="小组任务";
                }
                // CAState 0 is not started, 1 running and 2 ended. The button says start for
                // states 0 and 2 and end for state 1. Live streams (type 6) get their own state
                // labels and no button.
                if(entity.getCAState()==0){
                    if(entity.getCAType()==6){
                        holder.setVisible(R.id.tv_begin_or_end,false);
                        sState="未开始";
                    }else{
                        holder.setText(R.id.tv_begin_or_end,"开始活动");
                        sState="未开始";
                    }
                }else if(entity.getCAState()==1){
                    if(entity.getCAType()==6){
                        holder.setVisible(R.id.tv_begin_or_end,false);
                        sState="正在直播";
                    }else{
                        holder.setText(R.id.tv_begin_or_end,"结束活动");
                        sState="进行中";
                    }
                }else if(entity.getCAState()==2){
                    if(entity.getCAType()==6){
                        holder.setVisible(R.id.tv_begin_or_end,false);
                        sState="直播结束";
                    }else{
                        holder.setText(R.id.tv_begin_or_end,"开始活动");
                        sState="已结束";
                    }
                }
                // The row shows getCGID as text, and the edit intents below pass the same value as
                // "CGIDText" while "CGID" gets getCgcode.
                holder.setText(R.id.tv_group,entity.getCGID());
                holder.setText(R.id.tv_class_type,sType);
                holder.setText(R.id.tv_class_state,sState);
                holder.setText(R.id.tv_class_name,entity.getCATitle());
                // Any "T" in the end time becomes a space, and the result is written back into the
                // entity. That lets getTime2Long's "yyyy-MM-dd HH:mm:ss" pattern parse it, and
                // later "end_time" extras get the same form. Rebinding the row repeats the replace
                // with no further change.
                String endTime=entity.getCAendTime();
                endTime=endTime.replace("T", " ");
                entity.setCAendTime(endTime);
                // A CARunTime of 0 shows the add time. Otherwise a countdown shows whole seconds
                // left: an end 125,900 ms after now gives 125. An end already past gives a
                // negative value, and the int cast truncates toward zero.
                if(entity.getCARunTime()==0){
                    holder.setVisible(R.id.tv_countdown_time,false);
                    holder.setVisible(R.id.tv_class_time,true);
                    holder.setText(R.id.tv_class_time,entity.getAddTime());
                }else{
                    holder.setVisible(R.id.tv_countdown_time,true);
                    holder.setVisible(R.id.tv_class_time,false);
                    CountdownView countdownView=(CountdownView)holder.getView(R.id.tv_countdown_time);
                    long endTime2 = getTime2Long(entity.getCAendTime());
                    long nowTime=System.currentTimeMillis();
                    int endTime3=(int)((endTime2-nowTime)/1000);
                    countdownView.setCountdownTime(endTime3,entity.getId());
                }
                // This block runs after the state branch and decides the button's visibility:
                // non-creators never see it, and creators see it on every row except live streams.
                if(!isCreater){
                    holder.setVisible(R.id.tv_begin_or_end,false);
                }else{
                    if(entity.getCAType()==6){
                        holder.setVisible(R.id.tv_begin_or_end,false);
                    }else{
                        holder.setVisible(R.id.tv_begin_or_end,true);
                    }
                }
                holder.setOnClickListener(R.id.tv_begin_or_end, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For a row that is not running, a popup offers two choices. One starts it
                        // now (state "1", empty date). The other stores the row and opens the
                        // DateUtils pickers, which report to handler cases 100 and 101.
                        if(entity.getCAState()!=1){
                            int ids[]={R.id.tv_modify,R.id.tv_choose_date};
                            modifyPopup=new MyPopupwindow(mActivity,R.layout.choose_modify_choose_state_popup,ids, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()){
                                        case R.id.tv_modify:
                                            modifyEventState(entity.getId(),"1","");
                                            modifyPopup.dismiss();
                                            break;
                                        case R.id.tv_choose_date:
                                            clsEnentEntity=entity;
                                            DateUtils.doTimeDateSetting(mActivity,handler);
                                            modifyPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            modifyPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            modifyPopup.showUp2(holder.getView(R.id.tv_begin_or_end));
                        }else{
                            // For a running row, the user must confirm before it is ended with
                            // state "2" and no date.
                            MsgUtils.showMDMessage(mActivity, "要结束该活动吗？", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    modifyEventState(entity.getId(),"2","");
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
            }
        };
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more both go through refreshListener into loadData.
        refreshLayout.setMaterialRefreshListener(refreshListener);
        tvEventState.setOnClickListener(this);
        tvEventType.setOnClickListener(this);
        tvGroup.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        adapter.setOnItemClickListener(itemClickListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Parses with the device's default locale and time zone, using a new formatter on each call.
     * On a ParseException, date1 keeps its new Date() value, so unreadable input returns the
     * current time and gives a countdown of about 0 seconds.
     */
    public static long getTime2Long(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = new Date();
        try {
            date1=format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1.getTime();
    }

    private CommonAdapter.OnItemClickListener itemClickListener=new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The position indexes mList, which holds as long as handler case 0 has passed the
            // same list to the adapter.
            final ClassEventEntity entity = mList.get(position);
            // Non-creators are stopped at not-started rows before any type-specific routing runs.
            if(!isCreater&&entity.getCAState()==0){
                MsgUtils.showMDMessage(mActivity,"活动还未开始！");
                return;
            }
            Logger.debug("type", entity.getCAType() + "");
            // For a discussion, a creator on a not-started row opens the edit screen with a blank
            // "end_time" and "auto_end" 0. Everyone else opens the discussion view with the real
            // end time and run time.
            if(entity.getCAType()==1){
                if(isCreater&&entity.getCAState()==0){
                    Intent intent2=new Intent(getActivity(), AddDiscussActivity.class);
                    intent2.putExtra("isAdd",false);
                    intent2.putExtra("id",entity.getId());
                    intent2.putExtra("end_time","");
                    intent2.putExtra("auto_end",0);
                    intent2.putExtra("CGIDText",entity.getCGID());
                    intent2.putExtra("CGID",entity.getCgcode());
                    startActivityForResult(intent2,100);
                }else{
                    Intent intent=new Intent(getActivity(), DiscussActivity.class);
                    intent.putExtra("id",entity.getId());
                    intent.putExtra("end_time",entity.getCAendTime());
                    intent.putExtra("auto_end",entity.getCARunTime());
                    startActivity(intent);
                    // Each screen-projection send only happens when the static TouPingService
                    // socket exists and reports connected. The command is built by TouPingHelper
                    // from the row id, and the handler is passed along for replies.
                    if(TouPingService.socket!=null&&TouPingService.socket.isConnected()){
                        TouPingService.socket.sendData(TouPingHelper.getInstance().taolun(entity.getId()),handler);
                    }
                }
            }else if(entity.getCAType()==2){
                // For a vote, a creator sees results once it has started and edits it before that.
                // A non-creator sees results only when Views is 1: after it ends, or after
                // answering. Otherwise the user is told the results are not viewable, or votes if
                // they have not answered yet.
                if(isCreater){
                    if(entity.getCAState()!=0){
                        Intent intent=new Intent(getActivity(), VoteResultActivity.class);
                        intent.putExtra("end_time",entity.getCAendTime());
                        intent.putExtra("auto_end",entity.getCARunTime());
                        intent.putExtra("id",entity.getId());
                        intent.putExtra("Viewes",entity.getViews()==1?true:false);
                        startActivityForResult(intent,100);
                        if(TouPingService.socket!=null&&TouPingService.socket.isConnected()){
                            TouPingService.socket.sendData(TouPingHelper.getInstance().toupiao(entity.getId()),handler);
                        }
                    }else{
                        Intent intent=new Intent(getActivity(), AddVoteActivity.class);
                        intent.putExtra("isAdd",false);
                        intent.putExtra("id",entity.getId());
                        intent.putExtra("end_time","");
                        intent.putExtra("auto_end",0);
                        intent.putExtra("CGIDText",entity.getCGID());
                        intent.putExtra("CGID",entity.getCgcode());
                        intent.putExtra("Viewes",entity.getViews()==1?true:false);
                        startActivityForResult(intent,100);
                    }
                }else{
                    if(entity.getCAState()==2){
                        if(entity.getViews()==1){
                            Intent intent=new Intent(getActivity(), VoteResultActivity.class);
                            intent.putExtra("id",entity.getId());
                            intent.putExtra("Viewes",entity.getViews()==1?true:false);
                            startActivityForResult(intent,100);
                        }else {
                            MsgUtils.showMDMessage(mActivity, "你不能查看活动结果!");
                        }
                    }else{
                        if(entity.getIsAnswer()==1){
                            if(entity.getViews()==1){
                                Intent intent=new Intent(getActivity(), VoteResultActivity.class);
                                intent.putExtra("id",entity.getId());
                                intent.putExtra("Viewes",entity.getViews()==1?true:false);
                                startActivityForResult(intent,100);
                            }else{
                                MsgUtils.showMDMessage(mActivity, "你已经参与过该活动！");
                            }
                        }else{
                            Intent intent=new Intent(getActivity(), ClassVoteActivity.class);
                            intent.putExtra("id",entity.getId());
                            startActivityForResult(intent,100);
                        }
                    }
                }
            }else if(entity.getCAType()==3){
                // Tests follow the same routing as votes. A non-creator's results come from
                // TestAnswerInfoActivity, keyed by the stored login user id and name.
                if(isCreater){
                    if(entity.getCAState()!=0){
                        Intent intent=new Intent(getActivity(), TestResultActivity.class);
                        intent.putExtra("id",entity.getId());
                        intent.putExtra("title",entity.getCATitle());
                        intent.putExtra("Viewes",entity.getViews()==1?true:false);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(getActivity(), AddTestActivity.class);
                        String kcName=getActivity().getIntent().getStringExtra("CName");
                        intent.putExtra("KCName",kcName);
                        intent.putExtra("isAdd",false);
                        intent.putExtra("isbegin",false);
                        intent.putExtra("id",entity.getId());
                        intent.putExtra("title",entity.getCATitle());
                        intent.putExtra("aswerTime",entity.getAswerTime());
                        intent.putExtra("CGIDText",entity.getCGID());
                        intent.putExtra("CGID",entity.getCgcode());
                        intent.putExtra("Viewes",entity.getViews()==1?true:false);
                        startActivityForResult(intent,100);
                    }
                }else{
                    if(entity.getCAState()==2){
                        if(entity.getViews()==1){
                            Intent intent=new Intent(mActivity, TestAnswerInfoActivity.class);
                            intent.putExtra("user_id",helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,""));
                            intent.putExtra("id",entity.getId());
                            intent.putExtra("user_name",helper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME,""));
                            startActivity(intent);
                        }else {
                            MsgUtils.showMDMessage(mActivity, "你不能查看活动结果!");
                        }
                    }else{
                        if(entity.getIsAnswer()==1){
                            if(entity.getViews()==1){
                                Intent intent=new Intent(mActivity, TestAnswerInfoActivity.class);
                                intent.putExtra("user_id",helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,""));
                                intent.putExtra("id",entity.getId());
                                intent.putExtra("user_name",helper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME,""));
                                startActivity(intent);
                            }else{
                                MsgUtils.showMDMessage(mActivity, "你已经参与过该活动!");
                            }
                        }else{
                            Intent intent=new Intent(mActivity, StudentTestActivity.class);
                            intent.putExtra("id",entity.getId());
                            startActivityForResult(intent,100);
                        }
                    }
                }
            }else if(entity.getCAType()==4){
                // Q&A opens the same screen for every role, and no row id is passed to it.
                startActivity(new Intent(mActivity,QuestionAnswerActivity.class));
                if(TouPingService.socket!=null&&TouPingService.socket.isConnected()){
                    TouPingService.socket.sendData(TouPingHelper.getInstance().zhixunDayi(entity.getId()),handler);
                }
            }else if(entity.getCAType()==5){
                // For class performance, a creator opens the live hands-up view while the row is
                // not ended and the statistics screen once it is; both get the row's HID.
                // Non-creators only get a message.
                if(isCreater){
                    if(entity.getCAState()!=2){
                        startActivity(new Intent(mActivity, HandsUpInfoActivity.class).putExtra("HID",entity.getHID()));
                    }else{
                        startActivity(new Intent(mActivity,HandsUpTJActivity.class).putExtra("HID",entity.getHID()));
                    }
                    if(TouPingService.socket!=null&&TouPingService.socket.isConnected()){
                        TouPingService.socket.sendData(TouPingHelper.getInstance().jushou(entity.getId()),handler);
                    }

                }else{
                    MsgUtils.showMDMessage(mActivity, "你不能查看活动结果！");
                }

            }else if(entity.getCAType()==6){
                // A live stream is fetched only while running; the URL lookup uses the row's HID
                // and ends in handler case 9.
                if(entity.getCAState()==1)
                    getLiveUrl(entity.getHID());
                else{
                    MsgUtils.showMDMessage(mActivity, "直播没有进行！");
                }
            }else if(entity.getCAType()==8){
                // For a group task, a creator edits it before it starts and opens the teacher view
                // after, with the state and isCreater true. A non-creator works on it while it is
                // running and otherwise sees the teacher view with isCreater false.
                if(isCreater){
                    if(entity.getCAState()!=0){
                        Intent intent=new Intent(getActivity(),XzrwByTeacherActivity.class);
                        intent.putExtra("isAdd",false);
                        intent.putExtra("id",entity.getId());
                        intent.putExtra("state",entity.getCAState());
                        intent.putExtra("isCreater",true);
                        startActivityForResult(intent,100);
                        if(TouPingService.socket!=null&&TouPingService.socket.isConnected()){
                            TouPingService.socket.sendData(TouPingHelper.getInstance().xiaozurenwu(entity.getId()),handler);
                        }

                    }else{
                        Intent intent=new Intent(getActivity(),AddXzrwActivity.class);
                        intent.putExtra("isAdd",false);
                        intent.putExtra("id",entity.getId());
                        startActivityForResult(intent,100);
                    }
                }else{
                    if(entity.getCAState()==1){
                        Intent intent=new Intent(getActivity(),XzrwByStuActivity.class);
                        intent.putExtra("isAdd",false);
                        intent.putExtra("id",entity.getId());
                        startActivityForResult(intent,100);
                    }else{
                        Intent intent=new Intent(getActivity(),XzrwByTeacherActivity.class);
                        intent.putExtra("isAdd",false);
                        intent.putExtra("id",entity.getId());
                        intent.putExtra("state",entity.getCAState());
                        intent.putExtra("isCreater",false);
                        startActivityForResult(intent,100);
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
            // Only creators can delete, and only rows that are not running. When the user
            // confirms, mList is read again, so if a reload replaced the list meanwhile, the
            // position points into the new list.
            if(isCreater){
                if(mList.get(position).getCAState()!=1){
                    MsgUtils.showMDMessage(mActivity,"确定删除该活动吗？","确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(mList.get(position).getCAState()!=1){
                                deleteEvent(mList.get(position).getId());
                            }else{
                                MsgUtils.showMDMessage(mActivity,"正在进行中的活动,不能删除！");
                            }

                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
            }
            // The long click returns false in every case.
            return false;
        }
    };

    private MaterialRefreshListener refreshListener=new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // The spinner is closed at once; the list is replaced later by handler case 0, which
            // also calls finishRefresh.
            refreshLayout.finishRefreshing();
            isRefresh=true;
            page=1;
            // Every TimeMeter in the list is stopped before the reload.
            for (TimeMeter meter:timeMeterList){
                meter.stop();
            }
            loadData();
        }
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Load-more keeps page where the last load left it, so the next page is requested and
            // appended.
            isRefresh=false;
            for (TimeMeter meter:timeMeterList){
                meter.stop();
            }
            loadData();
        }
    };

    /**
     * Which hands-up action handler case 5 performs once the current HID arrives; set by the
     * options menu.
     */
    private int handsType=0;
    private List<TimeMeter> timeMeterList=new ArrayList<>();

    /**
     * The Handler is created with no Looper argument, so it runs on the thread that builds the
     * fragment (the main thread). Every worker here sends its results to it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // arg2 is 0 for a refresh, otherwise the page that was requested.
                    boolean fresh=msg.arg2==0;
                    if(msg.arg1!=loadId){
                        // A newer refresh, filter or search load has started; it will update the
                        // list when it ends.
                        if(!fresh){
                            refreshLayout.finishRefreshLoadMore();
                        }
                        break;
                    }
                    subList=(List<ClassEventEntity>)msg.obj;
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    refreshLayout.finishRefreshing();
                    // After a pull-to-refresh the fetched page replaces the list. Otherwise page 1
                    // replaces it too. For example, case 3 sets page to 1 without isRefresh; the
                    // load fetches page 1, so the list is replaced rather than appended.
                    if(fresh){
                        mList=subList;
                        refreshLayout.finishRefresh();
                    }else{
                        if(msg.arg2==1){
                            mList=subList;
                        }else{
                            mList.addAll(subList);
                        }
                        refreshLayout.finishRefreshLoadMore();
                    }
                    adapter.setDatas(mList);
                    // Load-more is only enabled when the page just fetched was full.
                    setCanLoadMore();
                    // The fall-down animation only plays when the first page has just loaded; a
                    // refresh always fetches page 1.
                    if(fresh||msg.arg2==1){
                        //开启动画
                        ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    }
                    break;
                case 1:  //获取到类型
                    helper.dismissProgressDialog();
                    // The type list is fetched fresh every time the type filter is tapped; the
                    // dialog gets the handler to report the choice.
                    new ClassEventTypeDialog(getActivity(),handler,typeList,12).showDialog("请选择活动类型",tvEventType);
                    break;
                case 12: //选择活动类型
                    typeID=typeList.get(msg.arg1).getID();
                    break;
                case 2: //选择章节
                    helper.dismissProgressDialog();
                    // arg1 is the index chosen in ClassGroupDialog. Index 0 is the all-chapters
                    // entry with ID "", index 1 maps to the literal ungrouped label, and higher
                    // indexes map to real group IDs.
                    int position=msg.arg1;
                    if(position==1){
                        groupId="未分组";
                    }else{
                        groupId=groupList.get(position).getID();
                    }
                    // Changing a filter restarts from page 1 and replaces the list.
                    page=1;
                    isRefresh=true;
                    loadData();
                    break;
                case 3:  //操作成功
                    helper.dismissProgressDialog();
                    Toast.makeText(mActivity, "操作成功!", Toast.LENGTH_SHORT).show();
                    // After a state change, delete or edit, page 1 is reloaded; because isRefresh
                    // is not set, the page 1 rule in case 0 replaces the list.
                    page=1;
                    loadData();
                    break;
                case 4: //修改成功
                    helper.dismissProgressDialog();
                    Toast.makeText(mActivity, "修改成功!", Toast.LENGTH_SHORT).show();
                    page=1;
                    loadData();
                    break;
                case 5: //获取举手hid
                    helper.dismissProgressDialog();
                    // The server's not-found text is turned into an empty HID, so the checks below
                    // treat it as "no running hands-up".
                    HID=(String)msg.obj;
                    if(HID.equals("未查询到相关值")){
                        HID="";
                    }
                    // handsType 0 starts a new round when none is running and otherwise opens the
                    // running one; types 1 and 2 need a running round to raise a hand or give up.
                    if(handsType==0){
                        if(StringUtils.empty(HID)){ //没有进行中的举手则发起
                            handsUpBegin();
                        }else{ //查看进行中的举手
                            startActivityForResult(new Intent(mActivity,HandsUpInfoActivity.class).putExtra("HID",HID),100);
                        }
                    }else if(handsType==1){
                        if(StringUtils.empty(HID)){
                            MsgUtils.showMDMessage(mActivity, "目前没有正在进行的举手活动！");
                        }else{
                            handsUp();
                        }
                    }else if(handsType==2){
                        if(StringUtils.empty(HID)){
                            MsgUtils.showMDMessage(mActivity, "目前没有正在进行的举手活动！");
                        }else{
                            handsUpGiveUp();
                        }
                    }
                    break;
                case 6: //开始成功
                    helper.dismissProgressDialog();
                    // The HID of the newly started round is kept and the live view is opened for
                    // it.
                    HID=(String)msg.obj;
                    Toast.makeText(mActivity, "举手发起成功！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(mActivity,HandsUpInfoActivity.class).putExtra("HID",HID));
                    break;
                case 7: //举手成功
                    helper.dismissProgressDialog();
                    Toast.makeText(mActivity, "举手成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 8: //失败
                    helper.dismissProgressDialog();
                    // Any failure clears HID, so the next hands-up action must look it up again.
                    HID="";
                    String fail=(String)msg.obj;
                    MsgUtils.showMDMessage(mActivity, fail);
                    break;
                case 9: //获取到拉流地址
                    helper.dismissProgressDialog();
                    String url=(String)msg.obj;
                    // An empty URL means the stream has not started yet; otherwise the player
                    // opens with a VideoInfo built from the URL.
                    if(StringUtils.empty(url)){
                        MsgUtils.showMDMessage(mActivity, "直播尚未开始，请等待...");
                    }else{
                        Intent intent=new Intent(mActivity,AllenNewPlayerActivity.class);
                        intent.putExtra("allen_media_video",new VideoInfo("直播",url));
                        startActivity(intent);
                    }
                    break;
                case 10: //筛选活动状态
                    helper.dismissProgressDialog();
                    // The index points into stateList, whose entries depend on the role. Index 1
                    // is "0" (not started) for creators but "1" (running) for others, since only
                    // creators get the not-started entry.
                    position=msg.arg1;
                    states=stateList.get(position).getID();
                    page=1;
                    isRefresh=true;
                    loadData();
                    break;
                case 11:  //获取章节
                    helper.dismissProgressDialog();
                    // Two placeholder entries are put in front of the fetched groups, giving the
                    // index mapping used by case 2. showGroup only fetches when the list is empty,
                    // so this normally happens once.
                    groupList.add(0,new ClassGroupEntity("", "全部章节"));
                    groupList.add(1,new ClassGroupEntity("","未分组"));
                    new ClassGroupDialog(mActivity,handler, groupList).showDialog("请选择章节", tvGroup);
                    break;
                case 100:   //时间控件
                    // The picker sends the date first (case 100) and the time second (case 101).
                    // The time is appended, and the stored row is then started with that combined
                    // value.
                    endTime=(String)msg.obj;
                    break;
                case 101:   //时间控件
                    endTime+=(String)msg.obj;
                    modifyEventState(clsEnentEntity.getId(),"1", endTime);
                    break;
                // Case -1 also closes the progress dialog; case -2 only shows the message.
                case -1:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity,(String)msg.obj);
                    break;
                case -2:
                    MsgUtils.showMDMessage(mActivity,msg.obj.toString());
                    break;
            }
        }
    };


    /**
     * Shows the loading UI, then fetches on a worker. The page and refresh flag are read here on
     * the main thread, and message 0 is sent even if the call returned nothing.
     */
    private void loadData(){
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        final int reqPage=page++;
        final boolean reqFresh=isRefresh;
        final int reqId=reqFresh||reqPage==1?++loadId:loadId;
        new Thread(){
            @Override
            public void run() {
                // The empty fourth argument is the same one search passes; the role flag is "1"
                // for creators and "0" for everyone else.
                List<ClassEventEntity> result=dataHelper.getClassEvent(reqPage, pageSize, CID, states, "", isCreater ? "1" : "0", UID, groupId);
                handler.obtainMessage(0, reqId, reqFresh ? 0 : reqPage, result).sendToTarget();
            }
        }.start();
    }

    /**
     * Id of the current hands-up round; set by handler cases 5 and 6, cleared by case 8, and sent
     * by handsUp.
     */
    private String HID="";
    private void handsUpBegin(){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                // The data helper gets the handler and reports back through it; "1" is sent along
                // with the class id.
                dataHelper.handsUpBegin(handler,CID,"1");
            }
        }.start();
    }

    private void handsUp(){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                // Uses the user id and the HID found by handler case 5.
                dataHelper.handsUp(handler,UID,HID);
            }
        }.start();
    }
    private void handsUpGiveUp(){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                dataHelper.handsUpGiveUp(handler,CID);
            }
        }.start();
    }
    /**
     * No progress dialog is shown here, yet handler case 5 still calls dismissProgressDialog when
     * the HID arrives.
     */
    private void getHandsUpHid(){
        new Thread(){
            @Override
            public void run() {
                dataHelper.getHandsUpHid(handler,CID);
            }
        }.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Search just reloads the first page with the current status, group and role filters.
            case R.id.iv_search:
                page=1;
                isRefresh=true;
                loadData();
                break;
            case R.id.tv_event_state:
                showState();
                break;
            case R.id.tv_event_type:
                loadType();
                break;
            case R.id.tv_group:
                showGroup();
                break;
        }
    }

    private void loadType(){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                typeList=dataHelper.getClassEventType();
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * begin is "1" to start and "2" to end. date is empty for an immediate change, or the time
     * assembled by handler cases 100 and 101.
     */
    private void modifyEventState(final String id,String begin, String date){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                dataHelper.modifyEventState(handler,id,begin, date);
            }
        }.start();
    }

    private void deleteEvent(final String id){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                // The data helper reports through the handler; handler case 3 shows the success
                // toast and reloads the first page.
                dataHelper.deleteEvent(handler,id);
            }
        }.start();
    }
    /**
     * The id passed in is the row's HID; the URL comes back in handler case 9.
     */
    private void getLiveUrl(final String id){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                dataHelper.getPushPlayUrl(handler,id);
            }
        }.start();
    }

    private void loadGroup(){
        helper.showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                // The raw group list is stored first, and handler case 11 then adds the two
                // placeholder entries.
                groupList=dataHelper.getClsGroup(CID);
                handler.sendEmptyMessage(11);
            }
        }.start();
    }
    private void showGroup(){
        // Groups are fetched only while the cached list is null or empty; after that the cached
        // list, placeholders included, is reused.
        int size=groupList==null?0:groupList.size();
        if(size==0){
            loadGroup();
        }else{
            new ClassGroupDialog(mActivity,handler, groupList).showDialog("请选择章节",tvGroup);
        }
    }

    private void showState(){
        // Built once and cached. The first entry has ID "" and clears the status filter, and the
        // not-started entry is added only for creators.
        if(stateList==null){
            stateList=new ArrayList<>();
            stateList.add(new ClassEventTypeEntity("", "全部类型"));
            if(isCreater){
                stateList.add(new ClassEventTypeEntity("0", "未开始"));
            }
            stateList.add(new ClassEventTypeEntity("1", "进行中"));
            stateList.add(new ClassEventTypeEntity("2", "已结束"));
        }
        new ClassEventTypeDialog(mActivity,handler,stateList).showDialog("请选择活动状态",tvEventState);
    }

    private void setCanLoadMore(){
        int size=subList==null?0:subList.size();
        // A page counts as full when its size is a positive multiple of pageSize: 10 or 20 rows
        // enable load-more, while 0 or 7 rows disable it.
        if(size>0&&size%pageSize==0){
            refreshLayout.setLoadMore(true);
        }else{
            refreshLayout.setLoadMore(false);
        }
    }

    @Override
    public void onDestroy() {
        // Stops every TimeMeter in the list before the fragment goes away.
        for(TimeMeter timeMeter : timeMeterList){
            timeMeter.stop();
        }
        super.onDestroy();
    }
}
