/*
 * Plays a projected screen as a video stream and lets the user annotate it, remote-click it,
 * upload a file and start a screen push, all over a socket service. initUI binds SocketService and
 * hands it a Messenger that wraps `handler`, so server replies come back as SocketResultEntry
 * messages. `handler` dispatches each reply on its method name, starting playback or changing the
 * buttons. Clicks, touches, picked files and push broadcasts each build a request string, locally
 * or through socketHelper, and send it with socketService. socketService is assigned only once the
 * binding connects, and the flags isControl, isLine and rtspUrl carry state between requests and
 * replies.
 */
package cn.brirador.edu.teach;

import allen.frame.ActivityHelper;
import allen.frame.AllenBaseActivity;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.FileUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.SignatureView;
import allen.player.bar.AllenMediaController;
import allen.player.widget.BDCloudVideoView;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brirador.edu.R;
import cn.brirador.edu.data.SocketConnectHelper;
import cn.brirador.edu.data.SocketService;
import cn.brirador.edu.entry.SocketResultEntry;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.ReceiverUtils;

import com.baidu.cloud.media.player.IMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import push.org.easydarwin.easypusher.PushStreamActivity;

public class TouPingActivity extends AllenBaseActivity {
    /**
     * Context for the dialogs and toasts, which the anonymous listeners reach without qualifying
     * `this`.
     */
    private Context mActivity = this;
    private BDCloudVideoView videoView;
    private FrameLayout fl;

    private Button btnClear, btnExit, btnPiZhu, btnPaiZhao, btnPicture, btnScreenPush, btnControl;
    private SignatureView signView;
    private LinearLayout handle_layout;

    private ImageView voice;//播放
    private AnimationDrawable drawable;
    private ObjectAnimator animator;

    private AllenMediaController controller;//控制条

    private SocketService socketService;
    private ServiceConnection sc;

    /**
     * Gates the teacher-only button layout and the forwarding of taps on the video to the remote
     * screen.
     */
    private boolean isTeach;

    private File file;
    private MyBroadCastReceiver receiver;

    private long seekto;

    int i = 0;
    int j = 0;

    private boolean scale = false;

    /**
     * Tells the server whether a point continues the current stroke. It is false for the first
     * event of a stroke, true for every later event, and reset after ACTION_UP.
     */
    private boolean isLine = false;

    /**
     * Changed only by a "200" ack to S2C_Con_Apply or S2C_Con_Cancel. It decides which request
     * btn_control sends and whether taps on the video are forwarded.
     */
    private boolean isControl = false;

    private LinearLayout controlLayout;

    /**
     * Previous point of the current stroke, sent with each new point. It is zero at the start of a
     * stroke.
     */
    private float lastPointX = 0, lastPointY = 0;

    private String type, name;

    /**
     * Starts empty, so the first successful S2CTPRequest starts playback. A later ack with the
     * same URL does not restart the stream, and the current value is sent with a control request.
     */
    private String rtspUrl = "";

    private SocketConnectHelper socketHelper = SocketConnectHelper.getInstance();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_tou_ping;
    }

    @Override
    protected void initBar() {

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // The loading state stays up until an S2CTPRequest reply arrives, whether it succeeds or
        // fails.
        actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        fl = (FrameLayout) findViewById(R.id.vf);
        videoView = (BDCloudVideoView) findViewById(R.id.paly);
        controller = (AllenMediaController) findViewById(R.id.con);
        voice = (ImageView) findViewById(R.id.voice_draw);

        btnClear = (Button) findViewById(R.id.btn_clear);
        btnExit = (Button) findViewById(R.id.btn_exit);
        btnPaiZhao = (Button) findViewById(R.id.btn_paizao);
        btnPiZhu = (Button) findViewById(R.id.btn_pizhu);
        btnPicture = (Button) findViewById(R.id.btn_tupian);
        btnScreenPush = (Button) findViewById(R.id.btn_screen_push);
        btnControl = (Button) findViewById(R.id.btn_control);

        signView = (SignatureView) findViewById(R.id.surface);

        tv_xs_yc = (ImageView) findViewById(R.id.xs_yc);
        tvXs = (ImageView) findViewById(R.id.xs_yc2);

        handle_layout = (LinearLayout) findViewById(R.id.handle_layout);

        controlLayout = (LinearLayout) findViewById(R.id.control_layout);

        voice.setBackgroundResource(R.drawable.video_anim);
        // The cast holds only if video_anim is an animation-list drawable.
        drawable = (AnimationDrawable) voice.getBackground();

        // A missing role reads as 0, which the test below counts as a teacher.
        int role = actHelper.getSharedPreferences().getInt(Constants.LOGIN_USER_ROLE, 0);

        //role 3 or -1: not a teacher
        isTeach = role == 3 || role == -1 ? false : true;

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        if (!isTeach)
            layout.setVisibility(View.GONE);
        // Binding passes the screen size and reply Messenger to the service. Replies then arrive
        // through `handler` on this activity's thread.
        bindSocketService();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushStreamActivity.ACTION);
        receiver = new MyBroadCastReceiver();
        // Only this app's own broadcasts may start or stop a push.
        ReceiverUtils.registerNotExported(this, receiver, filter);
    }

    private void bindSocketService() {
        // Kept in a field so onDestroy can unbind the same connection.
        sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SocketService.SocketBinder sb = (SocketService.SocketBinder) service;
                // The cast requires the service to return its SocketBinder from onBind in this
                // process.
                socketService = sb.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(TouPingActivity.this, SocketService.class);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Wrapping `handler` lets the service deliver replies as Messages, handled in
        // handleMessage below.
        Messenger messenger = new Messenger(handler);
        intent.putExtra("messager", messenger);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        // BIND_AUTO_CREATE starts the service if it is not running. onDestroy both unbinds and
        // stops it.
        bindService(intent, sc, BIND_AUTO_CREATE);
    }

    /**
     * Builds the C2STPRequest XML carrying the screen size, then runs it through
     * EncryptUtils.escape. For a 1080 by 1920 screen, the body holds screenwidth 1080 and
     * screenheigt 1920. Tag names stay as written because they must match what the server parses.
     */
    private String C2SRequest() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        Integer width = w;
        Integer height = h;
        String content = "";
        content += "<function>C2STPRequest</function>\n";
        content += "<screenwidth>" + width + "</screenwidth>\n";
        content += "<screenheigt>" + height + "</screenheigt>\n";
        content += "</root>";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>\n";
        // `xml += content` appends the body to the header and assigns the result to both
        // variables, so the declaration and root open tag come first.
        content = xml += content;
        return EncryptUtils.escape(content);
    }

    /**
     * Builds one C2S_PZ_Point message with every coordinate truncated to int, so x 120.7 is sent
     * as 120. It reads lastPointX and lastPointY, so it must run before the touch listener
     * overwrites them.
     */
    private String C2SPoint(float x, float y, boolean isLine) {
        String content = "";
        content += "<function>C2S_PZ_Point</function>\n";
        content += "<pointx>" + (int) x + "</pointx>\n";
        content += "<pointy>" + (int) y + "</pointy>\n";
        content += "<lastpointx>" + (int) lastPointX + "</lastpointx>\n";
        content += "<lastponty>" + (int) lastPointY + "</lastponty>\n";
        content += "<IsContinue>" + isLine + "</IsContinue>\n";
        content += "</root>";
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>\n";
        content = xml += content;
        return EncryptUtils.escape(content);
    }

    /**
     * Delays tap dispatch on the video view. The queued runnable clears all of its pending
     * callbacks.
     */
    private Handler mhandler = new Handler();

    private ImageView tvXs;

    private ImageView tv_xs_yc;

    /**
     * Only messages with `what` 0 are handled, and their obj must be a SocketResultEntry. Unknown
     * method names fall through with no effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                SocketResultEntry entry = (SocketResultEntry) msg.obj;
                String function = entry.getMethod();
                Logger.debug("s.entry", function);
                // After the server confirms login, the projection is requested with this screen's
                // size.
                if (function.equals("S2CLogin")) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int w = dm.widthPixels;
                    int h = dm.heightPixels;
                    String result = socketHelper.C2SRequest(w, h);
                    Logger.e("sssss", result);
                    socketService.sendData(result);
                } else if (function.equals("S2CTPRequest")) {
                    actHelper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                    String url = entry.getRtspurl();
                    Logger.e("url：", url);
                    String ackcode = entry.getAckcode();
                    if (ackcode.equals("200")) {
                        // A repeated ack for the URL already playing leaves the player alone
                        // instead of restarting the stream.
                        if (!rtspUrl.equals(url)) {
                            rtspUrl = url;
                            videoView.setVideoScalingMode(3);
                            videoView.setVideoPath(url);
                            videoView.start();
                            controller.hide();
                        }

                    } else {
                        String message = entry.getMsg();
                        MsgUtils.showMDMessage(mActivity, message);
                    }
                } else if (function.equals("S2C_PZ_Start")) {
                    String code = entry.getAckcode();
                    // On success the drawing surface and its clear and exit buttons are shown. The
                    // handle layout is collapsed the same way a click on xs_yc collapses it.
                    if (code.equals("200")) {
                        signView.setVisibility(View.VISIBLE);
                        btnClear.setVisibility(View.VISIBLE);
                        btnExit.setVisibility(View.VISIBLE);
                        handle_layout.setVisibility(View.GONE);
                        tv_xs_yc.setVisibility(View.GONE);
                        tvXs.setVisibility(View.VISIBLE);
                    }
                    Logger.debug("pizhu", entry.getAckcode());
                } else if (function.equals("S2C_PZ_Clear")) {
                    String code = entry.getAckcode();
                    if (!code.equals("200"))
                        MsgUtils.showLongToast(mActivity, "清楚失败，请重试!");
                    Logger.e("clear", entry.getAckcode());
                } else if (function.equals("S2C_PZ_Over")) {
                    String code = entry.getAckcode();
                    // signView is already hidden when exit is clicked, so only the two buttons are
                    // hidden here.
                    if (code.equals("200")) {
                        btnClear.setVisibility(View.GONE);
                        btnExit.setVisibility(View.GONE);
                    } else
                        MsgUtils.showLongToast(mActivity, "退出失败，请重试!");
                } else if (function.equals("S2C_TP_Picture")) {
                    // Closes the progress dialog opened in onActivityResult, whatever the ack
                    // code.
                    actHelper.dismissProgressDialog();
                    String code = entry.getAckcode();
                    if (!code.equals("200")) {
                        MsgUtils.showLongToast(mActivity, "图片上传失败！");
                    }
                } else if (function.equals("S2C_TP_PictureOver")) {
                    // Shown without checking the ack code.
                    MsgUtils.showLongToast(mActivity, "图片上传完成！");
                } else if (function.equals("S2C_TL_Start")) {

                } else if (function.equals("S2C_TL_Over")) {

                } else if (function.equals("S2C_Con_Apply")) {
                    String code = entry.getAckcode();
                    if (code.equals("200")) {
                        // Control is granted: forwarding video taps becomes possible, and the
                        // button now offers cancellation.
                        isControl = true;
                        controlLayout.setVisibility(View.VISIBLE);
                        btnControl.setText("取消控制");
                    } else {
                        String message = entry.getMsg();
                        MsgUtils.showLongToast(mActivity, message);
                    }
                } else if (function.equals("S2C_Con_Cancel")) {
                    String code = entry.getAckcode();
                    if (code.equals("200")) {
                        isControl = false;
                        controlLayout.setVisibility(View.GONE);
                        btnControl.setText("控制屏幕");
                    } else {
                        String message = entry.getMsg();
                        MsgUtils.showLongToast(mActivity, message);
                    }
                }
            }
        }
    };

    int count = 0;
    int clickCount = 0;

    @Override
    protected void addEvent() {
        // Keeps the screen on while this window is visible, so a long projection does not blank
        // the display.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");

        controller.setMediaPlayerControl(videoView);
        controller.enableControllerBar(true);

        videoView.toggleFrameChasing(true);
        videoView.setLogEnabled(false);
        videoView.setMaxProbeTime(5 * 1000);
        // The timeout is given in microseconds, so 1000 * 1000 is one second.
        videoView.setTimeoutInUs(1000 * 1000);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                long duration = videoView.getDuration();
                // The controller's progress range is taken from the stream duration once the
                // player is prepared.
                controller.setMax(duration);
            }
        });

        videoView.setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener() {
            @Override
            public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
                controller.changeState();
            }
        });

        btnClear.setOnClickListener(clickListener);
        btnExit.setOnClickListener(clickListener);
        btnPaiZhao.setOnClickListener(clickListener);
        btnPiZhu.setOnClickListener(clickListener);
        tv_xs_yc.setOnClickListener(clickListener);
        tvXs.setOnClickListener(clickListener);
        btnPicture.setOnClickListener(clickListener);
        btnScreenPush.setOnClickListener(clickListener);
        btnControl.setOnClickListener(clickListener);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // Taps are forwarded only for a teacher who holds control and is not annotating.
                if (isTeach && isControl && signView.getVisibility() == View.GONE) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Each ACTION_DOWN raises clickCount and queues its own runnable 500 ms
                        // later. The first runnable to run sends the count and clears the others.
                        // For example, two downs 200 ms apart give count 2. The first runnable
                        // sends a double click at the first down's coordinates, and the second
                        // runnable is removed. With three downs, nothing is sent.
                        clickCount++;
                        final float downX = event.getX();
                        final float downY = event.getY();
                        // taps within 500ms are counted as a single or double click
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickCount == 1) {
                                    socketService.sendData(socketHelper.C2STBOperate((int) downX, (int) downY, clickCount));
                                } else if (clickCount == 2) {
                                    socketService.sendData(socketHelper.C2STBOperate((int) downX, (int) downY, clickCount));
                                }
                                mhandler.removeCallbacksAndMessages(null);
                                clickCount = 0;
                            }
                        }, 500);
                    }
                }
                // Returning false leaves the event unconsumed, so the video view's own handling,
                // such as the media controller, still runs.
                return false;
            }
        });

        // Every touch event, including moves and the final ACTION_UP, sends one point.
        signView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                // The message is built before lastPoint is updated, so it carries the previous
                // point. For the first ACTION_DOWN at (50,60), it sends last (0,0) and IsContinue
                // false. The following move at (55,62) sends last (50,60) and true.
                String result = C2SPoint(x, y, isLine);
                lastPointX = x;
                lastPointY = y;
                isLine = true;
                socketService.sendData(result);
                // The up point has already been sent as a continuation. Resetting here makes the
                // next touch start a new stroke.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    count = 0;
                    lastPointX = 0;
                    lastPointY = 0;
                    isLine = false;
                }
                // Only logged. It runs after the reset, so it reads 1 right after an ACTION_UP.
                count++;

                Logger.e("count", count + "");
                Logger.e("pointAndIsLine", "x:" + x + ",y:" + y + ",isline:" + isLine);
                return false;
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_clear:
                    // The clear request goes out before the local surface is wiped. Outside
                    // annotation, the user only gets a toast.
                    if (signView.getVisibility() == View.VISIBLE) {
                        String clearPizhuPoints = socketHelper.C2SPiZhuClear();
                        socketService.sendData(clearPizhuPoints);
                        signView.clear();
                    } else
                        MsgUtils.showLongToast(mActivity, "你还没有开始批注！");
                    break;
                case R.id.btn_exit:
                    if (signView.getVisibility() == View.VISIBLE) {
                        String exitPizhu = socketHelper.C2SPiZhuOver();
                        socketService.sendData(exitPizhu);
                        // The surface is hidden at once. The S2C_PZ_Over ack then hides the clear
                        // and exit buttons.
                        signView.setVisibility(View.GONE);
                    } else
                        MsgUtils.showLongToast(mActivity, "批注已经结束！");
                    break;
                case R.id.btn_paizao:
                    // Sends the locally built C2STPRequest with the current screen size. Its reply
                    // goes through the same S2CTPRequest branch.
                    String photo = C2SRequest();
                    socketService.sendData(photo);
                    break;
                case R.id.btn_pizhu:
                    // The surface is shown at once. The S2C_PZ_Start ack then adjusts the buttons.
                    if (signView.getVisibility() == View.GONE) {
                        String pizhuStart = socketHelper.C2SPiZhuStart();
                        socketService.sendData(pizhuStart);
                        signView.setVisibility(View.VISIBLE);
                    } else {
                        MsgUtils.showLongToast(context, "批注正在进行！");
                    }
                    break;
                case R.id.xs_yc:
                    // xs_yc and xs_yc2 toggle handle_layout, and each leaves exactly one of the
                    // two icons visible.
                    handle_layout.setVisibility(View.GONE);
                    tv_xs_yc.setVisibility(View.GONE);
                    tvXs.setVisibility(View.VISIBLE);
                    break;
                case R.id.xs_yc2:
                    handle_layout.setVisibility(View.VISIBLE);
                    tv_xs_yc.setVisibility(View.VISIBLE);
                    tvXs.setVisibility(View.GONE);
                    break;
                case R.id.btn_tupian:
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // The result arrives in onActivityResult, which does not check request code
                    // 100.
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), 100);
                    break;
                case R.id.btn_screen_push:
                    // The receiver registered in initUI listens for PushStreamActivity.ACTION and
                    // relays begin, end and rotation to the server.
                    startActivity(new Intent(TouPingActivity.this, PushStreamActivity.class));
                    break;
                case R.id.btn_control:
                    if (isControl) {
                        String message = socketHelper.C2SConCancel();
                        socketService.sendData(message);
                    } else {
                        // Requests control of the stream now playing, sending the current rtspUrl
                        // and 1.
                        String url = socketHelper.C2SConApply(rtspUrl, 1);
                        socketService.sendData(url);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The whole file is read into memory, Base64-encoded and sent
        // in a single message.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = FileUtils.getPath(mActivity, uri);
            file = new File(path);
            String cont = file2byte(file);
            if (cont == null) {
                MsgUtils.showLongToast(mActivity, "图片上传失败！");
                return;
            }
            String content = socketHelper.C2STPPicture(cont);
            socketService.sendData(content);
            // The dialog stays until the S2C_TP_Picture reply dismisses it, or the user presses
            // its button.
            actHelper.showProgressDialog("正在上传图片,请稍候...", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the file in 1024-byte chunks into memory and returns it as Base64 with DEFAULT flags,
     * which insert line breaks. A 3000-byte file becomes 4000 characters plus those breaks. It
     * returns null if the file cannot be opened or read.
     */
    private String file2byte(File file) {
        // 使用ByteArrayOutputStream流存储输出文件字符串
        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        try {
            FileInputStream fis2 = new FileInputStream(file);
            // 创建一个Buffer字符串
            byte[] buffer = new byte[1024];
            // 每次读取的字符串长度，如果为-1，代表全部读取完毕
            int len = 0;

            // 开始读取
            while ((len = fis2.read(buffer)) != -1) {
                // 将 buffer 0 ～ len 字节内容写入输出流中
                bos2.write(buffer, 0, len);
            }
            bos2.close();
            fis2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Reaches here only after both streams were closed without error.
        return Base64.encodeToString(bos2.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Writes the string's default-charset bytes to aaaa.txt in the external storage root,
     * replacing any earlier content. Errors are printed and swallowed.
     */
    private void save(String str) {
        FileOutputStream fos = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File f = new File(path, "aaaa.txt");
            fos = new FileOutputStream(f);
            fos.write(str.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what initUI set up: the service binding, the service itself, and the receiver,
        // before the base class tears down.
        unbindService(sc);
        stopService(new Intent(TouPingActivity.this, SocketService.class));
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Maps the "push" extra to a socket request: "begin" forwards push_url, "end" stops the push,
     * and "screen" forwards the orientation. Any other value sends nothing.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String push = intent.getStringExtra("push");
            if (push.equals("begin")) {
                String pushUrl = intent.getStringExtra("push_url");
                String content = socketHelper.C2STLStart(pushUrl);
                socketService.sendData(content);
            } else if (push.equals("end")) {
                String content = socketHelper.C2STLOver();
                socketService.sendData(content);
            } else if (push.equals("screen")) {
                // The orientation defaults to 1 when the broadcast carries no "vertical" extra.
                int orientation = intent.getIntExtra("vertical", 1);
                String content = socketHelper.C2STLScreenRatate(orientation);
                socketService.sendData(content);
            }
        }
    }
}
