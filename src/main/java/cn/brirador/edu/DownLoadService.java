/*
 * Downloads a file in the background and reports its progress, result and an install prompt
 * through one notification. onStartCommand passes the url and name extras to DownLoadManager. Each
 * listener callback becomes a Message for the handler, which does all notification and dialog
 * work: what 0 builds the notification, 1 updates it, 2 offers installation and stops the service,
 * and 3 clears it and shows the failure text. Case 0 creates the builder and mNotificationManager
 * that the later cases reuse, so a start callback has to arrive first.
 * Constants.APP_DOWNLOAD_SERVICE is true from onStartCommand until onDestroy.
 */
package cn.brirador.edu;

import allen.frame.tools.DowloadListener;
import allen.frame.tools.DownLoadManager;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import cn.brirador.edu.utils.Constants;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;

public class DownLoadService extends Service {


    private NotificationCompat.Builder builder;
    /**
     * One ID for every notify and cancel call, so each update replaces the same notification
     * instead of adding another.
     */
    private final int NotificationID = 65536;
    private String url;
    private String name;
    private NotificationManager mNotificationManager = null;

    /**
     * Channel id used both for the channel created on Android O and later and for the settings
     * screen opened in onCreate when notifications are off.
     */
    String cid = "app_download_service_id";//唯一的渠道id,调用的是v4包下的NotificationCompat
    String cname = "APP后台下载";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // When the user has turned off this app's notifications, opens the system settings for
        // this package and channel and asks by toast to enable them; nothing stops the service
        // here, so onStartCommand still runs.
        boolean isNotifyEnable = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isNotifyEnable){
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, cid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            MsgUtils.showShortToast(this,"请手动将通知打开");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Constants.APP_DOWNLOAD_SERVICE = true;
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");

        // The callbacks only package their arguments into Messages for the handler, which does the
        // UI work; pause is the one callback that touches the notification directly.
        DownLoadManager.getInstance().download("appfile", name, url, new DowloadListener() {
            @Override
            public void start(String path, long curt, long total) {

                Logger.e("start","start:" + curt + "|" + total);
                super.start(path, curt, total);
                Entry en = new Entry(path,curt,total,"");
                Message msg = new Message();
                msg.what=0;
                msg.obj=en;
                handler.sendMessage(msg);
            }

            @Override
            public void progress(String path, long curt, long total, String msg) {
                super.progress(path, curt, total, msg);

                Logger.e("progress","progress:" + curt + "|" + total);
                Message msgs = new Message();
                msgs.what=1;
                Entry en1 = new Entry(path,curt,total,msg);
                msgs.obj=en1;
                handler.sendMessage(msgs);
            }

            @Override
            public void pause(String path, long curt, long total, String msg) {
                super.pause(path, curt, total, msg);

                if(null!=mNotificationManager)
                mNotificationManager.cancel(NotificationID);
            }

            @Override
            public void sucess(String obj, long total, String msg) {
                super.sucess(obj, total, msg);

                Logger.e("sucess","sucess:" + msg);
                Message m1 = new Message();
                m1.what=2;
                m1.obj=obj;
                handler.sendMessage(m1);
            }

            @Override
            public void fail(String obj) {
                super.fail(obj);
                Logger.e("fail","fail:" + obj);

                Message m1 = new Message();
                m1.what=3;
                m1.obj=obj;
                handler.sendMessage(m1);
            }

            @Override
            public void historySucess(String path, String msg) {
                super.historySucess(path, msg);

                Logger.e("historySucess","historySucess:" + path + "||" + msg);
                Message m1 = new Message();
                m1.what=2;
                m1.obj=path;
                handler.sendMessage(m1);

            }
        });


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created when the service is constructed, so it is bound to that thread's looper; messages
     * from the listener are handled there no matter which thread sent them.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Entry entry = (Entry) msg.obj;
                    // Sizes arrive as long but setProgress takes int, so they are narrowed;
                    // intValue keeps only the low 32 bits.
                    int total = Long.valueOf(entry.getTotal()).intValue();
                    int curt = Long.valueOf(entry.getCurt()).intValue();

                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // From Android O a notification must name a channel, so one with high
                    // importance, no sound and a zero vibration pattern is registered first;
                    // registering the same id again does not add a second channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(cid, cname, NotificationManager.IMPORTANCE_HIGH);

                        long[] v = {0};
                        channel.setVibrationPattern(v);
                        channel.setSound(null, null);
                        mNotificationManager.createNotificationChannel(channel);


                        builder=new NotificationCompat.Builder(getApplicationContext());
                        builder.setSmallIcon(R.drawable.applogo);
                        builder.setTicker("正在下载新版本");
                        builder.setContentTitle(getString(R.string.app_name));// 设置通知标题
                        // The content text carries the percentage at start time only, for example
                        // curt 0 and total 1000 give "0.00%"; later progress goes to the bar and
                        // the content info.
                        builder.setContentText("正在下载,请稍后..."+ getPercent(curt,total));// 设置通知内容
                        builder.setProgress(total,curt,false);
                        builder.setChannelId(cid);
                        builder.setAutoCancel(true);
                        builder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);

                        long[] v1 = {0};
                        builder.setVibrate(v1);
                        builder.setSound(null);
                    }else {

                        builder=new NotificationCompat.Builder(getApplicationContext());
                        builder.setSmallIcon(R.drawable.applogo);
                        builder.setTicker("正在下载新版本");
                        builder.setContentTitle(getString(R.string.app_name));// 设置通知标题
                        builder.setContentText("正在下载,请稍后..."+ getPercent(curt,total));// 设置通知内容
                        builder.setProgress(total,curt,false);
                        builder.setAutoCancel(true);
                        builder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
                        long[] v1 = {0};
                        builder.setVibrate(v1);
                        builder.setSound(null);
                    }

                    mNotificationManager.notify(NotificationID,builder.build());
                    break;
                case 1:
                    // Reuses the builder and manager from case 0 and only moves the bar and the
                    // content info percentage, so the text set at start stays unchanged.
                    Entry entry1 = (Entry) msg.obj;
                    int curt1 = Long.valueOf(entry1.getCurt()).intValue();
                    int total1 = Long.valueOf(entry1.getTotal()).intValue();
                    builder.setProgress(total1,curt1,false);
                    builder.setContentInfo(getPercent(curt1,total1));
                    mNotificationManager.notify(NotificationID,builder.build());
                    break;
                case 2:
                    String path = (String) msg.obj;
                    // A PendingIntent with request code 0 and FLAG_UPDATE_CURRENT replaces the
                    // extras of any earlier one with the same code; installIntent returns null if
                    // the file URI cannot be built.
                    final Intent intent = installIntent(path);
                    PendingIntent pd = PendingIntent.getActivity(getApplicationContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pd).setContentTitle(getString(R.string.app_name)).setContentText("下载完成，点击安装").setProgress(0,0,
                            false).setDefaults(
                            Notification.DEFAULT_ALL
                    );
                    Notification notification1 = builder.build();
                    notification1.flags = Notification.FLAG_AUTO_CANCEL;//点击通知后自动清除
                    mNotificationManager.notify(NotificationID,notification1);
                    // Besides the notification, a dialog built from the application context offers
                    // to install at once; choosing it opens the installer and removes the
                    // notification, while the other choice leaves the notification to tap later.
                    MsgUtils.showSystemMDMessage(getApplicationContext(), "温馨提示","新版本下载完成!", "更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(intent);
                            mNotificationManager.cancel(NotificationID);
                        }
                    }, "忽略", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    // The service stops once the file is ready, which runs onDestroy and clears
                    // Constants.APP_DOWNLOAD_SERVICE; the dialog listeners keep the intent
                    // captured above.
                    DownLoadService.this.stopSelf();
                    break;
                case 3:
                    // The manager is still null if failure comes before any start message, hence
                    // the check; msg.obj is the listener's failure text, shown as a toast. The
                    // service is not stopped here.
                    if(null!=mNotificationManager)
                        mNotificationManager.cancel(NotificationID);
                    MsgUtils.showShortToast(getApplicationContext(), (String)msg.obj);
                    break;
            }


        }


    };

    /**
     * 计算百分比
     * @param curt
     * @param total
     * @return
     */
    private String getPercent(int curt,int total){
        // The percent pattern multiplies by 100, so curt 512 and total 2048 give 0.25 and then
        // "25.00%"; the 1.0 factor makes the division floating point, so a zero total gives a
        // non-finite value rather than an exception.
        DecimalFormat format = new DecimalFormat("0.00%");
        return format.format(1.0 * curt / total);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants.APP_DOWNLOAD_SERVICE = false;
        DownLoadService.this.stopSelf();
    }

    /**
     * 获取安装App的意图
     *
     * @param filePath
     *            文件的绝对路径
     * @return
     */
    private Intent installIntent(String filePath) {
        // The content URI is built before the version check, so any FileProvider failure, such as
        // a path outside the provider's configured folders, makes this return null on every
        // version.
        try {
            File file = new File(filePath);
            String string = getApplicationContext().getPackageName() + ".provider";
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), string, file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N the installer gets a content URI with a temporary read grant, and
            // older versions get a plain file URI; NEW_TASK is needed because the intent is
            // started from a service context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serializable holder that carries one callback's path, current bytes, total bytes and message
     * from the listener to the handler as msg.obj.
     */
    class Entry implements Serializable {


        private String path;
        private long curt;

        private long total;
        private String msg;

        public Entry() {
            super();
        }

        public Entry(String path, long curt, long total, String msg) {
            super();
            this.path = path;
            this.curt = curt;
            this.total = total;
            this.msg = msg;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getCurt() {
            return curt;
        }

        public void setCurt(long curt) {
            this.curt = curt;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }
}
