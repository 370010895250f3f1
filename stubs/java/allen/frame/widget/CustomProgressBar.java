/*
 * Stand-in for the author's allen.frame library (not served by any registry): CustomProgressBar, a
 * thick horizontal bar filled to its progress with a label written over it.
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bar = new RectF();
	private final float dp;
	private String text = "";

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		dp = getResources().getDisplayMetrics().density;
		paint.setTextSize(13 * dp);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int height = (int) (fm.descent - fm.ascent + 10 * dp) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
		bar.set(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
		paint.setColor(0xFFE0E0E0);
		canvas.drawRoundRect(bar, 4 * dp, 4 * dp, paint);
		bar.right = left + (right - left) * getProgress() / Math.max(1, getMax());
		paint.setColor(0xFF90CAF9);
		canvas.drawRoundRect(bar, 4 * dp, 4 * dp, paint);
		paint.setColor(Color.BLACK);
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(text, left + 6 * dp, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
	}
}
