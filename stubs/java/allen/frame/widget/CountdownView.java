/*
 * Stand-in for the author's allen.frame library (not served by any registry): CountdownView, a text
 * that counts the time left down each second as HH:mm:ss and shows "已结束" at zero.
 */
package allen.frame.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {
	private long endAt;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			showLeft();
		}
	};

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts counting down from seconds. id names the row the view now shows; a recycled row is
	 * simply restarted with its own time, so the id needs no keeping.
	 */
	public void setCountdownTime(int seconds, String id) {
		endAt = SystemClock.elapsedRealtime() + seconds * 1000L;
		showLeft();
	}

	private void showLeft() {
		removeCallbacks(tick);
		long left = (endAt - SystemClock.elapsedRealtime() + 999) / 1000;
		if (left <= 0) {
			setText("已结束");
			return;
		}
		setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
		postDelayed(tick, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (endAt > 0) {
			showLeft();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
