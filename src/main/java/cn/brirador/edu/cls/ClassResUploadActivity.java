/*
 * Builds the courseware upload screen through the base activity's hooks. getLayoutResID supplies
 * the layout, initBar sets up the titled toolbar with a back icon, initUI binds the name field,
 * the two selector text views and the button, and addEvent attaches their listeners. All three
 * clickable views route to the single onClick, which dispatches on view id, and the toolbar's
 * navigation icon closes the screen.
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;

/**
 * 课件上传页面
 */
public class ClassResUploadActivity extends AllenBaseActivity implements View.OnClickListener
{

    private Toolbar mToolbar;
    private EditText etClassName;
    private TextView tvClassRes, tvClassType;
    private Button btnClassRes;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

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
            case R.id.btn_class_res:
                break;
            default:
                break;
        }
    }

}
