/*
 * Edits one BkPlanEntity passed in as the serializable extra "plan" and hands it back to the
 * caller without any server call. initUI copies the entity's content, name and date into three
 * fields. Save copies them back into the same entity and returns it, along with the caller's
 * "position", under result code 200. The back arrow closes the screen without setting a result.
 */
package cn.brirador.edu.bk;

import allen.frame.AllenBaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.BkPlanEntity;

public class BkEditPlanActivity extends AllenBaseActivity
{
    private Context mActivity = this;
    private Toolbar mToolbar;
    private EditText etPlan;
    private EditText etPlanName;
    private EditText etPlanTime;
    /**
     * This is the deserialized copy from the "plan" extra, so that extra must be present before
     * initUI reads from it.
     */
    private BkPlanEntity entity;

    private EduDataHelper dataHelper = EduDataHelper.getInstance();


    @Override
    protected int getLayoutResID()
    {
        return R.layout.activity_bk_edit_plan;
    }

    @Override
    protected void initBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("计划详情");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        mToolbar.inflateMenu(R.menu.menu_cls_choice_layout);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemid = item.getItemId();
        if (itemid == R.id.cls_choice_save)
        {
            if (actHelper.isFastClick())
            {
                // A fast click consumes the event and returns nothing, leaving the screen open.
                return true;
            }
            // et_plan maps to conten, et_plan_time to date, and et_plan_name to playName,
            // mirroring the load in initUI.
            entity.setConten(etPlan.getText().toString());
            entity.setDate(etPlanTime.getText().toString());
            entity.setPlayName(etPlanName.getText().toString());
            Intent intent =new Intent();
            intent.putExtra("plan",entity);
            // The caller's position is echoed back so it can find the edited row, and it is -1
            // when the caller supplied none.
            intent.putExtra("position",getIntent().getIntExtra("position",-1));
            // The caller receives 200 and this intent only on save. The back arrow finishes with
            // no result set.
            setResult(200,intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState)
    {
        etPlan = (EditText) findViewById(R.id.et_plan);
        etPlanName = (EditText) findViewById(R.id.et_plan_name);
        etPlanTime = (EditText) findViewById(R.id.et_plan_time);

        entity = (BkPlanEntity) getIntent().getSerializableExtra("plan");

        etPlan.setText(entity.getConten());
        etPlanName.setText(entity.getPlayName());
        etPlanTime.setText(entity.getDate());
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
    }

}
