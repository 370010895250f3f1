/*
 * Shows the list of groups for the class whose id comes from the host activity's "CID" intent
 * extra. On view creation it reads the creator flag from shared preferences, sets up the
 * RecyclerView adapter and the activity toolbar, and then loads the groups on a worker thread. The
 * handler applies the result on its own thread. Only creators get the add menu item and the
 * per-row edit and delete buttons. Add and edit open EditGroupActivity with request 100, and a
 * result code of 200 reloads the list; deletion runs on a worker thread that is given the handler.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.tools.MsgUtils;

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

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.util.List;

public class ClassGroupFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private List<ClassGroupEntity> list;
    private CommonAdapter<ClassGroupEntity> adapter;
    private Activity mActivity;
    private String CID;
    private EduDataHelper dataHelper;
    private ActivityHelper helper;
    private boolean isCreate = false;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * worker threads post here instead of touching views. Message 0 means the list field has been
     * filled; message 1 restarts loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
//                ui fresh
                case 0:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    // Reads the list field, which the loadData thread assigns just before it sends
                    // message 0.
                    adapter.setDatas(list);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;
                case 1:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
                    loadData();
                    break;
            }
        }
    };

    public static ClassGroupFragment getInstance() {
        ClassGroupFragment fragment = new ClassGroupFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host context to be an Activity; the data helper is shared through
        // getInstance.
        mActivity = (Activity) context;
        dataHelper = EduDataHelper.getInstance();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.class_group_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The helper wraps the inflated view, so it can only be created here and not in onAttach.
        helper = new ActivityHelper(getActivity(), view);
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        // CID is null if the extra is absent, and it is passed as-is to getClsGroup.
        CID = getActivity().getIntent().getStringExtra("CID");
//        判断加载权限
        if (helper.getSharedPreferences().getBoolean(Constants.IS_CREATER, false)) {
            isCreate = true;
        } else
            isCreate = false;
        initView(view);
        loadData();
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_class_group);
        // The toolbar is looked up in the activity's layout, not the fragment view, so the host
        // must contain R.id.toolbar.
        mToolbar = (Toolbar) mActivity.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
        addEvent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the activity menu, so non-creators end up with
        // an empty menu.
        menu.clear();
        if (isCreate) {
            inflater.inflate(R.menu.class_notify_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notify_menu_add) {
            // The result is checked only by result code in onActivityResult, so request code 100
            // is not distinguished there.
            startActivityForResult(new Intent(getActivity(), EditGroupActivity.class), 100);
        }
        return super.onOptionsItemSelected(item);
    }


    private void addEvent() {
        LinearLayoutManager ll_mgr = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(ll_mgr);
        adapter = new CommonAdapter<ClassGroupEntity>(mActivity, R.layout.class_group_item_layout) {
            @Override
            public void convert(ViewHolder holder, final ClassGroupEntity entity, int postion) {
                System.out.println("entity" + entity.toString());
                // The row title shows getCGID(), and the delete prompt uses the same value.
                holder.setText(R.id.tv_group_name, entity.getCGID());

                View.OnClickListener groupListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_edit_group:
                                Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                                // putExtra with an object accepts only Serializable or Parcelable
                                // types, so ClassGroupEntity must be one of them.
                                intent.putExtra("group", entity);
                                startActivityForResult(intent, 100);
                                break;
                            case R.id.btn_delete_group:
                                MsgUtils.showMDMessage(mActivity, "确定要删除\"" + entity.getCGID() + "\"?",
                                        "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                deleteGrop(entity.getID());
                                            }
                                        }, "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                break;
                        }
                    }
                };
                // Visibility is set on every bind because holders are recycled between rows.
                holder.setVisible(R.id.btn_edit_group, isCreate);
                holder.setVisible(R.id.btn_delete_group, isCreate);

                // Click listeners are attached only for creators; otherwise the hidden buttons
                // keep whatever listener their recycled holder had.
                if (isCreate) {
                    holder.setOnClickListener(R.id.btn_edit_group, groupListener);
                    holder.setOnClickListener(R.id.btn_delete_group, groupListener);
                }
            }
        };

        mRecyclerView.setAdapter(adapter);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with code 200 reloads, whichever request started it.
        if (resultCode == 200) {
            loadData();
        }
    }

    private void loadData() {
        // The data call runs off the main thread. It overwrites the list field and then signals
        // the handler with message 0.
        new Thread() {
            @Override
            public void run() {
                list = dataHelper.getClsGroup(CID);
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    private void deleteGrop(final String id) {
        new Thread() {
            @Override
            public void run() {
                // The handler is passed to the data helper so it can report back; a message 1
                // there shows progress and reloads the list.
                dataHelper.deleteGroup(handler, id);
            }
        }.start();
    }
}
