/*
 * Stand-in for the author's allen.frame library (not served by any registry): a container for
 * one scrolling view. Pulling down at its top refreshes; pulling up at its bottom loads more
 * while load-more is on. The listener is called and the indicator stays until finished.
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialRefreshLayout extends FrameLayout {
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;
	private final int barHeight, touchSlop;
	private LinearLayout header, footer;
	private MaterialRefreshListener listener;
	private boolean loadMore;
	private boolean refreshing, loading;
	private int mode = IDLE;
	private float downY;
	private float offset;

	public MaterialRefreshLayout(Context context) {
		this(context, null);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		barHeight = (int) (56 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMaterialRefreshListener(MaterialRefreshListener listener) {
		this.listener = listener;
	}

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public void finishRefresh() {
		refreshing = false;
		if (!loading) {
			moveTo(0);
		}
	}

	public void finishRefreshLoadMore() {
		loading = false;
		if (!refreshing) {
			moveTo(0);
		}
	}

	public void finishRefreshing() {
		refreshing = false;
		loading = false;
		moveTo(0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addIndicators();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		addIndicators();
	}

	private void addIndicators() {
		if (header != null) {
			return;
		}
		header = indicator(Gravity.TOP);
		footer = indicator(Gravity.BOTTOM);
		moveTo(0);
	}

	private LinearLayout indicator(int gravity) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setBackgroundColor(Color.rgb(238, 238, 238));
		ProgressBar progress = new ProgressBar(getContext());
		int size = barHeight / 2;
		bar.addView(progress, new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(getContext());
		text.setTextColor(Color.DKGRAY);
		text.setPadding(size / 2, 0, 0, 0);
		bar.addView(text);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
		return bar;
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer) {
				return child;
			}
		}
		return null;
	}

	/** Positive offsets show the header, negative ones the footer. */
	private void moveTo(float y) {
		offset = y;
		View content = content();
		if (content != null) {
			content.setTranslationY(y);
		}
		if (header == null) {
			return;
		}
		header.setTranslationY(y - barHeight);
		footer.setTranslationY(y + barHeight);
		header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
		footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
		label(header, refreshing, y >= barHeight, "下拉刷新", "释放立即刷新", "正在刷新...");
		label(footer, loading, -y >= barHeight, "上拉加载更多", "释放立即加载", "正在加载...");
	}

	private static void label(LinearLayout bar, boolean busy, boolean ready, String pull, String release, String working) {
		bar.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
		((TextView) bar.getChildAt(1)).setText(busy ? working : ready ? release : pull);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		return mode != IDLE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!track(ev)) {
			return super.onTouchEvent(ev);
		}
		if (mode == PULL_DOWN || mode == PULL_UP) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					float y = (ev.getY() - downY) / 2;
					moveTo(mode == PULL_DOWN ? Math.max(0, Math.min(y, barHeight * 2))
							: Math.min(0, Math.max(y, -barHeight * 2)));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					release(ev.getActionMasked() == MotionEvent.ACTION_UP);
					break;
			}
		}
		return true;
	}

	/** Follows a gesture until it turns into a pull; false while busy or empty. */
	private boolean track(MotionEvent ev) {
		View content = content();
		if (content == null || refreshing || loading) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			mode = IDLE;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == IDLE) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && !content.canScrollVertically(-1)) {
				mode = PULL_DOWN;
			} else if (dy < -touchSlop && loadMore && !content.canScrollVertically(1)) {
				mode = PULL_UP;
			}
		}
		return true;
	}

	private void release(boolean up) {
		int was = mode;
		mode = IDLE;
		if (up && was == PULL_DOWN && offset >= barHeight) {
			refreshing = true;
			moveTo(barHeight);
			if (listener != null) {
				listener.onRefresh(this);
			}
		} else if (up && was == PULL_UP && -offset >= barHeight) {
			loading = true;
			moveTo(-barHeight);
			if (listener != null) {
				listener.onRefreshLoadMore(this);
			}
		} else {
			moveTo(0);
		}
	}
}
