package cn.brirador.edu;

import static org.robolectric.Shadows.shadowOf;

import allen.frame.tools.DownLoadHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's own screens in Robolectric: waits for worker threads, follows started screens, reads dialogs. */
public class Screens {
	/** Idles the main looper until the condition holds (at most 20 s). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Lets the screen's worker threads answer: idles until no progress dialog shows. */
	public static void settle() throws Exception {
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/** The screen the activity started last, waited for and created for real. */
	public static Activity next(final Activity from) throws Exception {
		final Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(intent[0]);
	}

	public static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** The message of the message dialog shown last ("" if none). */
	public static AlertDialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Presses the positive button of the dialog shown last. */
	public static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Confirms the download dialog shown last and answers the text of the file that arrives. */
	public static String download() throws Exception {
		File before = DownLoadHelper.getInstall().getFile();
		ok();
		waitFor(() -> DownLoadHelper.getInstall().getFile() != before);
		return new String(Files.readAllBytes(DownLoadHelper.getInstall().getFile().toPath()), StandardCharsets.UTF_8);
	}

	public static String message() {
		AlertDialog d = dialog();
		return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks as a person would: not twice within the screens' fast-click guard. */
	public static void click(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls a view into sight and touches its middle as a finger does: from the window down, so the view that takes the touch there gets it. */
	public static void tap(View v) {
		v.requestLayout(); // the window lays the view out again, whatever size a test gave its list
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		if (!v.isShown() || y >= v.getRootView().getHeight()) {
			throw new AssertionError("not on the screen: " + v);
		}
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
