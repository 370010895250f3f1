/*
 * Shows feedback to the user: one shared result dialog that is replaced each time a new one is
 * shown, and a short toast that can be posted from any thread.
 */
package cn.brirador.edu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * QQ授权登录的提示工具
 */
public class Util {
    private static Dialog dialog;

    public static void showResultDialog(Context context, String msg, String title) {
        // Closing the previous dialog first keeps at most one open through the static field, which
        // holds that dialog until it is dismissed.
        dismissDialog();
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("知道了", null).create();
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void toastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
