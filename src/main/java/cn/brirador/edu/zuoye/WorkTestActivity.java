/*
 * Edits the set of test questions attached to one assignment, identified by the "zid" extra. On
 * start, a worker thread fetches the assignment's current questions and sorts them. Handler code 4
 * converts them into TestBankEntity rows and shows them. The user can remove a row, or open
 * ChooseTestsActivity to pick questions, whose result replaces the list. The save menu item joins
 * the chosen IDs into a comma-separated string and submits it on another thread. addWorkTest
 * reports back through the same handler: code 0 closes the screen and code -1 shows an error. All
 * steps share chooseList as the current selection.
 */
package cn.brirador.edu.zuoye;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.cls.ChooseTestsActivity;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.TestBankEntity;
import cn.brirador.edu.entry.TestEventEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkTestActivity extends AllenBaseActivity implements View.OnClickListener
{

    private Toolbar mToolbar;
    private Context mActivity = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<ClassGroupEntity> list;
    private TextView tvTestChoose;

    private CommonAdapter<TestBankEntity> adapter;
    private RecyclerView mRecyclerView;
    /**
     * Current selection: filled from the server on load, replaced by the chooser's result, reduced
     * by deletions, and read when saving and when opening the chooser.
     */
    private List<TestBankEntity> chooseList = new ArrayList<>();
    private List<TestEventEntity> testEventList = new ArrayList<>();

    private boolean isAdd = false;
    /**
     * Checked before both adding and removing questions; when true, both actions only show a
     * toast.
     */
    private boolean isBegin = false;

    private String CID;
    private String ZID;

    /**
     * Comma-joined question IDs built at save time and read by commit's worker thread.
     */
    private String option = "";
    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_work_test;
    }

    @Override
    protected void initBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("作业试题管理");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        tvTestChoose = (TextView) findViewById(R.id.tv_test_choose);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_test);
        CID = getIntent().getStringExtra("cid");
        ZID = getIntent().getStringExtra("zid");
        // The handler runs on the main thread, so message 4 cannot be handled until initUI
        // returns, by which point initAdapter has set adapter.
        loadTest();
        initAdapter();
    }

    private void initAdapter()
    {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<TestBankEntity>(mActivity, R.layout.test_bank_item_layout)
        {
            @Override
            public void convert(ViewHolder holder, final TestBankEntity entity, int position)
            {
                // Multis "0" is labelled single choice; any other value is labelled multiple
                // choice.
                holder.setText(R.id.tv_test_type, entity.getMultis().equals("0") ? "单选" : "多选");
                holder.setText(R.id.tv_score, entity.getFraction() + "分");
                holder.setText(R.id.tv_complexity, entity.getCTHard());
                // Only the three difficulty labels produced in the handler get a specific
                // background and text colour; any other text gets no styling here.
                if (entity.getCTHard().equals("简单"))
                {
                    holder.setBackgroundRes(R.id.tv_complexity, R.drawable.shape_view_border_bg2);
                    holder.setTextColorRes(R.id.tv_complexity, R.color.text_blue_color2);
                } else if (entity.getCTHard().equals("中等"))
                {
                    holder.setBackgroundRes(R.id.tv_complexity, R.drawable.shape_view_border_bg3);
                    holder.setTextColorRes(R.id.tv_complexity, R.color.text_oragnge_color);
                } else if (entity.getCTHard().equals("困难"))
                {
                    holder.setBackgroundRes(R.id.tv_complexity, R.drawable.shape_view_border_bg4);
                    holder.setTextColorRes(R.id.tv_complexity, R.color.text_red_color2);
                }
                // Question details are HTML; GlideImageGetter loads embedded images into this
                // row's TextView.
                holder.setText(R.id.tv_test_info, Html.fromHtml(entity.getCTDetails(), new GlideImageGetter(mActivity,
                        (TextView) holder.getView(R.id.tv_test_info)), null));
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (!isBegin)
                        {
                            MsgUtils.showMDMessage(mActivity, "确定移除该试题吗？", "确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Removes by object equality from the adapter's own list, then
                                    // points chooseList at that list so a later save or chooser
                                    // launch sees the removal.
                                    adapter.getDatas().remove(entity);
                                    adapter.notifyDataSetChanged();
                                    chooseList = adapter.getDatas();
                                }
                            }, "取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                        } else
                        {
                            MsgUtils.showLongToast(mActivity, "活动已经开始或已结束,不能增加或删除题目！");
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void addEvent()
    {
        tvTestChoose.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 200 from the chooser is used, and the request code is not checked. The
        // list's contents are replaced in place, so chooseList stays the same object.
        if (resultCode == 200)
        {
            chooseList.clear();
            chooseList.addAll((List<TestBankEntity>) data.getSerializableExtra("list"));
            adapter.setDatas(chooseList);
            ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Clears the menu and inflates the save menu into the toolbar directly.
        menu.clear();
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.cls_choice_save)
        {
            // Ignores a second tap in quick succession so that the same selection is not submitted
            // twice.
            if (actHelper.isFastClick()) return super.onOptionsItemSelected(item);
            // An empty selection submits an empty string.
            if (chooseList.size() == 0) option = "";
            else
            {
                option = "";
                for (TestBankEntity entity : chooseList)
                {
                    option += entity.getID() + ",";
                }
                // Example: IDs 5, 8, 12 build "5,8,12," and cutting at the last comma leaves
                // "5,8,12".
                option = option.substring(0, option.lastIndexOf(","));
            }
            showProgressDialog("");
            // The progress dialog shown above is dismissed by the handler when addWorkTest sends
            // code 0 or -1.
            commit();

        }
        return super.onOptionsItemSelected(item);
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, "操作成功!");
                    finish();
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, msg.obj.toString());
                    break;
                // Code 4 is sent by loadTest after testEventList has been filled and sorted.
                case 4:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    if (testEventList.size() > 0)
                    {
                        for (int i = 0; i < testEventList.size(); i++)
                        {
                            TestBankEntity entity = new TestBankEntity();
                            entity.setMultis(testEventList.get(i).getMultis());
                            // Server difficulty codes "0", "1" and "2" become the easy, medium and
                            // hard labels that the row styling in convert matches.
                            if (testEventList.get(i).getCThard().equals("0"))
                                entity.setCTHard("简单");
                            else if (testEventList.get(i).getCThard().equals("1"))
                                entity.setCTHard("中等");
                            else if (testEventList.get(i).getCThard().equals("2"))
                                entity.setCTHard("困难");
                            entity.setFraction(testEventList.get(i).getFraction());
                            entity.setCTDetails(testEventList.get(i).getCtdetails());
                            // The question's ctid becomes the row ID, so saving without changes
                            // submits the same question IDs.
                            entity.setID(testEventList.get(i).getCtid());
                            // Appended, not replaced, so the loaded questions become the selection
                            // handed to the chooser.
                            chooseList.add(entity);
                        }
                    }
                    adapter.setDatas(chooseList);
                    ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
                    break;

            }
        }
    };

    private void loadTest()
    {
        new Thread()
        {
            public void run()
            {
                testEventList = dataHelper.getClassWorkInfo(ZID);
                // Sorts in the order defined by TestEventEntity's own comparison, before the list
                // is handed to the UI thread.
                Collections.sort(testEventList);
                handler.sendEmptyMessage(4);
            }
        }.start();
    }
    private void commit()
    {
        new Thread()
        {
            public void run()
            {
                // The handler is passed in so that the result is reported as code 0 or -1; "1" is
                // passed as given.
                dataHelper.addWorkTest(handler, ZID, option, "1");
            }
        }.start();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_test_choose)
        {
            if (!isBegin)
            {
                Intent intent = new Intent(this, ChooseTestsActivity.class);
                Bundle bundle = new Bundle();
                // The current selection is passed so the chooser can start from it; its result
                // returns with code 200 and the "list" extra.
                bundle.putSerializable("chooseList", (Serializable) chooseList);
                intent.putExtras(bundle);
                intent.putExtra("cid",CID);
                startActivityForResult(intent, 100);
            } else
            {
                MsgUtils.showLongToast(mActivity, "活动已经开始或已结束,不能增加或删除题目！");
            }
        }
    }
}
