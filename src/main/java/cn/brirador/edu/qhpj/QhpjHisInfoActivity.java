/*
 * Shows one past evaluation record passed in as the serializable extra "His". Each field goes
 * straight into its own TextView, and the back arrow closes the screen.
 */
package cn.brirador.edu.qhpj;

import allen.frame.AllenBaseActivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.QhpjHisEntity;

/**
 * 历史评教信息详情
 */

public class QhpjHisInfoActivity extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_est_class)
    TextView tvEstClass;
    @BindView(R.id.tv_est_name)
    TextView tvEstName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pc)
    TextView tvPc;
    @BindView(R.id.tv_est_score)
    TextView tvEstScore;
    @BindView(R.id.tv_est_zb)
    TextView tvEstZb;
    @BindView(R.id.layout_dl)
    LinearLayoutCompat layoutDl;

    @Override
    protected void initBar() {
        ButterKnife.bind(this);
        toolbar.setTitle("历史评价详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qhpj_his_info;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {

        // The "His" extra must be present, since its getters are called without a check.
        QhpjHisEntity his = (QhpjHisEntity) getIntent().getSerializableExtra("His");

        tvEstClass.setText(his.getCourseName());
        tvEstName.setText(his.getUName());
        tvTime.setText(his.getAddTimes());
        // tvPc shows the record's FContent value.
        tvPc.setText(his.getFContent());
        // The score is shown as the record returns it, without any formatting.
        tvEstScore.setText(his.getPjFen());
        tvEstZb.setText(his.getKhCName());

    }

    @Override
    protected void addEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

    }
}
