/*
 * Popup menu built from one layout: every id in the given array is wired to the caller's click
 * listener, and getView hands the caller the views to show, hide or fill. showUp opens it just
 * above its anchor, showUp2 to the anchor's left.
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
    private View contentView;

    public MyPopupwindow(Context context, int layoutRes, int[] ids, View.OnClickListener listener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
    }

    public View getView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 在控件上方显示
     */
    public void showUp(View anchor) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - contentView.getMeasuredHeight());
    }

    /**
     * 在控件左侧显示
     */
    public void showUp2(View anchor) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - contentView.getMeasuredWidth(), location[1]);
    }
}
