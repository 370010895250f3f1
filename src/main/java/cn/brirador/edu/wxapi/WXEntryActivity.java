/*
 * Handles callbacks from the WeChat SDK. onCreate builds an IWXAPI for the configured app id,
 * registers it and hands the launching intent to handleIntent, which calls onReq or onResp on this
 * activity. onNewIntent repeats that dispatch when the existing instance is reused. onResp stores
 * the response in the shared static Constants.WX.resp, shows a toast for any code other than
 * success and then closes the activity, so the screen only lasts for one response.
 */
package cn.brirador.edu.wxapi;

import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brirador.edu.R;
import cn.brirador.edu.utils.Constants;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private Context context = this;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api =  WXAPIFactory.createWXAPI(WXEntryActivity.this, Constants.WX.appid, false);
        api.registerApp(Constants.WX.appid);
        try{
            // Exceptions thrown while the SDK parses the intent are only printed and are not
            // passed on.
            api.handleIntent(getIntent(),WXEntryActivity.this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest delivery. The api built in onCreate
        // is reused here because onCreate does not run again for a reused instance.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        Logger.e("debug","微信发送请求:"+baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The response is stored before the switch, so the shared field receives every outcome,
        // including cancel, denial and unknown codes, not just ERR_OK.
        Constants.WX.resp = baseResp;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Success shows no toast; the stored response is the only record of it.
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                MsgUtils.showShortToast(context,getString(R.string.errcode_cancel));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                MsgUtils.showShortToast(context,getString(R.string.errcode_deny));
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                MsgUtils.showShortToast(context,getString(R.string.errcode_unsupported));
                break;
            default:
                MsgUtils.showShortToast(context,getString(R.string.errcode_unknown));
                break;
        }
        Logger.e("debug","响应结果:"+baseResp.toString());
        finish();
    }
}
