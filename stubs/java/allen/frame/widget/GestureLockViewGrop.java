/*
 * Stand-in for the author's allen.frame library (not served by any registry): GestureLockViewGrop,
 * a 3 x 3 gesture lock. Blocks are numbered 1 to 9, row by row. A touch starts a gesture, every
 * block the finger passes is reported once, and lifting the finger reports whether the drawn
 * pattern equals the answer; after four wrong patterns in a row the listener hears that too.
 * The pattern stays drawn (green when matched, red when not) until the next touch or resetAll().
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GestureLockViewGrop extends View {
	private static final int TRIES = 4;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> chosen = new ArrayList<>();
	private int[] answer = {};
	private OnGestureLockViewListener listener;
	private Boolean matched;
	private int wrongTries;
	private float fingerX, fingerY;

	public GestureLockViewGrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setAnswer(int[] answer) {
		this.answer = answer;
	}

	public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
		this.listener = listener;
	}

	public void resetAll() {
		chosen.clear();
		matched = null;
		invalidate();
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int block) {
		return (getWidth() - 3 * cell()) / 2 + ((block - 1) % 3 + 0.5f) * cell();
	}

	private float centerY(int block) {
		return (getHeight() - 3 * cell()) / 2 + ((block - 1) / 3 + 0.5f) * cell();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		fingerX = e.getX();
		fingerY = e.getY();
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				resetAll();
				if (listener != null) {
					listener.onGestureBegin();
				}
				// fall through: the block under the finger counts as well
			case MotionEvent.ACTION_MOVE:
				for (int block = 1; block <= 9; block++) {
					if (!chosen.contains(block) && Math.hypot(fingerX - centerX(block), fingerY - centerY(block)) < cell() * 0.3f) {
						chosen.add(block);
						if (listener != null) {
							listener.onBlockSelected(block);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!chosen.isEmpty()) {
					matched = chosen.size() == answer.length;
					for (int i = 0; matched && i < answer.length; i++) {
						matched = chosen.get(i) == answer[i];
					}
					wrongTries = matched ? 0 : wrongTries + 1;
					if (listener != null) {
						listener.onGestureEvent(matched);
						if (wrongTries >= TRIES) {
							wrongTries = 0;
							listener.onUnmatchedExceedBoundary();
						}
					}
				}
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = matched == null ? 0xFF1E88E5 : matched ? 0xFF43A047 : 0xFFE53935;
		for (int block = 1; block <= 9; block++) {
			boolean on = chosen.contains(block);
			paint.setColor(on ? color : Color.GRAY);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX(block), centerY(block), cell() * 0.3f, paint);
			if (on) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(block), centerY(block), cell() * 0.1f, paint);
			}
		}
		paint.setColor(color);
		for (int i = 1; i < chosen.size(); i++) {
			canvas.drawLine(centerX(chosen.get(i - 1)), centerY(chosen.get(i - 1)), centerX(chosen.get(i)), centerY(chosen.get(i)), paint);
		}
		if (matched == null && !chosen.isEmpty()) {
			int last = chosen.get(chosen.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
		}
	}

	public interface OnGestureLockViewListener {
		void onBlockSelected(int cId);

		void onGestureEvent(boolean matched);

		void onUnmatchedExceedBoundary();

		void onGestureBegin();
	}
}
