/*
 * Shows one student's study record as a chart drawn by a local HTML page. The record comes from
 * the "entry" extra or, when that is absent, is fetched on a worker thread by the logged-in user
 * id. The fetch thread turns the attendance counts into an array of name/value pairs and posts
 * message 0, which loads the asset page. Once the page finishes loading, message 1 calls its
 * showtj function with the data and the colour palette. The handler orders these steps so the
 * script runs only after both the data and the page are ready.
 */
package cn.brirador.edu.user;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.Situation;
import cn.brirador.edu.utils.Constants;

public class UserStudySituationActivity extends AllenBaseActivity {

    private Toolbar bar;
    private WebView wv;
    private WebSettings webSettings;
    private Situation entry;
    private String uid;

    /**
     * Chart data built on the fetch thread in loadData and read by message 1 on the UI thread.
     */
    private String json;

    private String colors = "";

    private WebChromeClient client = new WebChromeClient(){
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);


        }
    };

    /**
     * 图表网页的Client设置
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // Runs once the asset page has loaded; it hides the progress state and only then triggers
        // the showtj call, which needs the page's script to be present.
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
            handler.sendEmptyMessage(1);
        }
    };

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    wv.clearCache(true);
                    wv.setWebChromeClient(client);
                    wv.setWebViewClient(webViewClient);
                    wv.loadUrl("file:///android_asset/xxqk.html");
                    break;
                case 1:
                    // json and colors are placed between single quotes in a JavaScript call, so
                    // their text must not contain anything that ends those quotes.
                    wv.loadUrl("javascript:showtj('"+json+"','"+colors+"')");
                    break;
                // Error path: msg.obj must be a String, and dismissing the dialog also closes the
                // activity.
                case -1:
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    MsgUtils.showMDMessage(context,(String) msg.obj,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.user_xxqk_layout;
    }

    @Override
    protected void initBar() {
        // Set when opened from the class member list; null means the current user's own record is
        // shown instead.
        entry = (Situation) this.getIntent().getSerializableExtra("entry");
        bar = (Toolbar)findViewById(R.id.toolbar);
        if(entry != null)
            bar.setTitle(entry.getUName()+"学习情况");
        else
            bar.setTitle("学习情况");
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        SharedPreferences sp = actHelper.getSharedPreferences();
        // Falls back to an empty string when no user id is stored.
        uid = sp.getString(Constants.LOGIN_USER_ID,"");

        // Eighteen colours for a chart of seven values; the palette goes through replaceJson just
        // like the data.
        colors = StringUtils.replaceJson("['#C33531','#EFE42A','#64BD3D','#EE9201','#29AAE3', '#B74AE5','#0AAF9F','#E89589','#16A085','#4A235A','#C39BD3 ','#F9E79F','#BA4A00','#ECF0F1','#616A6B','#EAF2F8','#4A235A','#3498DB' ]");
        wv = (WebView) findViewById(R.id.wb);
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        initWeb();
        loadData();
    }
    private void initWeb() {
        webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true); // 使用宽视口
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        wv.setHorizontalScrollBarEnabled(true);// 显示水平滚动条
        wv.setVerticalScrollBarEnabled(true); // 显示垂直滚动条

        wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，滚动条不占用空间，直接覆盖在网页上

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先从缓存中加载
    }

    @Override
    protected void addEvent() {
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(entry == null)
                    entry = EduDataHelper.getInstance().GetXXQKByUID(handler,uid);

                // If no record is obtained, message 0 is never sent, so the page is not loaded and
                // the loading state remains.
                if(entry != null) {
                    // Seven name/value pairs in a fixed order, one per counter; the names are the
                    // labels shown in the chart.
                    json = "[{name:'缺勤次数',value:"+entry.getQxSum()+"},{name:'签到次数',value:"+entry.getQdSum()+"},{name:'早退次数',value:"+entry.getZtSum()+"},{name:'迟到次数',value:"+entry.getCdSum()+"},{name:'病假次数',value:"+entry.getBjSum()+"},{name:'事假次数',value:"+entry.getSjSum()+"},{name:'举手抢答次数',value:"+entry.getJscs()+"}]";
                    json = StringUtils.replaceJson(json);
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
}
