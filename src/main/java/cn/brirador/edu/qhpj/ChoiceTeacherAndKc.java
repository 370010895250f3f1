/*
 * Lets the user pick a teacher and then one of that teacher's courses, and returns both to the
 * calling screen. Teachers load on a background thread once the UI is built, using the launching
 * intent's type and pcID together with the stored user id. Tapping a teacher stores its id and
 * name and loads that teacher's courses. Tapping a course returns the course together with the
 * stored teacher. Worker threads fill the list fields and post a message, and the main-thread
 * handler passes each list to its adapter.
 */
package cn.brirador.edu.qhpj;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ChoiceKcAndTeaAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.List;

/**
 * 请选择教师以及课程
 */

public class ChoiceTeacherAndKc extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar bar;
    @BindView(R.id.kc)
    RecyclerView kc;
    @BindView(R.id.teacher)
    RecyclerView teacher;

    private String uid;

    private List<Type> kcList;
    private List<Type> teaList;

    private ChoiceKcAndTeaAdapter kcAdapter,teraAdapter;

    /**
     * tid and tname hold the chosen teacher between the teacher click and the course click; type
     * comes from the launching intent.
     */
    private String coursId,coursName,tid,tname,type;

    private int pcID;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choice_teaandkc;
    }

    @Override
    protected void initBar() {
        uid=actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        pcID=getIntent().getIntExtra("pcID",0);
        // Read before initUI, because loadTea passes type, uid and pcID to the teacher query.
        type=getIntent().getStringExtra("type");
        ButterKnife.bind(this);
        bar.setTitle("请选择教师以及课程");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        initKcUI();
        initTeaUI();
        loadTea();
    }

    private void initKcUI(){
        // Unlike the teacher list, the course adapter is created with true.
        kcAdapter=new ChoiceKcAndTeaAdapter(true);
        LinearLayoutManager LinearLayoutManager=new LinearLayoutManager(context);
        LinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        kc.setLayoutManager(LinearLayoutManager);
        kc.setAdapter(kcAdapter);
    }

    private void initTeaUI(){
        teraAdapter=new ChoiceKcAndTeaAdapter(false);
        LinearLayoutManager LinearLayoutManager=new LinearLayoutManager(context);
        LinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        teacher.setLayoutManager(LinearLayoutManager);
        teacher.setAdapter(teraAdapter);
        // Clears the initial loading state, so only course loads after a teacher tap show the
        // indicator.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
    }

    @Override
    protected void addEvent() {
        kcAdapter.setOnItemClickListener(new ChoiceKcAndTeaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Type type) {
                // The course id and name come from the item's pid and pname, not its own id and
                // name.
                coursId=type.getPid();
                coursName=type.getPname();
                // The launching intent doubles as the result, so the caller's own extras come back
                // with the chosen course and teacher.
                Intent it=getIntent();
                it.putExtra("coursId",coursId);
                it.putExtra("coursName",coursName);
                it.putExtra("tid",tid);
                it.putExtra("tName",tname);
                setResult(Activity.RESULT_OK,it);
                finish();
            }
        });
        teraAdapter.setOnItemClickListener(new ChoiceKcAndTeaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Type type) {
                // Tapping a different teacher overwrites these and reloads the course list.
                tid=type.getId();
                tname=type.getName();
                loadKc(tid);
            }
        });
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadKc(final String tid){
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"  ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Type> list= EduDataHelper.getInstance().GetKcByTea(tid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.equals(tid,ChoiceTeacherAndKc.this.tid)){
                            kcList=list;
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }).start();
    }

    private void loadTea(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                teaList= EduDataHelper.getInstance().GetGroupTea(type,uid,pcID);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Case 0 delivers courses from loadKc and clears the indicator; case 1 delivers
            // teachers from loadTea.
            switch (msg.what){
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    kcAdapter.setData(kcList);
                    break;
                case 1:
                    teraAdapter.setData(teaList);
                    break;
            }
        }
    };
}
