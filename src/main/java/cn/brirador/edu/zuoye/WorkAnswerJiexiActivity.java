/*
 * Shows each question of one assignment with its score, rendered body, the user's answer and
 * collapsible analysis and knowledge-point panels. loadData needs id and uid, which only initBar
 * reads from the intent. initUI sets up the list and adapter, shows the loading state and calls
 * loadData. A worker thread then fetches the entries into the shared list field and posts message
 * 0, and the handler hands that list to the adapter on the main thread.
 */
package cn.brirador.edu.zuoye;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XListView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.TestInfoOptionAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.TestAnswerInfoEntity;
import cn.brirador.edu.entry.TestAnswerOptionEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 作业试题解析
 */

public class WorkAnswerJiexiActivity extends AllenBaseActivity {

    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private CommonAdapter<TestAnswerInfoEntity> adapter;
    private String id;
    private String uid;
    private List<TestAnswerInfoEntity> list = new ArrayList<>();
    /**
     * Message 0 shows the fetched list with a fall-down animation. Message -1 shows the failure
     * state and a dialog whose text is msg.obj cast to String, so whoever sends -1 must put a
     * String in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    adapter.setDatas(list);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;
                case -1:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL,"");
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        Intent intent = getIntent();
        // These extra keys match the ones WorkInfoActivity puts when it opens this screen for one
        // member.
        id = intent.getStringExtra("id");
        uid = intent.getStringExtra("user_id");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("作业解析");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_answer_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        initAdapter();
        // The loading state stays until the handler switches it to success or failure.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<TestAnswerInfoEntity>(mActivity, R.layout.test_answer_info_item_layout) {
            @Override
            public void convert(final ViewHolder holder, final TestAnswerInfoEntity entity, int position) {
                // The question type code decides further down whether tapping the answer expands
                // it. Only "2" and "3" get that behaviour.
                final String multiss = entity.getMultiss();
                // position is zero-based, so the first row reads "1.".
                holder.setText(R.id.tv_test_postion, (position + 1) + ".");
                holder.setText(R.id.tv_test_score, "(" + entity.getMultis() + "|" + entity.getFraction() + "分)");
                // Each GlideImageGetter is bound to the TextView that shows the HTML, so images
                // embedded in the markup load into that same view.
                holder.setText(R.id.tv_test_info, Html.fromHtml(entity.getCtdetails(), new GlideImageGetter(mActivity, (TextView) holder.getView(R.id.tv_test_info)), null));
                TextView tvJiexi = (TextView) holder.getView(R.id.tv_jiexi_info);
                // The prefix is joined with TextUtils.concat, so the text set here keeps the
                // spans of the parsed HTML.
                tvJiexi.setText(TextUtils.concat("解析:", Html.fromHtml(entity.getAnalysis(), new GlideImageGetter(mActivity, tvJiexi), null)));
                TextView tvZsd = (TextView) holder.getView(R.id.tv_zsd_info);
                tvZsd.setText(TextUtils.concat("知识点:", Html.fromHtml(entity.getCtkowe(), new GlideImageGetter(mActivity, tvZsd), null)));
                holder.setVisible(R.id.tv_user_long_answer, false);
                holder.getView(R.id.tv_user_answer).setOnClickListener(null);
                //设置用户答案
                if (StringUtils.empty(entity.getCoption()) || entity.getCoption().equals("null")) {
                    holder.setText(R.id.tv_user_answer, "你的答案:未作答");
                } else {
                    holder.setText(R.id.tv_user_answer, "你的答案:" + entity.getCoption());
                    //题型为2或3时，点击切换显示完整答案
                    switch (multiss) {
                        case "2":
                        case "3":
                            holder.setOnClickListener(R.id.tv_user_answer, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap flips the long-answer view between shown and
                                    // hidden. The text is set on every tap.
                                    holder.setVisible(R.id.tv_user_long_answer, !holder.getVisible(R.id.tv_user_long_answer));
                                    holder.setText(R.id.tv_user_long_answer, "你的答案:" + entity.getCoption());
                                }
                            });
                            break;

                    }
                }
                holder.setOnClickListener(R.id.tv_jiexi, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.setVisible(R.id.tv_jiexi_info, !holder.getVisible(R.id.tv_jiexi_info));
                    }
                });
                holder.setOnClickListener(R.id.tv_zsd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.setVisible(R.id.tv_zsd_info, !holder.getVisible(R.id.tv_zsd_info));
                    }
                });
                XListView xListView = (XListView) holder.getView(R.id.lv_test_option);
                TestInfoOptionAdapter myadapter = new TestInfoOptionAdapter(mActivity);
                List<TestAnswerOptionEntity> c_option = entity.getC_option();
                // Sorts the entity's own option list in place by option label. Later binds
                // of the same row find it already sorted.
                Collections.sort(c_option);
                myadapter.setDatas(c_option);
                xListView.setAdapter(myadapter);
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                // The handler goes to the data helper along with the ids. Message 0 is posted
                // after the call returns, whatever list it gives back.
                list = dataHelper.getWorkAnswerJeixi(handler, uid, id);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_work_answer_jiexi;
    }
}
