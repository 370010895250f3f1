/*
 * Lets the user browse a folder tree and tick files to send back to the calling screen: personal
 * files when the "type" extra is "lib", favourites when it is "col". Each level is fetched on a
 * worker thread through EduDataHelper, which replaces mList, and then message 0 reaches the
 * handler on the main thread. The handler marks entries whose FID is already in chooseList and
 * passes mList to the adapter, so ticks survive moving between folders. Opening a folder pushes an
 * id onto fids. The toolbar back arrow pops fids to go up a level, and at the root it returns
 * chooseList under result code 200.
 */
package cn.brirador.edu.cls;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.FileUtils;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ListLoadAnimationHelper;
import cn.brirador.edu.utils.RecyclerViewDivider;
import cn.brirador.edu.utils.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择资源库文件
 */
public class ChooseLibResActivity extends AllenBaseActivity {

	private Toolbar mToolbar;
	// 结果列表
	private RecyclerView mRecyclerView;
	private CommonAdapter<SharedFileEntity> mAdapter;
	private Context mActivity = ChooseLibResActivity.this;

	private List<SharedFileEntity> mList = new ArrayList<SharedFileEntity>();
	private List<SharedFileEntity> chooseList = new ArrayList<SharedFileEntity>();

	private EduDataHelper dataHelper = EduDataHelper.getInstance();
	private String PID;// 父ID，初始Id都为空，每当加载子文件的时候做一下赋值
	private boolean isTopFile=true;//当前是否是最顶层文件夹
	private String type;//选择类型，可以是个人文件，也可以是我的收藏，加以分开
	private String uid;//用户ID
	private int uclass;//用户等级
	private List<String> fids = new ArrayList<String>();//存储上一层文件的fid，返回的时候用
	
	
	@Override
	protected int getLayoutResID() {
		// type is read here because initBar and initUI both call type.equals, so this must run
		// before them and the "type" extra must be present.
		type=getIntent().getStringExtra("type");
		return R.layout.activity_choose_lib_res;
	}

	@Override
	protected void initBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (type.equals("col")){
			mToolbar.setTitle("我的收藏");
		}else if (type.equals("lib")){
			mToolbar.setTitle("个人文件");
		}
		
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	// 添加创建菜单
   	@Override
   	public boolean onCreateOptionsMenu(Menu menu) {
   		mToolbar.inflateMenu(R.menu.upload_local_res_menu);
   		return super.onCreateOptionsMenu(menu);
   	}

   	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {
   		if (item.getItemId() == R.id.res_upload_local) {
   			if (actHelper.isFastClick()) {
   				return true;
   			}
   			// An empty selection only shows a toast; the empty list is still returned and the
   			// screen still closes.
   			if (chooseList.size()==0){
   				Toast.makeText(mActivity, "您未选择任何文件！", Toast.LENGTH_SHORT).show();
   			}
   			Intent intent=new Intent();
   			intent.putExtra("list", (Serializable)chooseList);
   			// Result code 200 with the "list" extra is how the chosen entities go back, the same
   			// as on the root back path.
   			setResult(200, intent);
   			finish();
   		}
   		return super.onOptionsItemSelected(item);
   	}
   	
	@Override
	protected void initUI(Bundle savedInstanceState) {
		uid =actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
		//用户等级
		uclass = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE,0);
		//共享文件
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_choose_lib_res);
		LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		// The first load is always the root with an empty search; if type is neither "col" nor
		// "lib", nothing is loaded.
		if (type.equals("col")){
			loadPersonCollect(uid,"");//加载个人收藏
		}else if (type.equals("lib")){
			loadPersonFile(uid,"");//加载个人文件资源
		}
		
		
	}

	@Override
	protected void addEvent() {
		//返回按钮
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popped value is the id of the level to return to. An empty id stands for the
				// root, which is reloaded with loadPersonCollect or loadPersonFile by type; any
				// other id loads that folder's children through loadData.
				if(fids.size()>0){//当前文件不是根文件夹
					PID=fids.get(fids.size()-1);
					fids.remove(fids.size()-1);
					if(PID.equals("")){
						if (type.equals("col")){
							loadPersonCollect(uid,"");
						}else{
							loadPersonFile(uid,"");
						}
					}else{
						loadData(PID,uid,"");
					}
				}else{
					if(chooseList.size() == 0){
						MsgUtils.showMDMessage(mActivity, "您没有选择文件,确定退出吗？", "确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}, "取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
					}else{
						Intent intent=new Intent();
						intent.putExtra("list", (Serializable)chooseList);
						setResult(200, intent);
						finish();
					}
				}
			}
		});
		// 文件资源
		mAdapter = new CommonAdapter<SharedFileEntity>(mActivity,R.layout.res_item_layout) {
			@Override
			public void convert(ViewHolder holder, SharedFileEntity item, int position) {
				// The checkbox is made unclickable so taps reach the item listener, which keeps
				// the entity flag and chooseList in step.
				holder.getView(R.id.cb_res_choose).setClickable(false);
				
				holder.setText(R.id.tv_res_name, item.getFName());
				// The item itself is rewritten, so later binds see the space-separated form and
				// skip this replace.
				if (item.getUpTime().contains("T")){
					item.setUpTime(item.getUpTime().replace("T", " "));
				}
				holder.setText(R.id.tv_res_creat_time, item.getUpTime());
				// The server may send an empty URL or the literal text "null"; both hide the path
				// line.
				if (StringUtils.empty(item.getUrl()) || item.getUrl().equals("null")) {
					holder.setVisible(R.id.tv_res_path, false);
				} else {
					holder.setVisible(R.id.tv_res_path, true);
					holder.setText(R.id.tv_res_path, item.getUrl());
				}
				String icon = item.getFClass();
				// In this screen an fClass of "file" marks a folder: tapping it loads children.
				// Other entries show a checkbox, and a folder shows its arrow unless it has been
				// ticked by long press.
				if(!icon.equals("file")){
					holder.setVisible(R.id.iv_jt, false);
					holder.setVisible(R.id.cb_res_choose, true);
				}else{
					if(item.getIsChecked()){
						holder.setVisible(R.id.iv_jt, false);
						holder.setVisible(R.id.cb_res_choose, true);
					}else{
						holder.setVisible(R.id.iv_jt, true);
						holder.setVisible(R.id.cb_res_choose, false);
					}
				}
				// Image types get a thumbnail from getUrls. Anything else uses a drawable whose
				// resource name equals the fClass text.
				if (FileUtils.fileType(icon).equals("image")) {
					holder.setThumbByUrl(R.id.iv_res_icon, item.getUrls());
				} else {
					holder.setImageResource(R.id.iv_res_icon, getResources().getIdentifier(icon,"drawable", getPackageName()));
				}
				if (item.getIsChecked()) {
					holder.setChecked(R.id.cb_res_choose, true);
				} else {
					holder.setChecked(R.id.cb_res_choose, false);
				}
			}
		};
		mRecyclerView.addItemDecoration(new RecyclerViewDivider(ContextCompat.getDrawable(mActivity,R.drawable.res_recyclerview_divider)));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * A tap on a folder opens it unless the folder is ticked. A tap on any other entry toggles its
	 * tick and adds it to or removes it from chooseList.
	 */
	private CommonAdapter.OnItemClickListener onItemClickListener=new CommonAdapter.OnItemClickListener() {
		
		@Override
		public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			SharedFileEntity entity = mAdapter.getItem(position);
			if(entity.getFClass().equals("file")){
				if(entity.getIsChecked()){
					MsgUtils.showMDMessage(mActivity, "该文件夹已经选中,长按取消选中后可进入文件夹查看！");
				}else{
					isTopFile=false;
					PID=entity.getFID();//点击某个文件夹的时候，把本层文件夹的pid传下来，然后根据pid找出此文件夹里面的子文件
					// The tapped folder's PID is the id of the level being left, so the back arrow
					// can reload it.
					fids.add(entity.getPID());//存储该文件的父ID
					loadData(PID,uid,"");
				}
			}else{
				entity.setIsChecked(!entity.getIsChecked());
				mAdapter.notifyItemChanged(position);//跟新该项
				if(entity.getIsChecked()){
					chooseList.add(entity);
				}else{
					chooseList.remove(entity);
				}
			}
		}
		
		@Override
		public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,int position) {
			SharedFileEntity entity = mAdapter.getItem(position);
			if(entity.getFClass().equals("file")){
				entity.setIsChecked(!entity.getIsChecked());
				mAdapter.notifyItemChanged(position);
				if(entity.getIsChecked()){
					chooseList.add(entity);
				}else{
					chooseList.remove(entity);
				}
			}
			return false;
		}
	};
	
	
	/**
	 * The same handler object is passed into the EduDataHelper loaders. Case 4 opens the folder
	 * whose id arrives in msg.obj, and case -4 reports that the top has been reached.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 加载数据
				actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				
				// Each new mList holds fresh entities, so earlier ticks are restored by matching
				// FID against chooseList; this costs list size times selection size comparisons.
				for (int i = 0; i < mList.size(); i++) {// 处理选中的文件
					for (int j = 0; j < chooseList.size(); j++) {
						if (mList.get(i).getFID().equals(chooseList.get(j).getFID())) {
							mList.get(i).setIsChecked(true);
						}
					}
				}
				
				mAdapter.setDatas(mList);
				ListLoadAnimationHelper.fallDownAnimation(mRecyclerView);
				break;
			
			case 4:
				isTopFile=false;
				loadData((String)msg.obj,uid,"");
				break;
			case -4:
				isTopFile=true;
				Toast.makeText(mActivity, "已经到最顶层！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 加载共享文件数据
	 */
	private void loadData(final String fid, final String uid, final String search) {
		// Only loadData switches the progress UI on; the personal loaders rely on the state set in
		// initUI.
		actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
		new Thread() {
			public void run() {
				// mList is replaced on the worker thread and is read on the main thread only after
				// message 0 arrives. uclass is sent as its decimal string.
				mList = dataHelper.getSheardFile(handler, fid, uid, search, uclass +"");
				handler.sendEmptyMessage(0);
			};
		}.start();
	}
	
	/**
	 * 加载个人文件
	 * @param uid
	 * @param search
	 */
	private void loadPersonFile(final String uid, final String search){
		new Thread(){

			@Override
			public void run() {
				mList = dataHelper.personalFile(handler, uid, search);
				handler.sendEmptyMessage(0);
			}
			
		}.start();
	}
	
	/**
	 * 加载个人收藏
	 * @param uid
	 * @param search
	 */
	private void loadPersonCollect(final String uid, final String search){
		new Thread(){
			
			@Override
			public void run() {
				mList = dataHelper.personalCollect(handler, uid, search);
				handler.sendEmptyMessage(0);
			}
			
		}.start();
	}

}
