/*
 * Runs the guide screen. It reads an optional deep link, makes sure five runtime permissions are
 * held, then starts a background version check and fills the two guide banners. The version result
 * comes back to the main thread through the handler. There it may offer an update dialog, then
 * decides whether to go on to LoginActivity. With a deep link it passes the link's no, name and
 * address; without one it goes only when saved preferences show a logged-in user. A finished
 * download reaches the same handler as message 1, which starts the APK install.
 */
package cn.brirador.edu;

import allen.frame.AllenIMBaseActivity;
import allen.frame.AllenManager;
import allen.frame.entry.BGALocalImageSize;
import allen.frame.tools.AppDialog;
import allen.frame.tools.DownLoadHelper;
import allen.frame.tools.FileIntent;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;
import allen.frame.tools.UpdateInterface;
import allen.frame.widget.BGABanner;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.utils.Constants;

import java.io.File;
import java.util.HashMap;

/**
 * The fields context and actHelper used below come from the superclass AllenIMBaseActivity, not
 * from this class.
 */
public class GuildActivity extends AllenIMBaseActivity {
    private BGABanner mBackgroundBanner;
    private BGABanner mForegroundBanner;
    private AppDialog dialog;
    private HashMap<String, String> map;
    /**
     * Shared by the permission request in initUI and the check in onRequestPermissionsResult; the
     * request covers all five permissions, not only the camera.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1003;
    /**
     * Set only when the launching intent carries the recognized deep link; after the version check
     * it picks whether login is opened with link extras or only for a remembered user.
     */
    private boolean isFromOther = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults数组与权限数组permissions相对应，通过比较grantResults与PackageManager.PERMISSION_GRANTED
        // 来判断权限是否授权，即可知道哪些权限被授予哪些被拒若
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Only the first two results, camera and record audio, are examined; an empty array,
            // as when the request is cancelled, fails the length check and closes the activity. On
            // success the start is the same as when permissions were already held.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                loadVersion();
                processLogic();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initBar() {
        // Logging and HTTP logging both follow Constants.ISDEBUG; the dialog is built here because
        // addEvent sets its update callback and the handler later shows it.
        Logger.init().setDebug(Constants.ISDEBUG).setHttp(Constants.ISDEBUG);
        dialog = new AppDialog(context);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mBackgroundBanner = (BGABanner) findViewById(R.id.banner_guide_background);
        mForegroundBanner = (BGABanner) findViewById(R.id.banner_guide_foreground);

        Uri uri = this.getIntent().getData();
        if (uri != null) {
            Logger.e("debug", uri.toString());
            String scheme = StringUtils.null2Empty(uri.getScheme());
            String host = StringUtils.null2Empty(uri.getHost());
            String no = StringUtils.null2Empty(uri.getQueryParameter("no"));
            String name = StringUtils.null2Empty(uri.getQueryParameter("name"));
            String address = StringUtils.null2Empty(uri.getQueryParameter("address"));
            Logger.e("debug", scheme + ">>" + host + ">>" + no + ">>" + name +">>" + address);
            if (scheme.equals("waedu") && host.equals("brirador.edu.app")) {
                isFromOther = true;
                this.no = no;

                // Defaults are used only when the parameter is missing or empty; no is stored as
                // is, even empty, and the handler then reports a data error instead of opening
                // login.
                this.name = StringUtils.empty(name) ? "演示单位" : name;
                this.address = StringUtils.empty(address) ? "http://school.example:7122/" : address;
            }
        }

        // If any one of the five permissions is missing, all five are requested together and the
        // flow continues in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                    },
                    REQUEST_CAMERA_PERMISSION);
        }else {
            loadVersion();
            processLogic();
        }
    }
    /**
     * Fetches version data off the main thread; the progress dialog shown here is dismissed only
     * when the handler receives message 0.
     */
    private void loadVersion() {
        showProgressDialog("正在获取数据,请稍等...");
        new Thread(new Runnable() {
            public void run() {
                // map is written on the worker thread and read by the handler after the message
                // arrives; a null result is treated there as a network service error.
                map = EduDataHelper.getInstance().getAppMation("http://edu-app.example/");
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    @Override
    protected void addEvent() {
        dialog.setUpdateInterface(updateInterface);
        // Enter or skip on the foreground banner opens LoginActivity without extras, whatever the
        // deep link carried.
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                startActivity(new Intent(context, LoginActivity.class));
                GuildActivity.this.finish();
            }
        });
    }

    /**
     * Callback given to the dialog for a finished download; it forwards the file path as message 1
     * so the install starts from handleMessage.
     */
    UpdateInterface updateInterface = new UpdateInterface() {
        @Override
        public void openFile(String filepath, String fileName) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = filepath;
            handler.sendMessage(msg);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the activity's
     * main thread, so the dialogs and activity starts below run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissProgressDialog();
                    boolean isNew = false;
                    if (map != null) {
                        // The map is read by its keys "version" and "url"; only when isNewVersion
                        // reports a newer version is the update dialog shown.
                        isNew = AllenManager.getInstance().isNewVersion(map.get("version"));
                        if (isNew) {
                            dialog.showNewVersion(map, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The update button starts DownLoadService with the download
                                    // url and then routes onward at once, without waiting for the
                                    // download to finish.
                                    Intent intent = new Intent(context, DownLoadService.class);
                                    intent.putExtra("url", map.get("url"));
                                    intent.putExtra("name", "");
                                    startService(intent);
                                    // This routing recurs in all four outcomes: with a deep link,
                                    // login opens with its extras or an error message shows when
                                    // no is empty. Without one, login opens only when IS_LOGINING
                                    // is true and LOGIN_USER_ID is non-empty; otherwise the guide
                                    // banners stay on screen.
                                    if (isFromOther) {
                                        if (StringUtils.empty(no)) {
                                            MsgUtils.exitNotOutMDMessage(context, "数据异常,请稍后再试!");
                                        }else {
                                            startActivity(new Intent(context, LoginActivity.class)
                                                    .putExtra("no", no)
                                                    .putExtra("name", name)
                                                    .putExtra("address", address));
                                            GuildActivity.this.finish();
                                        }

                                    } else {
                                        boolean bool = actHelper.getSharedPreferences().getBoolean(Constants.IS_LOGINING, false);
                                        String user = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
                                        if (bool && StringUtils.notEmpty(user)) {
                                            startActivity(new Intent(context, LoginActivity.class));
                                            GuildActivity.this.finish();
                                        }

                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cancel button skips the download and applies the same
                                    // routing.
                                    dialog.dismiss();
                                    if (isFromOther) {
                                        if (StringUtils.empty(no)) {
                                            MsgUtils.exitNotOutMDMessage(context, "数据异常,请稍后再试!");
                                        } else {
                                            startActivity(new Intent(context, LoginActivity.class)
                                                    .putExtra("no", no)
                                                    .putExtra("name", name)
                                                    .putExtra("address", address));
                                            GuildActivity.this.finish();
                                        }
                                    } else {
                                        boolean bool = actHelper.getSharedPreferences().getBoolean(Constants.IS_LOGINING, false);
                                        String user = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
                                        if (bool && StringUtils.notEmpty(user)) {
                                            startActivity(new Intent(context, LoginActivity.class));
                                            GuildActivity.this.finish();
                                        }

                                    }
                                }
                            });
                        } else {
                            // No newer version: route straight on.
                            if (isFromOther) {
                                if (StringUtils.empty(no)) {
                                    MsgUtils.exitNotOutMDMessage(context, "数据异常,请稍后再试!");
                                } else {
                                    startActivity(new Intent(context, LoginActivity.class)
                                            .putExtra("no", no)
                                            .putExtra("name", name)
                                            .putExtra("address", address));
                                    GuildActivity.this.finish();
                                }
                            } else {
                                boolean bool = actHelper.getSharedPreferences().getBoolean(Constants.IS_LOGINING, false);
                                String user = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
                                if (bool && StringUtils.notEmpty(user)) {
                                    startActivity(new Intent(context, LoginActivity.class));
                                    GuildActivity.this.finish();
                                }
                            }
                        }
                    } else {
                        // A null map shows a toast but still routes on, so a failed version check
                        // does not block entry.
                        MsgUtils.showShortToast(context, "网络服务异常!");
                        if (isFromOther) {
                            if (StringUtils.empty(no)) {
                                MsgUtils.exitNotOutMDMessage(context, "数据异常,请稍后再试!");
                            } else {
                                startActivity(new Intent(context, LoginActivity.class)
                                        .putExtra("no", no)
                                        .putExtra("name", name)
                                        .putExtra("address", address));
                                GuildActivity.this.finish();
                            }
                        } else {
                            boolean bool = actHelper.getSharedPreferences().getBoolean(Constants.IS_LOGINING, false);
                            String user = actHelper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
                            if (bool && StringUtils.notEmpty(user)) {
                                startActivity(new Intent(context, LoginActivity.class));
                                GuildActivity.this.finish();
                            }

                        }
                    }
                    break;
                case 1:
                    //安装
                    dialog.dismissDownDialog();
                    // From Android N a file path must be shared through FileProvider, and the
                    // authority string has to match a provider declared for the app; below N the
                    // file comes from DownLoadHelper and msg.obj is not used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(),
                                "cn.brirador.edu.provider", new File((String)msg.obj));
                        FileIntent.installApk(context, uri);
                    }else{
                        FileIntent.installApk(context, DownLoadHelper.getInstall().getFile());
                    }
                    break;
            }
        }
    };

    /**
     * 设置引导页图片
     */
    private void processLogic() {
        // Both banners share one size object and each gets three drawables, set only after the
        // permission check succeeds.
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        // 设置数据源
        mBackgroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.hdkt_below, R.drawable.gxzy_below, R.drawable.xxjl_below);
        mForegroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.hdkt, R.drawable.gxzy, R.drawable.xqjl);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.guild_layout;
    }

    /**
     * Filled only from the deep link in initUI and read by the handler when it starts
     * LoginActivity.
     */
    private String no;
    private String name;
    private String address;
}
