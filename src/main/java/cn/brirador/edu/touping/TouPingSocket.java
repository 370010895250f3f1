/*
 * Wraps one TCP connection to the casting host, held in a static field so that every caller shares
 * it. setAddress must run before getsocket. getsocket connects once and then returns the same
 * socket until close or a failed send clears it. Sending and receiving each run on a new thread
 * and report back through a Handler: -3 for connection errors, -2 for send or read errors, and 3
 * for each chunk of received text.
 */
package cn.brirador.edu.touping;

import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class TouPingSocket extends Socket {

    private static String tag = "TouPingSocket";

    private static PrintWriter pw;
    private static BufferedReader br;

    private static TouPingSocket socket;
    private static String host = "";
    /**
     * Default port, used when setAddress has not been called. The host starts empty.
     */
    private static int port = 6573;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Thread sending;

    public static void setAddress(String host, int port) {
        TouPingSocket.host = host;
        TouPingSocket.port = port;
    }

    public static synchronized TouPingSocket getsocket(Handler handler) {
        Logger.e(tag, "getsocket()");
        if (socket == null) {
            try {
                // Posting this message does not stop the attempt. The constructor still runs, and
                // if it throws, a second -3 message follows.
                if (StringUtils.empty(host)) {
                    Message message = new Message();
                    message.what = -3;
                    message.obj = "socket地址有误!";
                    handler.sendMessage(message);
                }
                socket = new TouPingSocket(host, port);
            } catch (Exception e) {
                // On any failure the static stays null, so the next getsocket call tries again.
                e.printStackTrace();
                Message message = new Message();
                message.what = -3;
                message.obj = "socket连接失败,请检查服务开启后重试！";
                handler.sendMessage(message);
            }
        }
        return socket;
    }

    private TouPingSocket(String host, int port) throws UnknownHostException, IOException {
        // The superclass constructor resolves the host and connects right away.
        super(host, port);
    }


    public static BufferedReader getbr() throws IOException {
        // Created once from the socket that is current at the first call. Later calls return the
        // same reader, because close() does not clear it.
        if (br == null) {
            br = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    "utf-8"));
        }
        return br;
    }

    public static PrintWriter getpw() throws IOException {
        if (pw == null) {
            pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket
                    .getOutputStream())), true);
        }
        return pw;
    }

    public void sendData(final String order, final Handler handler) {
        Logger.e(tag, order);
        // Checks the static socket rather than this instance. The write itself happens on a new
        // thread, so the method returns before the bytes are sent; close() waits for it.
        if (socket != null && socket.isConnected()) {//判断socket是否为空
            Logger.e(tag, "socket准备发送指令");
            final TouPingSocket current = socket;
            sending = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        outputStream = current.getOutputStream();//连接输出流准备写入
                        if (outputStream != null) {
                            outputStream.write(order.getBytes("utf-8"));//输出流写入
                            outputStream.flush();//刷新输出流
                        }
                        Logger.e(tag, "socket发送指令");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logger.e("socketService", "连接错误");
                        Message message = new Message();
                        message.what = -2;
                        message.obj = "连接错误,请重试";
                        try {
                            current.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                        // Clearing the static makes the next getsocket call open a new connection.
                        socket = null;
                        handler.sendMessage(message);
                    }
                }
            });
            sending.start();
        } else {
            Message message = new Message();
            message.what = -2;
            message.obj = "socket连接错误,请重试";
            socket = null;
            handler.sendMessage(message);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        try {
            // The last command sendData started goes out before the socket closes.
            if (sending != null && sending != Thread.currentThread()) sending.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.close();
        // Resetting the static lets getsocket build a new connection afterwards.
        socket = null;
    }

    public void receiveData(final Handler handler) {
        //socket不断从输入流中读取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.e("", "接收数据线程开启");
                    inputStream = socket.getInputStream();
                    DataInputStream dataInputStream = new DataInputStream(inputStream);
                    // Each read returns whatever text has arrived, up to this buffer of 10 K
                    // characters. So one posted string may hold part of a command, or several commands.
                    InputStreamReader reader = new InputStreamReader(dataInputStream, "utf-8");
                    char[] chars = new char[1024 * 10];
                    while (true) {
                        int size = reader.read(chars);
                        // 对端关闭连接
                        if (size == -1) {
                            // The loop ends when the peer closes or a read throws, and nothing
                            // here restarts it.
                            TouPingSocket.this.close();
                            break;
                        }
                        String data = new String(chars, 0, size);
                        Logger.e("", "data:" + data);
                        Message message = new Message();
                        message.what = 3;//3表示接收数据
                        message.obj = data;//反馈数据
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read that fails on a socket not closed here (the link dropped) closes it
                    // and reports -2, as a failed send does.
                    if (!TouPingSocket.this.isClosed()) {
                        try {
                            TouPingSocket.this.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                        Message message = new Message();
                        message.what = -2;
                        message.obj = "连接错误,请重试";
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }
}
