/*
 * Shows who has raised a hand in one hands-up round as a four-column grid. While the screen is in
 * the foreground, the grid is refreshed from the server every five seconds. The round id comes
 * from the HID intent extra and the class id from shared preferences. Loading, ending and giving
 * up run on worker threads and report through the shared handler, which updates the grid or closes
 * the screen. When the TouPingService socket is connected, the screen also sends page-open, paging
 * and page-close messages over it and shows the up/down buttons.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.HandsUpEntity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class HandsUpInfoActivity extends AllenBaseActivity implements View.OnClickListener {

    private Context mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private CommonAdapter<HandsUpEntity> adapter;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<HandsUpEntity> handsUpList = new ArrayList<>();
    /**
     * HID comes from the launching intent; the handler's end, give-up and error cases set it to an
     * empty string.
     */
    private String CID, HID;
    /**
     * Written by loadData's worker thread and handed to the adapter when the code 0 message
     * arrives on the main thread.
     */
    private List<HandsUpEntity> list;
    private FloatingActionButton fabDown, fabUp;
    private LinearLayout fabLayout;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_hands_up_info;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("举手详情");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_hands_up_info);
        fabLayout = (LinearLayout) findViewById(R.id.fab_layout);
        fabDown = (FloatingActionButton) findViewById(R.id.fab_down);
        fabUp = (FloatingActionButton) findViewById(R.id.fab_up);

        // The paging buttons are shown only if the socket is connected when the screen is set up.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            fabLayout.setVisibility(View.VISIBLE);
        } else {
            fabLayout.setVisibility(View.GONE);
        }

        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
        HID = getIntent().getStringExtra("HID");

        GridLayoutManager manager = new GridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        initAdapter();

        // Puts the helper into its loading state until the first code 0 reply switches it to
        // success.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        loadData();

        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            // Tells the connected socket which round is being shown, using the same HID that the
            // grid loads.
            TouPingService.socket.sendData(TouPingHelper.getInstance().jushou(HID), handler);
        }
    }

    private void initAdapter() {
        adapter = new CommonAdapter<HandsUpEntity>(mActivity, R.layout.hands_up_info_item_layout) {
            @Override
            public void convert(ViewHolder holder, HandsUpEntity handsUpEntity, int position) {
                holder.setText(R.id.tv_hands_up_user, handsUpEntity.getUname());
                holder.setImageByUrl(R.id.civ_user_icon, handsUpEntity.getUserHead());
                // A non-empty prefid paints the user's name red; otherwise the name uses the
                // normal text color.
                if (StringUtils.notEmpty(handsUpEntity.getPrefid())) {
                    holder.setTextColorRes(R.id.tv_hands_up_user, R.color.text_red_color);
                } else {
                    holder.setTextColorRes(R.id.tv_hands_up_user, R.color.text_normal_color);
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override  //加入overflow菜单。
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        mToolbar.inflateMenu(R.menu.hands_up_info_menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_end_hands_up:
                // A fast repeated tap is ignored so that the end request is not sent twice.
                if (actHelper.isFastClick())
                    break;
                handsUpEnd();
                break;
            case R.id.item_give_up:
                if (actHelper.isFastClick())
                    break;
                handsUpGiveUp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the blocking getHandsUpInfo call off the main thread, then posts code 0 so the list is
     * bound on the main thread.
     */
    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                list = dataHelper.getHandsUpInfo(CID, HID);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * The progress dialog stays up until the handler receives code 8, 1 or -1, each of which
     * dismisses it.
     */
    private void handsUpEnd() {
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                dataHelper.handsUpEnd(handler, CID);
            }
        }.start();
    }

    private void handsUpGiveUp() {
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                dataHelper.handsUpGiveUp(handler, CID);
            }
        }.start();
    }

    /**
     * Reloads and then reschedules itself, so a single posting keeps a five-second refresh loop
     * running until onStop removes it or the handler blanks HID.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if ("".equals(HID))
                return;
            loadData();
            handler.postDelayed(runnable, 5000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the loop in onResume and stopping it in onStop limits polling to the time the
        // screen is visible. The first poll comes five seconds after resume, on top of the load
        // started in initUI.
        handler.postDelayed(runnable, 5000);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            // Tells the connected socket that the page is closing, with handler given as the reply
            // target.
            TouPingService.socket.sendData(TouPingHelper.getInstance().closePage(), handler);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            switch (msg.what) {
                // Code 8 closes the screen with result code 200, so a caller waiting for a result
                // can tell it apart from code 1, which closes without setting one.
                case 8:
                    dismissProgressDialog();
                    HID = "";
                    result = (String) msg.obj;
                    MsgUtils.showLongToast(mActivity, result);
                    setResult(200);
                    finish();
                    break;

                case 1:
                    dismissProgressDialog();
                    HID = "";
                    result = (String) msg.obj;
                    MsgUtils.showLongToast(mActivity, result);
                    finish();
                    break;

                case 0:
                    // Code 0 comes from loadData, and the newly fetched list replaces the grid
                    // contents.
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    adapter.setDatas(list);
                    break;

                case -1:
                    dismissProgressDialog();
                    // Code -1 blanks HID and shows the error, but keeps the screen open.
                    HID = "";
                    result = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity, result);
                    break;

                // Code -2 only shows the text; unlike -1, it neither dismisses the progress dialog
                // nor changes HID.
                case -2:
                    result = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity, result);
                    break;
            }
        }
    };

    @Override
    protected void addEvent() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fabUp.setOnClickListener(this);
        fabDown.setOnClickListener(this);
    }

    /**
     * Each floating button sends a down or up command over the socket when it is connected;
     * otherwise the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_down:   //下翻
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("down"), handler);
                }
                break;
            case R.id.fab_up:   //上翻
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("up"), handler);
                }
                break;
        }
    }
}
