/*
 * Stand-in for the author's allen.frame library (not served by any registry): NineGridImageView,
 * which shows up to nine pictures as a grid of square cells, three to a row (four as two by two).
 * Cells come from the NineGridImageViewAdapter, which also draws them and handles their clicks.
 */
package allen.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
	private final int gap;
	private NineGridImageViewAdapter<T> adapter;
	private List<T> data;

	public NineGridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (4 * getResources().getDisplayMetrics().density);
	}

	public void setAdapter(NineGridImageViewAdapter<T> adapter) {
		this.adapter = adapter;
		if (data != null) {
			setImagesData(data);
		}
	}

	public void setImagesData(List<T> list) {
		data = list;
		removeAllViews();
		if (adapter == null || list == null) {
			return;
		}
		for (int i = 0; i < Math.min(list.size(), 9); i++) {
			final int index = i;
			final ImageView imageView = adapter.generateImageView(getContext());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.onItemImageClick(getContext(), imageView, index, data);
				}
			});
			imageView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return adapter.onItemImageLongClick(getContext(), imageView, index, data);
				}
			});
			addView(imageView);
			adapter.onDisplayImage(getContext(), imageView, list.get(i));
		}
	}

	private int columns() {
		return getChildCount() == 4 ? 2 : 3;
	}

	private int cell(int width) {
		return (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int n = getChildCount();
		int size = cell(width);
		int rows = (n + columns() - 1) / columns();
		for (int i = 0; i < n; i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
		}
		int height = n == 0 ? 0 : rows * size + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int size = cell(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			int left = getPaddingLeft() + i % columns() * (size + gap);
			int top = getPaddingTop() + i / columns() * (size + gap);
			getChildAt(i).layout(left, top, left + size, top + size);
		}
	}
}
