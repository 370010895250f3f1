/*
 * Shows the logged-in user's profile and lets the user change the signature and avatar and bind QQ
 * or WeChat accounts. initUI reads the user id from stored preferences and calls loaddata, which
 * builds a QR bitmap and fetches the user on a worker thread; handler code 0 then fills the views.
 * Every network call runs on its own thread and reports through the one handler, keyed by message
 * code. WeChat auth comes back through the static Constants.WX.resp field picked up in onResume,
 * QQ auth through onActivityResult and loginListener; both paths end in bangOther.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.AllenManager;
import allen.frame.MultiImageSelector;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.QrCodePop;
import allen.frame.tools.StringUtils;
import allen.frame.widget.CircleImageView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ImageUtils;
import cn.brirador.edu.utils.QrcodeUtils;
import cn.brirador.edu.utils.Util;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends AllenBaseActivity {

	private Context context = UserInfoActivity.this;
	private Toolbar bar;
	private ActivityHelper helper;// 进度条帮助类
	public Tencent mTencent;
	private IWXAPI api;
	private TextView nametv, clstv, notv, signtv, qqtv, wxtv;
	private CircleImageView photo;
	private ImageView qr;// 二维码图片
	/**
	 * Written by the loaddata worker thread, put into the QR view on code 0, and passed to the
	 * pop-up when the QR view is tapped.
	 */
	private Bitmap bitmap;
	private QrCodePop pop;
	private String uid;
	/**
	 * Set by the worker thread before it sends code 0, so case 0 can read it on the main thread.
	 */
	private User user;
	private SharedPreferences shared;

	@Override
	protected int getLayoutResID() {
		return R.layout.user_info_layout;
	}

	/**
	 * One listener serves every profile row and dispatches on view id. The QQ and WeChat rows
	 * start auth only while their text is empty, because cases 0 and 2 set it to "已绑定" once an
	 * account is bound.
	 */
	View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (helper.isFastClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.user_info_sign:
				// The current signature goes out as the "sign" extra so the editor is prefilled;
				// request code 102 is matched in onActivityResult.
				startActivityForResult(
						new Intent(context, UserInfoEditActivity.class).putExtra(
								"sign", signtv.getText().toString()), 102);
				break;

			case R.id.user_info_qq:
				if (StringUtils.empty(qqtv.getText().toString())) {
					QQAuthority();
				} else {
					MsgUtils.showMDMessage(context, "已绑定QQ");
				}
				break;

			case R.id.user_info_wchart:
				if (StringUtils.empty(wxtv.getText().toString())) {
					WXAuthority();
				} else {
					MsgUtils.showMDMessage(context, "已绑定微信");
				}
				break;

			case R.id.user_info_photo:
				// A single-image picker with camera, under request code 103; its result list is
				// read from "select_result".
				MultiImageSelector.create().showCamera(true).single()
						.start(UserInfoActivity.this, 103);
				break;

			case R.id.user_info_qrcode:
				pop.show(v, bitmap);
				break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled edit or pick leaves the views unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 102) {
				String sign = data.getStringExtra("sign");
				signtv.setText(sign);
			} else if (requestCode == 103) {
				ArrayList<String> s = data
						.getStringArrayListExtra("select_result");
				Logger.e("debug", "photo:" + s.get(0));
				// The picker runs in single mode, so the first entry is the chosen image.
				uploadphoto(s.get(0));
			} else {
				// QQ登录回调
				if (requestCode == 11101
						|| requestCode == 10102) {
					// Passes these results to the QQ SDK, which delivers the outcome to
					// loginListener.
					Tencent.onActivityResultData(requestCode, resultCode, data,
							loginListener);
				}
			}

		}
	}

	/**
	 * Creates the WeChat API lazily with the app id, stops with a message if WeChat is not
	 * installed, then registers and sends an auth request. The reply does not come back here; it
	 * arrives later in Constants.WX.resp, which onResume reads.
	 */
	private void WXAuthority() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, Constants.WX.appid, false);
		}
		if (!api.isWXAppInstalled()) {
			MsgUtils.showMDMessage(context, "没有安装微信,请先安装微信!");
			return;
		}
		api.registerApp(Constants.WX.appid);
		// send oauth request
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);

	}

	/**
	 * Read by QQAuthority and onCancel; because it is static, its value is shared across instances
	 * of this activity.
	 */
	private static boolean isServerSideLogin = false;

	/**
	 * With no valid session it starts an SDK login with scope "all". With a valid session and the
	 * flag set, it logs out and logs in again. Otherwise it only logs out, so that tap ends the
	 * session without binding anything.
	 */
	private void QQAuthority() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener, true);

			isServerSideLogin = false;// 使用sdk登录
			Logger.e("SDKQQAgentPref",
					"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			if (isServerSideLogin) {
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);

				isServerSideLogin = false;
				Logger.e("SDKQQAgentPref",
						"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
				return;
			}
			mTencent.logout(this);
		}
	}

	private IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Logger.e("debug", values.toString());
			try {
				// If the response has no "openid", JSONException is thrown and only printed, so
				// nothing is bound and no dialog appears.
				String key = values.getString("openid");// 获取用户绑定的QQID
				bangOther(key,"QQ");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shared QQ callback: onComplete rejects a null or empty response with a failure dialog and
	 * only then calls doComplete, which subclasses override; the base doComplete does nothing.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.showResultDialog(context, "返回为空", "授权失败");
				return;
			}
			// Assumes the SDK hands back a JSONObject; the null check below cannot fail after the
			// earlier null return.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(context, "返回为空", "授权失败");
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(UserInfoActivity.this, "授权失败: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(UserInfoActivity.this, "取消: ");
			Util.dismissDialog();
			if (isServerSideLogin) {
				isServerSideLogin = false;

				return;
			}
		}
	}

	private BaseResp resp;

	@Override
	protected void onResume() {
		super.onResume();
		// Constants.WX.resp is a static handoff slot; it is cleared right after being read so the
		// same response is not handled again on the next resume.
		if (Constants.WX.resp != null) {
			resp = Constants.WX.resp;
			Constants.WX.resp = null;
			// 微信授权登录的回调
			if (resp.getType() == 1) {
				String code = ((SendAuth.Resp) resp).code;
				if (StringUtils.empty(code)) {
					MsgUtils.showShortToast(context, "微信授权失败!");
				} else {
					getWx(code);
				}
			}
		}
	}

	/**
	 * Collects every async result on the main thread. In case 2, obj is the type tag passed to
	 * bangOther: "QQ" marks the QQ row, and any other tag, such as "VX", marks the WeChat row.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 2:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context,
						"绑定成功!");
				if(((String)m.obj).equals("QQ"))
				qqtv.setText("已绑定");
				else
				wxtv.setText("已绑定");
				break;
			case -21:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) m.obj);
				break;
			// obj is the server-relative path: the view loads the full URL from
			// Constants.getFullUrl, while the raw path is saved under LOGIN_USER_ICON.
			case 21:
				dismissProgressDialog();
				String path = (String) m.obj;
				Logger.e("debug", "path:" + path);
				Glide.with(context).load(Constants.getFullUrl(path))
						.placeholder(R.drawable.holder).error(R.drawable.holder)
						.dontAnimate().fitCenter().into(photo);
				shared.edit().putString(Constants.LOGIN_USER_ICON, path)
						.commit();
				MsgUtils.showMDMessage(context, "上传成功!");
				break;
			// Treated as a load failure: the loading state is cleared and the activity closes once
			// the dialog button is pressed.
			case -1:
				dismissProgressDialog();
				helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				MsgUtils.showMDMessage(context, (String) m.obj,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				break;
			case 0:// 完成
				helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
				qr.setImageBitmap(bitmap);
				Glide.with(context)
						.load(Constants.getFullUrl(user.getUserHeads()))
						.placeholder(R.drawable.holder).dontAnimate()
						.error(R.drawable.holder).fitCenter().into(photo);
				nametv.setText(user.getUName());
				signtv.setText(user.getGXQM());
				clstv.setText(user.getBmbj());
				notv.setText(user.getUCode());
				// An empty QQKEY or WXKEY leaves the row text empty, which the click listener
				// reads as not yet bound.
				if (StringUtils.empty(user.getQQKEY())) {
					qqtv.setText("");
				} else {
					qqtv.setText("已绑定");

				}
				if (StringUtils.empty(user.getWXKEY())) {
					wxtv.setText("");
				} else {
					wxtv.setText("已绑定");

				}
				break;
			case -2:
				dismissProgressDialog();
				MsgUtils.showMDMessage(context, (String) m.obj);
				break;
			// obj holds the key Wechart returned, so WeChat binding takes two requests: code to
			// key in getWx, then the bind with type "VX".
			case 11:
				String code = (String) m.obj;
				bangOther(code,"VX");
				break;
			}

		}
	};

	@Override
	protected void initBar() {
		// The QQ instance is created once per activity with the QQ app id; QQAuthority and
		// loginListener need it.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(Constants.QQ.appid, this);
		}
		// helper is created here because initUI calls helper.setLoadUi, so initBar must run before
		// initUI.
		helper = new ActivityHelper(context);
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("个人资料");
		setSupportActionBar(bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {
		pop = new QrCodePop(context);
		shared = AllenManager.getInstance().getStoragePreference();
		// Falls back to "" when no login id is stored; this uid goes into the QR code and every
		// request.
		uid = shared.getString(Constants.LOGIN_USER_ID, "");
		nametv = (TextView) findViewById(R.id.user_info_name);
		signtv = (TextView) findViewById(R.id.user_info_sign);
		clstv = (TextView) findViewById(R.id.user_info_cls);
		notv = (TextView) findViewById(R.id.user_info_no);
		qqtv = (TextView) findViewById(R.id.user_info_qq);
		wxtv = (TextView) findViewById(R.id.user_info_wchart);
		photo = (CircleImageView) findViewById(R.id.user_info_photo);
		qr = (ImageView) findViewById(R.id.user_info_qrcode);
		// The loading state stays up until handler code 0 or -1 replaces it.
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
		signtv.setOnClickListener(l);
		qqtv.setOnClickListener(l);
		wxtv.setOnClickListener(l);
		photo.setOnClickListener(l);
		qr.setOnClickListener(l);
	}

	/**
	 * Exchanges the WeChat auth code for a key off the main thread; whatever Wechart returns is
	 * posted as code 11.
	 */
	private void getWx(final String code) {
		showProgressDialog("");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String key = EduDataHelper.getInstance().Wechart(code);
				Message m = new Message();
				m.what = 11;
				m.obj = key;
				handler.sendMessage(m);
			}
		}).start();
	}

	private void loaddata() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				QrcodeUtils qt = new QrcodeUtils();
				// The QR content is a JSON string with a type field and the user id, built before
				// the user fetch, so bitmap is ready when code 0 arrives.
				bitmap = qt.getqrcode("{\"type\":3,\"data\":\"" + uid + "\"}");
				// Code 0 is sent only for a non-null user; getUserInfo receives the handler and
				// reports failures itself.
				user = EduDataHelper.getInstance().getUserInfo(handler, uid);
				if (user != null) {
					handler.sendEmptyMessage(0);// 完成
				}
			}
		}).start();
	}
	/**
	 * Sends the account key and its type tag with the user id; the tag comes back as obj in case 2
	 * to pick which row to update.
	 */
	private void bangOther(final String openid,final String type) {
		showProgressDialog("");
		new Thread(new Runnable() {
			@Override
			public void run() {
				EduDataHelper.getInstance().QQVXBD(handler, uid, openid,type);
			}
		}).start();
	}

	private void uploadphoto(final String path) {
		showProgressDialog("");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The picked file is loaded by ImageUtils.getimage and turned into a string, then
				// uploaded as "photo.png"; the result comes back as code 21 or an error code.
				Bitmap bitmap = ImageUtils.getimage(path);

				String filecontent = ImageUtils.BitmapToString(bitmap);
				EduDataHelper.getInstance().UploadUserHead(handler, uid,
						filecontent, "photo.png");
			}
		}).start();
	}

}
