/*
 * Stand-in for the author's allen.frame library (not served by any registry): a one-second
 * timer on the main thread. With a maximum (seconds) it counts down and ends at zero; without
 * one it counts the seconds up.
 */
package allen.frame.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class TimeMeter {
	public interface OnTimerLisener {
		void onStart();

		void onInTime(long seconds);

		void onEnd();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnTimerLisener listener;
	private long maxTime;
	private long elapsed;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long shown = maxTime > 0 ? Math.max(0, maxTime - elapsed) : elapsed;
			if (listener != null) {
				listener.onInTime(shown);
			}
			if (maxTime > 0 && shown == 0) {
				if (listener != null) {
					listener.onEnd();
				}
				return;
			}
			elapsed++;
			handler.postDelayed(this, 1000);
		}
	};

	/** A new timer for each screen. */
	public static TimeMeter getInstance() {
		return new TimeMeter();
	}

	public void setMaxTime(long seconds) {
		this.maxTime = seconds;
	}

	public void setTimerLisener(OnTimerLisener listener) {
		this.listener = listener;
	}

	/** Starts from zero; the first tick comes once the current message is handled. */
	public void start() {
		handler.removeCallbacks(tick);
		elapsed = 0;
		if (listener != null) {
			listener.onStart();
		}
		handler.post(tick);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}

	/** Seconds as HH:mm:ss. */
	public static String getCountdown(long seconds) {
		long s = Math.max(0, seconds);
		return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
