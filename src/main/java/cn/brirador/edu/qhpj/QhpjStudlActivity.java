/*
 * Lets the user pick a course and teacher, loads the rating items for that pair and submits the
 * answers. addEvent opens ChoiceKcAndTeacher with request code 1. onActivityResult stores coursId
 * and tid and calls loadData, whose worker fills list and posts message 0 so that handler passes
 * the list to adapter. The toolbar save item is visible only while adapter reports every item
 * answered. Saving runs addDx, which passes handler to EduDataHelper.xspjadd, and the -1 and 1
 * cases close the progress dialog; case 1 also reloads the items.
 */
package cn.brirador.edu.qhpj;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.QhpjZbAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.QhPjEntry;
import cn.brirador.edu.utils.Constants;

import java.util.List;

public class QhpjStudlActivity extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar bar;
    @BindView(R.id.list)
    RecyclerView rv;
    @BindView(R.id.teacher)
    AppCompatTextView teacher;
    /**
     * Batch id from the pcID extra, 0 when absent; it is passed to the chooser, to the item load
     * and to the save.
     */
    private int pcID;
    private String uid;
    /**
     * tid and coursId stay null until the chooser returns RESULT_OK; loadData and addDx use
     * whatever values are current.
     */
    private String tid;
    private String coursId;
    private QhpjZbAdapter adapter;
    private List<QhPjEntry>list;

    /**
     * Only the save item reacts. isFastClick filters repeated taps, and an incomplete rating only
     * shows a message instead of submitting.
     */
    private Toolbar.OnMenuItemClickListener menuItemClick=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if(item.getItemId()==R.id.cls_choice_save){
                if(!actHelper.isFastClick()) {
                    if (adapter.isOk()) {
                        addDx();
                    } else {
                        MsgUtils.showMDMessage(context, "您还有未选的评价!");
                    }
                }
            }
            return false;
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path after saving: closes the dialog opened by addDx and shows msg.obj,
                // which must be a String for the cast to succeed.
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context,(String)msg.obj);
                    break;
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    adapter.setData(list);
                    // After new data arrives the list returns to its first item; the scroll is
                    // queued with post instead of run inline.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            rv.smoothScrollToPosition(0);
                        }
                    });
                    break;
                // Success path: after the toast, the loading state is shown again and the items
                // for the same course and teacher are fetched anew.
                case 1:
                    dismissProgressDialog();
                    MsgUtils.showShortToast(context, (String) msg.obj);
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                    loadData();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qhpj_stu_dl;
    }

    @Override
    protected void initBar() {
        pcID=getIntent().getIntExtra("pcID",0);
        uid=actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        ButterKnife.bind(this);
        bar.setTitle("定量评分");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.menu_cls_choice_layout,menu);
        // the save item stays hidden until every item has been rated
        menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 1:
                    // Only request code 1 with RESULT_OK is handled; a cancelled chooser leaves
                    // the previous selection and list as they were.
                    coursId=data.getStringExtra("coursId");
                    tid=data.getStringExtra("tid");
                    // The label joins the course name and teacher name with two dashes; for
                    // example, course A and teacher B show as A--B.
                    teacher.setText(data.getStringExtra("coursName") +  "--" + data.getStringExtra("tName"));
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                    loadData();
                    break;
            }
        }
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        adapter=new QhpjZbAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter.setOnResultCanChangeListener(new QhpjZbAdapter.OnResultCanChangeListener() {
            @Override
            public void onResultCanChange(boolean isOk) {
                // The adapter reports completeness changes here, toggling the save item that
                // onCreateOptionsMenu hid.
                bar.getMenu().getItem(0).setVisible(isOk);
            }
        });
        bar.setOnMenuItemClickListener(menuItemClick);
        // The chooser opens right away, so items load only after a course and teacher have been
        // picked.
        startActivityForResult(new Intent(context,ChoiceKcAndTeacher.class).putExtra("pcID",pcID),1);
    }

    @OnClick(R.id.teacher)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.teacher:
                // Reopens the same chooser with the same request code, so a new pick reloads the
                // list through onActivityResult.
                startActivityForResult(new Intent(context,ChoiceKcAndTeacher.class).putExtra("pcID",pcID),1);
                break;
        }
    }

    private void loadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // list is replaced rather than appended to on each load; the literal "1" is the
                // same value addDx passes to xspjadd.
                list= EduDataHelper.getInstance().GetQhxxpjZb(coursId, uid, tid,"1",pcID);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void addDx(){
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The payload comes from adapter.getChocie with the current tid and coursId, and
                // handler is passed so the result can come back as message -1 or 1.
                EduDataHelper.getInstance().xspjadd(handler,adapter.getChocie(tid,coursId),"1",pcID,uid);
            }
        }).start();
    }
}
