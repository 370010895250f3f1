/*
 * Runs the login screen. It offers six ways to sign in: account and password, a scanned QR code,
 * QQ, WeChat, guest mode, and a silent re-login with a stored user id. Each network call runs on a
 * new background thread and hands the handler to EduDataHelper. The handler receives the result on
 * the main thread. On success it sets the push tags and moves on to the main or share screen. Most
 * actions first need a server address in the shared preferences. A WeChat reply comes back through
 * the static Constants.WX.resp, which onResume picks up.
 */
package cn.brirador.edu;

import allen.frame.AllenIMBaseActivity;
import allen.frame.AllenManager;
import allen.frame.CaptureActivity;
import allen.frame.tools.CheckUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.user.UserPswSecurityActivity;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.Util;
import cn.brirador.jpush.ExampleUtil;
import cn.brirador.jpush.TagAliasOperatorHelper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginActivity extends AllenIMBaseActivity {

    /**
     * loagin fills these from the text fields. The handler later reads psw to decide whether to
     * warn about a weak password.
     */
    private String zh, psw;
    private Button login;
    /**
     * Taken from the launch intent. A non-empty value makes initUI store the school and addEvent
     * start the third-party login.
     */
    private String no;
    private String address;
    private String name;
    private TextView xxet;
    private EditText zhet, pswet;
    private IWXAPI api;
    private SharedPreferences shared;

    /**
     * Created lazily in initBar, which runs before any click can reach QQAuthority.
     */
    public Tencent mTencent;
    /**
     * QQ results reach this through onActivityResult. The openid becomes the key for loagin with
     * type "QQ", which ignores the typed account and password. If openid is missing, only a stack
     * trace is printed and no login starts.
     */
    private IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            Logger.e("debug", "QQ login complete");
            try {
                String openId = values.getString("openid");
                loagin(openId, "QQ");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Static, so it is shared by every instance of the screen. Each QQ login path in the shown
     * code leaves it false.
     */
    private static boolean isServerSideLogin = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 110) {
                //扫码
                String result = intent.getStringExtra("SCAN_RESULT");
                sysloagin(result);
            } else if (requestCode == 11101 || requestCode == 10102) {
                Tencent.onActivityResultData(requestCode, resultCode, intent, loginListener);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(context);
        if (Constants.WX.resp != null) {
            resp = Constants.WX.resp;
            Constants.WX.resp = null;//拿到后置空，下次打开界面不在处理
            if (resp.getType() == 1) {
                String code = ((SendAuth.Resp) resp).code;
                if (StringUtils.empty(code)) {
                    MsgUtils.showShortToast(context, "微信授权失败!");
                } else {
                    getWx(code);
                }
            }
        }
        xxet.setText(shared.getString(Constants.EDU_NAME, ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(context);
    }

    @Override
    protected void initBar() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Constants.QQ.appid, this);
        }
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        no = getIntent().getStringExtra("no");
        address = getIntent().getStringExtra("address");
        name = getIntent().getStringExtra("name");
        shared = AllenManager.getInstance().getStoragePreference();
        xxet = (TextView) findViewById(R.id.xx_et);
        zhet = (EditText) findViewById(R.id.zh_et);
        pswet = (EditText) findViewById(R.id.psw_et);
        xxet.setText(shared.getString(Constants.EDU_NAME, ""));
        if (StringUtils.empty(no)) {
            zhet.setText(shared.getString(Constants.LOGIN_USER_ZH, ""));
            pswet.setText("");
        } else {//第三方登录后会被执行
            String url = shared.getString(Constants.SERVER_URL, Constants.url);
            shared.edit().putString(Constants.EDU_NAME, name)
                    .putString(Constants.SERVER_URL, !StringUtils.empty(address) ? address : url).commit();
            xxet.setText(shared.getString(Constants.EDU_NAME, ""));
        }

        login = (Button) findViewById(R.id.login_bt);
    }

    @Override
    protected void addEvent() {

        xxet.setOnClickListener(clickListener);
        login.setOnClickListener(clickListener);
        findViewById(R.id.forget_tv).setOnClickListener(clickListener);
        findViewById(R.id.sys_loging).setOnClickListener(clickListener);
        findViewById(R.id.qq_login).setOnClickListener(clickListener);
        findViewById(R.id.wx_login).setOnClickListener(clickListener);
        findViewById(R.id.yk_login).setOnClickListener(clickListener);
        findViewById(R.id.xx_cus_tv).setOnClickListener(clickListener);

        if (StringUtils.notEmpty(no)) {
            threelogin();
        } else if (actHelper.getSharedPreferences().getBoolean(Constants.IS_LOGINING, false)) {
            //已登录时，直接静默登录
            againlogin();
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // isFastClick drops rapid repeat taps. Every early "break" in the switch still reaches
            // the setEnabled(true) at the end, because break only leaves the switch.
            if (actHelper.isFastClick()) {
                return;
            }
            v.setEnabled(false);
            switch (v.getId()) {
                case R.id.xx_et:
                    //切换学校
                    startActivity(new Intent(context, AddressActivity.class));
                    break;
                case R.id.sys_loging:
                    // An empty SERVER_URL means no school is chosen. The login button makes the
                    // same check inside loagin.
                    if (StringUtils.empty(shared.getString(Constants.SERVER_URL, ""))) {
                        MsgUtils.showMDMessage(context, "请选择学校!");
                        break;
                    }
                    startActivityForResult(new Intent(context, CaptureActivity.class), 110);
                    break;
                case R.id.login_bt:
                    loagin("", "");
                    break;
                case R.id.qq_login:
                    //QQ授权登录
                    if (StringUtils.empty(shared.getString(Constants.SERVER_URL, ""))) {
                        MsgUtils.showMDMessage(context, "请选择学校!");
                        break;
                    }
                    QQAuthority();
                    break;
                case R.id.wx_login:
                    //微信授权登录
                    if (StringUtils.empty(shared.getString(Constants.SERVER_URL, ""))) {
                        MsgUtils.showMDMessage(context, "请选择学校!");
                        break;
                    }
                    WXAuthority();
                    break;
                case R.id.forget_tv:
                    // The account is read before the school check, so an empty account only
                    // matters once a school is set.
                    String account = zhet.getText().toString().trim();
                    if (StringUtils.empty(shared.getString(Constants.SERVER_URL, ""))) {
                        MsgUtils.showMDMessage(context, "请选择学校!");
                        break;
                    }
                    if (StringUtils.notEmpty(account)) {
                        startActivity(new Intent(context, UserPswSecurityActivity.class)
                                .putExtra("zh", account).putExtra("loging", true));
                    } else {
                        MsgUtils.showMDMessage(context, "请输入账号!");
                    }
                    break;
                case R.id.yk_login:
                    //游客登录
                    if (StringUtils.empty(shared.getString(Constants.SERVER_URL, ""))) {
                        MsgUtils.showMDMessage(context, "请选择学校!");
                        break;
                    }
                    startActivity(new Intent(context, GuestActivity.class));
                    break;
                case R.id.xx_cus_tv:
                    startActivity(new Intent(context, CustomActivity.class));
                    break;
            }
            v.setEnabled(true);
        }

    };

    /*** QQ登录授权 ***/
    private void QQAuthority() {
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener, true);
            isServerSideLogin = false;
        } else {
            if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
                mTencent.logout(this);
                mTencent.login(this, "all", loginListener);
                isServerSideLogin = false;
                return;
            }
            mTencent.logout(this);
        }
    }

    /**
     * Rejects a null or empty JSON response with a failure dialog, so doComplete only sees a
     * non-empty object. Subclasses override doComplete, as loginListener does.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Util.showResultDialog(context, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                Util.showResultDialog(context, "返回为空", "登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            Util.toastMessage(LoginActivity.this, "onError: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.toastMessage(LoginActivity.this, "onCancel: ");
            Util.dismissDialog();
            if (isServerSideLogin) {
                isServerSideLogin = false;
            }
        }

        protected void doComplete(JSONObject values) {
        }
    }

    /**
     * Holds the WeChat reply taken over from Constants.WX.resp in onResume.
     */
    private BaseResp resp;

    /**
     * 微信授权
     **/
    private void getWx(final String token) {
        showProgressDialog("");
        // 异步请求接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = EduDataHelper.getInstance().Wechart(token);
                Message message = new Message();
                message.what = 11;
                message.obj = data;
                handler.sendMessage(message);
            }
        }).start();
    }

    /*** 微信授权登录 ***/
    private void WXAuthority() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, Constants.WX.appid, false);
        }
        if (!api.isWXAppInstalled()) {
            MsgUtils.showMDMessage(context, "没有安装微信,请先安装微信!");
        } else {
            api.registerApp(Constants.WX.appid);
            //授权登录
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "wechat_sdk_demo_test";
            api.sendReq(request);
        }
    }

    /**
     * 登录接口
     **/
    private void loagin(final String key, final String type) {
        zh = zhet.getText().toString().trim();
        psw = pswet.getText().toString().trim();
        if (StringUtils.empty(shared.getString(Constants.SERVER_URL, ""))) {
            MsgUtils.showMDMessage(context, "请选择学校!");
            return;
        } else if (StringUtils.empty(key)) {
            if (StringUtils.empty(zh)) {
                MsgUtils.showMDMessage(context, "请输入账号!");
                return;
            } else if (StringUtils.empty(psw)) {
                MsgUtils.showMDMessage(context, "请输入密码!");
                return;
            }
        } else {
            zh = "";
            psw = "";
        }
        showProgressDialog("");
        // 异步请求接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().loagin(handler, zh, psw, key, type);
            }
        }).start();
    }

    /**
     * 扫描二维码登录
     **/
    private void sysloagin(final String data) {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj;
                String uid = "";
                int type = 0;
                try {
                    obj = new JSONObject(data);
                    uid = obj.getString("data");
                    type = obj.getInt("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (type == 1) {
                    EduDataHelper.getInstance().sysloagin(handler, uid);
                } else {
                    Message message = new Message();
                    message.what = -1;
                    message.obj = "数据错误，请确认您扫描的二维码!";
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 已登录，在次进入app时重新进行登录，不需要重新输入
     **/
    private void againlogin() {
        showProgressDialog("");
        final String uid = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().sysloagin(handler, uid);
            }
        }).start();
    }

    /**
     * 游客登录
     **/
    private void yklogin() {
        showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().ykLogin(handler, AllenManager.getInstance().getDeviceId());
            }
        }).start();
    }

    /*** 第三方登录 ***/
    private void threelogin() {
        showProgressDialog("");
        // 异步请求接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                EduDataHelper.getInstance().threelogin(handler, no);
            }
        }).start();
    }

    /**
     * Only logs the push SDK's tag result.
     */
    TagAliasCallback tagAlias = new TagAliasCallback() {
        @Override
        public void gotResult(int resultCode, String alias, Set<String> tags) {
            Logger.e("debug", "responseCode:" + resultCode + ",alias:" + alias + ",tags:" + tags);
        }
    };

    /**
     * The no-argument Handler binds to the thread that creates it. Field initializers run while
     * the activity is built on the main thread, so worker threads can post UI work here. For code
     * 0, an empty EDU_ROLE clears IS_LOGINING, so the next launch skips silent re-login, and the
     * user stays on this screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//执行结果回调
            switch (msg.what) {
                case 0://成功结果
                    dismissProgressDialog();
                    //填写账号密码
                    zhet.setText(shared.getString(Constants.LOGIN_USER_ZH, ""));
                    pswet.setText("");
                    //身份权限判断
                    if (StringUtils.empty(shared.getString(Constants.EDU_ROLE, ""))) {
                        //没有权限类型，留在登录界面
                        actHelper.getSharedPreferences().edit().putBoolean(Constants.IS_LOGINING, false).commit();
                        MsgUtils.showMDMessage(context, "该校还未开通服务!");
                        return;
                    }
                    // The tag joins the stored push prefix, or "waedu" when none is stored, with
                    // the account. For example, "waedu" plus "s1001" gives "waedus1001".
                    setTag(shared.getString(Constants.JPUSHTAG, "waedu") + shared.getString(Constants.LOGIN_USER_ZH, ""));
                    // The share path forwards the launch intent with all its extras and finishes
                    // this screen. The other paths start MainGridActivity and leave the login
                    // screen in place.
                    if (getIntent().getBooleanExtra("isShare", false)) {
                        startActivity(getIntent().setClass(context, ShareActivity.class));
                        finish();
                    } else if (StringUtils.empty(psw) || CheckUtils.passWordIsNotEasy(psw)) {
                        startActivity(new Intent(context, MainGridActivity.class));
                    } else {
                        MsgUtils.showMDMessage(context, "你当前的密码强度弱，存在安全隐患，请及时修改!",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivity(new Intent(context, MainGridActivity.class));
                                    }
                                });
                    }
                    break;
                case -1://失败结果
                    dismissProgressDialog();
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
                case 11://微信授权结果
                    // loagin re-checks the school and opens the progress dialog again before
                    // sending the WeChat value.
                    String uionid = (String) msg.obj;
                    loagin(uionid, "VX");
                    break;
            }
        }
    };

    /**
     * A non-empty tag that fails the validity check sets no tags at all. The ordered set holds the
     * project tag and then the global Constants.JPUSHTAG, and a tag equal to the global one is
     * stored once. The shared sequence is incremented before use, so each request carries a new
     * number.
     */
    private void setTag(String tag) {
        Set<String> tagSet = new LinkedHashSet<String>();
        if (!TextUtils.isEmpty(tag) && !ExampleUtil.isValidTagAndAlias(tag)) {
            return;
        }
        tagSet.add(tag);//项目标志
        tagSet.add(Constants.JPUSHTAG);//全局标志
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();

        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.tags = tagSet;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.login_layout;
    }
}
