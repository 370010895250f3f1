/*
 * Screen for answering a question. It binds a title, the question text and image, two attachment
 * labels each with a grid, an answer field and a commit button. The activity registers itself as
 * the click listener for the two labels and the button, so their clicks all reach onClick, which
 * branches on view id. The toolbar's navigation icon finishes the activity.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.widget.XGridView;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;

public class QuestionAnswerActivity extends AllenBaseActivity implements View.OnClickListener {

    private Context mContext = this;
    private Toolbar mToolbar;
    private TextView tvTitle;
    private TextView tvFj;
    private TextView tvFj2;
    private XGridView gvFj;
    private XGridView gvFj2;
    private TextView tvQuestionInfo;
    private EditText etAnswer;
    private Button btnCommit;
    private ImageView ivQuestionIcon;
    private EduDataHelper dataHelper;

    @Override
    protected void initBar() {
        // The toolbar gets a fixed title and a back icon but is not set as the support action bar.
        // Going back is handled by the listener in addEvent.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("问题答疑");
        mToolbar.setNavigationIcon(R.drawable.back_selector);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // loadData runs before the views below are bound, so anything it does directly cannot rely
        // on these fields.
        loadData();
        tvFj = (TextView) findViewById(R.id.tv_fj);
        tvFj2 = (TextView) findViewById(R.id.tv_fj2);
        tvQuestionInfo = (TextView) findViewById(R.id.tv_question_info);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etAnswer = (EditText) findViewById(R.id.et_answer);
        ivQuestionIcon = (ImageView) findViewById(R.id.iv_question_img);
        gvFj = (XGridView) findViewById(R.id.gv_fj);
        gvFj2 = (XGridView) findViewById(R.id.gv_fj2);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    private void loadData() {
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The two attachment labels and the commit button share this activity as their listener.
        // onClick tells them apart by their ids: tv_fj, tv_fj2 and btn_commit.
        tvFj.setOnClickListener(this);
        tvFj2.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_question_answer;
    }
}
