/*
 * Stand-in for the author's allen.frame library (not served by any registry): RatingBar, five
 * stars marked in half-star steps (0 to 5). When clicks are allowed, touching or dragging over the
 * stars sets the mark; every new mark is reported to the OnStarChangeListener, with isChange true
 * for a user's touch and as given for setStarMark.
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
	private static final int STARS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	private float mark;
	private boolean isClick = true;
	private OnStarChangeListener listener;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStarMark(float mark, boolean isChange) {
		this.mark = Math.max(0, Math.min(STARS, mark));
		invalidate();
		if (listener != null) {
			listener.onStarChange(this.mark, isChange);
		}
	}

	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}

	public void setOnStarChangeListener(OnStarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(STARS * size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	private float starWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!isClick) {
			return false;
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		float touched = (float) Math.ceil((e.getX() - getPaddingLeft()) / starWidth() * 2) / 2;
		touched = Math.max(0.5f, Math.min(STARS, touched));
		if (touched != mark) {
			setStarMark(touched, true);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = starWidth();
		float r = Math.min(w, getHeight() - getPaddingTop() - getPaddingBottom()) * 0.45f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < STARS; i++) {
			float cx = getPaddingLeft() + (i + 0.5f) * w;
			star.reset();
			for (int p = 0; p < 10; p++) {
				double a = Math.PI / 5 * p - Math.PI / 2;
				float radius = p % 2 == 0 ? r : r * 0.4f;
				float x = cx + (float) (radius * Math.cos(a)), y = cy + (float) (radius * Math.sin(a));
				if (p == 0) {
					star.moveTo(x, y);
				} else {
					star.lineTo(x, y);
				}
			}
			star.close();
			paint.setColor(0xFFDDDDDD);
			canvas.drawPath(star, paint);
			float filled = Math.max(0, Math.min(1, mark - i));
			if (filled > 0) {
				canvas.save();
				canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * filled, cy + r);
				paint.setColor(0xFFFFB300);
				canvas.drawPath(star, paint);
				canvas.restore();
			}
		}
	}

	public interface OnStarChangeListener {
		void onStarChange(float mark, boolean isChange);
	}
}
