/*
 * Stand-in for the author's allen.frame library (not served by any registry): BadgeView, a small
 * red badge pinned to the top right corner of a target view. Badge type 1 is a plain dot; other
 * types show the badge's text. With hide-on-null, a badge with no text (or "0") is hidden.
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
	private final float dp;
	private boolean hideOnNull = true;
	private int badgeType;

	public BadgeView(Context context) {
		super(context);
		dp = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(9 * dp);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
	}

	public void setBadgeType(int type) {
		badgeType = type;
		showBadge();
	}

	public void setHideOnNull(boolean hide) {
		hideOnNull = hide;
		showBadge();
	}

	/** Wraps the target in a FrameLayout (unless it already is in one) and adds the badge on top. */
	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (!(parent instanceof FrameLayout)) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(getContext());
			frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
			parent.addView(frame, index, params);
			parent = frame;
		}
		int size = badgeType == 1 ? (int) (9 * dp) : FrameLayout.LayoutParams.WRAP_CONTENT;
		parent.addView(this, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
		showBadge();
	}

	private void showBadge() {
		setMinWidth(badgeType == 1 ? 0 : (int) (18 * dp));
		setPadding(badgeType == 1 ? 0 : (int) (5 * dp), 0, badgeType == 1 ? 0 : (int) (5 * dp), 0);
		CharSequence text = getText();
		setVisibility(hideOnNull && (TextUtils.isEmpty(text) || "0".equals(text.toString())) ? GONE : VISIBLE);
	}
}
