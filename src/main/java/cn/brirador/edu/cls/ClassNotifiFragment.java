/*
 * Shows a class's notices as a paged, pull-to-refresh list and, on the other tab, a list of class
 * members that open a chat when tapped. Every network call runs on a new background Thread. The
 * thread stores its result in memberList, or puts a notice page in the message, and then posts it to
 * handler, which applies the result. Fields written by a thread are therefore read only after its
 * matching message arrives. The page counter, the isRefresh flag and mList together decide whether
 * a loaded page replaces or extends the notice list, while the radio group picks which list is
 * visible and which loader runs.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.BadgeView;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.entry.NotifyEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 班级通知与成员列表
 */
public class ClassNotifiFragment extends Fragment implements RadioGroup.OnCheckedChangeListener
{

    private RecyclerView mRecyclerView, mMemberRecyclerView;
    private Toolbar mToolbar;
    private CommonAdapter<NotifyEntity> mAdapter;
    private CommonAdapter<MemberEntity> memberAdapter;
    private Activity mActivity;
    private EduDataHelper dataHelper;
    /**
     * mList is what mAdapter displays; subList holds only the page most recently returned by the
     * loader thread, and both the handler and setCanLoadMore read it.
     */
    private List<NotifyEntity> mList, subList;
    private ActivityHelper helper;
    /**
     * Number of the next page to request; loadData post-increments it, so once page 1 has been
     * fetched it reads 2, which the handler takes as the sign that a first page just arrived.
     */
    private int page = 1;
    private int pageSize = 10;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Both are passed unchanged to getNotifyList; tapping a notice opens its details only while
     * type is "1".
     */
    private String type = "1", keyword = "";
    /**
     * isRefresh selects replace versus append when a page arrives; isCreater is read once in
     * onViewCreated and gates long-press deletion.
     */
    private boolean isRefresh = false, isCreater = false;
    /**
     * Read from the host activity's intent rather than from fragment arguments.
     */
    private String CID, CName;
    private RadioGroup mRadioGroup;
    private RadioButton rb1, rb2;
    /**
     * Written from a background thread by either loadMember or loadTeacher, then shown by the
     * handler on message 1.
     */
    private List<MemberEntity> memberList;
    private int loadSeq;

    /**
     * Builds the fragment without arguments; the class id is taken from the host activity's intent
     * in onViewCreated.
     */
    public static ClassNotifiFragment getInstance()
    {
        ClassNotifiFragment fragment = new ClassNotifiFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The context is cast directly, so the host must be an Activity.
        this.mActivity = (Activity) context;
        dataHelper = EduDataHelper.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.class_notifi_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        helper = new ActivityHelper(getActivity(), v);
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        isCreater = helper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false);
        CID = getActivity().getIntent().getStringExtra("CID");
        CName = getActivity().getIntent().getStringExtra("CName");
        // loading starts before initView assigns the views; the result is applied only through
        // handler messages, which are queued on the looper of the thread that created the
        // fragment, so on the main thread they run after onViewCreated has returned and the views
        // exist.
        loadData();
        initView(v);
    }

    private void initView(View v)
    {
        // The toolbar belongs to the activity layout, not this fragment's view, so it is looked up
        // through mActivity.
        mToolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        // Enables the onCreateOptionsMenu callback below.
        setHasOptionsMenu(true);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_cls_notify);
        mMemberRecyclerView = (RecyclerView) v.findViewById(R.id.rv_cls_stu);
        refreshLayout = (MaterialRefreshLayout) v.findViewById(R.id.refresh_cls_notify);
        mRadioGroup = (RadioGroup) v.findViewById(R.id.radioGroup1);
        rb1 = (RadioButton) v.findViewById(R.id.radio0);
        rb2 = (RadioButton) v.findViewById(R.id.radio1);
        addEvent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Items are inflated straight into the toolbar's own menu instead of the supplied one, so
        // it is cleared first to avoid duplicates when the menu is rebuilt.
        mToolbar.getMenu().clear();
        // The creator flag is re-read from preferences here; only class creators get the
        // add-notice item.
        boolean isCreater = helper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false);
        if (isCreater)
        {
            mToolbar.inflateMenu(R.menu.class_notify_menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.notify_menu_add)
        {
            // The new-notice screen receives the class id under the same "CID" key this fragment
            // reads.
            Intent intent = new Intent(getActivity(), ClsAddNotifyActivity.class);
            intent.putExtra("CID", CID);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);

    }

    private void addEvent()
    {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        LinearLayoutManager manager0 = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mMemberRecyclerView.setLayoutManager(manager0);

        mAdapter = new CommonAdapter<NotifyEntity>(mActivity, R.layout.class_notify_item_layout)
        {
            @Override
            public void convert(ViewHolder holder, NotifyEntity notifyEntity, int position)
            {
                holder.setText(R.id.tv_notify, notifyEntity.getContents());
                // A publisher name equal to the literal text "null" is shown as blank.
                if (notifyEntity.getUName().equals("null"))
                    notifyEntity.setUName("");
                holder.setText(R.id.tv_publish_name, notifyEntity.getUName());
                holder.setText(R.id.tv_time, notifyEntity.getCTime());

            }
        };
        memberAdapter = new CommonAdapter<MemberEntity>(mActivity, R.layout.member_item_layout)
        {
            @Override
            public void convert(ViewHolder holder, MemberEntity memberEntity, int position)
            {
                // The shared member row layout has extra fields that are all hidden in this list.
                holder.setVisible(R.id.tv_cls_name, false);
                holder.setVisible(R.id.tv_member_roll, false);
                holder.setVisible(R.id.tv_delete_member, false);
                holder.setVisible(R.id.tv_add_friend, false);
                holder.setVisible(R.id.tv_status, false);
                holder.setText(R.id.tv_member_name, memberEntity.getUName());
                holder.setText(R.id.tv_xuehao, memberEntity.getID());
                holder.setImageByUrl(R.id.cls_item_img, memberEntity.getHeadIcon());
                // The avatar's badge is shown only when the member's WdCount is positive.
                View img = holder.getView(R.id.cls_item_img);
                BadgeView badgeView = (BadgeView) img.getTag(R.id.cls_item_img);
                if (memberEntity.getWdCount() > 0 && badgeView == null)
                {
                    badgeView = new BadgeView(mActivity);
                    badgeView.setBadgeType(1);
                    badgeView.setHideOnNull(false);
                    badgeView.setTargetView(img);
                    img.setTag(R.id.cls_item_img, badgeView);
                }
                if (badgeView != null)
                    badgeView.setVisibility(memberEntity.getWdCount() > 0 ? View.VISIBLE : View.GONE);

            }
        };
        mAdapter.setOnItemClickListener(itemClickListener);
        memberAdapter.setOnItemClickListener(memberItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mMemberRecyclerView.setAdapter(memberAdapter);
        mRadioGroup.setOnCheckedChangeListener(this);
        refreshLayout.setMaterialRefreshListener(refreshListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

    }

    /**
     * Requests the page numbered by page and advances the counter, e.g. page 1 is fetched and
     * page becomes 2; message 0 carries the result to the handler, which applies it only for the
     * latest load.
     */
    private void loadData()
    {
        final int seq = ++loadSeq;
        final int p = page++;
        new Thread()
        {
            @Override
            public void run()
            {
                List<NotifyEntity> list = dataHelper.getNotifyList(p, pageSize, CID, type, keyword);
                handler.obtainMessage(0, seq, 0, list).sendToTarget();
            }
        }.start();
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // A message with what -1 carries a String in obj, which is shown as a dialog.
                case -1:
                    helper.dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
                case 0:
                    helper.dismissProgressDialog();
                    if (msg.arg1 != loadSeq)
                    {
                        refreshLayout.finishRefreshLoadMore();
                        break;
                    }
                    subList = (List<NotifyEntity>) msg.obj;
                    helper.setLoadUi(1, "");
                    // A pull-to-refresh replaces the whole list; otherwise page reading 2 means
                    // the request was for page 1, so the list is also replaced (as is a list not
                    // yet loaded), and any later page is appended to mList.
                    if (isRefresh)
                    {
                        mList = subList;
                        refreshLayout.finishRefreshing();
                    } else
                    {
                        if (page == 2 || mList == null)
                            mList = subList;
                        else
                            mList.addAll(subList);
                        refreshLayout.finishRefreshLoadMore();
                    }
                    mAdapter.setDatas(mList);
                    setCanLoadMore();
                    // The fall-down animation plays only when a first page was loaded.
                    if (page == 2)
                        ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;
                // Member results are applied only while the member list is visible, so a load that
                // completes after switching back to notices is not displayed.
                case 1:
                    helper.dismissProgressDialog();
                    if (mMemberRecyclerView.getVisibility() == View.VISIBLE)
                        memberAdapter.setDatas(memberList);
                    break;
                // Handled as a completed deletion: after the toast, notices reload from page 1 in
                // refresh mode so the list is replaced and the removed entry disappears.
                case 2:
                    helper.dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "删除成功！");
                    page = 1;
                    isRefresh = true;
                    loadData();
                default:
                    break;
            }
        }
    };
    private CommonAdapter.OnItemClickListener itemClickListener = new CommonAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
        {
            if (type.equals("1"))
                startActivity(new Intent(getActivity(), NoticeInfoActivity.class).putExtra("notify", (Serializable) mList.get(position)));
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position)
        {
            // Only creators get the confirmation; position is final so the OK callback deletes the
            // entry pressed, looked up in mList at the moment OK is chosen.
            if (isCreater)
                MsgUtils.showMDMessage(mActivity, "删除此消息吗？", "确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        NotifyEntity entity = mList.get(position);
                        deleteMessage(entity.getID());
                    }
                }, "取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    /**
     * The delete call receives handler, so its outcome returns as a message rather than a return
     * value.
     */
    private void deleteMessage(final String id)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                dataHelper.deleteNotice(handler, id);
            }
        }.start();
    }

    private CommonAdapter.OnItemClickListener memberItemClickListener = new CommonAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
        {
            // Opens a chat with the tapped member's UID and name, read from memberList, which the
            // member adapter displays.
            startActivity(new Intent(getActivity(), MessageActivity.class).putExtra("ID", memberList.get(position).getUID()
            ).putExtra("name", memberList.get(position).getUName()));
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
        {
            return false;
        }
    };

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener()
    {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout)
        {
            // A refresh resets to page 1 and sets isRefresh so the handler replaces rather than
            // appends.
            isRefresh = true;
            page = 1;
            loadData();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout)
        {
            // Load-more leaves page as the previous load advanced it, so the next page is fetched
            // and appended.
            isRefresh = false;
            loadData();
        }
    };

    /**
     * Used when the user created the class: loads its students for the logged-in user id, then
     * message 1 lets the handler display them.
     */
    private void loadMember()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                memberList = dataHelper.getClsStudents(handler, CID, helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""));
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Used for non-creators; getClsTeacher takes the user id before the class id, the reverse
     * order from getClsStudents.
     */
    private void loadTeacher()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                memberList = dataHelper.getClsTeacher(handler, helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, ""), CID);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Load-more is enabled only when the last page was non-empty and a multiple of pageSize: 10
     * items allow another request, while 7 or 0 (or a null result) turn it off.
     */
    private void setCanLoadMore()
    {
        int i = subList == null ? 0 : subList.size();
        if (i > 0 && i % pageSize == 0)
            refreshLayout.setLoadMore(true);
        else refreshLayout.setLoadMore(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // radio0 shows the member list; page is reset so returning to notices starts from the
        // first page.
        if (checkedId == R.id.radio0)
        {
            Logger.e("", "班课留言");
            helper.showProgressDialog("");
            page = 1;
            refreshLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mMemberRecyclerView.setVisibility(View.VISIBLE);
            // The creator flag from preferences chooses between loading students and loading
            // teachers.
            boolean isCreater = helper.getSharedPreferences().getBoolean(Constants.IS_CLASS_CREATER, false);
            if (isCreater)
                loadMember();
            else loadTeacher();
        } else if (checkedId == R.id.radio1)
        {
            // radio1 reloads notices from page 1; isRefresh is left as it was, but when it is
            // false the handler still replaces the list because page will read 2.
            helper.showProgressDialog("");
            page = 1;
            refreshLayout.setVisibility(View.VISIBLE);
            mMemberRecyclerView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            loadData();
        }
    }
}
