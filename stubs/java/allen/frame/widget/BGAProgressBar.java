/*
 * Stand-in for the author's allen.frame library (not served by any registry): BGAProgressBar, a
 * horizontal progress line followed by its percentage.
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Draws a fixed green reached line, grey remainder and percentage text; unlike the library's
 * BGAProgressBar, which reads colours, sizes and mode from XML attributes, this stub ignores them.
 */
public class BGAProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dp;

	public BGAProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		dp = getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * dp);
		paint.setStrokeWidth(4 * dp);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int height = (int) (fm.descent - fm.ascent + 4 * dp) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
		float left = getPaddingLeft();
		float end = getWidth() - getPaddingRight() - paint.measureText(text) - 4 * dp;
		float reached = left + (end - left) * getProgress() / Math.max(1, getMax());
		float y = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(reached, y, end, y, paint);
		paint.setColor(0xFF2E7D32);
		canvas.drawLine(left, y, reached, y, paint);
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(text, end + 4 * dp, y - (fm.ascent + fm.descent) / 2, paint);
	}
}
