/*
 * Shows one user's answers to a test as a scrolling list of question cards. The launching intent
 * supplies the test id, user id and user name; initUI builds the list and starts a background
 * load, and the handler's message 0 hands the loaded entries to the adapter on the main thread.
 * Each row shows the question, analysis, knowledge point, the user's answer and sorted options,
 * and taps toggle the hidden parts. While the TouPingService socket is connected, two floating
 * buttons send up/down commands over it, and closing the screen sends a close-page command.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XListView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.TestInfoOptionAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.TestAnswerInfoEntity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestAnswerInfoActivity extends AllenBaseActivity implements View.OnClickListener{
    /**
     * The activity itself, used as the Context for the layout manager, adapters, image getters and
     * message dialogs.
     */
    private Context mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * Filled from the intent extras "id" and "user_id" and read by loadData, so they must be set
     * before loading starts.
     */
    private String id, uid;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Replaced wholesale by the loader thread, then given to the adapter only when message 0
     * arrives.
     */
    private List<TestAnswerInfoEntity> list = new ArrayList<>();
    private boolean loadFailed;
    private CommonAdapter<TestAnswerInfoEntity> adapter;
    private LinearLayout fabLayout;
    private FloatingActionButton fabDown, fabUp;
    @Override
    protected void initBar() {
        id = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("user_id");
        String username = getIntent().getStringExtra("user_name");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // A missing "user_name" extra gives null, and string concatenation turns it into the text
        // "null" in the title.
        mToolbar.setTitle(username + "的测试详情");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_answer_info);
        fabLayout = (LinearLayout) findViewById(R.id.fab_layout);
        fabDown = (FloatingActionButton) findViewById(R.id.fab_down);
        fabUp = (FloatingActionButton) findViewById(R.id.fab_up);
        // Checked once when the UI is built, so the buttons stay hidden even if the socket
        // connects later.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            fabLayout.setVisibility(View.VISIBLE);
        } else {
            fabLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        initAdapter();
        // Shows the loading state first, so the handler's success or failure state replaces it.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<TestAnswerInfoEntity>(mActivity, R.layout.test_answer_info_item_layout) {
            @Override
            public void convert(final ViewHolder holder, final TestAnswerInfoEntity entity, int position) {
                String multi_type = entity.getMultiss();
                // position is zero-based, so the first row is labelled "1.".
                holder.setText(R.id.tv_test_postion, (position + 1) + ".");
                // For example, multis "A" and fraction "5" display as "(A|5分)".
                holder.setText(R.id.tv_test_score, "(" + entity.getMultis() + "|" + entity.getFraction() + "分)");
                TextView tv_info = (TextView) holder.getView(R.id.tv_test_info);
                tv_info.setText(Html.fromHtml(entity.getCtdetails(), new GlideImageGetter(mActivity, (TextView) holder.getView(R.id.tv_test_info)), null));
                TextView tv_jiexi = (TextView) holder.getView(R.id.tv_jiexi_info);
                // TextUtils.concat keeps the Spanned result, so the HTML styling is kept here.
                tv_jiexi.setText(TextUtils.concat("解析:", Html.fromHtml(entity.getAnalysis(), new GlideImageGetter(mActivity, tv_jiexi), null)));
                TextView tv_zsd = (TextView) holder.getView(R.id.tv_zsd_info);
                tv_zsd.setText(TextUtils.concat("知识点:", Html.fromHtml(entity.getCtkowe(), new GlideImageGetter(mActivity, tv_zsd), null)));

                holder.getView(R.id.tv_user_answer).setOnClickListener(null);
                holder.setVisible(R.id.tv_user_long_answer, false);
                // An answer counts as missing when it is empty or is the literal text "null".
                if (!StringUtils.empty(entity.getCoption()) && !entity.getCoption().equals("null")) {
                    holder.setText(R.id.tv_user_answer, "你的答案:" + entity.getCoption());
                    //题型为 "2" 或 "3" 时，点击答案可展开完整作答
                    int flag = -1;
                    // Matches the type the way a string switch does: 50 and 51 are the hash codes
                    // of "2" and "3", and the equals checks rule out other strings with the same
                    // hash.
                    switch (multi_type.hashCode()) {
                        case 50:
                            if (multi_type.equals("2")) {
                                flag = 0;
                            }
                            break;
                        case 51:
                            if (multi_type.equals("3")) {
                                flag = 1;
                            }
                            break;
                    }
                    // Types "2" and "3" share one listener through the fall-through. Other types
                    // get no click handling.
                    switch (flag) {
                        case 0:
                        case 1:
                            holder.setOnClickListener(R.id.tv_user_answer, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each tap flips the long-answer view's visibility and refills
                                    // its text from this row's entity.
                                    holder.setVisible(R.id.tv_user_long_answer, !holder.getVisible(R.id.tv_user_long_answer));
                                    holder.setText(R.id.tv_user_long_answer, "你的答案:" + entity.getCoption());
                                }
                            });
                            break;
                    }
                } else {
                    holder.setText(R.id.tv_user_answer, "你的答案:未作答");
                }
                // Tapping the analysis label shows or hides the analysis text. The knowledge-point
                // label below works the same way.
                holder.setOnClickListener(R.id.tv_jiexi, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.setVisible(R.id.tv_jiexi_info, !holder.getVisible(R.id.tv_jiexi_info));
                    }
                });
                holder.setOnClickListener(R.id.tv_zsd, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.setVisible(R.id.tv_zsd_info, !holder.getVisible(R.id.tv_zsd_info));
                    }
                });

                XListView optionList = (XListView) holder.getView(R.id.lv_test_option);
                TestInfoOptionAdapter optionAdapter = new TestInfoOptionAdapter(mActivity);
                List tempList = entity.getC_option();
                // Sorts the option list by its elements' natural order, so they must be
                // Comparable. The option adapter then shows them in that order.
                Collections.sort(tempList);
                optionAdapter.setDatas(tempList);
                optionList.setAdapter(optionAdapter);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fabUp.setOnClickListener(this);
        fabDown.setOnClickListener(this);
    }

    private void loadData() {
        // The data call runs off the main thread. Its results reach the UI only through the
        // handler.
        new Thread() {
            public void run() {
                // The handler is also passed in, so the helper can post its own messages. Message
                // 0 is sent whenever the call returns, whatever else was posted.
                list = dataHelper.getTestAnswerInfo(handler, uid, id);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Created on the main thread with the default looper, so it runs there. -1 marks a failed load
     * with the message text in obj, 0 a finished load, and -2 only shows the text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:// 失败
                    loadFailed = true;
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "");
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 0: // 成功
                    if (loadFailed) {
                        break;
                    }
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    adapter.setDatas(list);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;
                case -2:
                    String result = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity, result);
                    break;
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the connected screen to close the page. The handler gets any replies, even though
        // the activity is finishing.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            TouPingService.socket.sendData(TouPingHelper.getInstance().closePage(), handler);
        }
    }

    /**
     * Each floating button sends its paging command only while the socket is still connected;
     * otherwise the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_up:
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

    @Override
    protected int getLayoutResID() {
        // The layout must contain every view id that initBar and initUI look up.
        return R.layout.activity_test_answer_info;
    }
}
