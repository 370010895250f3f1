/*
 * Stand-in for the author's allen.frame library (not served by any registry): GoodView, a "+1"
 * that rises from a view and fades out, shown after a like.
 */
package allen.frame.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {
	private final TextView text;

	public GoodView(Context context) {
		super(context);
		text = new TextView(context);
		setContentView(text);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(false);
	}

	/** size is in sp. */
	public void setTextInfo(String info, int color, int size) {
		text.setText(info);
		text.setTextColor(color);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void show(View anchor) {
		text.measure(0, 0);
		final int height = text.getMeasuredHeight();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		final int x = location[0] + (anchor.getWidth() - text.getMeasuredWidth()) / 2;
		final int y = location[1] - height;
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		ValueAnimator rise = ValueAnimator.ofFloat(0, 1).setDuration(800);
		rise.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (float) animation.getAnimatedValue();
				text.setAlpha(1 - f);
				update(x, y - (int) (2 * height * f), -1, -1);
			}
		});
		rise.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				dismiss();
			}
		});
		rise.start();
	}
}
