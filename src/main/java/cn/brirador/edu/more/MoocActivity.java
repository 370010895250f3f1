/*
 * Shows a web page for the logged-in user in a WebView. A worker thread fetches the page address,
 * and a main-thread Handler either loads it or shows a message dialog that closes the screen. The
 * base-class hooks work in sequence: getLayoutResID starts the web engine setup, initBar and
 * initUI create the toolbar and WebView, and addEvent configures the WebView and starts the fetch.
 * The loading indicator turned on in initUI is turned off when a page finishes or when no address
 * was obtained.
 */
package cn.brirador.edu.more;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MoocActivity extends AllenBaseActivity {
    private WebView mWebView;
    private Toolbar bar;
    /**
     * Written by the worker thread in loaddata and read by the handler only after message 0 is
     * posted, so it stays null until the fetch finishes.
     */
    private String url;
    private WebViewClient webViewClient=new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Loading every link in this same view and returning true keeps navigation inside this
            // screen instead of passing it to another app.
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            // Ends the loading state that initUI began.
            actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
        }
    };
    private WebChromeClient webChromeClient= new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {

        }
    };
    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * worker thread are handled on the UI thread, where the WebView may be touched.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The fetch may answer after onDestroy has released the WebView and the screen is gone.
            if (mWebView == null) return;
            switch (msg.what){
                case 0:
                    // An address that StringUtils.empty rejects is sent on to case -1 instead of
                    // being loaded.
                    if(StringUtils.empty(url)){
                        handler.sendEmptyMessage(-1);
                    }else{
                        mWebView.loadUrl(url);
                    }
                    break;
                case -1:
                    // Hides the loading indicator before the dialog; confirming the dialog closes
                    // the activity, since there is no page to show.
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    MsgUtils.showMDMessage(context, "暂时无法打开慕课,请稍后再试!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    break;
            }
        }
    } ;
    @Override
    protected int getLayoutResID() {
		QbSdk.PreInitCallback cb=new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {

			}

			@Override
			public void onViewInitFinished(boolean b) {
				Log.d("app", " onViewInitFinished is " + b);
			}
		};
		// Starts web engine setup before the layout is used; the callback only logs whether view
		// initialisation finished successfully.
		QbSdk.initX5Environment(getApplicationContext(), cb);
        return R.layout.mooc_layout;
    }

    @Override
    protected void initBar() {
        bar=(Toolbar)findViewById(R.id.toolbar);
        bar.setTitle("慕课");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bar.setNavigationIcon(R.drawable.abc_ic_clear_material);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        mWebView = (WebView) findViewById(R.id.read_doc_webview);
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Wide viewport with overview mode fits the page to the screen width, and zoom is switched
        // off entirely below.
        webSetting.setUseWideViewPort(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存页面、
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // 不支持缩放
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        // 文件域访问权限
        webSetting.setAllowFileAccessFromFileURLs(false);// 出于安全考虑，WebView在使用file域访问方式时，默认不允许访问其他file域资源
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // Called last, so the WebView already has its clients and settings by the time the handler
        // can load the fetched address.
        loaddata();
    }
    private void loaddata(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the first argument is the fixed value "1" and the
                // second is the stored login account, or an empty string when none is saved.
                url= EduDataHelper.getInstance().getThereLink("1",actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH,""));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        mWebView=null;
    }
}
