/*
 * Shows the user's class list in a paged, pull-to-refresh RecyclerView and drives the
 * screen-casting flow from the toolbar. Class pages are fetched on short-lived worker threads that
 * store the result in sublist and post a code to the shared handler. The handler merges that
 * result into list on its own thread and decides whether load-more stays enabled. Returning from a
 * class screen, or receiving a CLS_EXIT_ACTION broadcast, reloads every page loaded so far in one
 * request. The casting path looks up a socket address and starts TouPingService. A local
 * TOUPING_ACTION broadcast then supplies a code and address, which are saved, shown in a dialog,
 * and passed on by starting a floating-window service.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.ApplyActivity;
import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ClsAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.data.SocketService;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.touping.TouPingSocket;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ReceiverUtils;
import cn.brirador.edu.utils.floatView.D2DInfoFBService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassFragment extends Fragment {
    private ActivityHelper helper;
    /**
     * list is what the adapter shows; sublist holds the latest batch written by a worker thread
     * and is read by the handler when it merges or replaces list.
     */
    private List<ClassEntry> list, sublist;
    private String uid, keyString = "";
    /**
     * page is the number of the next page to request, starting at 1; loaddata increments it as
     * each fetch starts, so after n loaded pages it equals n + 1. role reads the same preference as rid
     * but defaults to -10 instead of 0.
     */
    private int page = 1, pagesize = 10, rid, role;
    /**
     * Number of the latest loaddata request; handler case 0 ignores results from older requests.
     */
    private int loadSeq = 0;
    private RecyclerView rv;
    private ClsAdapter adapter;
    private MaterialRefreshLayout mater;
    private boolean isRefresh = false;
    private EditText keyet;
    private boolean iscreater = false;
    private TextView tvYuanxi;
    private Riciever recier;
    private Toolbar bar;
    /**
     * Details of the class last tapped; CID and KCID are also written to shared preferences.
     */
    private String cName, CID, KCID;
    private SocketService socketService;
    private ServiceConnection serviceConnection;
    //投屏 相关
    private TouPingRicievier toupingRivievier;
    /**
     * Both are filled from the TOUPING_ACTION broadcast and then shown in the bottom dialog.
     */
    private String touPingAddress;
    private String code;

    /**
     * Returns a new instance with no arguments; all state comes from shared preferences once the
     * view exists.
     */
    public static ClassFragment getInstance() {
        ClassFragment classFragment = new ClassFragment();
        return classFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called at all; the menu is then built on the
        // toolbar rather than on the passed menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both receivers are registered here and released in onDestroyView, so they live only
        // while the view exists; the casting one goes through LocalBroadcastManager and must be
        // unregistered through it as well.
        recier = new Riciever();
        IntentFilter filter = new IntentFilter("CLS_EXIT_ACTION");
        ReceiverUtils.registerNotExported(getActivity(), recier, filter);
        //注册广播
        toupingRivievier = new TouPingRicievier();
        IntentFilter filter1 = new IntentFilter("TOUPING_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(toupingRivievier, filter1);
        View retv = inflater.inflate(R.layout.class_main_layout, container, false);
        return retv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 20 is used for joining, creating and opening a class; on success every page
        // loaded so far is refetched, not just the first.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            isRefresh = false;
            helper.setLoadUi(helper.PROGRESS_STATE_START, "");
            //更新数据
            loadmoredata();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.e("fragment", "onCreateOptionsMenu()");

        // Clearing first keeps items from being added twice when the menu is rebuilt; bar is
        // assigned in initBar during onViewCreated, so this depends on the view already existing.
        bar.getMenu().clear();
        bar.inflateMenu(R.menu.menu_cls_layout);
        Menu menu1 = bar.getMenu();
        // Roles 3 and -1 lose the first item and the casting item at index 2; these indexes follow
        // the item order in menu_cls_layout.
        if (role == 3 || role == -1) {
            menu1.getItem(0).setVisible(false);
            menu1.getItem(0).setEnabled(false);
            menu1.getItem(2).setVisible(false);//投屏
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registrations in onCreateView, so each view recreation registers and
        // unregisters exactly once.
        getActivity().unregisterReceiver(recier);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(toupingRivievier);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.e("fragment", "onViewCreated");
        // Order matters: helper must exist before initUI reads preferences, and initBar must
        // assign bar before addEvent attaches listeners to it.
        helper = new ActivityHelper(getActivity(), view);
        helper.setLoadUi(helper.PROGRESS_STATE_START, "");
        initBar(view);
        initUI(view);
        addEvent(view);
    }

    private void initBar(View view) {
        bar = (Toolbar) view.findViewById(R.id.toolbar);
        bar.setTitle("班课");
        bar.setNavigationIcon(R.drawable.sm);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Making the toolbar the support action bar ties it to the fragment's options-menu
        // callbacks.
        activity.setSupportActionBar(bar);
    }

    private void initUI(View view) {
        // uid falls back to an empty string when nothing is stored; it goes to the adapter and to
        // every list request.
        uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        rid = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);
        role = helper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, -10);
        adapter = new ClsAdapter(uid);
        mater = (MaterialRefreshLayout) view.findViewById(R.id.mater);
        keyet = (EditText) view.findViewById(R.id.key_et);
        rv = (RecyclerView) view.findViewById(R.id.list);
        tvYuanxi = (TextView) view.findViewById(R.id.tv_yuanxi);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        // Starts the first page load; page moves from 1 to 2 when it runs.
        loaddata();
    }

    private void addEvent(View view) {
        mater.setMaterialRefreshListener(refreshListener);
        adapter.setOnItemClickListener(listener);
        bar.setOnMenuItemClickListener(menuClickListener);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ApplyActivity) getActivity()).startQr();
            }
        });
        view.findViewById(R.id.search_bt).setOnClickListener(onclick);
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that come too close together are ignored; the button is disabled only while the
            // request is started, since loaddata returns at once.
            if (helper.isFastClick())
                return;
            v.setEnabled(false);
            if (v.getId() == R.id.search_bt) {
                // A new search restarts at page 1 and goes through the refresh branch, so the old
                // list is replaced rather than extended.
                keyString = keyet.getText().toString().trim();
                isRefresh = true;
                page = 1;
                helper.setLoadUi(helper.PROGRESS_STATE_START, "");
                loaddata();
            }
            v.setEnabled(true);
        }
    };

    Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Returning false on a fast repeat click leaves the item unhandled; otherwise it is
            // disabled only for the synchronous part of the switch.
            if (helper.isFastClick())
                return false;
            item.setEnabled(false);
            switch (item.getItemId()) {
                case R.id.cls_join:
                    Intent jint = new Intent(getActivity(), ClsJoinActivity.class);
                    startActivityForResult(jint, 20);
                    break;
                case R.id.cls_add:
                    Intent intent = new Intent(getActivity(), ClassEditActivity.class);
                    startActivityForResult(intent, 20);
                    break;

                case R.id.cls_touping:
                    //先判断悬浮窗权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Below API 23 no runtime overlay grant exists. The settings screen is
                        // opened with code 100, which onActivityResult ignores, and the casting
                        // steps below run whether or not permission is granted.
                        if (!Settings.canDrawOverlays(getActivity())) {
                            Intent intent1 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent1.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivityForResult(intent1, 100);
                        }
                    }


                    // Without a socket, the address is fetched first and the service is started
                    // later from handler case 4; with a socket, the service starts at once.
                    if (TouPingService.socket == null) {
                        helper.showProgressDialog("正在查询投屏连接地址,请稍候...");
                        //获取该地址
                        getSocketHost();
                    } else {
                        //开始投屏
                        Intent intent1 = new Intent(getContext(), TouPingService.class);
                        getContext().startService(intent1);

                    }
                    break;

            }

            item.setEnabled(true);
            // False tells the toolbar the click was not consumed here.
            return false;
        }
    };

    ClsAdapter.OnItemClickListener listener = new ClsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            if (helper.isFastClick())
                return;
            // pos indexes list, so list must be the same list the adapter was last given.
            cName = list.get(pos).getCname();
            CID = list.get(pos).getCid();
            KCID = list.get(pos).getKcID();
            int state = list.get(pos).getState();
            // Written with commit, which is synchronous, so ClassActivity can read the values as
            // soon as it starts.
            helper.getSharedPreferences().edit().putString(Constants.CLASS_CID, CID).commit();
            helper.getSharedPreferences().edit().putString(Constants.CLASS_KCID, KCID).commit();
            Intent intent = new Intent(getActivity(), ClassActivity.class);
            intent.putExtra("CUID", list.get(pos).getCUID());
            intent.putExtra("CID", CID);
            intent.putExtra("CName", cName);
            intent.putExtra("state", state);
            // Code 20 makes a successful return reload all loaded pages.
            startActivityForResult(intent, 20);

            //发送选择的班级和老师
            if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                // The chosen class and teacher are sent only when the casting socket exists and is
                // connected; replies are posted to handler.
                String smg = TouPingHelper.getInstance().setClassAndTeacher(CID, list.get(pos).getCUID());
                TouPingService.socket.sendData(smg, handler);
            }
        }
    };
    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
            // Pull-down resets to page 1 and replaces the list; pull-up keeps page and appends the
            // next batch.
            isRefresh = true;
            page = 1;
            loaddata();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            isRefresh = false;
            loaddata();
        }
    };
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment; worker threads and socket code post here so that views are only
     * touched on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0: {
                    if (msg.arg1 != loadSeq) {
                        mater.finishRefreshLoadMore();
                        break;
                    }
                    sublist = (List<ClassEntry>) msg.obj;
                    helper.setLoadUi(1, "");
                    // Trace: the first load fetches page 1 and leaves page at 2, so page == 2
                    // means replace; a load-more that fetched page 2 leaves page at 3 and appends.
                    // A refresh always replaces.
                    if (isRefresh) {
                        list = sublist;
                        mater.finishRefresh();
                    } else {
                        if (page == 2) {
                            list = sublist;
                        } else {
                            list.addAll(sublist);
                        }
                        mater.finishRefreshLoadMore();

                    }
                    adapter.setData(list);
                    setCanLoadMore();
                    break;
                }
                // Result of loadmoredata: the combined batch replaces the list outright.
                case 1: {
                    helper.setLoadUi(1, "");
                    list = sublist;
                    adapter.setData(list);
                    setCanLoadMore();
                    break;
                }
                // Error path: obj carries the message text, and any open progress dialog is closed
                // first.
                case -1:
                    helper.dismissProgressDialog();
                    String eMsg = (String) msg.obj;
                    MsgUtils.showMDMessage(getActivity(), eMsg);
                    break;
                case -2:
                    Toast.makeText(getContext(), "socket连接错误,请重试", Toast.LENGTH_SHORT).show();
                    break;
                case 2: {
                    String backString = (String) msg.obj;
                    MsgUtils.showMessage(getActivity(), backString);
                    break;
                }
                //提示信息
                case 3:
                    String backString = (String) msg.obj;
                    MsgUtils.showMDMessage(getContext(), backString);
                    break;
                //获取socket地址
                case 4: {
                    helper.dismissProgressDialog();
                    // obj is expected as host:port and is split at the first colon, so "h:9000"
                    // gives host h and port 9000, which TouPingSocket keeps before the service is
                    // started.
                    String address = msg.obj.toString();
                    String host = address.substring(0, address.indexOf(":"));
                    String port = address.substring(address.indexOf(":") + 1);
                    TouPingSocket.setAddress(host, Integer.valueOf(port));
                    Logger.e("socketAddress:", "host-" + host+",port-"+port);
                    Intent intent1 = new Intent(getContext(), TouPingService.class);
                    getContext().startService(intent1);

                    break;
                }
                default:
                    break;
            }
        }


    };

    private void bindSocketService() {
        // socketService is assigned only once binding completes, so it stays null until then.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SocketService.SocketBinder socketBinder = (SocketService.SocketBinder) service;
                socketService = socketBinder.getService();

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent bindIntent = new Intent(getActivity(), SocketService.class);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        //创建messager,将其作为参数传递给SocketService
        Messenger messenger = new Messenger(handler);
        // The Messenger wraps handler so the service can post messages using the same what codes;
        // the screen size in pixels travels with it.
        bindIntent.putExtra("messager", messenger);
        bindIntent.putExtra("width", width);
        bindIntent.putExtra("height", height);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        getActivity().bindService(bindIntent, serviceConnection, getActivity().BIND_AUTO_CREATE);
    }

    private void loaddata() {
        final int reqPage = page++;
        final int seq = ++loadSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // page is read and incremented on the main thread; the batch travels in the
                // message and is stored in sublist by handler case 0.
                List<ClassEntry> batch = EduDataHelper.getInstance().getClassList(uid, keyString, reqPage, pagesize);
                handler.obtainMessage(0, seq, 0, batch).sendToTarget();
            }
        }).start();

    }

    //获取socket地址
    private void getSocketHost() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().getSocketHost(handler);
            }
        }).start();
    }

    private void loadmoredata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Refetches everything loaded so far as one page: with page at 3 and pagesize 10
                // it asks for page 1 with 20 rows, then handler case 1 replaces the list; page
                // itself is left unchanged.
                sublist = EduDataHelper.getInstance().getClassList(uid, keyString, 1, (page - 1) * pagesize);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void setCanLoadMore() {
        // Load-more stays on only when the batch is non-empty and a whole multiple of pagesize: 10
        // rows allow it, 7 or 0 do not, and a 20-row batch from loadmoredata also allows it.
        int count = sublist == null ? 0 : sublist.size();
        if (count > 0 && count % pagesize == 0) {
            mater.setLoadMore(true);
        } else {
            mater.setLoadMore(false);
        }

    }

    class Riciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Performs the same full reload as a successful return with request code 20.
            if (intent.getAction().equals("CLS_EXIT_ACTION")) {
                isRefresh = false;
                helper.setLoadUi(helper.PROGRESS_STATE_START, "");
                //更新数据
                loadmoredata();
            }
        }
    }


    /**
     * 创建底部的对话框
     */
    private void showBottomDialog() {
        //创建dialog
        final Dialog bottomDialog = new Dialog(getActivity(), R.style.Allen_Dialog_Theme);
        View contentView = View.inflate(getActivity(), R.layout.touping_popup_layout, null);
        bottomDialog.setContentView(contentView);
        //获取dialog所在的窗体
        Window dialogWindow = bottomDialog.getWindow();
        //设置dialog位于屏幕底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置dialog弹出时的动画效果，从屏幕底部向上弹出
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animation);
        //设置宽高
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置显示数据
        TextView showCode = (TextView) bottomDialog.findViewById(R.id.tv_code);
        TextView showAthen = (TextView) bottomDialog.findViewById(R.id.tv_address);
        // The dialog shows whatever code and touPingAddress currently hold, so the broadcast
        // handler sets them before calling this.
        showCode.setText(code);
        showAthen.setText(touPingAddress);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only dismisses the dialog.
                bottomDialog.dismiss();
            }
        });


    }


    /**
     * 投屏广播
     */
    public class TouPingRicievier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("classFragment", "touping.......");
            if (intent.getAction().equals("TOUPING_ACTION")) {
                // text is parsed as a JSON object with code and WebView keys. optString yields an
                // empty string for a missing key, and on a parse error code and touPingAddress
                // keep their earlier values. Either way, both are then saved to preferences with
                // apply before the dialog is shown.
                String text = intent.getStringExtra("text");
                //text格式如：   {"code":"G22","WebView":"http://203.0.113.10:9090"}
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    code = jsonObject.optString("code");
                    touPingAddress = jsonObject.optString("WebView");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //存下验证码
                helper.getSharedPreferences().edit().putString(Constants.TOU_PING_CODE, code).apply();
                //存下地址
                helper.getSharedPreferences().edit().putString(Constants.TOU_PING_ADDRESS, touPingAddress).apply();

                //弹出验证码与地址
                showBottomDialog();

                //启动悬浮窗展示
                Intent intent1 = new Intent(context, D2DInfoFBService.class);
                // Started after the dialog is shown; the service receives type 0 through the
                // extras bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                intent1.putExtras(bundle);
                context.startService(intent1);

            }
        }
    }
}
