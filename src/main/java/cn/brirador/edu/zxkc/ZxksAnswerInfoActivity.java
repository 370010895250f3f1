/*
 * Shows one user's answers for an exam, question by question, with the question text, score,
 * chosen answer and expandable analysis and knowledge point. initBar binds the views and reads the
 * user, exam and online ids from the intent; initUI then builds the list and starts loadData,
 * which uses those ids. EduDataHelper is given handler and answers on it: message 0 carries the
 * answer entity whose list feeds the adapter, and -1 carries an error text shown to the user.
 */
package cn.brirador.edu.zxkc;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ZxksInfoOptionAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxksAnserEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZxksAnswerInfoActivity extends AllenBaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private String examID;
    private String examName;
    private Context mContext = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<ZxksAnserEntity.ListBean> list = new ArrayList<>();
    private CommonAdapter<ZxksAnserEntity.ListBean> adapter;
    private String onlineID = "", UID = "", Ucode = "";
    private ZxksAnserEntity zxksAnserEntity;

    @Override
    protected void initBar() {
        ButterKnife.bind(this);
        // The extras are read under "UID", "UCode", "ExamID" and "onLineID"; any that is missing
        // comes back null.
        UID = getIntent().getStringExtra("UID");
        Ucode = getIntent().getStringExtra("UCode");
        examID = getIntent().getStringExtra("ExamID");
        onlineID = getIntent().getStringExtra("onLineID");
        String title = getIntent().getStringExtra("user_name");
        // The toolbar title is the passed user name followed by a suffix meaning "'s exam
        // details".
        toolbar.setTitle(title+ "的考试详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // initUI uses recyclerview, so it depends on ButterKnife.bind in initBar having already
        // run.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        initAdapter();
        actHelper.showProgressDialog("");
        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ZxksAnserEntity.ListBean>(mContext, R.layout.zxks_answer_info_item_layout) {
            @Override
            public void convert(final ViewHolder holder, ZxksAnserEntity.ListBean listbean, int position) {
                String multi = listbean.getMultisString();
                // Questions are numbered from one: position 0 shows "1.".
                holder.setText(R.id.tv_test_postion, (position + 1) + ".");
                // The header joins getMultisString and getSource, so a source of 5 shows as
                // "(multi|5分)" with the multis text in place of multi.
                holder.setText(R.id.tv_test_score, "(" + multi + "|" + listbean.getSource() + "分)");
                final TextView info = (TextView) holder.getView(R.id.tv_test_info);
                // Question text is HTML; GlideImageGetter supplies the images for its img tags,
                // and the null tag handler means no custom tags are handled.
                info.setText(Html.fromHtml(listbean.getCTdetails(), new GlideImageGetter(mContext, info), null));

                TextView info_jiexi = (TextView) holder.getView(R.id.tv_jiexi_info);
                // Labelled "解析:" (analysis); its HTML goes through its own image getter, bound to
                // this view.
                info_jiexi.setText(TextUtils.concat("解析:", Html.fromHtml(listbean.getJiexi(), new GlideImageGetter(mContext, info_jiexi), null)));

                TextView info_zsd = (TextView) holder.getView(R.id.tv_zsd_info);
                info_zsd.setText(TextUtils.concat("知识点:", Html.fromHtml(listbean.getZhisd(), new GlideImageGetter(mContext, info_zsd), null)));

                // When StringUtils.empty reports the user option empty, the row shows a
                // not-answered label instead of an answer.
                if (StringUtils.empty(listbean.getUOption()))
                    holder.setText(R.id.tv_user_answer, "你的答案:" + "未作答");
                else
                    holder.setText(R.id.tv_user_answer, "你的答案:" + listbean.getUOption());
                // Each tap flips the current visibility of the matching detail view, so the
                // analysis and knowledge point toggle independently.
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
                XListView lv_test_option = (XListView) holder.getView(R.id.lv_test_option);
                // A fresh option adapter is made on every bind and fed this question's bank
                // options, so the nested list always shows the options of the question now bound.
                ZxksInfoOptionAdapter infoOptionAdapter = new ZxksInfoOptionAdapter(mContext);
                infoOptionAdapter.setDatas(listbean.getBankOptions());

                lv_test_option.setAdapter(infoOptionAdapter);
            }
        };
        recyclerview.setAdapter(adapter);
    }
    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                // The fetch runs on this thread and reports back only through handler messages.
                dataHelper.getZxksAnswerInfo(handler, UID, examID, Ucode, onlineID);
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zxks_answer_info;
    }
    /**
     * Runs on the thread that created the activity. Both outcomes close the progress dialog opened
     * in initUI, and other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    actHelper.dismissProgressDialog();
                    zxksAnserEntity = (ZxksAnserEntity) msg.obj;
                    // The adapter gets the entity's list, while the entity itself is kept in
                    // zxksAnserEntity.
                    list = zxksAnserEntity.getList();
                    adapter.setDatas(list);
                    break;
                }
                case -1: {
                    actHelper.dismissProgressDialog();
                    // Error messages must carry an object, since its toString is shown directly.
                    MsgUtils.showMDMessage(mContext, msg.obj.toString());
                    break;
                }
            }
        }
    };

}
