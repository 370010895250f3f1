/*
 * Lets the user pick an evaluation category (supervisor, academic affairs or department), then a
 * teacher in that category, then one of that teacher's courses, and hands all picks back to the
 * caller. Checking a radio button sets type and typename, clears both lists and starts loadTea on
 * a background thread. Tapping a teacher stores tid and tname and starts loadKc for that teacher.
 * Tapping a course writes every stored pick into the result and finishes. The background threads
 * only fill kcList or teaList and then send a message, so the adapters are updated only on the
 * main thread inside handler.
 */
package cn.brirador.edu.qhpj;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ChoiceKcAndTeaAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择教务处、系部以及督导的评教老师，以及课程
 */

public class ChoiceYzTeacherAndKc extends AllenBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar bar;

    @BindView(R.id.kc)
    RecyclerView kc;
    @BindView(R.id.teacher)
    RecyclerView teacher;
    @BindView(R.id.type)
    RadioGroup typeRg;

    /**
     * Set by handler from the list carried in the matching message, so each list is shown only
     * once its fetch has finished.
     */
    private List<Type> kcList;
    private List<Type> teaList;
    /**
     * Raised on every new fetch; a message whose arg1 no longer matches belongs to an older pick.
     */
    private int kcSeq;
    private int teaSeq;
    /**
     * kcAdapter is built with true and teraAdapter with false; their click listeners read
     * pid/pname and id/name from the tapped Type.
     */
    private ChoiceKcAndTeaAdapter kcAdapter;
    private ChoiceKcAndTeaAdapter teraAdapter;
    /**
     * Message 0 follows loadKc: it ends the loading state and shows the courses. Message 1 follows
     * loadTea: it shows the teachers and empties the course list, because any courses still shown
     * belonged to the previous teacher.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    if (msg.arg1 != kcSeq) break;
                    kcList = (List<Type>) msg.obj;
                    kcAdapter.setData(kcList);
                    break;
                case 1:
                    if (msg.arg1 != teaSeq) break;
                    teaList = (List<Type>) msg.obj;
                    teraAdapter.setData(teaList);
                    kcAdapter.setData(new ArrayList<Type>());
                    break;
            }
        }
    };
    private String uid;
    /**
     * Stay null until a teacher is tapped; courses are listed only after that, so a course click
     * always has a teacher to return.
     */
    private String tid;
    private String tname;
    private String coursId;
    private String coursName;
    private String type;//分类 用于老师获取 3系部评价 5教务处评价 6督导评价
    private String typename;
    /**
     * Read from the launching intent, 0 when the extra is absent, and passed to the teacher query.
     */
    private int pcID;

    @Override
    protected void initBar() {
        // Empty string when no login id is stored.
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        pcID = getIntent().getIntExtra("pcID", 0);
        // Only the starting value; every radio selection replaces it before teachers are fetched,
        // so the category that is returned is always the one the user checked.
        type = getIntent().getStringExtra("type");
        // Must run before bar is used, since binding is what assigns the view fields.
        ButterKnife.bind(this);
        bar.setTitle("请选择教师以及课程");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void initUI(Bundle bundle) {

        // Both adapters have to exist before addEvent registers their click listeners.
        initKcUI();

        initTeaUI();

    }

    /**
     * 课程
     * */
    private void initKcUI() {
        kcAdapter = new ChoiceKcAndTeaAdapter(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        kc.setLayoutManager(layoutManager);
        kc.setAdapter(kcAdapter);
    }

    /**
     * 老师
     * */
    private void initTeaUI() {
        teraAdapter = new ChoiceKcAndTeaAdapter(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        teacher.setLayoutManager(layoutManager);
        teacher.setAdapter(teraAdapter);

        // Loading ends at once because nothing is fetched until a category is checked.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_choice_yzteaandkc;
    }

    @Override
    protected void addEvent() {
        kcAdapter.setOnItemClickListener(new ChoiceKcAndTeaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Type type) {
                coursId = type.getPid();
                coursName = type.getPname();
                // Reuses the launching intent as the result, so its original extras such as pcID
                // travel back together with the picks.
                Intent intent = getIntent();
                intent.putExtra("coursId",coursId);
                intent.putExtra("coursName",coursName);
                intent.putExtra("tid",tid);
                intent.putExtra("tName",tname);
                // Qualified with the class name because the listener parameter named type hides
                // the String field.
                intent.putExtra("type",ChoiceYzTeacherAndKc.this.type);
                intent.putExtra("typeName",typename);

                setResult(RESULT_OK,intent);
                finish();
            }
        });
        teraAdapter.setOnItemClickListener(new ChoiceKcAndTeaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Type type) {
                tid = type.getId();
                tname = type.getName();

               // Each tap on a different teacher replaces tid and tname and refetches, so the
               // returned course always matches the last teacher tapped.
               loadKc(tid);

            }
        });

        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch clears both lists before fetching so entries from the previous
                // category disappear; for example checking type_jwc sets type to "5", and loadTea
                // then queries with "5".
                switch (checkedId){
                    case R.id.type_dd:
                        type = "6";
                        typename = "督导评价";
                        teraAdapter.setData(new ArrayList<Type>());
                        kcAdapter.setData(new ArrayList<Type>());
                        loadTea();
                        break;
                    case R.id.type_jwc:
                        type = "5";
                        typename = "教务处评价";
                        teraAdapter.setData(new ArrayList<Type>());
                        kcAdapter.setData(new ArrayList<Type>());
                        loadTea();
                        break;
                    case R.id.type_xb:
                        type = "3";
                        typename = "系部评价";
                        teraAdapter.setData(new ArrayList<Type>());
                        kcAdapter.setData(new ArrayList<Type>());
                        loadTea();
                        break;
                }
            }
        });

    }

    /**
     * 获取课程 依据老师的id
     *
     * @param tid 老师的id
     *
     * */
    private void loadKc(final String tid) {
        // The loading state set here is cleared by message 0 once the courses arrive.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"  ");
        final int seq = ++kcSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the tid used is the one captured when the teacher was
                // tapped.
                handler.obtainMessage(0, seq, 0, EduDataHelper.getInstance().GetKcByTea(tid)).sendToTarget();

            }
        }).start();
    }

    private void loadTea() {
        final int seq = ++teaSeq;
        ++kcSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Reads type, pcID and uid when the thread runs, so it uses the category checked
                // just before.
                handler.obtainMessage(1, seq, 0, EduDataHelper.getInstance().GetTeaByyxpj(type,pcID,uid)).sendToTarget();

            }
        }).start();
    }
}
