/*
 * PopupWindow over a given layout whose listed views all report clicks to one listener. It is
 * full-width by default; showUp shows it just above an anchor view, showUp2 does the same but
 * lines its right edge up with the anchor's.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MyPopupwindow extends PopupWindow {
    private final View mView;

    public MyPopupwindow(Context context, int layoutRes, int[] clickIds, View.OnClickListener listener) {
        super(context);
        mView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(mView);
        if (clickIds != null) {
            for (int id : clickIds) {
                View v = mView.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(listener);
                }
            }
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public View getView(int id) {
        return mView.findViewById(id);
    }

    /**
     * 显示在anchor上方，左对齐屏幕
     */
    public void showUp(View anchor) {
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - mView.getMeasuredHeight());
    }

    /**
     * 显示在anchor上方，右边与anchor对齐
     */
    public void showUp2(View anchor) {
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = Math.max(0, location[0] + anchor.getWidth() - mView.getMeasuredWidth());
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, location[1] - mView.getMeasuredHeight());
    }
}
