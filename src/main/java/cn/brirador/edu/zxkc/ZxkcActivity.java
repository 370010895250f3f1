/*
 * Shows one course, received as a ZxkcEntity under the extra "Object_First", with a collapsing
 * header (cover image, name, teacher) and a four-page pager of course fragments. initUI reads
 * entry and items, which initBar sets, and addEvent uses infoFragment, which initUI creates, so
 * the three must run in that order. The info fragment hands back its loaded entity through a
 * listener, and that callback chooses between the progress bar, the add button and the first menu
 * item. Starting or cancelling study runs a helper call on a worker thread with the shared
 * handler, and the handler dismisses the progress dialog and reports the outcome on the main
 * thread.
 */
package cn.brirador.edu.zxkc;

import allen.frame.AllenBaseActivity;
import allen.frame.adapter.FragmentAdapter;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.BGAProgressBar;
import allen.frame.widget.ContrlScrollViewPager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxkcEntity;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线课程相关信息
 */

public class ZxkcActivity extends AllenBaseActivity {
    private Toolbar bar;
    private FloatingActionButton edit;
    private TabLayout tabs;
    private ContrlScrollViewPager pager;
    private CollapsingToolbarLayout mCollapsing;
    private AppBarLayout barlay;
    /**
     * Every view setup reads this entity without a null check, so callers must always pass it
     * under "Object_First".
     */
    private ZxkcEntity entry;
    private List<Fragment> list;
    /**
     * Tab titles in page order; the fragments added in initUI must follow the same order.
     */
    private String[] items = null;
    private FragmentAdapter adapter;
    private AppCompatImageView icon;
    private AppCompatTextView name, teacher;
    private BGAProgressBar study;
    private AppCompatButton add;
    /**
     * Kept as fields because addEvent sets the info fragment's listener, the handler refreshes it,
     * and the discussion fragment receives forwarded activity results.
     */
    private ZxkcInfoFragment infoFragment;
    private ZxkcDisFragment disFragment;
    /**
     * Passed only to ZxkcInfoFragment.init.
     */
    private String cId;

    @Override
    protected int getLayoutResID() {
        return R.layout.zxkc_layout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_zxkc_study_layout, menu);
        // The first item starts hidden, and only the info fragment's result callback can show it.
        MenuItem item = menu.getItem(0);
        item.setVisible(false);
        return true;
    }

    @Override
    protected void initBar() {
        items = new String[]{getString(R.string.zxkc_tab_kcjs), getString(R.string.zxkc_tab_menu),
                getString(R.string.zxkc_tab_dis), getString(R.string.zxkc_tab_test)};
        // Read here rather than in initUI because onOffsetChanged and all later setup depend on
        // it.
        entry = (ZxkcEntity) getIntent().getSerializableExtra("Object_First");
        cId = StringUtils.null2Empty(getIntent().getStringExtra("cId"));
        bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle("");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mCollapsing.setTitle("");
        mCollapsing.setExpandedTitleColor(Color.WHITE);
        mCollapsing.setCollapsedTitleTextColor(Color.WHITE);
        barlay = (AppBarLayout) findViewById(R.id.app_bar);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        icon = (AppCompatImageView) findViewById(R.id.kc_icon);
        name = (AppCompatTextView) findViewById(R.id.kc_name);
        teacher = (AppCompatTextView) findViewById(R.id.kc_teacher);
        study = (BGAProgressBar) findViewById(R.id.zxkc_study_pro);
        add = (AppCompatButton) findViewById(R.id.zxkc_add);
        edit = (FloatingActionButton) findViewById(R.id.edit_bt);
        name.setText(entry.getKCName());
        teacher.setText(entry.getTeaName());
        name.getPaint().setFakeBoldText(true);
        teacher.getPaint().setFakeBoldText(true);
        tabs = (TabLayout) findViewById(R.id.tabs);
        pager = (ContrlScrollViewPager) findViewById(R.id.pager);
        for (String ss : items) {
            tabs.addTab(tabs.newTab().setText(ss));
        }
        // Page indexes are fixed by this order: 0 info, 1 menu, 2 discussion, 3 test.
        // onPageSelected relies on index 2 being the discussion page.
        infoFragment = ZxkcInfoFragment.init(entry.getID(), cId);
        disFragment = ZxkcDisFragment.init(entry.getID());
        list = new ArrayList<Fragment>();
        list.add(infoFragment);
        list.add(ZxkcMenuFragment.init(entry.getKCID(), entry.getID()));
        list.add(disFragment);
        list.add(ZxkcTestFragment.init(entry.getKCID(), entry.getID()));
        adapter = new FragmentAdapter(getSupportFragmentManager(), list, items);
        pager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which come from the
        // same items array.
        tabs.setupWithViewPager(pager);
        pager.setCurrentItem(0);
        // Page 0 is selected first, and the button that adds a discussion is shown only on page 2.
        edit.hide();
        Glide.with(context).load(entry.getBcImgUrl()).placeholder(R.drawable.kc_default).error(R.drawable.kc_default)
                .into(icon);
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZxkcActivity.this.finish();
            }
        });
        barlay.addOnOffsetChangedListener(listener);
        // The callback has three outcomes: null hides both the progress bar and the add button;
        // enrolled shows progress, e.g. JD 42.7 is cast to 42; not enrolled shows only the add
        // button.
        infoFragment.setLoadDataListener(new ZxkcInfoFragment.OnLoadDataListener() {
            @Override
            public void result(ZxkcEntity entry) {
                if (entry != null) {
                    if (entry.isThisUserIsdy()) {
                        study.setVisibility(View.VISIBLE);
                        add.setVisibility(View.GONE);
                        study.setProgress((int) entry.getJD());
                        // The cancel-study item is offered only to enrolled users whose entity has
                        // an empty CID.
                        if (StringUtils.empty(entry.getCID())) {
                            bar.getMenu().getItem(0).setVisible(true);
                        } else {
                            bar.getMenu().getItem(0).setVisible(false);
                        }
                    } else {
                        study.setVisibility(View.GONE);
                        add.setVisibility(View.VISIBLE);
                        bar.getMenu().getItem(0).setVisible(false);
                    }
                } else {
                    add.setVisibility(View.GONE);
                    study.setVisibility(View.GONE);
                    bar.getMenu().getItem(0).setVisible(false);
                }
            }
        });
        add.setOnClickListener(l);
        edit.setOnClickListener(l);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the add-discussion button on page 2 only, keeping it in step with the
                // order of the fragment list.
                if (position == 2) {
                    edit.show();
                } else {
                    edit.hide();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bar.setOnMenuItemClickListener(melistener);
    }

    Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // A fast repeat click is consumed with true, so nothing else handles it.
            if (actHelper.isFastClick()) return true;
            if (item.getItemId() == R.id.cls_choice_save) {
                // Cancelling clears study records, so removeStudy runs only after the user
                // confirms the dialog.
                MsgUtils.showMDMessage(context, "取消学习会清除学习记录!", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeStudy();

                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            return true;
        }
    };

    private AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout layout, int i) {
            // An offset of 0 means the bar is fully expanded. The title appears only after 3/4 of
            // the scroll range is collapsed. With a range of 400, the integer threshold is 300, so
            // an offset of -320 shows the course name and -200 shows nothing.
            if (i == 0) {
                mCollapsing.setTitle("");
            } else if (Math.abs(i) >= layout.getTotalScrollRange() * 3 / 4) {
                mCollapsing.setTitle(entry.getKCName());
            } else {
                mCollapsing.setTitle("");
            }
        }
    };

    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view is disabled while it is handled and enabled again on every path, including
            // the fast-click early return.
            view.setEnabled(false);
            if (actHelper.isFastClick()) {
                view.setEnabled(true);
                return;
            }
            switch (view.getId()) {
                case R.id.zxkc_add:
                    startStudy();
                    break;

                case R.id.edit_bt:
                    // Request code 11 must match the check in onActivityResult so that the new
                    // discussion reaches the discussion fragment.
                    startActivityForResult(new Intent(context, AddDisActivity.class).putExtra("id",
                            entry.getID()), 11);
                    break;
            }
            view.setEnabled(true);
        }
    };

    /**
     * The progress dialog shown here is dismissed only by handler cases 2 and -2. The user id
     * falls back to an empty string when none is stored.
     */
    private void startStudy() {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().startDy(handler, entry.getID(), actHelper.getSharedPreferences()
                        .getString(Constants.LOGIN_USER_ID, ""));
            }
        }).start();
    }

    /**
     * Same flow as startStudy, but it also passes the course KCID.
     */
    private void removeStudy() {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().removeStuDy(handler, entry.getID(), entry.getKCID(),
                        actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 11 is forwarded, and it goes straight to the
        // discussion fragment.
        if (resultCode == RESULT_OK && requestCode == 11) {
            disFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The handler is created with the activity, so these cases run on the main thread. Case 2
     * toasts the message text and calls infoFragment.reFresh(). Case -2 shows the message in a
     * dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dismissProgressDialog();
                    MsgUtils.showShortToast(context, (String) msg.obj);
                    infoFragment.reFresh();
                    break;
                case -2:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
            }
        }
    };
}
