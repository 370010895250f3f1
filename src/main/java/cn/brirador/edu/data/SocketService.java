/*
 * Android service that keeps one TCP connection open to the classroom PC while bound, and forwards
 * whatever arrives to the client's Messenger. onBind stores the endpoint, the Messenger and the
 * screen size, then calls initSocket. That starts a connect thread, which opens the socket, starts
 * the receive thread and sends "onLine". sendData writes each outgoing string on a new thread.
 * releaseSocket tears down the timer, output stream, socket and thread references, then calls
 * initSocket again unless onDestroy has cleared isReConnect. A timeout or a failed heartbeat
 * therefore loops back into a fresh connection; the PC's S2CLogin answer starts the heartbeat.
 * Toasts from worker threads are posted to the main looper.
 */
package cn.brirador.edu.data;

import allen.frame.ActivityHelper;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import cn.brirador.edu.entry.SocketResultEntry;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * description: socket连接服务
 */
public class SocketService extends Service {

    private static String tag = SocketService.class.getSimpleName();
    private ActivityHelper actHelper = new ActivityHelper(this);
    private Socket socket;
    /**
     * 重连线程
     */
    private Thread connectThread;
    /**
     * 接收数据子线程
     */
    private Thread receiveThread;

    /**
     * socket连接
     */
    private String ip;
    private String port;
    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * 心跳包Timer
     */
    private Timer timer = new Timer();
    /**
     * Paired with timer. releaseSocket cancels and nulls both, and sendBeatData rebuilds whichever
     * is null.
     */
    private TimerTask task;
    private SocketConnectHelper helper = SocketConnectHelper.getInstance();
    /**
     * Bound clients receive this binder and call getService to reach this instance, for example to
     * call sendData directly.
     */
    private SocketBinder sockerBinder = new SocketBinder();
    /**
     * Set only on the first bind; later binds keep the first Messenger. The receive thread
     * dereferences it for every incoming chunk.
     */
    private Messenger messager;

    /**
     * Cleared only in onDestroy. While it is true, every releaseSocket call ends by starting a new
     * connection attempt.
     */
    private boolean isReConnect=true;
    private int width;
    private int height;
    @Override
    public IBinder onBind(Intent intent){
        // The endpoint is the classroom PC that ApplyActivity saved from the scanned code, read on
        // every bind before connecting. The port is kept as text and parsed with Integer.valueOf on
        // the connect thread.
        this.ip = actHelper.getSharedPreferences().getString("Connect_IP", "");
        this.port = actHelper.getSharedPreferences().getString("Connect_Port", "6573");
        if (messager == null) {
            // The bind intent must carry extras containing a Messenger under the key "messager".
            messager = (Messenger) intent.getExtras().get("messager");
        }
        // If the intent has no width or height extra, the value defaults to 0.
        width = intent.getIntExtra("width",0);
        height = intent.getIntExtra("height",0);
        // The connection starts only from onBind; onStartCommand does not connect.
        initSocket();
        return sockerBinder;
    }


    @Override
    public void onCreate(){
        Logger.e(tag, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        Logger.e(tag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    private void initSocket(){
        Logger.e(tag, "initSocket");
        // Both fields being null means there is no socket and no attempt in progress.
        // releaseSocket nulls both, which is what lets a reconnect pass this check. A repeated
        // bind while connected or still connecting does nothing.
        if (socket == null && connectThread==null) {
            connectThread = new Thread(new Runnable(){

                @Override
                public void run(){
                    try {
                        // The Socket constructor blocks until connected or failed, which is why it
                        // runs on a worker thread rather than the main thread.
                        Socket s = new Socket(ip, Integer.valueOf(port));
                        synchronized (SocketService.this) {
                            if (!isReConnect) {
                                s.close();
                                return;
                            }
                            socket = s;
                        }
                        if (s.isConnected()) {
                            toastMsg("socket已连接");
                            inputStream = s.getInputStream();
                            // The reader starts before "onLine" is queued. sendData then writes
                            // that word on yet another thread.
                            receiveData();
                            sendData("onLine");
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                        /*连接超时异常。当对socket进行连接、读、写操作，
                        由于网络质量问题或者服务器宕机了读了数秒后没有返回，就会触发此异常。*/
                        if (e instanceof SocketTimeoutException) {
                            toastMsg("连接超时，正在重连");
                            releaseSocket();
                            /*当地址不存在时触发此异常。注意与ConnectException区分，
                            围绕服务器进行而不是应用程序与主机之间*/
                        }else if (e instanceof NoRouteToHostException) {
                            toastMsg("该地址不存在，请检查");
                            stopSelf();
                            /*当连接异常或者对方拒绝时发生，排除服务器崩溃*/
                        }else if (e instanceof ConnectException) {
                            toastMsg("连接异常或被拒绝，请检查");
                            stopSelf();
                        }else {
                            toastMsg("连接失败，请检查");
                            connectThread = null;
                        }
                    }
                }
            });
            connectThread.start();
        }
    }

    /**
     * 接受服务器数据
     */
    protected void receiveData(){
        // One reader thread runs per connection and keeps reading until the stream ends or throws.
        final Socket own = socket;
        receiveThread = new Thread(new Runnable(){

            @Override
            public void run(){
               DataInputStream input = null;
                try {
                    Logger.e(tag, "接收数据线程开启");
                    input = new DataInputStream(inputStream);
                    int len;
                    // Each read's bytes, up to 10240 at a time, are decoded and parsed as one
                    // whole message. The code therefore relies on the peer's messages arriving one
                    // per read.
                    byte[] b = new byte[10240];
                    while (true){
                        len = input.read(b);
                        //服务器已关闭连接
                        if (len == -1) {
                            // A result of -1 means the peer closed its side. The connection is
                            // then released, which starts a reconnection.
                            releaseIfCurrent(own);
                            break;
                        }
                        String data = new String(b, 0, len, "utf-8");
                        Logger.e(tag, "data:" + data);
                        toastMsg(data);
                        try {
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            XmlPullParser xmlPullParser = factory.newPullParser();
                            xmlPullParser.setInput(new StringReader(data));

                            int eventType = xmlPullParser.getEventType();
                            // Recognised tags fill the entry and unknown tags are skipped. For
                            // example, <root><function>X</function><msg>hi</msg></root> sets
                            // method to "X" and msg to "hi".
                            SocketResultEntry result = new SocketResultEntry();
                            //判断当前事件是否为文档结束事件
                            while (eventType != XmlPullParser.END_DOCUMENT){
                                //判断当前事件是否为标签元素开始事件
                                if (eventType == XmlPullParser.START_TAG) {
                                    //判断开始标签元素是否是<function>
                                    if ("function".equals(xmlPullParser.getName())) {
                                        // nextText consumes the element's text and leaves the
                                        // parser on its end tag, so the next() below moves past
                                        // it.
                                        result.setMethod(xmlPullParser.nextText());

                                    }else if ("ackcode".equals(xmlPullParser.getName())) {
                                        result.setAckcode(xmlPullParser.nextText());

                                    }else if ("msg".equals(xmlPullParser.getName())) {
                                        result.setMsg(xmlPullParser.nextText());
                                    }else if ("rtspurl".equals(xmlPullParser.getName())) {
                                        result.setRtspurl(xmlPullParser.nextText());
                                    }else if ("datetime".equals(xmlPullParser.getName())) {
                                        result.setDatetime(xmlPullParser.nextText());
                                    }
                                }
                                //获取下一个事件类型
                                eventType = xmlPullParser.next();
                            }
                            // The client's handler receives the parsed entry as obj, with what
                            // set to 0.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = result;
                            messager.send(msg);
                            // The PC's answer to "onLine" starts the heartbeat of this connection.
                            if ("S2CLogin".equals(result.getMethod())) {
                                sendBeatData();
                            }

                        }catch (RemoteException e){
                            e.printStackTrace();
                        }catch (XmlPullParserException e){
                            e.printStackTrace();
                        }
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    releaseIfCurrent(own);
                }
            }
        });
        receiveThread.start();
    }

    /**
     * Bound to the main looper, so any Runnable posted from a worker thread runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            int what = msg.what;
        }
    };

    /**
     * Safe to call from any thread because the Toast is always created inside the posted Runnable.
     */
    private void toastMsg(final String msg){
        handler.post(new Runnable(){
            @Override
            public void run(){
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes the string as raw UTF-8 bytes with no delimiter or escaping added. Each call gets its
     * own thread, so the order of concurrent sends is not fixed.
     */
    public void sendData(final String order){
        Logger.e("socketService",order);
        // The connection is checked on the caller's thread. The socket can still be released
        // before the spawned thread reaches getOutputStream.
        final Socket current = socket;
        if (current != null && current.isConnected()) {
            new Thread(new Runnable() {

                @Override
                public void run(){
                    try {
                        OutputStream out = current.getOutputStream();
                        outputStream = out;
                        //发送数据
                        if (out != null) {
                            out.write(order.getBytes("utf-8"));
                            out.flush();
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                        Logger.e("socketService", "连接错误");
                    }
                }
            }).start();

        }else {
            toastMsg("socket连接错误,请重试");
        }
    }

    /**
     * 每20秒发送一次心跳包
     */
    private void sendBeatData(){
        Logger.e(tag, "发送心跳包");
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run(){
                    try {
                        Logger.e(tag, "连接状态：" + socket.isConnected());
                        outputStream = socket.getOutputStream();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        StringBuilder message = new StringBuilder();
                        message.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                        message.append("<root>\n");
                        // Each beat is an XML document with function C2SHeart and the current
                        // local time, which is then escaped like the other outgoing commands.
                        message.append("<function>C2SHeart</function>\n" + "<datetime>" + simpleDateFormat.format(new Date()) + "</datetime>\n" + "</root>");
                        String sendMsg = EncryptUtils.escape(message.toString());
                        Logger.e("heart", message.toString());
                        outputStream.write(sendMsg.getBytes("utf-8"));
                        outputStream.flush();
                    }catch (Exception e){
                        toastMsg("连接断开，正在重连");
                        releaseSocket();
                        e.printStackTrace();
                    }
                }
            };
        }
        // A delay of 0 and a period of 20000 ms send the first beat immediately, then one every 20
        // seconds. Scheduling the same task twice throws IllegalStateException.
        timer.schedule(task, 0, 20000);
    }

    /**
     * 释放资源
     */
    private synchronized void releaseSocket(){
        Logger.e(tag, "释放资源");
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            // A cancelled Timer cannot be reused, so it is nulled for sendBeatData to replace.
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            outputStream = null;
        }

        if (socket != null) {
            try {
                // Closing the socket also closes its input stream, so a read blocked on the
                // receive thread throws and that thread ends.
                socket.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            socket = null;
        }
        // The threads are not interrupted; only the references are dropped, so the check in
        // initSocket will admit a new connect thread.
        if (connectThread !=null){
            connectThread=null;
        }
        if(receiveThread!=null){
            receiveThread=null;
        }
        // The reconnect comes last, so the new attempt starts only after the old timer, stream and
        // socket are gone.
        if (isReConnect) {
            initSocket();
        }
    }
    private synchronized void releaseIfCurrent(Socket own){
        if (own != null && own == socket) {
            releaseSocket();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Logger.e("SocketService", "onDestroy");
        // Cleared before releasing so that this final teardown does not open a new connection.
        synchronized (this) {
            isReConnect = false;
            releaseSocket();
        }
    }

    public class SocketBinder extends Binder {
        /**
         * Returns this service itself, giving clients in the same process direct access to its
         * public methods.
         */
        public SocketService getService(){
            Logger.e(tag, "socketBinder");
            return SocketService.this;
        }
    }
}
