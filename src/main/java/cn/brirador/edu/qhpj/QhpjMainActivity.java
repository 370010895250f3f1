/*
 * Builds a menu of evaluation entries that depends on the user's stored rid and fetched role, and
 * sends taps on those entries to the scoring and history screens. initBar reads the user id and
 * rid from preferences, and initUI prepares the RecyclerView and an empty list before starting
 * GetFTimePC. GetFTimePC fetches pcId and role on a worker thread and then posts message 0 to
 * handler. The handler runs on the thread that created it, appends the chosen groups to list and
 * hands the list to adapter. The click listener set in addEvent then switches on the tapped
 * child's id to pick the next activity and its extras.
 */
package cn.brirador.edu.qhpj;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.QhpjAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class QhpjMainActivity extends AllenBaseActivity{
    /**
     * Login user id, or an empty string when none is stored; its only use here is as the argument
     * to EduDataHelper.GetFTimePC.
     */
    private String uid;
    /**
     * Stored rid, -1 when absent. In the handler, -1 gives the failure state, 3 selects the two
     * student groups, and any other value leaves the choice to role.
     */
    private int rid;
    /**
     * Set from ret[0] by GetFTimePC and forwarded as the pcID extra to the scoring screens; it
     * stays 0 if the lookup returns null.
     */
    private int pcId;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created empty in initUI and filled by the handler; the same list object is what the adapter
     * receives.
     */
    private List<Type>list;
    @BindView(R.id.toolbar)
    Toolbar bar;
    private QhpjAdapter adapter;
    /**
     * Set from ret[1] by GetFTimePC and read only when rid is neither -1 nor 3. Values 3 to 6 each
     * add their own groups; 0 or any other value leaves the list empty.
     */
    private int role;
    /**
     * Created during field initialisation on the thread that constructs the activity, so messages
     * posted from the GetFTimePC worker are handled on that thread and may update views and the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The success state is set first; the rid == -1 branch below replaces it with the
                // failure state and its message.
                actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                if(rid>-1){
                    // Each group is a Type whose list holds its clickable children. Child ids stay
                    // unique across all groups (1 to 13) because the switch in addEvent keys on
                    // the child id alone.
                    if(rid==3){
                        // Example for rid 3: groups 1 and 2 with children 1/2 and 3/4. Children 1
                        // and 3 open the student scoring screens, and children 2 and 4 open
                        // history with Type 1 and 0.
                        Type t1=new Type();
                        t1.setId("1");
                        t1.setName("学生评教(定量)");
                        t1.setResId(R.drawable.menu_xsdl);
                        ArrayList<Type>tList=new ArrayList<>();
                        Type t=new Type();
                        t.setId("1");
                        t.setName("定量评分");
                        t.setResId(R.drawable.qh_dl);
                        tList.add(t);
                        t=new Type();
                        t.setId("2");
                        t.setName("历史评价");
                        t.setResId(R.drawable.qh_lspj);
                        tList.add(t);
                        t1.setList(tList);
                        list.add(t1);

                        t1=new Type();
                        t1.setId("2");
                        t1.setName("学生评教(定性)");
                        t1.setResId(R.drawable.menu_xsdx);
                        tList=new ArrayList<>();
                        Type t2=new Type();
                        t2.setId("3");
                        t2.setName("定性评分");
                        t2.setResId(R.drawable.qh_dl);
                        tList.add(t2);
                        t2=new Type();
                        t2.setId("4");
                        t2.setName("历史评价");
                        t2.setResId(R.drawable.qh_lspj);
                        tList.add(t2);
                        t1.setList(tList);
                        list.add(t1);
                    }else{
                        // Exactly one branch runs for role 3, 4, 5 or 6, and each branch adds a
                        // group whose first child opens QhXbpjActivity and whose second opens
                        // history.
                        if(role==3){
                            Type t1=new Type();
                            t1.setId("3");
                            t1.setName("系部评价");
                            t1.setResId(R.drawable.menu_xbpf);
                            ArrayList<Type>tList=new ArrayList<>();
                            Type t=new Type();
                            t.setId("5");
                            t.setName("系部评分");
                            t.setResId(R.drawable.qh_dl);
                            tList.add(t);
                            t=new Type();
                            t.setId("6");
                            t.setName("历史评价");
                            t.setResId(R.drawable.qh_lspj);
                            tList.add(t);
                            t1.setList(tList);
                            list.add(t1);
                        }else if(role==4){
                            // Role 4 adds two groups that both carry id 4. The first has children
                            // 7 and 8; the second has only child 13, which opens QhXbpjActivity
                            // with isyzdp instead of a role extra.
                            Type t1=new Type();
                            t1.setId("4");
                            t1.setName("院长评价");
                            t1.setResId(R.drawable.menu_yzpf);
                            ArrayList<Type>tList=new ArrayList<>();
                            Type t=new Type();
                            t.setId("7");
                            t.setName("院长评分");
                            t.setResId(R.drawable.qh_dl);
                            tList.add(t);
                            t=new Type();
                            t.setId("8");
                            t.setName("历史评价");
                            t.setResId(R.drawable.qh_lspj);
                            tList.add(t);
                            t1.setList(tList);
                            list.add(t1);
                            t1=new Type();
                            t1.setId("4");
                            t1.setName("院长代评");
                            t1.setResId(R.drawable.menu_yzpf);
                            tList=new ArrayList<>();
                            t=new Type();
                            t.setId("13");
                            t.setName("院长代评");
                            t.setResId(R.drawable.qh_dl);
                            tList.add(t);
                            t1.setList(tList);
                            list.add(t1);
                        }else if(role==5){
                            Type t1=new Type();
                            t1.setId("5");
                            t1.setName("教务处评价");
                            t1.setResId(R.drawable.menu_jwcpf);
                            ArrayList<Type>tList=new ArrayList<>();
                            Type t=new Type();
                            t.setId("9");
                            t.setName("教务处评分");
                            t.setResId(R.drawable.qh_dl);
                            tList.add(t);
                            t=new Type();
                            t.setId("10");
                            t.setName("历史评价");
                            t.setResId(R.drawable.qh_lspj);
                            tList.add(t);
                            t1.setList(tList);
                            list.add(t1);
                        }else if(role==6){
                            Type t1=new Type();
                            t1.setId("6");
                            t1.setName("督导评价");
                            t1.setResId(R.drawable.menu_ddpf);
                            ArrayList<Type>tList=new ArrayList<>();
                            Type t=new Type();
                            t.setId("11");
                            t.setName("督导评分");
                            t.setResId(R.drawable.qh_dl);
                            tList.add(t);
                            t=new Type();
                            t.setId("12");
                            t.setName("历史评价");
                            t.setResId(R.drawable.qh_lspj);
                            tList.add(t);
                            t1.setList(tList);
                            list.add(t1);
                        }
                    }
                }else{
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "该账号没有权限!");
                }
                // Runs on both outcomes, so on the rid == -1 path the adapter receives the
                // still-empty list.
                adapter.setData(list);
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qhpjmain;
    }

    @Override
    protected void initBar() {
        uid=actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        rid=actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, -1);
        // Binding must come before bar is used below; it fills bar and rv through
        // QhpjMainActivity_ViewBinding.
        ButterKnife.bind(this);
        bar.setTitle("青海评价");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // The loading state stays up until the handler receives message 0.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        adapter=new QhpjAdapter();
        rv.setAdapter(adapter);
        // The list is created before GetFTimePC starts, so the worker's message never finds it
        // null.
        list=new ArrayList<>();

        GetFTimePC();
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The list stays empty until the handler appends the groups and calls setData again.
        adapter.setData(list);
        adapter.setOnItemClickListener(new QhpjAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, String parentId, Type item) {

                // String switch on the child id. Ids 1 and 3 open the student scoring screens with
                // pcID, even ids 2 to 12 open QhpjHistoryActivity with a Type code, and 5, 7, 9
                // and 11 open QhXbpjActivity with pcID, the item and the adapter's parentId as
                // role.
                switch (item.getId()) {
                    case "1":
                        startActivity(new Intent(context,QhpjStudlActivity.class).putExtra("pcID",pcId));
                        break;
                    case "2":
                        startActivity(new Intent(context,QhpjHistoryActivity.class).putExtra("Type","1"));
                        break;
                    case "3":
                        startActivity(new Intent(context,QhpjStudxActivity.class).putExtra("pcID",pcId));
                        break;
                    case "4":
                        startActivity(new Intent(context,QhpjHistoryActivity.class).putExtra("Type","0"));
                        break;
                    case "5":
                        startActivity(new Intent(context,QhXbpjActivity.class).putExtra("pcID",pcId).putExtra("type",item).putExtra("role",parentId));
                        break;
                    case "6":
                        startActivity(new Intent(context,QhpjHistoryActivity.class).putExtra("Type","3"));
                        break;
                    case "7":
                        startActivity(new Intent(context,QhXbpjActivity.class).putExtra("pcID",pcId).putExtra("type",item).putExtra("role",parentId));
                        break;
                    case "13":
                        // Unlike the other QhXbpjActivity cases, no role extra is sent; isyzdp set
                        // to true marks this entry instead.
                        startActivity(new Intent(context,QhXbpjActivity.class).putExtra("pcID",pcId).putExtra("type",item).putExtra("isyzdp",true));
                        break;
                    case "8":
                        startActivity(new Intent(context,QhpjHistoryActivity.class).putExtra("Type","4"));
                        break;
                    case "9":
                        startActivity(new Intent(context,QhXbpjActivity.class).putExtra("pcID",pcId).putExtra("type",item).putExtra("role",parentId));
                        break;
                    case "10":
                        startActivity(new Intent(context,QhpjHistoryActivity.class).putExtra("Type","5"));
                        break;
                    case "11":
                        startActivity(new Intent(context,QhXbpjActivity.class).putExtra("pcID",pcId).putExtra("type",item).putExtra("role",parentId));
                        break;
                    case "12":
                        startActivity(new Intent(context,QhpjHistoryActivity.class).putExtra("Type","6"));
                        break;
                    // Ids with no case are ignored.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs the EduDataHelper lookup off the UI thread. A non-null result assigns ret[0] to pcId
     * and ret[1] to role; a null result leaves both at their previous values.
     */
    private void GetFTimePC(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Integer[] ret=EduDataHelper.getInstance().GetFTimePC(uid);
                if (ret!=null){
                    pcId= ret[0];
                    role = ret[1];
                }

                Logger.e("debug","pcid:"+pcId+"||rid:"+rid);
                // Message 0 is sent whether or not the lookup returned data, so the loading state
                // always ends.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
}
