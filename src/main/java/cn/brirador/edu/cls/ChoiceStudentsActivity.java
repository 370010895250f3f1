/*
 * Lets the creator of a new class pick its students from the teaching classes chosen before.
 * The members of every class id in "gid" are loaded with bkjoinPeo on a worker thread and shown
 * with ChoiceStuAdapter, which checks the ids passed in CLS_CHOICE_GRADE_REQUEST_DATA. Saving
 * answers RESULT_OK with the chosen "ids" and "names".
 */
package cn.brirador.edu.cls;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ChoiceStuAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生
 */
public class ChoiceStudentsActivity extends AllenBaseActivity {
	private Toolbar bar;
	private ListView lv;
	private CheckBox allcb;
	private ChoiceStuAdapter adapter;
	private List<User> list;
	private String ids, gid;

	@Override
	protected int getLayoutResID() {
		ids = getIntent().getStringExtra("CLS_CHOICE_GRADE_REQUEST_DATA");
		gid = getIntent().getStringExtra("gid");
		return R.layout.cls_choice_stu_layout;
	}

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("选择学生");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.cls_choice_save, 0, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.cls_choice_save) {
			if (StringUtils.empty(adapter.getIds())) {
				MsgUtils.showMDMessage(context, "请选择学生!");
			} else {
				setResult(RESULT_OK, getIntent().putExtra("ids", adapter.getIds()).putExtra("names", adapter.getNames()));
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		lv = (ListView) findViewById(R.id.list);
		allcb = (CheckBox) findViewById(R.id.cb_all);
		adapter = new ChoiceStuAdapter(context);
		lv.setAdapter(adapter);
		actHelper.setLoadUi(0, "");
		loaddata();
	}

	@Override
	protected void addEvent() {
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		allcb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				adapter.choiceAll(isChecked);
			}
		});
	}

	private void loaddata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<User> users = new ArrayList<User>();
				for (String id : gid.split(",")) {
					users.addAll(EduDataHelper.getInstance().bkjoinPeo(id));
				}
				list = users;
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				actHelper.setLoadUi(1, "");
				adapter.setData(list, ids);
			}
		}
	};
}
