/*
 * Runs a timed online exam: it loads the exam on a worker thread, shows one question at a time,
 * and submits the chosen answers. Every dataHelper call receives `handler`, and `handleMessage`
 * reacts to what codes -2, -1, 0 and 1 on the UI thread. `list`, `currentCount` and `currentData`
 * are shared by all navigation paths: next/previous buttons, horizontal flings and the number
 * popup. Each of these paths changes `currentCount` (1-based) and then calls `showCurrentData`.
 * Option taps change the `checked` flags on the current question's beans, and submission later
 * reads those flags back from `list`.
 */
package cn.brirador.edu.zxkc;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.TimeMeter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxksInfoEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.GridItemDecoration;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.PopupWindow.CommonPopupWindow;
import cn.brirador.edu.utils.PopupWindow.CommonUtil;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxksInfoActivity extends AllenBaseActivity implements CommonPopupWindow.ViewInterface{


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_test_type)
    TextView tvTestType;
    @BindView(R.id.tv_complexity)
    TextView tvComplexity;
    @BindView(R.id.tv_tg)
    TextView tvTg;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.tv_test_up)
    TextView tvTestUp;
    @BindView(R.id.tv_test_next)
    TextView tvTestNext;
    @BindView(R.id.tv_test_page)
    TextView tvTestPage;
    @BindView(R.id.tv_score)
    TextView tvScore;
    private final String TAG = "ZxksInfoActivity";
    private Context mContext = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private String onlineID,kcid,examID;
    private String examName;
    private String uid = "";
    private ZxksInfoEntity zxksInfoEntity;
    private List<ZxksInfoEntity.DataBean> list = new ArrayList<>();
    private ZxksInfoEntity.DataBean currentData;
    private int currentCount = 1;
    private CommonAdapter<ZxksInfoEntity.DataBean.COptionchildBean> adapter;
    private TimeMeter timeMeter = TimeMeter.getInstance();//计时器
    private long max;
    private boolean isOnDesdory = false;
    private boolean isTimeUp = false;
    /**
     * Created while the activity is constructed on the main thread, so this Handler is tied to the
     * main looper. Messages sent from the worker threads are therefore handled where views can be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the message, and closes the activity only when the dialog button is
                // pressed.
                case -2: {// 提示后关闭页面
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mContext, msg.obj + "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    break;
                }
                case -1: {// 提示
                    actHelper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mContext, msg.obj + "");
                    break;
                }
                // Exam loaded: it resets to question 1 before starting the timer, because
                // `showCurrentData` needs `zxksInfoEntity` and `list` to be set. The study log's
                // success also arrives as what 0, with no paper.
                case 0: {
                    if (msg.obj == null) break;
                    actHelper.dismissProgressDialog();
                    zxksInfoEntity = (ZxksInfoEntity) msg.obj;
                    list = zxksInfoEntity.getData();
                    currentCount = 1;
                    showCurrentData();
                    double endmit = zxksInfoEntity.getExamModel().getEndmit();
                    Logger.e(TAG, endmit+"s");
                    // The cast drops the fraction, so an endmit of 3600.7 becomes a max of 3600.
                    max = (long)endmit;
                    timeMeter.start();
                    timeMeter.setMaxTime(max);
                    timeMeter.setTimerLisener(timeListener);
                    break;
                }
                // The submit reply is shown as a toast, and the activity closes right away.
                case 1: {//交卷结果
                    actHelper.dismissProgressDialog();
                    MsgUtils.showLongToast(mContext, msg.obj + "");
                    finish();
                    break;
                }
            }
        }
    };
    private GestureDetector mGestureDetector;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbar.inflateMenu(R.menu.submit_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Answers are collected in question order. At the first question not marked finished,
            // the view jumps there and the method returns without submitting, so only a fully
            // answered exam reaches `submit`, unless the time is up: then every question is sent,
            // an unanswered one with its empty Option.
            case R.id.submit:
                //提交
                //先判断是否所有题已经完成
                JSONArray array = new JSONArray();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isHaveFinish() || isTimeUp){
                            JSONObject item1 = new JSONObject();
                            String str = "";
                            for (int j = 0; j < list.get(i).getC_Optionchild().size(); j++) {
                                if (list.get(i).getC_Optionchild().get(j).isChecked()){
                                    str+=list.get(i).getC_Optionchild().get(j).getCOPtion()+",";
                                }
                            }
                            // The checked option letters are joined with commas and the trailing
                            // comma is cut off. For example, A and C checked gives "A,C," and then
                            // "A,C". With nothing checked, the value stays "".
                            item1.put("Option",str.isEmpty() ? "" : str.substring(0,str.lastIndexOf(",")));
                            item1.put("BankID",list.get(i).getID());
                            item1.put("Source",list.get(i).getFraction());
                            item1.put("BankType",list.get(i).getMultis());
                            item1.put("User_BankID",list.get(i).getUserBankID());
                            array.put(item1);
                        }else {
                            currentCount = i+1;
                            showCurrentData();
                            MsgUtils.showMDMessage(mContext,"你还有题没做完");
                            return super.onOptionsItemSelected(item);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                submit(array);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initBar() {
        // Binds the @BindView fields. This must happen before any of those views is used, which is
        // why it comes first here.
        ButterKnife.bind(this);
        examName = getIntent().getStringExtra("examName");
        toolbar.setTitle(examName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The network call runs off the main thread. Its result comes back through `handler`, where
     * code 1 shows it and closes the page.
     */
    private void submit(final JSONArray array){
        new Thread(){
            @Override
            public void run() {
                dataHelper.getJiaoJuan(handler,onlineID,examID,kcid,uid,array);
            }
        }.start();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        onlineID = getIntent().getStringExtra("onLineID");
        kcid = getIntent().getStringExtra("KCID");
        examID = getIntent().getStringExtra("examID");
        // Falls back to "" when no user id is stored.
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(manager);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        initAdapter();
        // The progress dialog stays up until `handleMessage` dismisses it for any of the handled
        // codes.
        actHelper.showProgressDialog("");
        loadData();
        studyVlog("9",examID);
    }

    /**
     * The adapter only renders the option beans; selection state lives in each bean's `checked`
     * flag, not in the CheckBox. Option content is HTML, and `GlideImageGetter` loads its images
     * into the given TextView.
     */
    private void initAdapter() {
        adapter = new CommonAdapter<ZxksInfoEntity.DataBean.COptionchildBean>(mContext,R.layout.zxkc_option_item_layout) {
            @Override
            public void convert(ViewHolder holder, ZxksInfoEntity.DataBean.COptionchildBean o, int position) {
                TextView tv = (TextView) holder.getView(R.id.tv_test_option_info);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_test_choose);
                checkBox.setChecked(o.isChecked());
                holder.setText(R.id.tv_test_option,o.getCOPtion());
                tv.setText(Html.fromHtml(o.getCOContent(),new GlideImageGetter(mContext,tv),null));
            }
        };
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        // The toolbar's up arrow asks for confirmation before leaving, because leaving drops the
        // exam in progress.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回提示是否退出？
                MsgUtils.showMDMessage(mContext, "正在考试,确定退出吗?","继续考试",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });
            }
        });
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Taps change the current question's option beans in place. Because those beans belong to
     * `list`, the selections survive navigation and are read at submit time.
     */
    private CommonAdapter.OnItemClickListener  onItemClickListener = new CommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            ZxksInfoEntity.DataBean.COptionchildBean bean = currentData.getC_Optionchild().get(position);
            // Multis "0" means single choice. All options are cleared first, so the tapped one
            // always ends up checked. Tapping an option that is already selected leaves it
            // selected.
            if (currentData.getMultis().equals("0")){
                //单选
                for (ZxksInfoEntity.DataBean.COptionchildBean childBean : currentData.getC_Optionchild()) {
                    childBean.setChecked(false);
                }
                bean.setChecked(!bean.isChecked());
            }else {
                //多选
                bean.setChecked(!bean.isChecked());
            }
            // The option list is re-sent to force the CheckBoxes to redraw. The question is then
            // marked finished while any option is checked, which is what the submit check looks at.
            adapter.setDatas(currentData.getC_Optionchild());
            boolean finished = false;
            for (ZxksInfoEntity.DataBean.COptionchildBean childBean : currentData.getC_Optionchild()) {
                finished |= childBean.isChecked();
            }
            currentData.setHaveFinish(finished);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity itself go to the fling detector; touches the
        // RecyclerView or other views take never arrive here.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 根据position 显示当前index
     */
    private void showCurrentData() {
        // `currentCount` is 1-based, so question n is index n-1. Callers must keep it between 1
        // and `list.size()`.
        currentData = zxksInfoEntity.getData().get(currentCount-1);
        tvTestPage.setText(currentCount+"/"+list.size());
        tvTg.setText(Html.fromHtml(currentData.getCTDetails(),new GlideImageGetter(mContext,tvTg),null));
        if (currentData.getMultis().equals("0")){
            tvTestType.setText("单选");
        }else {
            tvTestType.setText("多选");
        }
        tvScore.setText(currentData.getFraction() + "分");
        // CTHard "0" is easy and "1" is medium; any other value, including an unexpected one, is
        // shown as hard.
        if (currentData.getCTHard().equals("0")){
            tvComplexity.setText("简单");
            tvComplexity.setBackgroundResource(R.drawable.shape_view_border_bg2);
            tvComplexity.setTextColor(getResources().getColor(R.color.text_blue_color2));
        }else if (currentData.getCTHard().equals("1")){
            tvComplexity.setText("中等");
            tvComplexity.setBackgroundResource(R.drawable.shape_view_border_bg3);
            tvComplexity.setTextColor(getResources().getColor(R.color.text_oragnge_color));
        }else {
            tvComplexity.setText("困难");
            tvComplexity.setBackgroundResource(R.drawable.shape_view_border_bg4);
            tvComplexity.setTextColor(getResources().getColor(R.color.text_red_color2));
        }
        adapter.setDatas(currentData.getC_Optionchild());
    }

    /**
     * The exam data comes back through `handler` as code 0, or as an error code.
     */
    private void loadData() {
        new Thread(){
            @Override
            public void run() {
                dataHelper.getKsInfo(handler,onlineID,examID,kcid,uid);
            }
        }.start();
    }

    /**
     * The type and fid values are passed straight through. Any reply arrives on `handler` with the
     * same codes as the other calls.
     */
    private void studyVlog(final String type,final String fid){
        new Thread(){
            @Override
            public void run() {
                dataHelper.addStudyVlog(handler,onlineID,"",type,uid,fid);
            }
        }.start();
    }

    @OnClick({R.id.tv_test_time, R.id.tv_test_up, R.id.tv_test_next, R.id.tv_test_page})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_test_time:
                break;
            case R.id.tv_test_up:
                //上一题
                if (currentCount>1){
                    currentCount--;
                    showCurrentData();
                }else {
                    MsgUtils.showLongToast(mContext,"当前是第一题！");
                }
                break;
            case R.id.tv_test_next:
                //下一题
                if (currentCount<list.size()){
                    currentCount++;
                    showCurrentData();
                }else {
                    MsgUtils.showLongToast(mContext,"当前是最后一题！");
                }
                break;
            case R.id.tv_test_page:
                showNumberList();
                break;
        }
    }

    private CommonPopupWindow popupWindow;
    private CommonAdapter<Integer> numberAdapter;

    /**
     * The early return stops a second popup from being stacked on one that is already showing. The
     * popup's content is filled in by `getChildView`, the ViewInterface callback.
     */
    private void showNumberList() {
        if (popupWindow != null && popupWindow.isShowing()){
            return ;
        }
        View upView = LayoutInflater.from(this).inflate(R.layout.number_pop_up, null);
        //测量View的宽高
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.number_pop_up)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 计时器的回调
     */
    TimeMeter.OnTimerLisener timeListener = new TimeMeter.OnTimerLisener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onInTime(long miniseconds) {
            // The remaining time reported by the timer is formatted for display on every tick.
            tvTestTime.setText(TimeMeter.getCountdown(miniseconds));
        }

        @Override
        public void onEnd() {
            Logger.e("onEnd","onend");
            //提示
            if (max>0 ) {

                if (isOnDesdory){
                    return;
                }
                Logger.e("onEnd","onEnddddd");
                MsgUtils.showMDMessage(mContext,"测试时间结束，将自动上传您填的答案!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isTimeUp = true;
                        onOptionsItemSelected(toolbar.getMenu().findItem(R.id.submit));
                    }
                },false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The flag is set before the timer is stopped, so an `onEnd` fired during shutdown sees
        // it.
        isOnDesdory = true;
        timeMeter.stop();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zxks_info;
    }

    /**
     * For the number popup, builds a 4-column grid labelled 1..n from the current `list` size. For
     * example, 10 questions give rows of 4, 4 and 2.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.number_pop_up){
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview);
            List<Integer> numbers = new ArrayList<Integer>();
            for (int i = 0; i < list.size(); i++) {
                numbers.add(i+1);
            }
            rv.setLayoutManager(new GridLayoutManager(mContext,4));
            numberAdapter = new CommonAdapter<Integer>(mContext,R.layout.number_item_layout) {
                @Override
                public void convert(ViewHolder holder, Integer o, int position) {
                    holder.setText(R.id.textview,(position+1)+"");
                }
            };
            rv.setAdapter(numberAdapter);
            numberAdapter.setDatas(numbers);
            rv.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.frame_edge_distance),4,true));
            numberAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Cell position 0 maps to question 1, keeping `currentCount` 1-based.
                    currentCount = position+1;
                    showCurrentData();
                    popupWindow.dismiss();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // Any touch that reaches the popup's root view closes the popup and is consumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    return true;
                }
            });
        }
    }

    /**
     * A fling counts only when it moves more than 20 px horizontally. Moving right to left goes to
     * the next question, and left to right goes to the previous one. Only one of the two checks
     * can be true for a single fling.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > 20) {  //左滑
                Logger.e(TAG, "左滑");
                if (currentCount<list.size()){
                    currentCount++;
                    showCurrentData();
                }else {
                    MsgUtils.showLongToast(mContext,"当前是最后一题！");
                }
            }
            if (e2.getX() - e1.getX() > 20) { // 右滑
                Logger.e(TAG, "右滑");
                //判断是否大于1
                if (currentCount>1){
                    currentCount--;
                    showCurrentData();
                }else {
                    MsgUtils.showLongToast(mContext,"当前是第一题！");
                }
            }
            return true;
        }
    }
}
