/*
 * Builds and publishes a learning-circle post from text, up to eight images, a category and a
 * visibility choice. Images are picked through MultiImageSelector under request 33, and tapping a
 * thumbnail crops it through UCrop under REQUEST_CROP. Saving validates the input, then a
 * background thread uploads each image path. Each resulting URL is cached in map, so a retry only
 * re-sends failed images. The URLs are joined and passed with the text to SendDynamic, and all
 * outcomes come back to the main thread through handler's message codes.
 */
package cn.brirador.edu.stu;

import allen.frame.AllenBaseActivity;
import allen.frame.MultiImageSelector;
import allen.frame.entry.Type;
import allen.frame.tools.ChoiceTypeDialog;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.FileUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.widget.XGridView;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ImageChoiceAdapter;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ImageUtils;
import cn.brirador.edu.utils.StuMenuPop;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuCreatActivity extends AllenBaseActivity {
	private String uid;
	private String uname;
	/**
	 * Paths of the selected images, replaced as a whole by each picker result; their order sets
	 * the order of URLs in the post.
	 */
	private ArrayList<String> lsit;
	private List<Type> types;
	private List<Type> kjs;
	private Toolbar bar;
	private TextView typetv;
	private TextView kjtv;
	private EditText conet;
	private XGridView xg;
	/**
	 * Visibility id sent with the post: "2" for the everyone item, "1" for the self-only item, or
	 * an id supplied by the popup or the kjs list.
	 */
	private String kjid;
	private String typeid;
	private String con;
	private String type;
	/**
	 * Link cut out of text shared from another app; it stays null for a normal launch and is still
	 * passed to SendDynamic.
	 */
	private String ljurl;
	private ImageChoiceAdapter adapter;
	/**
	 * Crop output file; it must be set before the crop starts because onActivityResult reads it
	 * when the crop returns.
	 */
	private File file;
    private int REQUEST_CROP=12;
    /**
     * Adapter position of the image being cropped, which is the grid position minus one.
     */
    private int index=0;
    private StuMenuPop pop;
    /**
     * Maps image path to uploaded URL and outlives a failed save, so a retry uploads only paths
     * that are missing or mapped to an empty URL.
     */
    private Map<String,String> map;
	// toolbar 监听
	private Toolbar.OnMenuItemClickListener mlistener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menu) {
			// Ignores rapid repeat taps, which could otherwise start two upload threads for one
			// post.
			if (actHelper.isFastClick())
				return false;
			switch (menu.getItemId()) {
			case R.id.cls_choice_save:
				if (checkIsok()) {
					addStu();
				}
				break;
			}
			return false;
		}

	};
    
	private StuMenuPop.OnMenuItemClickListener  plistener=new StuMenuPop.OnMenuItemClickListener() {
		@Override
		public void onMenuItemClick(int menuId, String id, String name) {
			switch(menuId){
			case R.id.menu_all:
				kjtv.setText("所有人");
				kjid="2";
				break;
			case R.id.menu_own:
				kjtv.setText("仅自己");
				kjid="1";
				break;
			// The group-type items take both the label and the id from the popup, unlike the two
			// fixed choices.
			case R.id.menu_bk:
				kjtv.setText(name);
				kjid=id;
				break;
			case R.id.menu_qz:
				kjtv.setText(name);
				kjid=id;
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			// Position 0 is the add tile and pictures are shifted by one, so tapping position 3
			// crops picture index 2.
			if (index == 0) {
				if (lsit.size() < 8) {
					// origin(lsit) preselects the current paths, so the result under code 33
					// replaces the list instead of adding to it.
					MultiImageSelector.create().showCamera(true).count(8).multi().origin(lsit).start(StuCreatActivity.this, 33);
				} else {
					MsgUtils.showMDMessage(context, "最多上传8张图片!");
				}
			} else {
				StuCreatActivity.this.index=index-1;
				// A timestamped name gives each crop its own file rather than overwriting an
				// earlier one.
				file = FileUtils.getInstance().creatNewFile("take_photo",
						"picClid_" + System.currentTimeMillis() + ".jpg");
				UCrop uCrop = UCrop.of(adapter.getPicUri(index-1),Uri.fromFile(file));
				UCrop.Options options = new UCrop.Options();
				options.setAllowedGestures(1, 2, 3);
				options.setToolbarColor(ActivityCompat.getColor(context, R.color.colorPrimary));
				options.setStatusBarColor(ActivityCompat.getColor(context, R.color.colorPrimaryDark));
				options.setFreeStyleCropEnabled(true);
				uCrop.withOptions(options);
				uCrop.start((Activity) context, REQUEST_CROP);
			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (actHelper.isFastClick())
				return;
			switch (view.getId()) {
			case R.id.stu_creat_type:
				ChoiceTypeDialog dailog=new ChoiceTypeDialog(context, handler, 11);
				dailog.showDialog("请选择类型", typetv, types);
				break;
			case R.id.stu_creat_kj:
				pop.show(kjtv, getResources().getColor(R.color.balck_transparent));
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cls_choice_layout, menu);
		return true;
	}

	// 选择图片和裁剪后处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or crop leaves the list and adapter untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == 33) {// 相册选择
				lsit = data.getStringArrayListExtra("select_result");
				adapter.setData(lsit);
			} else if (requestCode == REQUEST_CROP) {
                // Broadcasts a media-scanner request so the cropped file becomes visible to
                // gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
				adapter.setFileChange(index, file);
			}
		}
	}

	/**
	 * Runs on the main thread and is the only path for worker results. Code -1 shows an error, and
	 * code 0 shows a toast and finishes with RESULT_OK. Codes 11 and 12 carry indexes chosen in a
	 * dialog, and code 2 means kjs has loaded.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) msg.obj);
				break;
			case 0:
				dismissProgressDialog();
				MsgUtils.showShortToast(context, (String) msg.obj);
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			case 11:
				// The index refers to types, because the type dialog is created with code 11.
				int i = (Integer) msg.obj;
				typeid = types.get(i).getId();
				type= types.get(i).getName();
				break;
			case 12:
				int bh=(int) msg.obj;
				kjid=kjs.get(bh).getId();
				break;
			case 2:
				dismissProgressDialog();
				ChoiceTypeDialog dailog=new ChoiceTypeDialog(context, handler, 12);
				dailog.showDialog("请选择谁可以看", kjtv, kjs);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onBackPressed() {
		// Back, including the toolbar arrow, only leaves after the user confirms discarding the
		// unsaved post.
		MsgUtils.showMDMessage(
				context, "你还未保存，确定退出吗?", "确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}, "取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	@Override
	protected int getLayoutResID() {
		return R.layout.stu_creat_layout;
	}

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("学习圈");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Fills types here so the category dialog has its list before any click reaches it.
		initdata();
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
		pop=new StuMenuPop(context, uid, "所有人", "仅自己");
		uname = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_NAME, "");
		lsit = new ArrayList<String>();
		typetv = (TextView) findViewById(R.id.stu_creat_type);
		kjtv = (TextView) findViewById(R.id.stu_creat_kj);
		conet = (EditText) findViewById(R.id.stu_creat_con);
		xg = (XGridView) findViewById(R.id.stu_creat_pic);
		adapter = new ImageChoiceAdapter(context, 4);
		xg.setAdapter(adapter);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		// 从其他应用分享进来的内容
		if (Intent.ACTION_SEND.equals(action)) {
			String text = (String) bundle.getCharSequence(Intent.EXTRA_TEXT);
			if (text != null) {
				int start = text.indexOf("http");
				ljurl = start < 0 ? null : text.substring(start);
				CharSequence title=bundle.getCharSequence(Intent.EXTRA_SUBJECT);
				if(title==null){
					title= start < 0 ? text : text.substring(0, start);
				}
				conet.setText(title);
			}
			// A shared stream URI is only logged; it is not added to the images.
			Uri uri = bundle.getParcelable(Intent.EXTRA_STREAM);
			if (uri != null) {
				Log.e("AAA", "onCreate3: "+uri.toString());
	        }
		}
	}

	@Override
	protected void addEvent() {
		bar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		pop.setOnMenuItemClickListener(plistener);
		bar.setOnMenuItemClickListener(mlistener);
		xg.setOnItemClickListener(listener);
		typetv.setOnClickListener(clickListener);
		kjtv.setOnClickListener(clickListener);
		// These defaults match the first entry of types and the everyone choice, so a post saved
		// without any selection still has valid ids.
		typeid = "1";
		type="学习心得";
		kjid = "2";
		typetv.setText("学习心得");
		kjtv.setText("所有人");
	}

	private void initdata() {
		map=new HashMap<String,String>();
		types = new ArrayList<Type>();
		types.add(new Type("1", "学习心得"));
		types.add(new Type("2", "生活感悟"));
		types.add(new Type("3", "心灵鸡汤"));
		types.add(new Type("4", "个人笔记"));
	}

	@SuppressWarnings("unused")
	private void loadkj() {
		// More than two entries are taken as already loaded. Otherwise the list is fetched on a
		// worker thread, and handler code 2 opens the dialog once it arrives.
		int size = kjs == null ? 0 : kjs.size();
		if (size > 2) {
			ChoiceTypeDialog dailog=new ChoiceTypeDialog(context, handler, 12);
			dailog.showDialog("请选择谁可以看",kjtv, kjs);
		} else {
			showProgressDialog("");
			new Thread(new Runnable() {

				@Override
				public void run() {
					kjs = EduDataHelper.getInstance().getKjtypes(uid);
					handler.sendEmptyMessage(2);
				}
			}).start();
		}
	}

	private boolean checkIsok() {
		con = conet.getText().toString().trim();
		// A post needs either text or at least one image; only both being empty is rejected.
		int size = lsit == null ? 0 : lsit.size();
		if (StringUtils.empty(con) && size == 0) {
			MsgUtils.showMDMessage(context, "请输入你要发表的内容或者上传图片!");
			return false;
		}
		if (size > 8) {
			MsgUtils.showMDMessage(context, "最多上传8张图片!");
			return false;
		}
		return true;
	}

	private void addStu() {
		showProgressDialog("");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = true;
				// Runs off the main thread, so all UI feedback goes through handler messages.
				for (int i = 0; i < lsit.size(); i++) {
					String path =lsit.get(i);
					// A cached but empty URL marks an earlier failed upload, so that path is
					// uploaded again.
					if(map.containsKey(path)){
						String url=map.get(path);
						if(StringUtils.empty(url)){
							String userAvatar = ImageUtils.BitmapToString(ImageUtils.getimage(path));
							url = EduDataHelper.getInstance().StudyUpload(userAvatar, ".png");
							if (StringUtils.empty(url))
								ok = false;
							map.put(path, url);
						}
					}else{
						String userAvatar = ImageUtils.BitmapToString(ImageUtils.getimage(path));
						String url = EduDataHelper.getInstance().StudyUpload(userAvatar, ".png");
						if (StringUtils.empty(url))
							ok = false;
						map.put(path, url);
					}
				}
				if (ok) {
					// URLs are joined with commas in list order, so three images give "u1,u2,u3",
					// and no images give an empty string.
					StringBuffer sb=new StringBuffer();
					for (int i = 0; i < lsit.size(); i++) {
						String path =lsit.get(i);
						sb.append((i==0)?"":",").append(map.get(path));
					}
					Logger.e("debug", EncryptUtils.escape(con));
					// The handler is passed along with the joined URLs, the escaped text, the
					// visibility id, the category id, the link and the user's id and name.
					EduDataHelper.getInstance().SendDynamic(handler, "", sb.toString(), "", EncryptUtils.escape(con), kjid, typeid, ljurl, uid, uname);
				} else {
					// On any upload failure nothing is posted, and code -1 closes the progress
					// dialog and shows the retry message.
					Message msg = new Message();
					msg.what = -1;
					msg.obj = "图片上传失败,请重试!";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

}
