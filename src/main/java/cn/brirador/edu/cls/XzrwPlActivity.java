/*
 * Lists the comments for one task row and lets the user add a text comment or send a picked file
 * as a type-2 comment. When isCreater is set, the user can also delete comments. caid, gid and
 * buid come from the intent in initBar and are sent with every load and add. Loading, adding and
 * deleting each run on a new thread and report back through handler. what=1 follows a load whose
 * thread has already replaced list, 0 and 2 reload, and -1 shows an error. Both add paths go
 * through AddPl, which picks the comment type from whether imageByte is empty.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.FileUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.entry.XzrwPlEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class XzrwPlActivity extends AllenBaseActivity implements View.OnClickListener{
    private Context mContext = this;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();

    /**
     * Replaced as a whole by the worker thread in loadData, then given to the adapter in case 1.
     * It is never edited in place.
     */
    private List<XzrwPlEntity> list = new ArrayList<>();
    private CommonAdapter<XzrwPlEntity> adapter;
    private EditText etPl;
    private TextView tvSubmit,tvImage;

    /**
     * plText is set only by checkIsok. imageByte is set only by the picker result and cleared in
     * onClick. AddPl sends whatever both fields hold at that moment.
     */
    private String caid = "",uid = "",gid = "",buid = "",plText = "",imageByte = "";
    private boolean isCreater = false;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    dismissProgressDialog();
                    // Returns RESULT_OK with the original intent to the caller, then reloads and
                    // clears the input box.
                    setResult(RESULT_OK, getIntent());
                    loadData();
                    etPl.setText("");
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context,(String)msg.obj);
                    break;
                // Load finished: the worker thread has already swapped in list, so only the
                // adapter needs the new reference.
                case 1:
                    dismissProgressDialog();
                    adapter.setDatas(list);
                    break;
                case 2:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(context,"操作成功!");
                    loadData();
                    break;
            }
        }
    };

    private Toolbar bar;
    private RecyclerView rvPl;

    @Override
    protected void initBar() {
        SharedPreferences p = actHelper.getSharedPreferences();
        uid = p.getString(Constants.LOGIN_USER_ID, "");

        caid = getIntent().getStringExtra("caid");
        gid = getIntent().getStringExtra("gid");
        buid = getIntent().getStringExtra("buid");
        bar = (Toolbar)findViewById(R.id.toolbar);
        bar.setTitle("评论");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        etPl = (EditText)findViewById(R.id.pl_con);
        rvPl = (RecyclerView)findViewById(R.id.rv_xzrw_pl);
        tvSubmit = (TextView)findViewById(R.id.tv_submit);
        tvImage = (TextView)findViewById(R.id.tv_add_image);
        rvPl.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        isCreater = getIntent().getBooleanExtra("isCreater", false);
        initAdapter();
        loadData();
    }

    private void initAdapter(){

        adapter = new CommonAdapter<XzrwPlEntity>(this, R.layout.xzrw_pl_item_layout) {
            @Override
            public void convert(ViewHolder holder, final XzrwPlEntity entity, int position) {
                holder.setText(R.id.tv_name, entity.getUname());
                holder.setText(R.id.tv_date, entity.getAddDates());
                // Type "1" is a text comment and shows tv_pl. Any other type hides tv_pl and loads
                // getImageUrl into iv_pl. This matches AddPl, which sends "1" when there is no
                // image and "2" otherwise.
                if(entity.getCommentType().equals("1")){
                    holder.setVisible(R.id.tv_pl, true);
                    holder.setVisible(R.id.iv_pl, false);
                    holder.setText(R.id.tv_pl, entity.getContext());
                }else{
                    holder.setVisible(R.id.tv_pl, false);
                    holder.setVisible(R.id.iv_pl, true);
                    holder.setImageByUrl(R.id.iv_pl, entity.getImageUrl());
                }
                // The delete action shows only when the opening screen passed isCreater as true. A
                // click deletes by the row's ID.
                holder.setVisible(R.id.tv_del, isCreater);
                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DelPl(entity.getID());
                    }
                });
            }
        };
        rvPl.setAdapter(adapter);
    }

    /**
     * The progress dialog opened here is closed by case 1 once the fetch on the worker thread has
     * finished.
     */
    private void loadData(){
        showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                list = dataHelper.getXzrwPl(caid,buid,gid);
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XzrwPlActivity.this.finish();
            }
        });
        bar.setOnMenuItemClickListener(melistener);
        tvSubmit.setOnClickListener(this);
        tvImage.setOnClickListener(this);
    }

    /**
     * Consumes every menu click without acting on it.
     */
    Toolbar.OnMenuItemClickListener melistener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();


            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code 100.
        if (resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            Uri uri = data.getData();
            // The content Uri is turned into a filesystem path so the file can be read directly.
            String path = FileUtils.getPath(mContext, uri);
            File file = new File(path);
            WorkUpdateFileEntity entity = new WorkUpdateFileEntity();
            entity.setFileName(file.getName());
            entity.setFileSize(FormetFileSize(file.length()));

            // A non-empty imageByte makes AddPl send type "2". plText is whatever checkIsok last
            // stored, and stays empty if submit was never pressed.
            imageByte = file2byte(file);
            if (StringUtils.empty(imageByte)) {
                MsgUtils.showMDMessage(context, "文件读取失败!");
                return;
            }
            AddPl();
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks and returns it as Base64.DEFAULT text,
     * which wraps lines. Every 3 input bytes become 4 characters, so a 3 MB file gives about 4 MB
     * of text.
     */
    private String file2byte(File file){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            FileInputStream fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            bos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = bos.toByteArray();
        return android.util.Base64.encodeToString(data, Base64.DEFAULT);
    }
    /**
     * Chooses the first unit whose limit the size is below and formats it with two decimals. For
     * example, 1536 is below 1048576, so 1536/1024 gives "1.50KB", and 5 gives "5.00B". Zero
     * returns "0B" early because "#.00" would format it as ".00".
     */
    private static String FormetFileSize(long fileS) {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
    /**
     * Stores the trimmed input in plText for AddPl. Empty input, or fewer than 4 characters, shows
     * a message and returns false: "abc" fails and "abcd" passes. Surrounding spaces are trimmed
     * first, so they do not count.
     */
    private boolean checkIsok(){
        plText = etPl.getText().toString().trim();
        if(StringUtils.empty(plText)){
            MsgUtils.showMDMessage(context,"请输入评论!");
            return false;
        }else if(plText.length()<4){
            MsgUtils.showMDMessage(context,"评论字数不少于4字!");
            return false;
        }
        return true;
    }
    private void AddPl(){
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The type is "1" when imageByte is empty and "2" otherwise. The result comes back
                // to handler.
                dataHelper.AddXzrwPl(handler,uid,plText,imageByte,StringUtils.empty(imageByte)?"1":"2",caid,gid,buid);
            }
        }).start();
    }

    /**
     * id is the comment's ID taken from its row. The reply arrives on handler.
     */
    private void DelPl(final String id){
        showProgressDialog("");
        new Thread(){
            @Override
            public void run() {
                dataHelper.DelXzrwPl(handler,id);
            }
        }.start();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.xzrw_pl_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add_image:
                // Opens a chooser for any openable file type. The pick returns to
                // onActivityResult, which sends it at once without pressing submit.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 100);
                break;
            case R.id.tv_submit:
                if(checkIsok()){
                    // a text comment must not carry an image picked earlier
                    imageByte = "";
                    AddPl();
                }
                break;
        }
    }
}
