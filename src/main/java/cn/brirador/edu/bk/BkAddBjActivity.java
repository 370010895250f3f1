/*
 * Lets the user name a class and tick entries from a list, then submits the name together with the
 * ticked ids. initUI reads the user id from shared preferences and BJID, CID and BJName from the
 * intent. It then builds the adapter and starts a worker thread that fetches the list. Every
 * worker reports back through the one Handler: 0 shows the fetched list, 1 means the save
 * succeeded, and -1 carries an error text. The save menu item joins the bids of checked entries
 * into BID and runs addOrUploadBkBj on another thread.
 */
package cn.brirador.edu.bk;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.KCEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BkAddBjActivity extends AllenBaseActivity
{
    private Context mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Starts empty and is replaced wholesale by loadData's thread. The row click listener flips
     * the checked flag on its entries, and save reads those flags back from here.
     */
    private List<KCEntity> list = new ArrayList<>();
    private CommonAdapter<KCEntity> mAdapter;
    private EditText etBjName;
    private String UID;
    private String CID;
    private String CName;
    private String BJID;
    /**
     * Holds the comma-joined bids of the checked entries. It starts as "", so a save with nothing
     * checked sends an empty string.
     */
    private String BID = "";

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_bk_add_bj;
    }

    @Override
    protected void initBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("添加班级");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemid = item.getItemId();
        if (itemid == R.id.cls_choice_save)
        {
            // When actHelper reports a fast click, the save is skipped, so a quick second tap does
            // not start another addBj thread.
            if (actHelper.isFastClick())
            {
                return super.onOptionsItemSelected(item);
            }
            // The name typed in the field replaces the BJName prefilled from the intent, and it is
            // what addBj sends.
            CName = etBjName.getText().toString();
            // An empty name stops the save here, before BID is built or the progress dialog is
            // shown.
            if (StringUtils.empty(CName))
            {
                MsgUtils.showMDMessage(mActivity, "班级名称不能为空!");
                return super.onOptionsItemSelected(item);
            }

            // rebuild the id list on every save so a retry does not append to the old one
            BID = "";
            // For example, with entries whose bids are a, b and c, and a and c ticked, the loop
            // yields "a,c," and the trim below turns it into "a,c".
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).isChecked())
                {
                    BID += list.get(i).getBid() + ",";
                }
            }
            // lastIndexOf returns -1 when nothing was appended, so BID stays "" in that case.
            int last = BID.lastIndexOf(",");
            if (last >= 0)
            {
                BID = BID.substring(0, last);
            }
            // The handler dismisses this dialog when the worker reports 1 or -1.
            showProgressDialog("");
            addBj();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        // The loading state starts here and is switched to success when message 0 arrives.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_bj);
        etBjName = (EditText) findViewById(R.id.et_bj_name);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,
                "");
        // BJID and CID key both the list query and the save, and BJName only prefills the name
        // field.
        BJID = getIntent().getStringExtra("BJID");
        CID = getIntent().getStringExtra("CID");
        CName = getIntent().getStringExtra("BJName");
        etBjName.setText(CName);
        initAdapter();
        loadData();
    }

    private void initAdapter()
    {
        // Each row shows the xz or wxz icon according to isChecked, next to getCname.
        mAdapter = new CommonAdapter<KCEntity>(mActivity,
                R.layout.bk_bj_item_layout)
        {
            @Override
            public void convert(ViewHolder holder, KCEntity kcEntity, int position)
            {
                if (kcEntity.isChecked())
                {
                    holder.setImageResource(R.id.iv_checked, R.drawable.xz);
                } else
                {
                    holder.setImageResource(R.id.iv_checked, R.drawable.wxz);
                }
                holder.setText(R.id.tv_bj, kcEntity.getCname());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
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
        // This relies on mAdapter having been created by initAdapter in initUI.
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position)
        {
            // The position indexes list directly, which matches the rows because list is the same
            // list handed to the adapter. setDatas is called again so the toggled icon is redrawn.
            KCEntity entity = list.get(position);
            entity.setChecked(!entity.isChecked());
            mAdapter.setDatas(list);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position)
        {
            return false;
        }
    };


    /**
     * Created on the main thread, so handleMessage runs there even though the messages are sent
     * from worker threads.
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
                    mAdapter.setDatas(list);
                    break;
                case 1:
                    dismissProgressDialog();
                    // Result code 201 tells the calling screen that the class was saved.
                    setResult(201);
                    MsgUtils.showLongToast(mActivity, "添加成功!");
                    finish();
                    break;
                case -1:
                    dismissProgressDialog();
                    // A -1 message must carry a non-null obj, because its text is shown directly.
                    MsgUtils.showLongToast(mActivity, msg.obj
                            .toString());
                    break;
            }
        }
    };

    private void loadData()
    {
        new Thread()
        {
            public void run()
            {
                // The field is assigned on the worker thread, and the main thread reads it only
                // after message 0.
                list = dataHelper.getBkBj(BJID,CID);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    private void addBj()
    {
        new Thread()
        {
            public void run()
            {
                // addOrUploadBkBj receives the handler and is what sends the 1 or -1 result. It
                // reads CName, BID and the ids as they stand when the thread runs.
                dataHelper.addOrUploadBkBj(handler, CName,BJID, UID,CID,BID);
            }
        }.start();
    }

}
