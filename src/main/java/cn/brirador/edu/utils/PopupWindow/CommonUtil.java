/*
 * Measures a view that is not attached yet, so its measured size can size a popup.
 */
package cn.brirador.edu.utils.PopupWindow;

import android.view.View;

public class CommonUtil {

    public static void measureWidthAndHeight(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }
}
