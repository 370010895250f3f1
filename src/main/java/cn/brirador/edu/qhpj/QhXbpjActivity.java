/*
 * Shows the evaluation indicators for a chosen teacher and course and submits the user's choices.
 * On start, and whenever the teacher label is tapped, it opens a chooser: ChoiceYzTeacherAndKc
 * with request code 2 when isyzdp is true, otherwise ChoiceTeacherAndKc with code 1 and the role.
 * The chooser's result sets coursId and tid (and role for code 2), and loadData then fetches the
 * indicators on a background thread for handler to display. The save item stays hidden until the
 * adapter reports it may be used, and addDx submits through the data helper, which is given
 * handler for its reply.
 */
package cn.brirador.edu.qhpj;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.MsgUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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

/**
 * 系部/督导/教务处评价
 * 可选择评价的老师以及课程
 *
 * */
public class QhXbpjActivity extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar bar;

    @BindView(R.id.list)
    RecyclerView rv;

    @BindView(R.id.teacher)
    AppCompatTextView teacher;

    /**
     * Evaluation category passed to both fetch and submit; it comes from the intent only when
     * isyzdp is false, otherwise from the chooser's type extra.
     */
    private String role;
    private String uid;
    private QhpjZbAdapter adapter;
    private List<QhPjEntry>list;
    /**
     * Used only for the toolbar title, so the "type" extra must be present.
     */
    private Type type;
    private String tid;
    private String coursId;
    private boolean isyzdp = false;//判断是否是选择教务处督导的课程老师
    private int pcID;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout,menu);
        // The save item starts hidden; onResultCanChange shows it once the adapter allows saving.
        menu.getItem(0).setVisible(false);
        return true;
    }

    @Override
    protected void initBar() {
        isyzdp = getIntent().getBooleanExtra("isyzdp", false);
        pcID = getIntent().getIntExtra("pcID", 0);
        if (!isyzdp) {
            role = getIntent().getStringExtra("role");
        }
        type = (Type) getIntent().getSerializableExtra("type");
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        ButterKnife.bind(this);
        bar.setTitle(type.getName());
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qhpj_stu_dl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled chooser changes nothing, so the previous teacher, course and list stay as
        // they were.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    coursId = data.getStringExtra("coursId");
                    tid = data.getStringExtra("tid");
                    // The label reads teacher--course, for example tName A and coursName B give
                    // "A--B".
                    teacher.setText(data.getStringExtra("tName")+"--"+data.getStringExtra("coursName"));
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
                    loadData();
                    break;
                case 2:
                    // Here the category comes from the chooser, and the label gains it as a
                    // prefix, for example "督导评价--A--B".
                    role = data.getStringExtra("type");
                    coursId = data.getStringExtra("coursId");
                    tid = data.getStringExtra("tid");
                    teacher.setText(data.getStringExtra("typeName")+"--"+data.getStringExtra("tName")+"--"+data.getStringExtra("coursName"));
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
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
        adapter = new QhpjZbAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnResultCanChangeListener(new QhpjZbAdapter.OnResultCanChangeListener() {
            @Override
            public void onResultCanChange(boolean isCan) {
                // Toggles the save item as the adapter's state changes.
                bar.getMenu().getItem(0).setVisible(isCan);
            }
        });
        bar.setOnMenuItemClickListener(menuItemClick);

        // Opens the chooser right away, so the list stays empty until a teacher and course are
        // picked.
        if (isyzdp) {
            startActivityForResult(new Intent(context,ChoiceYzTeacherAndKc.class).putExtra("pcID", pcID),2);
        } else {
            startActivityForResult(new Intent(context,ChoiceTeacherAndKc.class).putExtra("pcID", pcID).putExtra("type",role),1);
        }

    }

    private Toolbar.OnMenuItemClickListener menuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()){
                case R.id.cls_choice_save:
                    // isFastClick drops rapid repeated taps so that one submission does not start
                    // twice.
                    if (!actHelper.isFastClick()){
                        if (adapter.isOk()){
                            addDx();
                        }else {
                            MsgUtils.showMDMessage(context,"您还有未选的评价!");
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed.
            return false;
        }
    };

    @OnClick({R.id.teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.teacher:
                if (isyzdp) {
                    startActivityForResult(new Intent(context, ChoiceYzTeacherAndKc.class).putExtra("pcID", pcID), 2);
                } else {
                    startActivityForResult(new Intent(context, ChoiceTeacherAndKc.class).putExtra("pcID", pcID).putExtra("type", role), 1);
                }
                break;
        }
    }
    private void loadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads coursId, tid, role and pcID when the thread runs, so it uses the latest
                // chooser result.
                list = EduDataHelper.getInstance().GetQhxxpjZb(coursId,uid,tid,role, pcID);

                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    adapter.setData(list);
                    // post queues the scroll behind the current message, so it runs after setData
                    // has replaced the list.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            rv.smoothScrollToPosition(0);
                        }
                    });
                    break;
                // Message 1 carries text in obj: it shows the text as a toast and reloads the
                // indicators.
                case 1:
                    dismissProgressDialog();
                    MsgUtils.showShortToast(context, (String) msg.obj);
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
                    loadData();
                    break;
                // Message -1 also carries text in obj and only shows it in a dialog, leaving the
                // list as it is.
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
            }
        }
    };
    private void addDx() {
        // The dialog is dismissed by message 1 or -1.
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
               // The adapter's choices are bundled with the current tid and coursId, and handler
               // is passed along for the reply.
               EduDataHelper.getInstance().xspjadd(handler, adapter.getChocie(tid, coursId), role, pcID, uid);
            }
        }).start();
    }
}
