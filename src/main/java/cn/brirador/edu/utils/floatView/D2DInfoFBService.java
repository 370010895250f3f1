/*
 * Floating window over other apps with the casting code and the display's web address, as saved by
 * ClassFragment when the casting server answers. Extra "type" 0 shows it (or refreshes its text),
 * 1 removes it and stops the service. Tapping it sends the local broadcast "TOUPING_EXIT_ACTION",
 * which D2dInfoBootReceiver turns into the exit screen.
 */
package cn.brirador.edu.utils.floatView;

import allen.frame.ActivityHelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brirador.edu.utils.Constants;

public class D2DInfoFBService extends Service {
    private WindowManager windowManager;
    private TextView floatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent == null ? 1 : intent.getIntExtra("type", 1);
        if (type == 0) {
            show();
        } else {
            remove();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void show() {
        ActivityHelper helper = new ActivityHelper(this);
        String code = helper.getSharedPreferences().getString(Constants.TOU_PING_CODE, "");
        String address = helper.getSharedPreferences().getString(Constants.TOU_PING_ADDRESS, "");
        if (floatView == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            floatView = new TextView(this);
            floatView.setBackgroundColor(0xCC1E88E5);
            floatView.setTextColor(Color.WHITE);
            floatView.setPadding(16, 8, 16, 8);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalBroadcastManager.getInstance(D2DInfoFBService.this).sendBroadcast(new Intent("TOUPING_EXIT_ACTION"));
                }
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            try {
                windowManager.addView(floatView, params);
            } catch (RuntimeException e) {
                // no overlay permission: the code stays in the dialog and the exit screen
                floatView = null;
                return;
            }
        }
        floatView.setText("投屏码:" + code + "\n" + address);
    }

    private void remove() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    @Override
    public void onDestroy() {
        remove();
        super.onDestroy();
    }
}
