/*
 * Lets the user pick a course and then a teacher for that course, and returns both to the calling
 * screen. The logged-in user's courses start loading on a background thread as soon as the UI is
 * built. Tapping a course stores its id and name and loads that course's teachers. Tapping a
 * teacher puts all four values into the result and finishes. Worker threads write the list fields
 * and then post a message, and the main-thread handler passes the list to the matching adapter.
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
 * 请选择课程以及教师
 */

public class ChoiceKcAndTeacher extends AllenBaseActivity {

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

    private String coursId,coursName,tid;

    /**
     * Taken from the launching intent, defaulting to 0, and passed on to the teacher query.
     */
    private int pcID;

    private int teaReq;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choice_kcandtea;
    }

    @Override
    protected void initBar() {
        // uid and pcID must be read before initUI starts the course query. ButterKnife.bind must
        // run before bar is touched, because the bound fields are null until then.
        uid=actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        pcID=getIntent().getIntExtra("pcID",0);
        ButterKnife.bind(this);
        bar.setTitle("请选择课程以及教师");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        initKcUI();
        initTeaUI();
        loadKc();
    }

    private void initKcUI(){
        kcAdapter=new ChoiceKcAndTeaAdapter(false);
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
        // The initial loading state is cleared here, so courses fill in without an indicator; only
        // teacher loads show one.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
    }

    @Override
    protected void addEvent() {
        kcAdapter.setOnItemClickListener(new ChoiceKcAndTeaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Type type) {
                // Kept in fields because the teacher click that follows needs the chosen course;
                // picking another course overwrites them and reloads the teacher list.
                coursId=type.getId();
                coursName=type.getName();
                loadTea(type.getId());
            }
        });
        teraAdapter.setOnItemClickListener(new ChoiceKcAndTeaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Type type) {
                // Reuses the launching intent as the result, so the caller also gets back the
                // extras it sent, such as pcID.
                Intent it=getIntent();
                it.putExtra("coursId",coursId);
                it.putExtra("coursName",coursName);
                it.putExtra("tid",type.getId());
                it.putExtra("tName",type.getName());
                setResult(Activity.RESULT_OK,it);
                finish();
            }
        });
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadKc(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                kcList= EduDataHelper.getInstance().QueryCourseByUID(uid);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void loadTea(final String coursId){
        // Shows the loading indicator; handler case 1 clears it when the teachers arrive.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"  ");
        final int req=++teaReq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Type> list= EduDataHelper.getInstance().QueryTeaListByCourseID(coursId,uid,pcID);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(req==teaReq){
                            teaList=list;
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }
        }).start();
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Case 0 delivers the course list from loadKc, and case 1 delivers the teacher list
            // from loadTea.
            switch (msg.what){
                case 0:
                    kcAdapter.setData(kcList);
                    break;
                case 1:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    teraAdapter.setData(teaList);
                    break;
            }
        }
    };
}
