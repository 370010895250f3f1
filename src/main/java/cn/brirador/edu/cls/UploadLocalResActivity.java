/*
 * Builds the courseware upload screen through the base activity's hooks. getLayoutResID supplies
 * the layout, initBar sets up the titled toolbar with a back icon, initUI binds the name field,
 * the two selector text views and the button, and addEvent attaches their listeners. All three
 * clickable views route to the single onClick, which dispatches on view id, and the toolbar's
 * navigation icon closes the screen. The file comes from the system picker, the chapter from
 * ClassGroupDialog, and the button sends the file as Base64 with uploadRes to the class in CLASS_CID.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.FileUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.utils.ClassGroupDialog;
import cn.brirador.edu.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 课件上传页面
 */
public class UploadLocalResActivity extends AllenBaseActivity implements View.OnClickListener
{

    private Toolbar mToolbar;
    private EditText etClassName;
    private TextView tvClassRes, tvClassType;
    private Button btnClassRes;
    private CheckBox cbRelease;
    private File file;
    private List<ClassGroupEntity> groupList;
    private String CID, UID, CGID = "";
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    dismissProgressDialog();
                    MsgUtils.showShortToast(context, "上传成功!");
                    finish();
                    break;
                case -1:
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                case 4:
                    dismissProgressDialog();
                    new ClassGroupDialog(context, handler, groupList, 5).showDialog("请选择章节", tvClassType);
                    break;
                case 5:
                    CGID = groupList.get(msg.arg1).getID();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_class_res_upload;
    }

    @Override
    protected void initBar()
    {
        // addEvent attaches a listener to mToolbar, so it depends on this lookup having run first.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("课件上传");
        mToolbar.setNavigationIcon(R.drawable.back_selector);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        etClassName = (EditText) findViewById(R.id.et_class_name);
        tvClassRes = (TextView) findViewById(R.id.tv_class_res);
        tvClassType = (TextView) findViewById(R.id.tv_class_type);
        btnClassRes = (Button) findViewById(R.id.btn_class_res);
        cbRelease = (CheckBox) findViewById(R.id.cb_release);
        CID = actHelper.getSharedPreferences().getString(Constants.CLASS_CID, "");
        UID = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            file = new File(FileUtils.getPath(context, data.getData()));
            tvClassRes.setText(file.getName());
            if (StringUtils.empty(etClassName.getText().toString()))
            {
                etClassName.setText(file.getName());
            }
        }
    }

    @Override
    protected void addEvent()
    {
        // The activity itself listens to all three views, so every click goes through one onClick
        // switch.
        btnClassRes.setOnClickListener(this);
        tvClassRes.setOnClickListener(this);
        tvClassType.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing the activity returns to the previous screen.
                finish();
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_class_res:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 100);
                break;
            case R.id.tv_class_type:
                showProgressDialog("");
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        groupList = EduDataHelper.getInstance().getClsGroup(CID);
                        handler.sendEmptyMessage(4);
                    }
                }.start();
                break;
            case R.id.btn_class_res:
                if (actHelper.isFastClick())
                {
                    return;
                }
                if (file == null)
                {
                    MsgUtils.showMDMessage(context, "请选择文件!");
                    return;
                }
                if (file.length() > 5 * 1024 * 1024)
                {
                    MsgUtils.showMDMessage(context, "文件过大,请在pc上上传该文件。");
                    return;
                }
                showProgressDialog("");
                final String name = StringUtils.empty(etClassName.getText().toString()) ? file.getName() : etClassName.getText().toString();
                final int dot = file.getName().lastIndexOf(".");
                final String ext = dot < 0 ? "" : file.getName().substring(dot + 1).toLowerCase();
                final String states = cbRelease.isChecked() ? "1" : "2";
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        String data = encode(file);
                        if (data == null)
                        {
                            handler.obtainMessage(-1, "文件读取失败!").sendToTarget();
                            return;
                        }
                        EduDataHelper.getInstance().uploadRes(handler, data, CID, name, UID, ext, states,
                                (int) file.length(), "", "", CGID);
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    /**
     * 文件内容转Base64
     */
    private String encode(File f)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(f);
            byte[] b = new byte[1024];
            for (int n; (n = fis.read(b)) != -1; )
            {
                bos.write(b, 0, n);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
