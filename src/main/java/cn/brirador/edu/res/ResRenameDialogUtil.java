/*
 * Name-input dialog of the cloud files (rename, new folder). Like GapReplyDialogUtil it keeps one
 * static Dialog: showSecurityCodeInputDialog builds and shows it with the given title and routes
 * both buttons (btn_cancle, btn_commit) to the caller's listener, which reads et_file_name through
 * getView and closes it with dialogDismiss. Back and cancel close it too.
 */
package cn.brirador.edu.res;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.brirador.edu.R;

/**
 * 文件重命名/新建文件夹对话框
 */
public class ResRenameDialogUtil {

    private static Dialog dialog;

    public static void dialogDismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private static void createDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.dialog_custom);
        dialog.setContentView(R.layout.res_rename_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        mWindow.setAttributes(lp);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point xy = new Point();
        display.getSize(xy);
        mWindow.setLayout(xy.x - 80, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public static void showSecurityCodeInputDialog(Activity activity, String title, View.OnClickListener listener) {
        dialogDismiss();
        createDialog(activity);
        Window mWindow = dialog.getWindow();
        ((TextView) mWindow.findViewById(R.id.tv_title)).setText(title);
        mWindow.findViewById(R.id.btn_cancle).setOnClickListener(listener);
        mWindow.findViewById(R.id.btn_commit).setOnClickListener(listener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialogDismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dialogDismiss();
            }
        });
    }

    /**
     * 获取对话框中的控件，仅在对话框显示期间可用
     */
    public static View getView(int id) {
        return dialog.getWindow().findViewById(id);
    }
}
