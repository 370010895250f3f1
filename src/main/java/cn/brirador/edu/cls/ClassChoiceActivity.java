/*
 * Lets the user pick teaching classes by drilling down a four-level tree of college, major, grade
 * and teaching class, then returns the picked classes to the caller. Each level change updates
 * level, ids and names, rebuilds the breadcrumb in setChoiceType and calls loaddata. loaddata
 * fetches that level's children on a worker thread and hands them to the list adapter through
 * handler. Tapping a teaching-class row adds it to cadapter, and the save menu returns cadapter's
 * choices under the same extra key the caller used to pass in earlier choices.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.FluidLayout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.CheckdAdapter;
import cn.brirador.edu.adapter.ChoiceAdapter;
import cn.brirador.edu.data.EduDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:选择管系班级
 */
public class ClassChoiceActivity extends AllenBaseActivity {
	private FluidLayout flay;//面包屑
	private Toolbar bar;
	/**
	 * Items whose type equals this value are selectable; any other type is only a node to descend
	 * into.
	 */
	private String choicetype="4";//选择的级别，1学院，2专业，3年级，4教学班
	private int level=0;
	private List<Type> list;
	private RecyclerView rv;
	private CheckdAdapter cadapter;
	private RecyclerView check;
	private ChoiceAdapter adapter;
	/**
	 * Parallel arrays indexed by level 0 to 3. types and tnames give the group type and breadcrumb
	 * label of each level, and ids and names hold the parent picked to reach that level.
	 */
	private String types[],names[],ids[],tnames[];
	private ActivityHelper helper;
	private int pading = 12;
	private ArrayList<Type> firstlist;
	@Override
	protected int getLayoutResID() {
		return R.layout.class_choice_layout;
	}
	//设置toolbar
	Toolbar.OnMenuItemClickListener melistener=new Toolbar.OnMenuItemClickListener() {
		
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if(item.getItemId()==R.id.cls_choice_save){
				// Saving with nothing checked only shows a message and keeps the screen open.
				if(cadapter.getChoice().size()==0){
					MsgUtils.showMDMessage(context, "请选择班级!");
				}else{
					setResult(RESULT_OK, getIntent().putExtra("CLS_CHOICE_GRADE_REQUEST_DATA", cadapter.getChoice()));
					finish();
				}
			}
			return true;
		}
	};	
	CheckdAdapter.OnItemDeleteListener deletelistener=new CheckdAdapter.OnItemDeleteListener() {
		
		@Override
		public void onItemDelete(View view, int position) {
			cadapter.remove(position);
		}
	};
	View.OnClickListener deleteAllListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.delete_all){
				cadapter.removeAll();
			}			
		}
	};
	ChoiceAdapter.OnItemClickListener listener=new ChoiceAdapter.OnItemClickListener() {
		
		@Override
		public void onItemClick(View v, int pos) {
			String type=list.get(pos).getType();
			int xjnum=list.get(pos).getXjnum();
			// Descends only into non-selectable nodes that have children. For example, tapping a
			// college at level 0 sets level 1, stores its id and name in slot 1, then loads type
			// "2" under that id. A non-selectable row with xjnum 0 does nothing.
			if(!type.equals(choicetype)&&xjnum>0){
				level++;
				ids[level]=list.get(pos).getId();
				names[level]=list.get(pos).getName();
				setChoiceType(level);
				loaddata();
			}else if(type.equals(choicetype)){
				cadapter.setChoice(list.get(pos));
				setcheck();
			}			
		}
	};
	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("选择管理班级");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
		return true;
	}
    @Override
	protected void initUI(Bundle savedInstanceState) {
    	// Choices passed in by the caller; they are handed to cadapter below so they appear
    	// already checked.
    	firstlist=(ArrayList<Type>) getIntent().getSerializableExtra("CLS_CHOICE_GRADE_REQUEST_DATA");
    	pading=getResources().getDimensionPixelSize(R.dimen.frame_eight_distance);
    	types=new String[]{"1","2","3","4"};
		tnames=new String[]{"学院(系)","专业","年级","教学班"};
    	ids=new String[4];
    	names=new String[4];
    	// Level 0 has no parent, so the root query uses an empty id and its breadcrumb shows only
    	// the label.
    	names[0]=ids[0]="";
    	helper=new ActivityHelper(context);
    	adapter=new ChoiceAdapter(context);
    	cadapter=new CheckdAdapter(context);
    	flay=(FluidLayout) findViewById(R.id.choice_layout);
    	setChoiceType(level);
    	rv=(RecyclerView) findViewById(R.id.list);
    	check=(RecyclerView) findViewById(R.id.check_list);
    	LinearLayoutManager cm=new LinearLayoutManager(context);
    	cm.setOrientation(LinearLayoutManager.VERTICAL);
    	LinearLayoutManager mcm=new LinearLayoutManager(context);
    	mcm.setOrientation(LinearLayoutManager.VERTICAL);
    	rv.setLayoutManager(cm);
    	check.setLayoutManager(mcm);
    	rv.setAdapter(adapter);
    	check.setAdapter(cadapter);
    	cadapter.setData(firstlist);
    	loaddata();    	
	}

	@Override
	protected void addEvent() {
		findViewById(R.id.delete_all).setOnClickListener(deleteAllListener);
		adapter.setOnItemClickListener(listener);
		cadapter.setOnItemDeleteListener(deletelistener);
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	    bar.setOnMenuItemClickListener(melistener);
		
	}

	/**
	 * Rebuilds the breadcrumb with one entry per level from 0 to level, each showing the parent
	 * name in brackets followed by the level label in red. With names[1] set to X at level 1, the
	 * entries read 学院(系) and (X)专业. Tapping entry i truncates back to level i and reloads, and
	 * deeper slots of ids and names are overwritten by the next descent.
	 */
	private void setChoiceType(final int level) {
		this.level=level;
		flay.removeAllViews();
		for (int i = 0; i<= level; i++) {
			final TextView text=new TextView(context);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.frame_text_small_size));
			text.setText(Html.fromHtml((StringUtils.empty(names[i])?"":"("+names[i]+")")+"<font color=\"red\">"+tnames[i]+"</font>"));
			final int index=i;
			text.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					setChoiceType(index);
					loaddata();
				}
			});
			FluidLayout.LayoutParams params=new FluidLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.setMargins(pading, pading, pading, pading);
			flay.addView(text,params);			
		}		
	}
    private String pid="";
	private void loaddata() {
		// Shows the loading state, which the handler clears when the fetch is done.
		helper.setLoadUi(0, "");
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// Fetches the children of ids[level] of group type types[level], reading level at
				// the time the thread runs.
				List<Type> data=EduDataHelper.getInstance().getGroup(types[level],ids[level]);
				handler.obtainMessage(0, data).sendToTarget();
			}
		}).start();
		
	}

	private void setcheck() {
       
	}
		
	/**
	 * Created on the main thread, so list reaches the adapter on the UI thread after the worker
	 * finishes.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				helper.setLoadUi(1, "");
				list=(List<Type>) msg.obj;
				adapter.setData(list);				
			}			
		}		
	};
}
