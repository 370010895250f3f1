/*
 * Stand-in for the author's allen.frame library (not served by any registry): opens a file in
 * another app by its type, and starts the installer for a downloaded package.
 */
package allen.frame.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileIntent {
	private static final String APK = "application/vnd.android.package-archive";

	public static void openFile(Context context, File file) {
		if (file == null || !file.exists()) {
			MsgUtils.showShortToast(context, "文件不存在!");
			return;
		}
		String name = file.getName();
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		start(context, uriOf(context, file), type == null ? "*/*" : type, "没有可以打开该文件的应用!");
	}

	public static void installApk(Context context, Uri uri) {
		start(context, uri, APK, "无法安装该文件!");
	}

	public static void installApk(Context context, File file) {
		if (file == null || !file.exists()) {
			MsgUtils.showShortToast(context, "文件不存在!");
			return;
		}
		installApk(context, uriOf(context, file));
	}

	/** From Android 7 a file goes out through the app's FileProvider (authority package + ".provider"). */
	private static Uri uriOf(Context context, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
			} catch (IllegalArgumentException e) {
				Logger.e("FileIntent", "no provider path for " + file + ": " + e);
			}
		}
		return Uri.fromFile(file);
	}

	private static void start(Context context, Uri uri, String type, String failure) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MsgUtils.showShortToast(context, failure);
		}
	}
}
