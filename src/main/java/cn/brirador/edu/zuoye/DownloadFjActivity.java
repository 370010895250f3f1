/*
 * The attachments of one homework for one user ("zid", "uid" extras; "isZJ" from WorkActivity or
 * "isTeacher" from WorkInfoActivity): lists getFJ and downloads a tapped file through AppDialog,
 * opening it once it is saved.
 */
package cn.brirador.edu.zuoye;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.AppDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.res.MyUpdateInterface;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadFjActivity extends AllenBaseActivity {
    private Context mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Replaced as a whole by the loader thread and handed to the adapter on the main thread only
     * through message 0.
     */
    private List<WorkUpdateFileEntity> list = new ArrayList<WorkUpdateFileEntity>();
    private CommonAdapter<WorkUpdateFileEntity> adapter;
    /**
     * Created on the first download tap and reused for later taps.
     */
    private AppDialog appDialog;
    private String zid;
    private String uid;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_download_fj;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("下载附件");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        zid = getIntent().getStringExtra("zid");
        uid = getIntent().getStringExtra("uid");
        mRecyclerView = (RecyclerView) findViewById(R.id.file_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<WorkUpdateFileEntity>(mActivity, R.layout.work_file_item_layout) {
            @Override
            public void convert(ViewHolder holder, final WorkUpdateFileEntity entity, int position) {
                holder.setText(R.id.tv_file_name, entity.getFileName());
                // The row layout is shared with the upload screen, so its delete slot is
                // relabelled as the download button.
                holder.setText(R.id.tv_delete_file, "下载");
                holder.setOnClickListener(R.id.tv_delete_file, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downLoad(entity);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        // getFJ runs off the main thread; the rows appear only once message 0 reaches the handler.
        new Thread() {
            @Override
            public void run() {
                list = dataHelper.getFJ(zid, uid);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void downLoad(WorkUpdateFileEntity entity) {
        if (appDialog == null) {
            appDialog = new AppDialog(mActivity);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("title", "提示");
        map.put("dir", "download");
        map.put("name", entity.getFileName());
        // Stored urls may be relative to the server; getFullUrl turns them into a full address
        // before the download.
        map.put("url", Constants.getFullUrl(entity.getUrl()));
        // A new MyUpdateInterface is set on every tap, so the reused dialog always reports to this
        // activity.
        appDialog.setUpdateInterface(new MyUpdateInterface(mActivity));
        appDialog.OpenFileNewDialog(map);
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The empty-state text shows only when getFJ returned no files; otherwise it is
                // GONE.
                findViewById(R.id.tv_no_fj).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setDatas(list);
            }
        }
    };
}
