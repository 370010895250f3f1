/*
 * Shows one option-text dialog at a time, kept in a static field. Each show builds a new dialog,
 * attaches the caller's listener to both the cancel and commit buttons, and makes back, cancel and
 * outside taps go through dialogDismiss, which clears the field. getView looks up views in that
 * dialog, so it only works after a show and before the dismiss.
 */
package cn.brirador.edu.cls;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.brirador.edu.R;

/**
 * 弹出dialog
 */

public class AddVoteOptionDialogUtil {

    /**
     * The one shared dialog: null when no dialog is open, and set again by each show.
     */
    private static Dialog dialog;

    /**
     * Setting the field back to null after dismissing is what lets isDialogShowing and the next
     * show see that no dialog is open.
     */
    public static void dialogDismiss() {
        if (isDialogShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static void createDialog(Activity context) {
        dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setContentView(R.layout.cls_add_vote_option_info_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;//设置x坐标
        lp.y = 0;//设置y坐标
        window.setAttributes(lp);
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Point size = new Point();
        d.getSize(size);
        // Width is the screen width minus 80 pixels and height is half the screen: on a 1080×1920
        // screen that is 1000×960.
        dialog.getWindow().setLayout(size.x - 80, size.y / 2); //宽度为屏幕宽度减80，高度为屏幕的一半
        dialog.show();
    }

    public static void showSecurityCodeInputDialog(Activity context, View.OnClickListener onClickListener) {
        // Both branches build a new dialog; the else branch only drops the reference to the old
        // one first.
        if (dialog == null) {
            createDialog(context);
        } else {
            dialog = null;
            createDialog(context);
        }
        Window window = dialog.getWindow();
        Button cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button commit = (Button) window.findViewById(R.id.btn_commit);
        cancle.setOnClickListener(onClickListener);
        commit.setOnClickListener(onClickListener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Acts on the key release only, so one back press closes the dialog once, and
                // returning true stops the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    dialogDismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogDismiss();
                if (AddVoteOptionDialogUtil.dialog == dialog) {
                    AddVoteOptionDialogUtil.dialog = null;
                }
            }
        });
    }

    public static View getView(int id) {
        // Looks up views in the current dialog's window, so the dialog field must not be null when
        // this is called.
        return dialog.getWindow().findViewById(id);
    }
}
