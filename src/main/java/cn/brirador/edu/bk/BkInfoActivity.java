/*
 * A read-only detail screen for the record named by the intent extra "ID". A worker thread fetches
 * it with getBkInfo, and message 0 on the Handler fills the text fields and two lists, plans and
 * files, from the first returned entry. The title starts as the KC and BJ extras joined by ">",
 * and the record's own title is appended once it loads. Tapping a file opens a download dialog
 * through AppDialog, using the file's name and URL.
 */
package cn.brirador.edu.bk;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.AppDialog;
import allen.frame.tools.Logger;
import allen.frame.widget.XListView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.BkFileAdapter;
import cn.brirador.edu.adapter.BkPlanAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.BkFileEntity;
import cn.brirador.edu.entry.BkPlanEntity;
import cn.brirador.edu.entry.BkjlEntity;
import cn.brirador.edu.res.MyUpdateInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BkInfoActivity extends AllenBaseActivity
{
    private Context mActivity = this;
    private Toolbar mToolbar;
    private XListView lvPlan;
    private XListView lvFile;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvZj;
    private TextView tvMb;
    private TextView tvZd;
    private TextView tvNd;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Holds the getBkInfo result, of which only element 0 is ever shown.
     */
    private List<BkjlEntity> list = new ArrayList<>();
    private List<BkPlanEntity> planList = new ArrayList<>();
    /**
     * Replaced in message 0 by the record's upload list, so the file click indexes the same list
     * the adapter displays.
     */
    private List<BkFileEntity> BkFileList = new ArrayList<>();
    private BkPlanAdapter planAdapter;
    private BkFileAdapter fileAdapter;
    private String id;

    private AppDialog appDialog;

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_bk_info;
    }

    @Override
    protected void initBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("备课记录详情");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        appDialog = new AppDialog(mActivity);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMb = (TextView) findViewById(R.id.tv_mb);
        tvNd = (TextView) findViewById(R.id.tv_nd);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvZd = (TextView) findViewById(R.id.tv_zd);
        tvZj = (TextView) findViewById(R.id.tv_zj);
        lvFile = (XListView) findViewById(R.id.lv_bk_file);
        lvPlan = (XListView) findViewById(R.id.lv_bk_plan);

        id = getIntent().getStringExtra("ID");
        // For example, KC "Math" and BJ "1" give "Math>1", which becomes "Math>1>title" after the
        // load.
        tvTitle.setText(getIntent().getStringExtra("KC") + ">" + getIntent().getStringExtra("BJ"));
        initAdapter();
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadData();
    }

    private void initAdapter()
    {
        // The adapters start with the empty lists so both list views have data before the load
        // returns.
        planAdapter = new BkPlanAdapter(mActivity);
        lvPlan.setAdapter(planAdapter);
        planAdapter.setDatas(planList);

        fileAdapter = new BkFileAdapter(mActivity);
        lvFile.setAdapter(fileAdapter);
        fileAdapter.setDatas(BkFileList);

    }

    @Override
    protected void addEvent()
    {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        lvFile.setOnItemClickListener(fileListener);
    }

    AdapterView.OnItemClickListener fileListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // position indexes BkFileList, the list last given to fileAdapter.
            downLoad(BkFileList.get(position));
        }
    };

    private void downLoad(BkFileEntity entity)
    {
        // These title, dir, name and url keys are what OpenFileNewDialog is given. Files are
        // placed under the "download" dir with the entity's CName.
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "提示");
        map.put("dir", "download");
        map.put("name", entity.getCName());
        map.put("url", entity.getCSURL());
        Logger.e("下载url", entity.getCSURL());
        MyUpdateInterface mui = new MyUpdateInterface(mActivity);
        appDialog.setUpdateInterface(mui);
        appDialog.OpenFileNewDialog(map);
    }


    /**
     * Created on the main thread, so the views are updated there even though loadData posts from a
     * worker thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    dismissProgressDialog();
                    // An empty result keeps the intent-based title and the empty lists, and the
                    // loading state has already been set to success above.
                    if (list.isEmpty())
                    {
                        return;
                    }
                    BkjlEntity entity =list.get(0);
                    tvTitle.setText(tvTitle.getText().toString()+">"+entity.getTitle());
                    tvType.setText(entity.getTeachtype());
                    tvZj.setText(entity.getSection());
                    tvMb.setText(entity.getTarget());
                    tvZd.setText(entity.getFocus());
                    tvNd.setText(entity.getDiff());
                    // The fields are reassigned as well as passed to the adapters, so later file
                    // taps index the list that is actually on screen.
                    planList = entity.getBek_plan();
                    planAdapter.setDatas(planList);
                    BkFileList =entity.getBek_Upload();
                    fileAdapter.setDatas(BkFileList);
                    break;

            }
        }
    };

    public void loadData()
    {
        new Thread()
        {
            public void run()
            {
                // The field is written on the worker thread and read on the main thread only after
                // message 0.
                list = dataHelper.getBkInfo(id);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

}
