/*
 * Stand-in for the author's allen.frame library (not served by any registry): the download
 * dialogs (confirm, connecting, progress; the finished file goes to the UpdateInterface) and the
 * new-version notice.
 */
package allen.frame.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

public class AppDialog {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private UpdateInterface updateInterface;
	private ProgressDialog progressDialog;
	private ProgressDialog downDialog;

	public AppDialog(Context context) {
		this.context = context;
	}

	public void setUpdateInterface(UpdateInterface updateInterface) {
		this.updateInterface = updateInterface;
	}

	/** Asks to download map's url (keys title, dir, name, url); the file then goes to openFile. */
	public void OpenFileNewDialog(final HashMap<String, String> map) {
		new AlertDialog.Builder(context).setTitle(map.get("title"))
				.setMessage("确定下载“" + map.get("name") + "”?")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(map.get("dir"), map.get("url"), map.get("name"));
					}
				}).setNegativeButton("取消", null).show();
	}

	private void download(final String dir, final String url, final String name) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(context, null, "正在连接,请稍候...", true, false);
		new Thread("AppDialog") {
			@Override
			public void run() {
				final int result = DownLoadHelper.getInstall().downLoadFile(AppDialog.this, dir, url, name, 30 * 1000);
				main.post(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						dismissDownDialog();
						if (context instanceof Activity && ((Activity) context).isFinishing()) {
							return;
						}
						File file = DownLoadHelper.getInstall().getFile();
						if (result == DownLoadHelper.DONE) {
							if (updateInterface != null) {
								updateInterface.openFile(file.getAbsolutePath(), file.getName());
							}
						} else if (result == DownLoadHelper.RUNNING) {
							MsgUtils.showShortToast(context, "已有文件正在下载,请稍候...");
						} else {
							MsgUtils.showMDMessage(context, "下载失败!");
						}
					}
				});
			}
		}.start();
	}

	/** Called from the download thread: the connecting dialog gives way to a progress bar. */
	void showDownProgress(final long curt, final long total) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null && downDialog == null) {
					return;
				}
				dismissProgressDialog();
				if (downDialog == null) {
					downDialog = new ProgressDialog(context);
					downDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					downDialog.setMessage("正在下载...");
					downDialog.setCancelable(false);
					downDialog.setMax(100);
					downDialog.setProgressNumberFormat(null);
					downDialog.show();
				}
				downDialog.setIndeterminate(total <= 0);
				downDialog.setProgress(total > 0 ? (int) (curt * 100 / total) : 0);
			}
		});
	}

	public void dismissDownDialog() {
		if (downDialog != null && downDialog.isShowing()) {
			downDialog.dismiss();
		}
		downDialog = null;
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/** The new-version notice from map (keys version, info): update or later. */
	public void showNewVersion(HashMap<String, String> map, DialogInterface.OnClickListener update,
			DialogInterface.OnClickListener later) {
		String info = map.get("info");
		new AlertDialog.Builder(context).setTitle("发现新版本 " + map.get("version"))
				.setMessage(info == null || info.length() == 0 ? "有新版本可以更新。" : info)
				.setPositiveButton("立即更新", update).setNegativeButton("以后再说", later)
				.setCancelable(false).show();
	}
}
