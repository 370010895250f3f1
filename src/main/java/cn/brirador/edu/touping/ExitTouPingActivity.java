/*
 * Shows the screen-casting code and address saved in shared preferences, and lets the user either
 * end the session or just leave. Ending it does three things. It sends the exit command through
 * the socket held statically by TouPingService, it starts D2DInfoFBService with type 1, and it
 * closes that socket and clears the reference so that a later service start opens a fresh
 * connection.
 */
package cn.brirador.edu.touping;

import allen.frame.AllenBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirador.edu.R;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.floatView.D2DInfoFBService;

import java.io.IOException;

public class ExitTouPingActivity extends AllenBaseActivity implements View.OnClickListener {
    private TextView tvExit, tvCode, tvAddress;
    private Button button;
    private Toolbar toolbar;
    /**
     * Handler built on the main thread. sendData posts what -2 with a text when a write fails or
     * the socket is gone, and this handler shows that text as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    Toast.makeText(ExitTouPingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void initBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("投屏");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exit_tou_ping;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        tvExit=(TextView) findViewById(R.id.tv_exit);
        tvCode=(TextView) findViewById(R.id.tv_code);
        tvAddress=(TextView) findViewById(R.id.tv_address);
        button=(Button) findViewById(R.id.btn_quxiao);
        // Both values fall back to an empty string when nothing was saved, so the labels then stay
        // blank.
        String code=actHelper.getSharedPreferences().getString(Constants.TOU_PING_CODE,"");
        String address=actHelper.getSharedPreferences().getString(Constants.TOU_PING_ADDRESS,"");
        tvCode.setText(code);
        tvAddress.setText(address);
    }

    @Override
    protected void addEvent() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvExit.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                // The exit command is sent only over a live connection. The rest of the teardown
                // runs either way.
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().ExitScreen(), handler);
                }
                Intent intent = new Intent(this, D2DInfoFBService.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                intent.putExtras(bundle);
                startService(intent);
                try {
                    if (TouPingService.socket != null) {
                        TouPingService.socket.close();
                    }
                    // close() clears only TouPingSocket's own static reference, so the service's
                    // copy must be cleared here too. finish() comes after close, so if close
                    // throws, the page stays open and the error is only printed.
                    TouPingService.socket = null;
                    setResult(RESULT_OK);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_quxiao:
                finish();
                break;
        }
    }
}
