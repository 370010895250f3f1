/*
 * Adds or edits one lesson-prep record (备课记录) of the prep class given by the extra "BJID"; the
 * extra "BKID" is "" for a new record, else the record's id, whose details are loaded first with
 * getBkInfo. Plan items are edited through BkEditPlanActivity{plan, position} (position -1 = a new
 * item), files are picked from storage. Save sends the record with its items as a JSON array in
 * Play (addOrUploadBk), then uploads each newly picked file under the record id the server answers,
 * and returns result code 202 so BkActivity reloads its records.
 */
package cn.brirador.edu.bk;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.FileUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XListView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.BkFileAdapter;
import cn.brirador.edu.adapter.BkPlanAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.BkFileEntity;
import cn.brirador.edu.entry.BkPlanEntity;
import cn.brirador.edu.entry.BkjlEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BKAddBkjlActivity extends AllenBaseActivity
{
    /**
     * The activity itself, used wherever a Context is needed, including inside the handler.
     */
    private Context mActivity = this;
    private Toolbar mToolbar;
    private EditText etTitle, etSection, etType, etTarget, etFocus, etDiff;
    private XListView lvPlan, lvFile;
    private BkPlanAdapter planAdapter;
    private BkFileAdapter fileAdapter;
    /**
     * Lists shown by the two adapters. When editing, they are replaced by the loaded record's
     * lists, so code must go through these fields and not hold an earlier reference.
     */
    private List<BkPlanEntity> planList = new ArrayList<>();
    private List<BkFileEntity> fileList = new ArrayList<>();
    /**
     * Files picked on this screen, uploaded after the record is saved.
     */
    private List<File> upFiles = new ArrayList<>();
    /**
     * Result of getBkInfo; only its first entry fills the form.
     */
    private List<BkjlEntity> list = new ArrayList<>();
    /**
     * BJID names the prep class and BKID the record; an empty BKID means a new record.
     */
    private String BJID, BKID;
    /**
     * Counts the what 1 messages of the current upload round; it is reset to 0 before each round.
     */
    private int uploaded;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_bk_add_bkjl;
    }

    @Override
    protected void initBar()
    {
        // Read here because the title depends on it; initUI, the add-plan button and save use it
        // later.
        BKID = getIntent().getStringExtra("BKID");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(StringUtils.empty(BKID) ? "添加备课记录" : "编辑备课记录");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is inflated into the toolbar itself, while the passed menu is left to the
        // superclass.
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // isFastClick keeps a double tap from sending the record twice.
        if (item.getItemId() == R.id.cls_choice_save && !actHelper.isFastClick())
        {
            if (StringUtils.empty(etTitle.getText().toString()))
            {
                MsgUtils.showMDMessage(mActivity, "备课名称不能为空!");
                // An empty title stops here, before any dialog is shown or anything is sent.
                return super.onOptionsItemSelected(item);
            }
            showProgressDialog("");
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        etTitle = (EditText) findViewById(R.id.et_bk_title);
        etSection = (EditText) findViewById(R.id.et_bk_section);
        etType = (EditText) findViewById(R.id.et_bk_type);
        etTarget = (EditText) findViewById(R.id.et_bk_target);
        etFocus = (EditText) findViewById(R.id.et_bk_focus);
        etDiff = (EditText) findViewById(R.id.et_bk_diff);
        lvPlan = (XListView) findViewById(R.id.lv_bk_plan);
        lvFile = (XListView) findViewById(R.id.lv_bk_file);
        BJID = getIntent().getStringExtra("BJID");

        planAdapter = new BkPlanAdapter(mActivity);
        lvPlan.setAdapter(planAdapter);
        planAdapter.setDatas(planList);
        fileAdapter = new BkFileAdapter(mActivity);
        lvFile.setAdapter(fileAdapter);
        fileAdapter.setDatas(fileList);
        // Edit mode: the record is fetched off the main thread and then handled as what 2.
        if (StringUtils.notEmpty(BKID))
        {
            showProgressDialog("");
            new Thread()
            {
                public void run()
                {
                    list = dataHelper.getBkInfo(BKID);
                    handler.sendEmptyMessage(2);
                }
            }.start();
        }
    }

    @Override
    protected void addEvent()
    {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        findViewById(R.id.tv_add_plan).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new item has an empty ID and takes the next sort number: with 3 items its
                // sortid is "4". SID is the record id, which is empty for a new record.
                BkPlanEntity plan = new BkPlanEntity();
                plan.setID("");
                plan.setSID(BKID);
                plan.setSortid(String.valueOf(planList.size() + 1));
                editPlan(plan, -1);
            }
        });
        lvPlan.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                editPlan(planList.get(position), position);
            }
        });
        findViewById(R.id.tv_add_file).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Accepts any openable file type; the chooser's result comes back with request
                // code 2.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 2);
            }
        });
    }

    private void editPlan(BkPlanEntity plan, int position)
    {
        startActivityForResult(new Intent(mActivity, BkEditPlanActivity.class)
                .putExtra("plan", plan).putExtra("position", position), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 from BkEditPlanActivity carries the edited plan and the position it was
        // given: -1 appends it, and any other value replaces the item at that index.
        if (requestCode == 100 && resultCode == 200 && data != null)
        {
            BkPlanEntity plan = (BkPlanEntity) data.getSerializableExtra("plan");
            int position = data.getIntExtra("position", -1);
            if (position < 0)
            {
                planList.add(plan);
            } else
            {
                planList.set(position, plan);
            }
            planAdapter.setDatas(planList);
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null)
        {
            // A uri that FileUtils cannot turn into a path is dropped without a message.
            String path = FileUtils.getPath(mActivity, data.getData());
            if (path == null)
            {
                return;
            }
            File file = new File(path);
            BkFileEntity entity = new BkFileEntity();
            entity.setCName(file.getName());
            // Size in KB with two decimals: 2560 bytes gives "2.50KB". upload sends the same
            // string.
            entity.setSize(String.format("%.2fKB", file.length() / 1024.0));
            // upFiles gets only files picked here, while fileList also holds files loaded with the
            // record; upload and the counter use upFiles alone.
            upFiles.add(file);
            fileList.add(entity);
            fileAdapter.setDatas(fileList);
        }
    }

    private void save()
    {
        // The field text is read on the main thread before the worker starts, because the views
        // must not be touched from that thread.
        final String[] text = {etTitle.getText().toString(), etSection.getText().toString(),
                etType.getText().toString(), etTarget.getText().toString(),
                etFocus.getText().toString(), etDiff.getText().toString()};
        final JSONArray play = new JSONArray();
        try
        {
            // Each plan item becomes an object with the keys ID, PlayName, Conten, date and
            // sortid; null values become empty strings.
            for (BkPlanEntity p : planList)
            {
                play.put(new JSONObject().put("ID", StringUtils.null2Empty(p.getID()))
                        .put("PlayName", StringUtils.null2Empty(p.getPlayName()))
                        .put("Conten", StringUtils.null2Empty(p.getConten()))
                        .put("date", StringUtils.null2Empty(p.getDate()))
                        .put("sortid", StringUtils.null2Empty(p.getSortid())));
            }
        } catch (Exception e)
        {
            // A JSON error stops adding items, and whatever was built so far is still sent.
            e.printStackTrace();
        }
        new Thread()
        {
            public void run()
            {
                // The handler then gets what 0 with the saved record's id, or what -1 or -2 with
                // an error text.
                dataHelper.addOrUploadBk(handler, BKID, BJID, text[0], text[1], text[2], text[3],
                        text[4], text[5], play.toString());
            }
        }.start();
    }

    /**
     * Uploads the picked files one after another under the saved record's id; each success
     * answers what 1.
     */
    private void upload(final String sid)
    {
        new Thread()
        {
            public void run()
            {
                // Files are sent one at a time on a single worker thread, in the order they were
                // picked.
                for (File file : upFiles)
                {
                    String base = "";
                    try
                    {
                        FileInputStream in = new FileInputStream(file);
                        // The whole file is read into memory; the loop repeats read because one
                        // call may return fewer bytes than asked for.
                        byte[] data = new byte[(int) file.length()];
                        int n = 0;
                        while (n < data.length)
                        {
                            int r = in.read(data, n, data.length - n);
                            // End of stream ends the loop early.
                            if (r < 0) break;
                            n += r;
                        }
                        in.close();
                        // Base64.DEFAULT inserts a line break every 76 characters.
                        base = Base64.encodeToString(data, Base64.DEFAULT);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        handler.obtainMessage(-1, "文件读取失败: " + file.getName()).sendToTarget();
                        // A read failure posts what -1 and abandons this file and the rest; files
                        // already sent stay uploaded.
                        return;
                    }
                    String name = file.getName();
                    // The extension keeps its dot: "plan.docx" gives ".docx", and a name without a
                    // dot gives "".
                    String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
                    dataHelper.uploadBkFile(handler, String.format("%.2fKB", file.length() / 1024.0),
                            name, ext, sid, base);
                }
            }
        }.start();
    }

    /**
     * Ends a save; result 202 tells the caller to reload its records.
     */
    private void done()
    {
        dismissProgressDialog();
        MsgUtils.showLongToast(mActivity, "保存成功!");
        setResult(202);
        finish();
    }

    /**
     * Created during construction on the main thread, so messages from the worker threads are
     * handled there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Both error codes close the wait dialog and show msg.obj as text.
                case -2:
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, msg.obj + "");
                    break;
                case 0:// 记录已保存，message 为记录的 ID
                    if (upFiles.isEmpty())
                    {
                        done();
                    } else
                    {
                        uploaded = 0;
                        // A new record uses the id carried in msg.obj; an edited record keeps
                        // BKID.
                        upload(StringUtils.empty(BKID) ? msg.obj + "" : BKID);
                    }
                    break;
                case 1:// 一个附件上传成功
                    // Finishes only when the count reaches the number of picked files: with three
                    // files, after the third what 1.
                    if (++uploaded == upFiles.size())
                    {
                        done();
                    }
                    break;
                case 2:
                    dismissProgressDialog();
                    // When nothing is found, the form stays empty.
                    if (list.isEmpty())
                    {
                        return;
                    }
                    BkjlEntity entity = list.get(0);
                    etTitle.setText(entity.getTitle());
                    etSection.setText(entity.getSection());
                    etType.setText(entity.getTeachtype());
                    etTarget.setText(entity.getTarget());
                    etFocus.setText(entity.getFocus());
                    etDiff.setText(entity.getDiff());
                    // The adapters are pointed at the loaded lists, and later adds and picks go
                    // into these same lists.
                    planList = entity.getBek_plan();
                    planAdapter.setDatas(planList);
                    fileList = entity.getBek_Upload();
                    fileAdapter.setDatas(fileList);
                    break;
            }
        }
    };
}
