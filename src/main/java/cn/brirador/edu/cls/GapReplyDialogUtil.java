/*
 * Shows the answer dialog for a fill-in question and keeps it in one static field so callers can
 * read its views later. showSecurityCodeInputDialog builds a new dialog on every call and shows
 * either a plain EditText or a FillTextView prefilled with xbda. It routes both buttons to one
 * listener supplied by the caller. That listener can use getView to read the inputs and
 * dialogDismiss to close and clear the dialog; back and cancel clear it the same way.
 */
package cn.brirador.edu.cls;

import allen.frame.widget.FillTextView;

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
import android.widget.EditText;

import cn.brirador.edu.R;

/**
 * 填空题提交答案对话框
 */
public class GapReplyDialogUtil {

    /**
     * One dialog for the whole app; it holds its activity's context until cleared.
     */
    private static Dialog dialog;

    public static void dialogDismiss() {
        // Only a showing dialog is dismissed and cleared; otherwise the field is left as it is.
        if (isDialogShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 是否正在显示
     */
    public static boolean isDialogShowing() {
        if (dialog != null && dialog.isShowing())
            return true;
        return false;
    }

    /**
     * 创建并显示对话框，宽度为屏幕宽度减80，高度为屏幕一半
     */
    private static void createDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.dialog_custom);
        dialog.setContentView(R.layout.gap_reply_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        mWindow.setAttributes(lp);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point xy = new Point();
        display.getSize(xy);
        // Width is screen width minus 80 pixels and height half the screen, e.g. a 1080x1920
        // screen gives a 1000x960 dialog.
        dialog.getWindow().setLayout(xy.x - 80, xy.y / 2);
        dialog.show();
    }

    public static void showSecurityCodeInputDialog(Activity activity, String type, String xbda, View.OnClickListener listener) {
        // Both branches end in createDialog, so every call shows a freshly built dialog.
        if (dialog == null) {
            createDialog(activity);
        } else {
            dialog = null;
            createDialog(activity);
        }
        Window mWindow = dialog.getWindow();
        Button btn_cancle = (Button) mWindow.findViewById(R.id.btn_cancle);
        Button btn_commit = (Button) mWindow.findViewById(R.id.btn_commit);
        EditText editText = (EditText) mWindow.findViewById(R.id.et_answer);
        FillTextView ftv = (FillTextView) mWindow.findViewById(R.id.fillText);

        // type must not be null; "2" shows the FillTextView filled from xbda, and any other type
        // shows the plain answer field.
        if (type.equals("2")) {
            editText.setVisibility(View.GONE);
            ftv.setVisibility(View.VISIBLE);
            ftv.setText(xbda);
        } else {
            editText.setVisibility(View.VISIBLE);
            ftv.setVisibility(View.GONE);
        }
        btn_cancle.setOnClickListener(listener);
        // Both buttons share the caller's listener, which must tell them apart by view id.
        btn_commit.setOnClickListener(listener);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back is handled on key release only: it closes and clears the dialog and
                // consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    dialogDismiss();
                    return true;
                }
                return false;
            }
        });
        // Touching outside also cancels, so this keeps the static field cleared on that path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogDismiss();
                if (GapReplyDialogUtil.dialog == dialog) {
                    GapReplyDialogUtil.dialog = null;
                }
            }
        });
    }


    public static View getView(int id) {
        // Works only while a dialog exists; after dialogDismiss the field is null and this call
        // throws.
        return dialog.getWindow().findViewById(id);
    }
}
