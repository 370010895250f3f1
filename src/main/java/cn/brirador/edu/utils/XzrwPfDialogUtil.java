/*
 * Shows a single score-entry dialog and passes the typed score back to the caller through a
 * Handler. Every method works on one static Dialog. showSecurityCodeInputDialog builds and shows a
 * fresh one, then wires its buttons, back key and cancel listener. Each exit path goes through
 * dialogDismiss, which dismisses the dialog and clears the field. getView reads views from that
 * same dialog, so it only works between showing and dismissal.
 */
package cn.brirador.edu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.brirador.edu.R;

public class XzrwPfDialogUtil {

    /**
     * The one dialog every method works on; it is null before the first show and again after
     * dialogDismiss.
     */
    private static Dialog dialog;

    /**
     * 对话框关闭
     */
    public static void dialogDismiss() {
        // A dialog that exists but is no longer showing is still cleared from the field.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * 对话框是否正在显示
     */
    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Builds, sizes and shows the dialog, overwriting whatever the field held.
     */
    private static void createDialog(Activity activity) {
        dialog = (new Dialog(activity, R.style.dialog_custom));
        dialog.setContentView(R.layout.xzrw_pf_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The width is the screen width less 80 px and the height is half the screen height, so a
        // 1080x1920 display gives a 1000x960 dialog.
        dialog.getWindow().setLayout((size.x - 80), size.y / 2);
        dialog.show();
    }

    /**
     * 评分输入弹窗
     */
    public static void showSecurityCodeInputDialog(final Handler handler, Activity activity) {
        // Both branches end with a newly built dialog, so each call shows fresh, empty views.
        if (dialog == null) {
            createDialog(activity);
        } else {
            // A dialog left from a destroyed screen is already detached; dismissing it would throw.
            if (dialog.getWindow().getDecorView().isAttachedToWindow()) dialog.dismiss();
            dialog = null;
            createDialog(activity);
        }
        Window window = dialog.getWindow();
        Button btnCancle = window.findViewById(R.id.btn_cancle);
        Button btnCommit = window.findViewById(R.id.btn_commit);
        EditText etPf = window.findViewById(R.id.et_fs);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XzrwPfDialogUtil.dialogDismiss();
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取到输入的评分
                String sc = etPf.getText().toString();
                // The receiving handler tells this result apart by what == 3. obj carries the raw
                // text, which may be empty because it is not checked.
                Message msg = new Message();
                msg.obj = sc;
                msg.what = 3;
                handler.sendMessage(msg);
                XzrwPfDialogUtil.dialogDismiss();
            }
        });

        //返回键退出
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP keeps one press from being handled twice, and returning
                // true stops the default back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    XzrwPfDialogUtil.dialogDismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                XzrwPfDialogUtil.dialogDismiss();
            }
        });
    }


    /**
     * 获取控件
     */
    public static View getView(int resID) {
        // Throws a NullPointerException when no dialog is held, so call it only after
        // showSecurityCodeInputDialog and before the dialog is dismissed.
        return dialog.getWindow().findViewById(resID);
    }


}
