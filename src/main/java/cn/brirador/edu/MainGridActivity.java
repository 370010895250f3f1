/*
 * Home screen after login: it shows four module tiles in a two-column grid, a pop-up "more" menu
 * and a toolbar menu of user pages. initUI creates the adapter and the pop-up menu that addEvent
 * then wires, so addEvent depends on initUI having run first. The refresh item of the more menu
 * calls sysloagin on a worker thread with the shared handler. That handler dismisses the progress
 * dialog and either recreates the activity (what 0) or shows the message text (what -1). Logout
 * clears the stored login flag and the static Constants.Login.isLogin together, then returns to
 * LoginActivity.
 */
package cn.brirador.edu;

import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.MsgUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.brirador.edu.adapter.HomeAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.more.MoocActivity;
import cn.brirador.edu.user.FeedbackActivity;
import cn.brirador.edu.user.FriendActivtiy;
import cn.brirador.edu.user.UserInfoActivity;
import cn.brirador.edu.user.UserMsgActivity;
import cn.brirador.edu.user.UserPswEditActivity;
import cn.brirador.edu.user.UserPswSecurityActivity;
import cn.brirador.edu.user.UserStuActivity;
import cn.brirador.edu.user.UserStubkActivity;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.MorePopuMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页:模块入口、更多菜单和个人中心
 */
public class MainGridActivity extends AllenBaseActivity {

    private Toolbar bar;
    private RecyclerView rv;
    private HomeAdapter adapter;
    private MorePopuMenu morePop;
    /**
     * User id read from shared preferences in initUI; it is an empty string when none is stored,
     * and it goes both to HomeAdapter and to the refresh call.
     */
    private String uid;

    @Override
    protected int getLayoutResID() {
        return R.layout.main_grid_layout;
    }

    @Override
    protected void initBar() {
        // Sets the static login flag that logout later resets to false.
        Constants.Login.isLogin = true;
        bar = (Toolbar) findViewById(R.id.toolbar);
        // The title comes from the stored EDU_NAME and falls back to the app name when that key is
        // absent.
        bar.setTitle(actHelper.getSharedPreferences().getString(Constants.EDU_NAME, getString(R.string.app_name)));
        setSupportActionBar(bar);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        rv = (RecyclerView) findViewById(R.id.list);
        // Two columns, so the four modules from getModules lay out as a 2x2 grid.
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HomeAdapter(uid);
        rv.setAdapter(adapter);
        adapter.setData(getModules());
        morePop = new MorePopuMenu(context);
    }

    @Override
    protected void addEvent() {
        adapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, View view) {
                startActivity(new Intent(context, ApplyActivity.class).putExtra("applyid", id));
            }
        });
        findViewById(R.id.main_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is anchored to the tapped view.
                morePop.show(v);
            }
        });
        morePop.setOnMenuItemClickListener(new MorePopuMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                // Menu ids other than these three are ignored.
                if (id == R.id.menu_sx) {
                    refresh();
                } else if (id == R.id.menu_mk) {
                    startActivity(new Intent(context, MoocActivity.class));
                } else if (id == R.id.menu_zb) {
                    startActivity(new Intent(context, ClassListForLiveActivity.class));
                }
            }
        });
    }

    /**
     * 资源、班课、学习圈、教学,id即ApplyActivity的applyid
     */
    private List<Type> getModules() {
        // ids, names and icons are parallel arrays that the loop indexes together by ids.length,
        // so all three must keep the same length and order.
        String[] ids = {"1", "2", "3", "4"};
        String[] names = {"资源", "班课", "学习圈", "教学"};
        int[] icons = {R.drawable.main_res, R.drawable.main_cls, R.drawable.main_stu, R.drawable.main_teach};
        List<Type> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Type type = new Type(ids[i], names[i]);
            type.setResId(icons[i]);
            list.add(type);
        }
        return list;
    }

    /**
     * 刷新:重新获取并保存用户信息(角色等),再重建首页
     */
    private void refresh() {
        // Only what 0 or what -1 in the handler dismisses this dialog.
        showProgressDialog("");
        // The network call runs off the main thread, and its results come back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().sysloagin(handler, uid);
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so it binds to the main looper and
     * handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    // recreate() rebuilds the activity, so the screen is set up again after the
                    // refreshed data is saved.
                    recreate();
                    break;
                case -1:
                    dismissProgressDialog();
                    // msg.obj is cast to String and shown as the error text.
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each user-menu item opens its page; an unknown id changes nothing, and the superclass
        // result is returned in every case.
        switch (item.getItemId()) {
            case R.id.main_user_info:
                startActivity(new Intent(context, UserInfoActivity.class));
                break;
            case R.id.main_user_msg:
                startActivity(new Intent(context, UserMsgActivity.class));
                break;
            case R.id.main_user_stu:
                startActivity(new Intent(context, UserStuActivity.class));
                break;
            case R.id.main_user_stubk:
                startActivity(new Intent(context, UserStubkActivity.class));
                break;
            case R.id.main_user_psw:
                startActivity(new Intent(context, UserPswEditActivity.class));
                break;
            case R.id.main_user_security:
                startActivity(new Intent(context, UserPswSecurityActivity.class).putExtra("loging", false));
                break;
            case R.id.main_feedback:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.main_friend:
                startActivity(new Intent(context, FriendActivtiy.class));
                break;
            case R.id.main_logout:
                // Logout only happens on confirm; cancel just closes the dialog.
                MsgUtils.showMDMessage(context, "确定退出登录吗?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        // commit() writes synchronously, so the flag is stored before LoginActivity starts.
        actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_LOGINING, false).commit();
        Constants.Login.isLogin = false;
        startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // finish() removes this screen, so back does not return to the home grid.
        finish();
    }
}
