/*
 * Results of an ended online exam: every student of the exam with score, time used and hand-in
 * time (QueryExam_UserAllList). A tap opens that student's marked paper in ZxksAnswerInfoActivity.
 */
package cn.brirador.edu.zxkc;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxksStuEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam's results list. initUI starts the load, the handler fills the adapter, and a row tap
 * opens that student's paper using the same list the adapter shows.
 */
public class ZxksResultActivity extends AllenBaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerview;
    private CommonAdapter<ZxksStuEntity> adapter;
    /**
     * This starts empty and is replaced by the server's list when it arrives. Taps index into it,
     * so it must stay the list passed to the adapter.
     */
    private List<ZxksStuEntity> list = new ArrayList<>();
    /**
     * These are read from the intent. The online id comes under the key "onLineID", with a capital
     * L.
     */
    private String examID, examName, onlineID;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zxks_result;
    }

    @Override
    protected void initBar() {
        examID = getIntent().getStringExtra("examID");
        examName = getIntent().getStringExtra("examName");
        // The extra's key is "onLineID"; a caller writing "onlineID" would leave this null.
        onlineID = getIntent().getStringExtra("onLineID");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(examName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the name, the score followed by 分, and "用时" plus the minutes, two spaces
        // and the hand-in time. For example, 12 minutes gives "用时12分钟  " followed by the time.
        adapter = new CommonAdapter<ZxksStuEntity>(context, R.layout.zxks_result_item_layout) {
            @Override
            public void convert(ViewHolder holder, ZxksStuEntity s, int position) {
                holder.setText(R.id.tv_name, s.getUName());
                holder.setText(R.id.tv_score, s.getDScource() + "分");
                holder.setText(R.id.tv_time, "用时" + s.getProcMinute() + "分钟  " + s.getAddTimeString());
            }
        };
        recyclerview.setAdapter(adapter);
        // The progress dialog stays up until the handler receives any message.
        actHelper.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The data helper reports to handler: what 0 carries the student list and what -1
                // carries an error text. The second argument is passed as "".
                EduDataHelper.getInstance().getZxksStudents(handler, examID, "");
            }
        }).start();
    }

    @Override
    protected void addEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes list, which is the object handed to the adapter in
                // handleMessage, so rows and entries match.
                ZxksStuEntity s = list.get(position);
                Intent i = new Intent(context, ZxksAnswerInfoActivity.class);
                // The next screen reads these keys, whose casing differs from the extras this
                // screen reads.
                i.putExtra("ExamID", examID);
                i.putExtra("UCode", s.getUcode());
                i.putExtra("UID", s.getUID());
                i.putExtra("onLineID", onlineID);
                i.putExtra("user_name", s.getUName());
                startActivity(i);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    /**
     * This is created on the main thread with no Looper argument, so handleMessage runs on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, so it closes whether the answer is a list, an error
            // or anything else.
            actHelper.dismissProgressDialog();
            // A what of 0 with a null list keeps the current empty list on screen and shows no
            // message.
            if (msg.what == 0 && msg.obj != null) {
                // The cast is unchecked; the data helper is expected to post a List of
                // ZxksStuEntity.
                list = (List<ZxksStuEntity>) msg.obj;
                adapter.setDatas(list);
            } else if (msg.what == -1) {
                // A what of -1 shows the server's error text in a dialog.
                MsgUtils.showMDMessage(context, (String) msg.obj);
            }
        }
    };
}
