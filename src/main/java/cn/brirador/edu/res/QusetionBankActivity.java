package cn.brirador.edu.res;

import allen.frame.AllenBaseActivity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

public class QusetionBankActivity extends AllenBaseActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private EduDataHelper dataHelper;
    private String UID;
    private int page = 1, pageSize = 10;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qusetion_bank;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("题库");
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(QusetionBankActivity.this, R.drawable.back_selector));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QusetionBankActivity.this.finish();
            }
        });
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_question_bank);
        dataHelper = EduDataHelper.getInstance();
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        loadData();
    }

    private void loadData(){
        new Thread(){
            @Override
            public void run() {
                dataHelper.getTestBankByPage(page,pageSize,"","","", UID);
            }
        }.start();
    }

    @Override
    protected void addEvent() {
    }
}
