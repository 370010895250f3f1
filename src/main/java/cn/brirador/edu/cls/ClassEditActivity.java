/*
 * Collects a new class session, or a copy of an existing one, and submits it to the server. Three
 * pickers are launched with request codes 21 for linked classes, 22 for students and 23 for the
 * course, and onActivityResult stores their results in list, ids, stuids and kch. The save menu
 * runs checkIsOk, which reads the fields and rebuilds ids. laoddata then posts everything through
 * AddBk on a worker thread, and handler closes the screen on success or shows the error.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.entry.Type;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ClassInfoEntity;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;

/**
 * 描述:新建班次
 */
public class ClassEditActivity extends AllenBaseActivity {
	private Toolbar bar;
	private EditText nameet,speedet,kset,etkch;
	private TextView tvChooseMajor,kcet,stuchoose;
	private ClassInfoEntity entity;
	private ArrayList<Type> list;
	/**
	 * ids is the comma-joined id list of the linked classes; stuids and stunames are kept exactly
	 * as the student picker returns them.
	 */
	private String ids,stuids,stunames;//班级id，学生id和名称
	private String name,kc,speed,ks,uid,kch="";
	private ActivityHelper helper;
	
	@Override
	protected int getLayoutResID() {
		// A non-null copy entity switches the title to the copy wording and prefills the form in
		// initUI.
		entity=(ClassInfoEntity) getIntent().getSerializableExtra("copy");//复制班级的实体类
		return R.layout.class_edit_layout;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// Names are joined with 、 for display and ids with commas for the request. For
			// example, classes A and B with ids 5 and 9 show A、B and set ids to 5,9.
			if(requestCode==21){//选择班级回调，拼接通信格式，如:id1,id2,id3...
				list=(ArrayList<Type>) data.getSerializableExtra("CLS_CHOICE_GRADE_REQUEST_DATA");
				StringBuffer buffer=new StringBuffer();
				StringBuffer ids=new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					buffer.append((i==0?"":"、")+list.get(i).getName());
					ids.append((i==0?"":",")+list.get(i).getId());
				}
				this.ids=ids.toString();
				tvChooseMajor.setText(buffer.toString());				
			}else if(requestCode==22){//选择学生
				stuids=data.getStringExtra("ids");
				stunames=data.getStringExtra("names");
				stuchoose.setText(stunames);
			}else if(requestCode==23){//选择课程回调，设置课程号，课程名称
				// The course number goes into kch, which the request sends; kcet shows the name,
				// which is sent as kc.
				kch=data.getStringExtra("no");
				etkch.setText(kch);
				String name=data.getStringExtra("name");
				kcet.setText(name);
			}
		}
	}
	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle(entity==null?"新增班课":"复制班课");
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
		list=new ArrayList<Type>();
		helper=new ActivityHelper(context);
		uid=helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		nameet=(EditText) findViewById(R.id.et_class_name);
		kcet=(TextView) findViewById(R.id.et_kc_name);//可选择课程
		speedet=(EditText) findViewById(R.id.et_teach_plan);
		kset=(EditText) findViewById(R.id.et_test_plan);
		tvChooseMajor=(TextView) findViewById(R.id.tv_choose_major);
		stuchoose=(TextView) findViewById(R.id.tv_choose_stu);
		etkch=(EditText) findViewById(R.id.et_kch);
        if(entity!=null){
        	nameet.setText(entity.getCName());
        	kcet.setText(entity.getCCulr());
        	// When copying, the course number comes from the entity until a new course is picked.
        	kch=entity.getCCulrID();
        	speedet.setText(entity.getCSpeed());
        	kset.setText(entity.getCArrange());
        	etkch.setText(entity.getCCulrID());
        	// list starts empty even when copying, so linked classes must be picked again before
        	// saving.
        	tvChooseMajor.setHint("点击重新选择关联班级");
        }	
	}

	@Override
	protected void addEvent() {   
		stuchoose.setOnClickListener(clickListener);
		tvChooseMajor.setOnClickListener(clickListener);	
		kcet.setOnClickListener(clickListener);
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	    bar.setOnMenuItemClickListener(melistener);		
	}  
    //设置toolbar
 	Toolbar.OnMenuItemClickListener melistener=new Toolbar.OnMenuItemClickListener() {
 		
 		@Override
 		public boolean onMenuItemClick(MenuItem item) {
 			// Quick repeat taps, as judged by helper.isFastClick, are dropped before any request
 			// starts.
 			if(helper.isFastClick()){
 				return true;
 			}
 			if(item.getItemId()==R.id.cls_choice_save){
 				if(checkIsOk()){
 					showProgressDialog("正在处理,请稍等...");
 					laoddata();
 				}
 			}
 			return true;
 		}
 	};
 	//界面控件点击事件
 	private View.OnClickListener clickListener = new View.OnClickListener() {

 		@Override
 		public void onClick(View v) {
 			switch (v.getId()) {
 			case R.id.tv_choose_major://选择班级
 				// Passes the current list so the picker opens with these classes already checked.
 				startActivityForResult(new Intent(context,ClassChoiceActivity.class).putExtra("CLS_CHOICE_GRADE_REQUEST_DATA", list), 21);
 				break;
 			case R.id.tv_choose_stu://选择学生
 				// Students are picked from within the chosen classes, so a class selection must
 				// exist first; ids is passed as gid.
 				if(StringUtils.empty(ids)){
 					MsgUtils.showMDMessage(context, "请先选择班级!");
 					return;
 				}
 				startActivityForResult(new Intent(context,ChoiceStudentsActivity.class).putExtra("CLS_CHOICE_GRADE_REQUEST_DATA", stuids).putExtra("gid",ids), 22);
 				break;
 			case R.id.et_kc_name://选择课程
 				startActivityForResult(new Intent(context,ClassChoiceKcActivity.class), 23);
 			}

 		}
 	};
    private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// what 1 carries a success text: it is shown, RESULT_OK is returned and the screen
			// closes. what -1 carries an error text, which is shown in a dialog while the form
			// stays open.
			switch (msg.what) {
			case 1:
				dismissProgressDialog();
				MsgUtils.showShortToast(context, (String)msg.obj);
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			case -1:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String)msg.obj);
			}			
		}    	
    };    

    //检车班级数据是否合理
	private boolean checkIsOk() {
		name=nameet.getText().toString();
		kc=kcet.getText().toString();
		speed=speedet.getText().toString();
		ks=kset.getText().toString();
		kch=etkch.getText().toString();
		if(StringUtils.empty(name)){
			MsgUtils.showMDMessage(context, "请输入班课名称!");
			return false;
		}
		if(StringUtils.empty(kc)){
			MsgUtils.showMDMessage(context, "请选择课程!");
			return false;
		}
		// ids is rebuilt from list on every save, so it always matches the classes currently held,
		// in the same comma format as onActivityResult.
		if((list==null?0:list.size())==0){
			MsgUtils.showMDMessage(context, "请选择关联班级!");
			return false;
		}else{
			StringBuffer buffer=new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				buffer.append((i==0?"":",")+list.get(i).getId());
			}
			ids=buffer.toString();
		}
		return true;
	}
     //服务器请求
	private void laoddata() {
		// The progress dialog opened before this call is closed only by the handler's 1 or -1
		// cases.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				EduDataHelper.getInstance().AddBk(handler,name, kc, speed, ks, ids,stuids, kch, uid);				
			}
		}).start();
	}
}
