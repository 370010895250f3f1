/*
 * Displays the message thread with one member, whose ID and name arrive as intent extras, and lets
 * the logged-in user post or delete messages. Network work runs on short-lived threads that report
 * to a main-thread handler. In that handler, what 0 rebuilds the list, 1 clears the input and
 * reloads, and -1 or -2 show the string in msg.obj. When TouPingService holds a connected socket,
 * the screen also sends commands to it: one on opening for this member, page up or down from the
 * floating buttons, and a close-page command on destroy. Messages are split into two row types by
 * comparing each sender id with the logged-in user id.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.MessageEntity;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ItemTypeAdapter.ItemViewDelegate;
import cn.brirador.edu.utils.ItemTypeAdapter.MultiItemTypeAdapter;
import cn.brirador.edu.utils.ViewHolder;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class MessageActivity extends AllenBaseActivity implements View.OnClickListener {

    private Context mActivity = this;
    private EditText etRevert;
    private TextView btnRevert;
    private RecyclerView mRecyclerView;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * The member whose messages are shown, read from the "ID" extra. It is used both to load the
     * thread and as the recipient when posting.
     */
    private String memberId;
    private List<MessageEntity> list;
    private MultiItemTypeAdapter<MessageEntity> adapter;
    private Toolbar mToolbar;
    private String memberName;
    private LinearLayout fabLayout;
    private FloatingActionButton fabUp, fabDown;
    /**
     * Class id read from shared preferences, defaulting to empty, and sent along with every new
     * message.
     */
    private String cid;

    /**
     * Receives what 0 from loadMessage's thread and is also handed to the EduDataHelper and socket
     * calls. It is constructed during activity setup with no arguments, so it is bound to the main
     * looper and every UI update below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    String msgg = (String) msg.obj;
                    MsgUtils.showMDMessage(mActivity, msgg);
                    break;
                case -1:
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 0:
                    adapter.setDatas(list);
                    adapter.addItemViewDelegate(new MsgSendItemType());
                    adapter.addItemViewDelegate(new MsgComingItemType());
                    mRecyclerView.setAdapter(adapter);
                    // Scrolls to the last item so the end of the thread is in view after each
                    // load.
                    mRecyclerView.scrollToPosition(list.size() - 1);
                    break;
                case 1:
                    // The field is cleared before reloading, so the posted text is no longer in
                    // the box when the new list arrives.
                    etRevert.setText("");
                    loadMessage();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        // The extras are read here. initBar builds the title from memberName and loadMessage
        // queries by memberId, so both depend on these fields being set first.
        memberId = getIntent().getStringExtra("ID");
        memberName = getIntent().getStringExtra("name");
        return R.layout.activity_message;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(memberName + "的留言");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etRevert = (EditText) findViewById(R.id.et_revert);
        btnRevert = (TextView) findViewById(R.id.btn_revert);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_message);
        fabLayout = (LinearLayout) findViewById(R.id.fab_layout);
        fabDown = (FloatingActionButton) findViewById(R.id.fab_down);
        fabUp = (FloatingActionButton) findViewById(R.id.fab_up);

        cid = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");

        // The paging buttons are shown only if the socket is connected when the screen opens, and
        // this is not rechecked later. Each click still checks the connection again before
        // sending.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            fabLayout.setVisibility(View.VISIBLE);
        } else {
            fabLayout.setVisibility(View.GONE);
        }
        initAdapter();

        // Tells the connected socket which member's messages are open, using memberId, and passes
        // the handler along with the data.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            // 发送质询答疑
            TouPingService.socket.sendData(TouPingHelper.getInstance().zhixunDayi(memberId), handler);
        }

        loadMessage();
    }

    private void initAdapter() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter starts with no data and no delegates; both are supplied in the handler's
        // case 0.
        adapter = new MultiItemTypeAdapter<>(mActivity);
    }

    @Override
    protected void addEvent() {
        btnRevert.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fabUp.setOnClickListener(this);
        fabDown.setOnClickListener(this);
    }

    private void loadMessage() {
        new Thread() {
            @Override
            public void run() {
                // Loads messages for memberId and the logged-in user id from shared preferences
                // (empty string if absent), then signals case 0. The list travels through the list
                // field.
                list = dataHelper.getMessage(memberId, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    private void deleteMessage(final String id) {
        new Thread() {
            @Override
            public void run() {
                // Deletion runs off the main thread. How the outcome is reported is left to
                // dataHelper, which receives the handler.
                dataHelper.deleteWord(handler, id);
            }
        }.start();
    }

    private void leaveWord() {
        // Blank input is rejected with a dialog, and no thread is started.
        if (StringUtils.empty(etRevert.getText().toString())) {
            MsgUtils.showMDMessage(mActivity, "留言内容不能为空！");
        } else {
            new Thread() {
                @Override
                public void run() {
                    // Sends the sender id, the recipient memberId, the typed text and cid, with
                    // the handler for the outcome.
                    dataHelper.leaveWord(handler, actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""), memberId, etRevert.getText().toString(), cid);
                }
            }.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_revert:
                leaveWord();
                break;
            case R.id.fab_up:
                // A page command is sent only while the socket is non-null and connected, so
                // clicks after a disconnect send nothing.
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    // 发送上下翻页
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("up"), handler);
                }
                break;
            case R.id.fab_down:
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    // 发送上下翻页
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("down"), handler);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The close-page command goes out only if the socket is still connected at destroy time.
        if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
            // 发送关闭页
            TouPingService.socket.sendData(TouPingHelper.getInstance().closePage(), handler);
        }
    }

    /**
     * Covers messages whose JsUid differs from the logged-in user id. It is the exact complement
     * of MsgComingItemType, so each message matches exactly one delegate. For example, with login
     * id "u1", an item with JsUid "u2" uses msg_send_item_layout.
     */
    public class MsgSendItemType implements ItemViewDelegate<MessageEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.msg_send_item_layout;
        }

        @Override
        public boolean isForViewType(MessageEntity item, int position) {
            if (!item.getJsUid().equals(actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""))) {
                return true;
            }
            return false;
        }

        @Override
        public void convert(ViewHolder holder, final MessageEntity t, int position) {
            holder.setText(R.id.tv_message, t.getmText());
            holder.setText(R.id.time, t.getmDate());
            holder.setText(R.id.name, t.getLyname());
            // Only rows of this type get the long-press delete prompt. Confirming calls
            // deleteMessage with the item's id, and cancelling just dismisses the dialog.
            holder.setOnLongClickListener(R.id.tv_message, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    MsgUtils.showMDMessage(mActivity, "删除此消息吗？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteMessage(t.getId());
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        }
    }

    public class MsgComingItemType implements ItemViewDelegate<MessageEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.msg_coming_item_layout;
        }

        @Override
        public boolean isForViewType(MessageEntity item, int position) {
            // Matches items whose JsUid equals the logged-in user id, for example JsUid "u1" with
            // login id "u1". These rows have no delete action.
            if (item.getJsUid().equals(actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""))) {
                return true;
            }
            return false;
        }

        @Override
        public void convert(ViewHolder holder, MessageEntity t, int position) {
            holder.setText(R.id.tv_message, t.getmText());
            holder.setText(R.id.time, t.getmDate());
            holder.setText(R.id.name, t.getLyname());
        }
    }
}
