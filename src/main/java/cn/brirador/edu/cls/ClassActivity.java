/*
 * Shows one class as five or six tab pages in a pager; the sixth, groups, appears only when the
 * logged-in user created the class. initBar compares the intent's CUID with the stored user id,
 * sets maxPager and starts judgeIsCreater on a background thread. initUI sizes the tabs and
 * fragments by maxPager, so initBar must run first. The pager adapter is attached only when the
 * data helper posts message 0, after IS_CLASS_CREATER is stored; message -1 shows the error text.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.adapter.FragmentAdapter;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.ContrlScrollViewPager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ClassActivity extends AllenBaseActivity {
    private String className, CID;
    private Toolbar mToolbar;
    private ContrlScrollViewPager pager;
    private TextView tabs[];
    private List<Fragment> list;
    private FragmentAdapter fragmentAdapter;
    /**
     * True when the intent's CUID equals the logged-in user id.
     */
    private boolean iscreater = false;
    /**
     * Number of tabs and fragments: 6 for the creator and 5 otherwise; it also sizes the tabs
     * array.
     */
    private int maxPager = 5;
    private String uid;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // For result "0", IS_CLASS_CREATER copies iscreater. For any other result it
                    // is false for role 1 and true for other roles, so a non-creator with role 2
                    // and result "1" gets true.
                    String result = (String) msg.obj;
                    if (result.equals("0")) {
                        if (iscreater) {
                            actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_CLASS_CREATER, true).commit();
                        } else {
                            actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_CLASS_CREATER, false).commit();
                        }
                    } else {
                        if (actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) == 1) {
                            actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_CLASS_CREATER, false).commit();
                        } else {
                            actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_CLASS_CREATER, true).commit();
                        }
                    }
                    Logger.e("isCreater", actHelper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false) + "");
                    // The adapter is created only here, so pages appear after the check returns.
                    fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
                    pager.setAdapter(fragmentAdapter);
                    setChoiceState(0);
                    break;
                case -1:
                    String erroInfo = (String) msg.obj;
                    MsgUtils.showMDMessage(context, erroInfo);
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        className = getIntent().getStringExtra("CName");
        CID = getIntent().getStringExtra("CID");
        // getStringExtra("CUID") is dereferenced directly, so the caller must pass it. IS_CREATER
        // is stored separately from the IS_CLASS_CREATER written by the handler.
        if (getIntent().getStringExtra("CUID").equals(actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""))) {
            iscreater = true;
            actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_CREATER, true).commit();
            maxPager = 6;
        } else {
            iscreater = false;
            actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_CREATER, false).commit();
            maxPager = 5;
        }
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        mToolbar.setTitle(className);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        judgeIsCreater(CID);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        pager = (ContrlScrollViewPager) findViewById(R.id.pager);
        // Sized by maxPager, so index 5 exists only for the creator.
        tabs = new TextView[maxPager];
        tabs[0] = (TextView) findViewById(R.id.class_pager_res);
        tabs[1] = (TextView) findViewById(R.id.class_pager_member);
        tabs[2] = (TextView) findViewById(R.id.class_pager_event);
        tabs[3] = (TextView) findViewById(R.id.class_pager_notifi);
        tabs[4] = (TextView) findViewById(R.id.class_pager_info);

        list = new ArrayList<>();
        list.add(ClassResFragment.getInstance());
        list.add(ClassMemberFragment.getInstance());
        list.add(ClassEventFragment.getInstance());
        list.add(ClassNotifiFragment.getInstance());
        list.add(ClassInfoFragment.getInstance());
        // Tabs and the fragment list stay aligned by index, which setChoiceState relies on.
        if (maxPager == 6) {
            tabs[5] = (TextView) findViewById(R.id.class_pager_groups);
            list.add(ClassGroupFragment.getInstance());
        } else if (maxPager == 5) {
            findViewById(R.id.class_pager_groups).setVisibility(View.GONE);
        }

    }

    @Override
    protected void addEvent() {
        // Each listener keeps its own copy of the index through the final local tabIndex.
        for (int i = 0; i < maxPager; i++) {
            final int tabIndex = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setChoiceState(tabIndex);
                }
            });
        }
        pager.addOnPageChangeListener(listener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the tab highlight in step when the user swipes between pages.
            setChoiceState(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Moves the pager and marks only the tab at index as selected; index must be below maxPager.
     */
    private void setChoiceState(int index) {
        pager.setCurrentItem(index);
        for (int i = 0; i < maxPager; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * Runs the check off the main thread and hands the helper the handler so it can post back the
     * result.
     */
    private void judgeIsCreater(final String CID) {
        new Thread() {
            @Override
            public void run() {
                EduDataHelper.getInstance().judgeIsCreater(handler, uid, CID);
            }
        }.start();

    }
}
