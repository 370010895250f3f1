/*
 * Edits one property of a class course, chosen by the "project" intent extra. If that text
 * contains "考试", it edits free text in etInfo and saves it through modifyClsInfo. Otherwise it
 * loads a week list on a background thread into a two-column grid of checkboxes, and on save sends
 * each week with its ticked state as a JSON array through modifyClsWeek. Worker threads report to
 * the shared handler by message code: -1 shows an error, 0 fills the grid, 4 stores SID for the
 * week upload, and 3 closes with result 200. The class id is always read from shared preferences
 * under CLASS_CID.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClsWeekEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改班课信息界面
 */
public class EditClsInfoActivity extends AllenBaseActivity {

    private Toolbar mToolbar;
    private Context mActivity  = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private EditText etInfo;
    private RecyclerView recyclerView;
    private CommonAdapter<ClsWeekEntity> adapter;
    private List<ClsWeekEntity> list = new ArrayList<>();
    private String editPro;
    private JSONArray jsonArry;
    private String jsonString;
    private String SID;
    private String oldInfo;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread even though every data call below runs on a plain worker Thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1:
                    // msg.obj must be the error text as a String, or the cast fails.
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 0:
                    actHelper.dismissProgressDialog();
                    // An empty load means there is no running calendar; the grid still receives
                    // the empty list, and a later save is refused by the size check in
                    // onOptionsItemSelected.
                    if(list.size() == 0){
                        MsgUtils.showMDMessage(mActivity,"没有正在执行的校历！");
                    }
                    adapter.setDatas(list);
                    break;
                case 3:
                    Toast.makeText(mActivity,"修改成功！",Toast.LENGTH_SHORT).show();
                    // Result code 200 tells the caller the edit went through, so it can refresh.
                    setResult(200);
                    finish();
                    break;
                case 4:
                    // SID is kept here only for submit(); until message 4 arrives it stays null
                    // and is passed as null.
                    SID = msg.obj.toString();
                    break;

            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_edit_cls_info;
    }


    private void loadClsInfoPro() {
        actHelper.showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                // The list field is replaced from the worker thread and only handed to the adapter
                // when message 0 is handled on the UI thread; a missing CLASS_CID preference gives
                // an empty class id.
                list = dataHelper.getClsInfoProgress(handler, actHelper.getSharedPreferences().getString(Constants.CLASS_CID, ""));
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 上传“教学进度条”信息
     */
    private void submit() {
        new Thread() {
            @Override
            public void run() {
                // Sends the class id, SID and the jsonArry that onOptionsItemSelected built just
                // before calling this, so it must not be called before that array exists.
                dataHelper.modifyClsWeek(handler, actHelper.getSharedPreferences().getString(Constants.CLASS_CID, ""),SID,jsonArry);
            }
        }.start();
    }


    private void modifyInfo() {
        new Thread() {
            @Override
            public void run() {
                // Sends the user id, class id, the typed text and editPro, so the server side gets
                // the same project label that chose this branch.
                dataHelper.modifyClsInfo(handler, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""),
                        actHelper.getSharedPreferences().getString(Constants.CLASS_CID, ""),
                        etInfo.getText().toString(), editPro);
            }
        }.start();
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置标题
        mToolbar.setTitle("修改班课详情");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cls_choice_save:

                // A repeated tap within the fast-click window is ignored, which keeps one save
                // from starting two uploads.
                if (actHelper.isFastClick()) {
                    return super.onOptionsItemSelected(item);
                }
                // Uses the same test as initUI, so the else branch only runs when initAdapter has
                // created the adapter.
                if (editPro.contains("考试")) {
                    modifyInfo();
                } else {
                    final List<ClsWeekEntity> datas = adapter.getDatas();
                    if(datas.size()>0){
                        try {
                            // Each item becomes one object with "week" from getWeek() and "State"
                            // from isChecked(); with two weeks, the first ticked, the array holds
                            // two objects whose State values are true then false.
                            jsonArry = new JSONArray();
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                JSONObject itemObject = new JSONObject();
                                itemObject.put("week", datas.get(i).getWeek());
                                itemObject.put("State", datas.get(i).isChecked());
                                jsonArry.put(itemObject);
                            }
                            submit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // With no weeks loaded there is nothing to upload, so only a dialog is
                        // shown.
                        MsgUtils.showMDMessage(mActivity, "没有正在执行的校历,不能执行上传操作!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        return super.onOptionsItemSelected(item);
                    }

                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etInfo = (EditText) findViewById(R.id.et_info);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));

        // The "project" extra is required: contains() is called on it here and again on save.
        editPro = getIntent().getStringExtra("project");
        oldInfo = getIntent().getStringExtra("oldInfo");
        // Replaces the fixed title from initBar, which must already have run since mToolbar is
        // used here.
        mToolbar.setTitle("修改" + editPro);

        // Exam-type projects only show the text field prefilled with oldInfo and never create the
        // adapter or load weeks.
        if (editPro.contains("考试")) {
            etInfo.setVisibility(View.VISIBLE);
            etInfo.setText(oldInfo);
        } else {
            initAdapter();
            loadClsInfoPro();
        }
    }

    private void initAdapter() {
        // Each cell's checkbox label is built from the week and month, e.g. week 5 in month 3
        // reads "第5周(3月)".
        adapter = new CommonAdapter<ClsWeekEntity>(mActivity, R.layout.class_week_item_layout) {
            @Override
            public void convert(ViewHolder holder, final ClsWeekEntity clsWeekEntity, int position) {
                final CheckBox checkbox = (CheckBox) holder.getView(R.id.cb_week);
                checkbox.setText("第" + clsWeekEntity.getWeek() + "周(" + clsWeekEntity.getMonth() + "月)");

                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(clsWeekEntity.isChecked());
                // Ticks are written back into the entity, so the save step reads the state from
                // adapter.getDatas() rather than from the views.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        clsWeekEntity.setChecked(isChecked);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent() {
        // The toolbar arrow closes the screen without setting a result.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
