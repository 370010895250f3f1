/*
 * Lists the entries that getCls returns for the logged-in user. Tapping an entry asks for
 * confirmation and then submits it as a course via addBkKc. The initial load and each submission
 * run on a fresh thread, and results return through the Handler. Message 0 shows the list, 1 sets
 * result 200 and closes the screen, and -1 shows the error text carried in msg.obj. The confirm
 * step stores the chosen entry in lname, which the submit thread reads afterwards.
 */
package cn.brirador.edu.bk;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BkAddKcActivity extends AllenBaseActivity
{
    private Context mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Stays empty until loadData's thread replaces it. Taps index into it by row position.
     */
    private List<ClassEntry> list = new ArrayList<>();
    private CommonAdapter<ClassEntry> mAdapter;
    private String UID;
    /**
     * Built at confirm time as cid + "|" + cname. For example, cid "12" and cname "A" give "12|A",
     * which addKc sends.
     */
    private String lname;

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_bk_add_kc;
    }

    @Override
    protected void initBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("添加课程");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_cls);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // When no login id is stored, UID falls back to "", and both the load and the submit
        // receive that.
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,
                "");
        initAdapter();
        loadData();
    }

    private void initAdapter()
    {
        mAdapter = new CommonAdapter<ClassEntry>(mActivity,
                R.layout.bk_cls_item_layout)
        {
            @Override
            public void convert(ViewHolder holder, ClassEntry classEntry, final int i)
            {
                // Each row shows the entry's getCname in tv_cls_name and its getCulr in tv_kc.
                holder.setText(R.id.tv_cls_name, classEntry.getCname());
                holder.setText(R.id.tv_kc, classEntry.getCulr());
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
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    CommonAdapter.OnItemClickListener onItemClickListener = new CommonAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, final int position)
        {
            // The prompt quotes getCulr of the tapped row. position is final because the confirm
            // listener reads it later, when the button is pressed.
            MsgUtils.showMDMessage(mActivity, "确定添加课程“" + list.get(position).getCulr() + "”吗？", "确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The progress dialog is shown before the submit thread starts, and only the
                    // handler's 1 or -1 branches dismiss it.
                    showProgressDialog("");
                    lname = list.get(position).getCid() + "|" + list.get(position).getCname();
                    addKc();
                }
            }, "取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position)
        {
            return false;
        }
    };


    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Unlike the other branches, this one only refreshes the rows and leaves any
                // dialog alone.
                case 0:
                    mAdapter.setDatas(list);
                    break;
                case 1:
                    dismissProgressDialog();
                    // Result code 200 tells the calling screen that a course was added.
                    setResult(200);
                    MsgUtils.showLongToast(mActivity, "添加成功!");
                    finish();
                    break;
                case -1:
                    dismissProgressDialog();
                    // The -1 message must carry a non-null obj, since toString is called on it.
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
                // The second argument to getCls is always "" here.
                list = dataHelper.getCls(UID, "");
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    private void addKc()
    {
        new Thread()
        {
            public void run()
            {
                // addBkKc receives the handler and is what sends the 1 or -1 message.
                dataHelper.addBkKc(handler, lname, UID);
            }
        }.start();
    }

}
