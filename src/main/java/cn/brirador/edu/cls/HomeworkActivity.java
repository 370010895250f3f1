/*
 * Shows a list of homework entries in a vertical RecyclerView. initUI sets the loading state and
 * starts loadData, whose background thread fetches the list from EduDataHelper and posts message
 * 0. The handler then runs on the main thread: it marks loading as successful, hands the list to
 * the adapter, attaches the adapter and plays a fall-down animation. The toolbar's back arrow
 * closes the screen.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;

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
import cn.brirador.edu.entry.HomeworkEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.util.List;

public class HomeworkActivity extends AllenBaseActivity {

    private Context mContext = this;
    private Toolbar mToolbar;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * Filled by the background thread in loadData and read by the handler once message 0 arrives.
     */
    private List<HomeworkEntity> mList;
    private RecyclerView mRecyclerView;
    private CommonAdapter<HomeworkEntity> mAdapter;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main looper. Its handleMessage therefore runs on the UI thread even though the
     * message is sent from loadData's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    // The adapter is attached only here, after data has arrived, so the list stays
                    // empty while the progress state is shown.
                    mAdapter.setDatas(mList);
                    mRecyclerView.setAdapter(mAdapter);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("课后作业");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadData();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_homework);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Each row is inflated from class_homework_item_layout and passed to convert along with
        // its HomeworkEntity.
        mAdapter = new CommonAdapter<HomeworkEntity>(mContext, R.layout.class_homework_item_layout) {
            @Override
            public void convert(ViewHolder holder, HomeworkEntity item, int position) {


            }
        };
    }

    private void loadData() {
        // Runs the fetch off the main thread and then signals the handler with what 0. The list
        // reaches the handler through the mList field, not through the message.
        new Thread() {
            @Override
            public void run() {
                mList = dataHelper.getHomework();
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_homework;
    }
}
