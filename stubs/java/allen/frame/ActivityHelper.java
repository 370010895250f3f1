/*
 * Stand-in for the author's allen.frame library (not served by any registry): the per-screen
 * helper for the shared preferences, the modal progress dialog, the load/retry overlay, the
 * fast-click guard and load-more switching.
 */
package allen.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import allen.frame.widget.MaterialRefreshLayout;

public class ActivityHelper {
	public static final int PROGRESS_STATE_START = 0;
	public static final int PROGRESS_STATE_SUCCES = 1;
	public static final int PROGRESS_STATE_FAIL = -1;
	private static final String OVERLAY_TAG = "allen_load_overlay";
	private static final long FAST_CLICK_MS = 500;

	public interface OnProgressClickListener {
		void onAgainClick(View view);
	}

	private final Context context;
	private final View root;
	private ProgressDialog progressDialog;
	private OnProgressClickListener progressClickListener;
	private long lastClick = -1;

	/** For an activity (the overlay goes over its content) or a service (no views). */
	public ActivityHelper(Context context) {
		this.context = context;
		this.root = null;
	}

	/** For a fragment: the overlay goes into its root view. */
	public ActivityHelper(Activity activity, View root) {
		this.context = activity;
		this.root = root;
	}

	public SharedPreferences getSharedPreferences() {
		return AllenManager.getInstance().getStoragePreference();
	}

	/** True when called again within half a second of the previous accepted call. */
	public boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClick >= 0 && now - lastClick < FAST_CLICK_MS) {
			return true;
		}
		lastClick = now;
		return false;
	}

	public void showProgressDialog(String msg) {
		showProgressDialog(msg, null);
	}

	public void showProgressDialog(String msg, DialogInterface.OnClickListener cancel) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg == null || msg.trim().length() == 0 ? "请稍候..." : msg);
		progressDialog.setCanceledOnTouchOutside(false);
		if (cancel != null) {
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", cancel);
		}
		progressDialog.show();
	}

	public void showOldProgressDialog(String msg) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(context, null,
				msg == null || msg.trim().length() == 0 ? "加载中..." : msg, true, true);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window is already gone with its activity
			}
		}
		progressDialog = null;
	}

	/** Load-more stays on while the page just loaded was a full one. */
	public <T> void setCanLoadMore(MaterialRefreshLayout layout, int pageSize, List<T> page) {
		int count = page == null ? 0 : page.size();
		layout.setLoadMore(count > 0 && count >= pageSize);
	}

	public void setProgressClickListener(OnProgressClickListener listener) {
		this.progressClickListener = listener;
	}

	public void hideSoftInputView() {
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** Loading (spinner), success (overlay hidden) or failure (message and a retry button). */
	public void setLoadUi(int state, String msg) {
		View overlay = overlay(state != PROGRESS_STATE_SUCCES);
		if (overlay == null) {
			return;
		}
		if (state == PROGRESS_STATE_SUCCES) {
			overlay.setVisibility(View.GONE);
			return;
		}
		boolean fail = state == PROGRESS_STATE_FAIL;
		boolean empty = msg == null || msg.trim().length() == 0;
		overlay.findViewWithTag("bar").setVisibility(fail ? View.GONE : View.VISIBLE);
		overlay.findViewWithTag("retry").setVisibility(fail ? View.VISIBLE : View.GONE);
		((TextView) overlay.findViewWithTag("msg")).setText(empty ? (fail ? "加载失败" : "正在加载...") : msg);
		overlay.setVisibility(View.VISIBLE);
		if (!(overlay.getParent() instanceof LinearLayout)) {
			overlay.bringToFront();
		}
	}

	private View overlay(boolean create) {
		final ViewGroup parent;
		if (root != null) {
			parent = root instanceof ViewGroup ? (ViewGroup) root : null;
		} else if (context instanceof Activity) {
			parent = ((Activity) context).findViewById(android.R.id.content);
		} else {
			parent = null;
		}
		if (parent == null) {
			return null;
		}
		View overlay = parent.findViewWithTag(OVERLAY_TAG);
		if (overlay != null || !create) {
			return overlay;
		}
		overlay = buildOverlay();
		if (parent instanceof LinearLayout) {
			// first child filling the layout while shown, taking no room when gone
			parent.addView(overlay, 0, new LinearLayout.LayoutParams(-1, -1));
		} else {
			parent.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
		}
		if (root == null) {
			keepBelowToolbar(parent, overlay);
		}
		return overlay;
	}

	private View buildOverlay() {
		FrameLayout overlay = new FrameLayout(context);
		overlay.setTag(OVERLAY_TAG);
		overlay.setBackgroundColor(Color.WHITE);
		overlay.setClickable(true);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		ProgressBar bar = new ProgressBar(context);
		bar.setTag("bar");
		box.addView(bar);
		TextView msg = new TextView(context);
		msg.setTag("msg");
		msg.setTextColor(Color.DKGRAY);
		msg.setGravity(Gravity.CENTER);
		msg.setPadding(24, 16, 24, 16);
		box.addView(msg);
		Button retry = new Button(context);
		retry.setTag("retry");
		retry.setText("点击重试");
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (progressClickListener != null) {
					progressClickListener.onAgainClick(v);
				}
			}
		});
		box.addView(retry);
		overlay.addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
		return overlay;
	}

	/** The activity's toolbar stays usable: the overlay starts below it. */
	private static void keepBelowToolbar(final ViewGroup content, final View overlay) {
		final View bar = findToolbar(content);
		if (bar == null) {
			return;
		}
		final Runnable place = new Runnable() {
			@Override
			public void run() {
				int[] a = new int[2], c = new int[2];
				bar.getLocationInWindow(a);
				content.getLocationInWindow(c);
				int top = Math.max(0, a[1] + bar.getHeight() - c[1]);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
				if (lp.topMargin != top) {
					lp.topMargin = top;
					overlay.setLayoutParams(lp);
				}
			}
		};
		place.run();
		bar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				overlay.post(place);
			}
		});
	}

	private static View findToolbar(View v) {
		if (v instanceof android.support.v7.widget.Toolbar || v instanceof android.widget.Toolbar) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findToolbar(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
