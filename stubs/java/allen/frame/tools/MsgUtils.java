/*
 * Stand-in for the author's allen.frame library (not served by any registry): message dialogs
 * and toasts.
 */
package allen.frame.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Builds alert dialogs and toasts; every dialog except the overlay one in showSystemMDMessage goes
 * through show, which drops it when the context is an Activity that is already finishing.
 */
public class MsgUtils {
	private static final String TITLE = "提示";
	private static final String OK = "确定";

	public static void showMDMessage(Context context, String msg) {
		showMDMessage(context, msg, null);
	}

	public static void showMDMessage(Context context, String msg, DialogInterface.OnClickListener ok) {
		showMDMessage(context, msg, ok, true);
	}

	public static void showMDMessage(Context context, String msg, DialogInterface.OnClickListener ok, boolean cancelable) {
		show(context, new AlertDialog.Builder(context).setTitle(TITLE).setMessage(msg)
				.setPositiveButton(OK, ok).setCancelable(cancelable));
	}

	public static void showMDMessage(Context context, String msg, String posText, DialogInterface.OnClickListener ok,
			String negText, DialogInterface.OnClickListener cancel) {
		show(context, new AlertDialog.Builder(context).setTitle(TITLE).setMessage(msg)
				.setPositiveButton(posText, ok).setNegativeButton(negText, cancel));
	}

	/** A dialog over other apps, for a context without a window (a service). */
	public static void showSystemMDMessage(Context context, String title, String msg, String posText,
			DialogInterface.OnClickListener ok, String negText, DialogInterface.OnClickListener cancel) {
		AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
				.setTitle(title).setMessage(msg).setPositiveButton(posText, ok).setNegativeButton(negText, cancel)
				.setCancelable(false).create();
		dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/** A message that can't be dismissed otherwise: its button closes the screen. */
	public static void exitNotOutMDMessage(final Context context, String msg) {
		show(context, new AlertDialog.Builder(context).setTitle(TITLE).setMessage(msg).setCancelable(false)
				.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}));
	}

	public static void showMessage(Context context, String msg) {
		show(context, new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(OK, null));
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** A screen that is already closing gets no dialog (its window is going away). */
	private static void show(Context context, AlertDialog.Builder builder) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		builder.show();
	}
}
