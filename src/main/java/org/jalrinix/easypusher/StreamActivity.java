/*
 * Live stream of a class: shows the push address (pref serverUrl) and the share link, and starts
 * and ends the live session on the server through DataHelper.StartPush/EndPush for the stream id.
 * The camera and microphone push to that address is the EasyDarwin pusher's work, which this build
 * has no stand-in for: only the session on the server is opened and closed here.
 */
package org.jalrinix.easypusher;

import allen.frame.AllenBaseActivity;
import allen.frame.tools.MsgUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brirador.edu.R;

import org.jalrinix.util.DataHelper;

public class StreamActivity extends AllenBaseActivity {
    private Toolbar toolbar;
    private TextView tvUrl, tvShare, tvState;
    private Button btnPush;
    private String id;
    private boolean isPushing = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 9:
                    isPushing = !isPushing;
                    tvState.setText(isPushing ? "直播中" : "直播已结束");
                    btnPush.setText(isPushing ? "结束直播" : "开始直播");
                    break;
                case -1:
                    MsgUtils.showMDMessage(context, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_stream;
    }

    @Override
    protected void initBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("直播");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        tvUrl = (TextView) findViewById(R.id.stream_url);
        tvShare = (TextView) findViewById(R.id.stream_share);
        tvState = (TextView) findViewById(R.id.stream_state);
        btnPush = (Button) findViewById(R.id.stream_push);
        tvUrl.setText("推流地址：" + EasyApplication.getEasyApplication().getStringFromPref("serverUrl"));
        tvShare.setText("分享链接：" + getIntent().getStringExtra("shareLink"));
    }

    @Override
    protected void addEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPushing) {
                            DataHelper.getInstance().EndPush(handler, id);
                        } else {
                            DataHelper.getInstance().StartPush(handler, id);
                        }
                    }
                }).start();
            }
        });
    }
}
