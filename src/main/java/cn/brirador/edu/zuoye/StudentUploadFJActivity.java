/*
 * A student's own attachments to one homework ("zid" extra): lists them with getFJ, uploads a
 * chosen file with uploadFJ at once and deletes one with delFJ. Each change sets result 200, so
 * WorkActivity reloads its list when this screen closes.
 */
package cn.brirador.edu.zuoye;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.FileUtils;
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
import android.util.Base64;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StudentUploadFJActivity extends AllenBaseActivity {
    private Context mActivity = this;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private List<WorkUpdateFileEntity> list = new ArrayList<WorkUpdateFileEntity>();
    private CommonAdapter<WorkUpdateFileEntity> adapter;
    private String zid;
    private String uid;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_student_upload_fj;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("上传附件");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        zid = getIntent().getStringExtra("zid");
        // The logged-in user's id, used both to filter the list to the user's own files and as the
        // uploader sent with uploadFJ; empty when none is saved.
        uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        mRecyclerView = (RecyclerView) findViewById(R.id.file_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<WorkUpdateFileEntity>(mActivity, R.layout.work_file_item_layout) {
            @Override
            public void convert(ViewHolder holder, final WorkUpdateFileEntity entity, int position) {
                holder.setText(R.id.tv_file_name, entity.getFileName());
                // Same row layout as the download screen, relabelled for deletion; a tap asks for
                // confirmation before deleting.
                holder.setText(R.id.tv_delete_file, "删除");
                holder.setOnClickListener(R.id.tv_delete_file, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MsgUtils.showMDMessage(mActivity, "确定删除" + entity.getFileName() + "吗？", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion goes by the attachment's own id, not by its file name.
                                deleteFj(entity.getId());
                            }
                        }, "取消", null);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        loadFJList();
    }

    @Override
    protected void addEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_choose_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any MIME type is allowed; CATEGORY_OPENABLE limits the picker to content that
                // can be opened as a stream.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 2 is the one onActivityResult matches.
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data uploads nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // FileUtils.getPath turns the returned content uri into a file path so the file can be
            // read directly.
            uploadFile(new File(FileUtils.getPath(mActivity, data.getData())));
        }
    }

    private void uploadFile(final File file) {
        // The progress dialog stays open until the handler receives message -1, 2 or 3.
        showProgressDialog("正在上传" + file.getName());
        new Thread() {
            @Override
            public void run() {
                String base = "";
                try {
                    FileInputStream in = new FileInputStream(file);
                    // The array is sized from file.length(), so the whole file is held in memory
                    // before it is encoded.
                    byte[] data = new byte[(int) file.length()];
                    int n = 0;
                    // read may return fewer bytes than asked, so the loop repeats until the array
                    // is full or the stream ends (-1); a 10000-byte file read as 4096, 4096 and
                    // 1808 ends with n = 10000.
                    while (n < data.length) {
                        int r = in.read(data, n, data.length - n);
                        if (r < 0) break;
                        n += r;
                    }
                    in.close();
                    // Base64.DEFAULT inserts line breaks; this encoded text, not the raw bytes, is
                    // what goes to uploadFJ.
                    base = Base64.encodeToString(data, Base64.DEFAULT);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure goes to the handler as message -1 with its text in obj, which
                    // closes the progress dialog and shows a toast.
                    handler.obtainMessage(-1, "读取文件失败：" + file.getName()).sendToTarget();
                    return;
                }
                dataHelper.uploadFJ(handler, base, file.getName(),
                        actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0) + "", uid, zid);
            }
        }.start();
    }

    private void deleteFj(final String id) {
        showProgressDialog("");
        new Thread() {
            @Override
            public void run() {
                // delFJ gets the handler, and case 3 of the handler is where a successful delete
                // is handled.
                dataHelper.delFJ(handler, id);
            }
        }.start();
    }

    private void loadFJList() {
        new Thread() {
            @Override
            public void run() {
                // getFJ is asked for this work and user, then the loop below keeps only the
                // entries whose UID equals the login id.
                List<WorkUpdateFileEntity> all = dataHelper.getFJ(zid, uid);
                // Only the student's own files are listed here; the work's own attachments are
                // downloaded through DownloadFjActivity.
                List<WorkUpdateFileEntity> own = new ArrayList<WorkUpdateFileEntity>();
                for (WorkUpdateFileEntity entity : all) {
                    // Comparing from uid means an entry with a null UID is simply skipped.
                    if (uid.equals(entity.getUID())) {
                        own.add(entity);
                    }
                }
                // The field is swapped for a fresh list, not edited in place, and message 4 hands
                // it to the adapter on the main thread.
                list = own;
                handler.sendEmptyMessage(4);
            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showLongToast(mActivity, msg.obj + "");
                    break;
                case 2://上传成功
                case 3://删除成功
                    dismissProgressDialog();
                    // For message 2, obj is put in front of the success text; message 3 shows a
                    // fixed text.
                    MsgUtils.showLongToast(mActivity, msg.what == 2 ? msg.obj + "上传成功!" : "附件删除成功!");
                    // Result 200 tells WorkActivity to reload its list, and it stays set even if a
                    // later action fails.
                    setResult(200);
                    // The list is reloaded from the server rather than patched, so it shows the
                    // state after the change.
                    loadFJList();
                    break;
                case 4://附件列表
                    adapter.setDatas(list);
                    break;
            }
        }
    };
}
