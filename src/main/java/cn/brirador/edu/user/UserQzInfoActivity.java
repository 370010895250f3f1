/*
 * Shows one study circle's details and lets the logged-in user leave it, or disband and rename it
 * if they created it. initUI reads the circle id from the launching Intent and the user id from
 * stored preferences. loaddata then fetches the circle and builds its QR bitmap on a worker
 * thread. Every result comes back to the UI thread through handler: message 0 fills the views and
 * sets iscreater, -1 reports a load error, and 2 and -2 report the outcome of disbanding or
 * leaving. A saved new name and a successful leave or disband both send the STU_RICIEVE_ACTION
 * broadcast so the circle list reloads.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.AllenManager;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.QrCodePop;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Friend;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.QrcodeUtils;

public class UserQzInfoActivity extends AllenBaseActivity{
	private TextView nametv,creatv,codetv,datetv,pctv;
	private ImageView qr;
	private Button bt;
	private Toolbar bar;
	private QrCodePop pop;
	/**
	 * Built on the worker thread in loaddata and read on the UI thread; it stays null until a load
	 * succeeds.
	 */
	private Bitmap bitmap;
	private ActivityHelper helper;
	private SharedPreferences shared;
	private String id,uid;
	private Friend entry;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 34 is the request code used when StuEditNameActivity is opened from the name view, so
		// this runs only after the creator saved a new name. entry is updated as well, so later
		// toasts show the new name.
		if(resultCode==RESULT_OK&&requestCode==34){
			String name=data.getStringExtra("name");
			entry.setName(name);
			nametv.setText(name);
			// The broadcast carries the new name; UserStuActivity's receiver reacts to this action
			// by refetching every page it has already shown.
			sendBroadcast(new Intent("STU_RICIEVE_ACTION").putExtra("name", name));
		}
	}
	@Override
	protected void initBar() {
		helper=new ActivityHelper(context);
		bar=(Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("学习圈详情");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		pop=new QrCodePop(context);
		shared=AllenManager.getInstance().getStoragePreference();
		uid=shared.getString(Constants.LOGIN_USER_ID, "");
		id=getIntent().getStringExtra("id");
		nametv=(TextView) findViewById(R.id.user_qzinfo_name);
		creatv=(TextView) findViewById(R.id.user_qzinfo_creater);
		codetv=(TextView) findViewById(R.id.user_qzinfo_number);
		datetv=(TextView) findViewById(R.id.user_qzinfo_date);
		pctv=(TextView) findViewById(R.id.user_qzinfo_pecount);
		qr=(ImageView) findViewById(R.id.user_qzinfo_qrcode);
		bt=(Button) findViewById(R.id.tc_bt);
		// Both message 0 and message -1 switch this loading state to success.
		helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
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
		qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(helper.isFastClick()){
					return;
				}
				pop.show(v, bitmap);
			}
		});
		bt.setOnClickListener(clickListener);
		nametv.setOnClickListener(clickListener);
	}
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if(helper.isFastClick()){
				return;
			}
			v.setEnabled(false);
			switch (v.getId()) {
			case R.id.tc_bt:
				// iscreater chooses both the confirmation text and, on confirm, whether jsqz
				// (disband) or exitqz (leave) runs. It stays false until message 0 has compared
				// the user ids.
				MsgUtils.showMDMessage(context, iscreater?"确定解散该圈子?":"确定退出该圈子?", "确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// This progress dialog is closed only in the handler's 2 and -2 branches.
				showProgressDialog("");
				if(iscreater){
					jsqz();
				}else{
					exitqz();
				}
			}
		}, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
				break;
			case R.id.user_qzinfo_name:
				// Only the creator opens the name editor; for other users the tap does nothing,
				// which matches the name view having no edit icon.
				if(iscreater){
					startActivityForResult(new Intent(context, StuEditNameActivity.class).putExtra("id", entry.getId()).putExtra("name", entry.getName()), 34);
				}
				break;
			default:
				break;
			}
			v.setEnabled(true);
		}
	};
	/*判断当前登录用户是否是圈子的创建者*/
	private boolean iscreater=false;
	
	private void loaddata(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The handler is passed into the data call so that call can post messages itself;
				// this thread posts 0 only when entry is non-null.
				entry=EduDataHelper.getInstance().getQzInfo(handler, id);
				if(entry!=null){
					// The QR payload is a short JSON text; for example, a circle code ABC gives
					// {"type":4,"data":"ABC"}.
					bitmap=new QrcodeUtils().getqrcode("{\"type\":4,\"data\":\""+entry.getCode()+"\"}");
					handler.sendEmptyMessage(0);
				}
			}

		}).start();
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				qr.setImageBitmap(bitmap);
				codetv.setText(entry.getCode());
				nametv.setText(entry.getName());
				creatv.setText(entry.getUname());
				datetv.setText(entry.getDate());
				pctv.setText(""+entry.getNumber());
				// uid defaults to an empty string when no login is stored, and then it matches
				// only an empty creator id.
				iscreater=uid.equals(entry.getUid());
				if(iscreater){
					/*创建者可编辑名称*/
					bt.setText("解散圈子");
					// The end-side icon shows that the name can be tapped to edit; non-creators
					// get no icon.
					nametv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wd_09, 0);
				}else{
					bt.setText("退出圈子");
					nametv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				break;
			case -1:/*加载数据失败*/
				helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				// obj must be a String here. Confirming the dialog closes the screen because there
				// is no data to show.
				MsgUtils.showMDMessage(context, (String)msg.obj, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
				break;
			case 2:/*解散或退出圈子成功*/
				dismissProgressDialog();
				if(iscreater){
					MsgUtils.showShortToast(context, "已解散"+entry.getName());
				}else{
					MsgUtils.showShortToast(context, "已退出"+entry.getName());
				}
				// The broadcast is sent without extras so the list screen reloads. back2Activity
				// is then asked to return to UserStuActivity.
				sendBroadcast(new Intent("STU_RICIEVE_ACTION"));
				AllenManager.getInstance().back2Activity(UserStuActivity.class);
				break;
			case -2:/*解散或退出圈子失败*/
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	/*解散圈子*/
	private void jsqz(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// iscreater becomes true only in message 0, which follows only a non-null entry,
				// so entry is set when this runs.
				EduDataHelper.getInstance().jsqz(handler, entry.getId());
			}
		}).start();
	}
	/*退出圈子*/
	private void exitqz(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Removes uid from the circle's members; the handler's 2 and -2 branches handle
				// the outcome.
				EduDataHelper.getInstance().removeMember(handler, uid, entry.getId());
			}
		}).start();
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.user_qz_info_layout;
	}
	
}
