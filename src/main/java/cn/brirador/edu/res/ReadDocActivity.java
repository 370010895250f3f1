/*
 * Displays a document named by the "url" and "type" extras in a Tencent X5 WebView, with the
 * "name" extra as the toolbar title. For PDFs, the address is UTF-8 encoded into Base64 and passed
 * to the pdf.js viewer in assets; any other type is loaded by its URL. A progress bar tracks each
 * page load. The back key steps through WebView history before closing, and the WebView is
 * destroyed with the activity.
 */
package cn.brirador.edu.res;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.Logger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import cn.brirador.edu.R;
import cn.brirador.edu.utils.BASE64Encoder;

import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;

public class ReadDocActivity extends AllenBaseActivity {
    private Toolbar mToolbar;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected int getLayoutResID() {
        // X5 setup is started inside getLayoutResID, so it begins before the layout holding the
        // WebView is used.
        QbSdk.PreInitCallback preCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回調，arg0:x5加载是否成功
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        // Initialisation is asynchronous; the callback only logs whether X5 loaded.
        QbSdk.initX5Environment(getApplicationContext(), preCallback);
        return R.layout.activity_read_doc;
    }




    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.read_doc_toolbar);
        String title = getIntent().getStringExtra("name");
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mWebView = (WebView) findViewById(R.id.read_doc_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    private String officeUrl = "http://view.officeapps.live.com/op/view.aspx?src=";
    private String officeUrl2 = "http://view.school.example/op/view.aspx?src=";
    @Override
    protected void addEvent() {
        Intent mIntent = getIntent();
        String doc_url = mIntent.getStringExtra("url");
        String file_type = mIntent.getStringExtra("type");
        // The "type" extra must be present; stripping a leading dot makes ".pdf" and "pdf" compare
        // equal.
        if (file_type.startsWith(".")) {
            file_type = file_type.substring(1);
        }
        Logger.e("==doc_url==", doc_url);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadDocActivity.this.finish();
            }
        });

        if (file_type.equals("pdf")) {
            byte[] bpdfue = null;
            try {
                // If the encoding fails, bpdfue stays null and the raw address is used below
                // instead.
                bpdfue = doc_url.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            doc_url = bpdfue != null ? (new BASE64Encoder()).encode(bpdfue) : doc_url;
            // The viewer's file parameter therefore carries Base64 text, not the raw document
            // address.
            mWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + doc_url);
        } else {
            mWebView.loadUrl(doc_url);
        }

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        // With LOAD_NO_CACHE, each load fetches content again instead of reusing cached copies.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setUseWideViewPort(true);
        // Wide viewport plus overview mode opens pages zoomed out to the screen width.
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);//可缩放
        mWebSettings.setDisplayZoomControls(false);//隐藏缩放控件
        // 仅内置的pdf阅读页需要从file页面访问其他资源
        boolean assetViewer = file_type.equals("pdf");
        // For every type other than pdf, both file-URL access flags are set to false.
        mWebSettings.setAllowFileAccessFromFileURLs(assetViewer);
        mWebSettings.setAllowUniversalAccessFromFileURLs(assetViewer);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and maps directly onto the bar.
            mProgressBar.setProgress(newProgress);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this same WebView; returning true stops the system from
            // handing the URL elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history steps back and consumes the key. Back without history finishes the
        // activity and still passes the key to the superclass.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy, and the field is cleared so nothing else reaches the
        // dead view.
        mWebView.destroy();
        mWebView = null;
    }
}
