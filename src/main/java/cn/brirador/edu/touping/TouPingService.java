/*
 * Started service that opens the casting connection on a worker thread and relays what arrives to
 * the class screen. On each start command, if the static socket is missing or disconnected, it
 * connects through TouPingSocket.getsocket, sends an empty command and starts the receive loop.
 * Status and received text come back to the handler, which either shows toasts or forwards the
 * text as a local broadcast.
 */
package cn.brirador.edu.touping;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import cn.brirador.edu.cls.ClassFragment;

public class TouPingService extends Service {

    private static String tag = "TouPingService";
    private Context context = this;
    private boolean isConnect = false;
    public static TouPingSocket socket;

    @Override
    public void onCreate() {

        Log.e(tag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(tag, "onStartCommand");
        if (socket == null || !socket.isConnected()) {
            // getsocket connects inside the Socket constructor, which blocks, so this runs off the
            // main thread.
            new Thread() {
                @Override
                public void run() {
                    initSocket();
                    if (socket != null) {
                        // An empty string writes no bytes. When the socket is not connected,
                        // sendData reports what -2 instead.
                        socket.sendData("", handler);
                        socket.receiveData(handler);
                    }
                }
            }.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Created on the main thread during service construction, so messages posted by worker threads
     * are handled there and can show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case -2:
                    // The connection is gone, so the next start command opens a new one.
                    socket = null;
                    Toast.makeText(context, "socket连接错误,请重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3://接受数据返回
                    String data = (String) msg.obj;
                    //广播接收
                    Intent intent = new Intent(context, ClassFragment.TouPingRicievier.class);
                    intent.putExtra("text", data);
                    intent.setAction("TOUPING_ACTION");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;
            }
        }
    };

    private void initSocket() {
        Log.e(tag, "iniSocket");
        socket = TouPingSocket.getsocket(handler);
    }
}
