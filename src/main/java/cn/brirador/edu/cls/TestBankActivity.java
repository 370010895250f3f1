/*
 * The question bank: lists the user's questions page by page (pull to refresh, pull up for more).
 * The toolbar item adds a question and a tap edits one, both in EditTestActivity, which answers
 * 200 after a save and the list reloads; a row's 删除 deletes the question after a confirmation.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.MaterialRefreshLayout;
import allen.frame.widget.MaterialRefreshListener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.TestBankEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestBankActivity extends AllenBaseActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private MaterialRefreshLayout refreshLayout;
    private CommonAdapter<TestBankEntity> adapter;
    private EduDataHelper dataHelper;
    private String UID;
    private int page = 1, pageSize = 10;
    /**
     * Number of the latest first-page load; results of loads started before it are not applied to
     * the list.
     */
    private int loadId = 0;
    private Context mActivity = this;
    private List<TestBankEntity> list = new ArrayList<>();
    private List<TestBankEntity> subList = new ArrayList<>();
    /**
     * The user's courses, handed to EditTestActivity for its course picker.
     */
    private List<ClassEntry> clsList = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A first page (arg2 is 1) replaces the list, later pages are appended.
                case 0:
                    if (msg.arg1 != loadId) {
                        // A newer first-page load has started; it will update the list when it ends.
                        if (msg.arg2 != 1) {
                            refreshLayout.finishRefreshLoadMore();
                        }
                        break;
                    }
                    subList = (List<TestBankEntity>) msg.obj;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishRefreshLoadMore();
                    if (msg.arg2 == 1) {
                        list = subList;
                    } else {
                        list.addAll(subList);
                    }
                    adapter.setDatas(list);
                    refreshLayout.setLoadMore(subList.size() == pageSize);
                    break;
                case 4:
                    dismissProgressDialog();
                    Toast.makeText(mActivity, "删除成功！", Toast.LENGTH_SHORT).show();
                    page = 1;
                    loadData();
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(mActivity, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qusetion_bank;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("题库");
        mToolbar.setNavigationIcon(ContextCompat.getDrawable(TestBankActivity.this, R.drawable.back_selector));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TestBankActivity.this.finish();
            }
        });
        mToolbar.inflateMenu(R.menu.test_bank_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.test_bank_add) {
                    startActivityForResult(editIntent(true), 100);
                }
                return true;
            }
        });
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_question_bank);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_question_bank);
        dataHelper = EduDataHelper.getInstance();
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<TestBankEntity>(mActivity, R.layout.test_bank_item_layout) {
            @Override
            public void convert(ViewHolder holder, final TestBankEntity entity, int pos) {
                String[] types = {"单选", "多选", "填空", "主观"};
                holder.setText(R.id.tv_test_type, entity.getMultis().matches("[0-3]") ? types[Integer.parseInt(entity.getMultis())] : "");
                holder.setText(R.id.tv_score, entity.getFraction() + "分");
                holder.setText(R.id.tv_complexity, entity.getCTHard());
                holder.setText(R.id.tv_test_info, Html.fromHtml(entity.getCTDetails(),
                        new GlideImageGetter(mActivity, (TextView) holder.getView(R.id.tv_test_info)), null));
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(entity);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        loadData();
        new Thread() {
            @Override
            public void run() {
                clsList = dataHelper.getMyselfClassList(UID);
            }
        }.start();
    }

    private void loadData(){
        final int reqPage = page++;
        final int reqId = reqPage == 1 ? ++loadId : loadId;
        new Thread(){
            @Override
            public void run() {
                List<TestBankEntity> result = dataHelper.getTestBankByPage(reqPage,pageSize,"","","", UID);
                handler.obtainMessage(0, reqId, reqPage, result).sendToTarget();
            }
        }.start();
    }

    private Intent editIntent(boolean isAdd) {
        return new Intent(mActivity, EditTestActivity.class).putExtra("isAdd", isAdd).putExtra("isZdy", false)
                .putExtra("class", (Serializable) new ArrayList<>(clsList));
    }

    @Override
    protected void addEvent() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadData();
            }
        });
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                startActivityForResult(editIntent(false).putExtra("testInfo", list.get(position)), 100);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 删除试题
     */
    private void delete(final TestBankEntity entity) {
        MsgUtils.showMDMessage(mActivity, "确定删除该试题吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showProgressDialog("");
                new Thread() {
                    @Override
                    public void run() {
                        dataHelper.delTestQuestion(handler, entity.getID());
                    }
                }.start();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            page = 1;
            loadData();
        }
    }
}
