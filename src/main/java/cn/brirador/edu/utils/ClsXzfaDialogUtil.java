/*
 * Asks how a random grouping is split: by number of groups or by people per group, and how many.
 * Like XzrwPfDialogUtil it keeps one static Dialog. Confirming posts what 5 with obj = "1" (number
 * of groups) or "2" (people per group) and arg1 = the count; an empty or zero count only shows a
 * toast and keeps the dialog open.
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
import android.widget.RadioButton;
import android.widget.Toast;

import cn.brirador.edu.R;

/**
 * 随机小组方案输入弹窗
 */
public class ClsXzfaDialogUtil {

    /**
     * Shared by every method here; it is null whenever no dialog is open.
     */
    private static Dialog dialog;

    /**
     * 对话框关闭
     */
    public static void dialogDismiss() {
        // Clearing the field as well as dismissing lets the next show build a fresh dialog, and a
        // second call finds null and does nothing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private static void createDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.dialog_custom);
        dialog.setContentView(R.layout.cls_xzfa_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The dialog spans the screen width less 80 pixels and is as tall as its content; on a
        // 1080-pixel-wide screen it is 1000 pixels wide.
        dialogWindow.setLayout(size.x - 80, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public static void showSecurityCodeInputDialog(final Handler handler, final Activity activity) {
        // Any dialog still open is closed first, so only one exists and the listeners below are
        // bound to the new one.
        dialogDismiss();
        createDialog(activity);
        Window window = dialog.getWindow();
        Button btnCancle = (Button) window.findViewById(R.id.btn_cancle);
        Button btnCommit = (Button) window.findViewById(R.id.btn_commit);
        final RadioButton rbGroupCount = (RadioButton) window.findViewById(R.id.rb_group_count);
        final EditText etCount = (EditText) window.findViewById(R.id.et_count);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etCount.getText().toString().trim();
                // Blank, non-numeric or out-of-int-range text makes parseInt throw and count falls
                // back to 0, so "", "abc" and "3000000000" all end at the toast, just like "0" or
                // "-2".
                int count = 0;
                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (count <= 0) {
                    Toast.makeText(activity, "请输入大于0的数量！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Message msg = new Message();
                msg.what = 5;
                // With rb_group_count checked and "4" typed, the message carries obj "1" and arg1
                // 4; with that button unchecked it carries "2".
                msg.obj = rbGroupCount.isChecked() ? "1" : "2";
                msg.arg1 = count;
                handler.sendMessage(msg);
                dialogDismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Acting on the release of Back and returning true consumes it, so the dialog's
                // own back handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialogDismiss();
                    return true;
                }
                return false;
            }
        });
        // A cancel, such as a touch outside the dialog, comes through here so the static field is
        // cleared too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dialogDismiss();
            }
        });
    }
}
