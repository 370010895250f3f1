/*
 * Stand-in for the author's allen.frame library (not served by any registry): BGABanner, a pager
 * of full-screen pictures used for the guide pages, each decoded no larger than the given
 * BGALocalImageSize's maximum. With setEnterSkipViewIdAndDelegate the enter
 * view (found by id in the same screen) shows on the last page only and the skip view on the
 * others; a click on either calls the GuideDelegate.
 */
package allen.frame.widget;

import allen.frame.entry.BGALocalImageSize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BGABanner extends ViewPager {
	private View enterView, skipView;

	public BGABanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showGuideViews();
			}
		});
	}

	public void setData(final BGALocalImageSize localImageSize, final ImageView.ScaleType scaleType, final int... resIds) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return resIds.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(container.getContext());
				page.setScaleType(scaleType);
				Bitmap bitmap = decode(resIds[position], localImageSize);
				if (bitmap != null) {
					page.setImageBitmap(bitmap);
				} else {
					page.setImageResource(resIds[position]);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showGuideViews();
	}

	/** Halves the picture until it fits the maximum size; null for a drawable that is no bitmap. */
	private Bitmap decode(int resId, BGALocalImageSize size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resId, options);
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > size.getMaxWidth() || options.outHeight / options.inSampleSize > size.getMaxHeight()) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(getResources(), resId, options);
	}

	public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
		enterView = getRootView().findViewById(enterResId);
		skipView = getRootView().findViewById(skipResId);
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onClickEnterOrSkip();
			}
		};
		enterView.setOnClickListener(click);
		skipView.setOnClickListener(click);
		showGuideViews();
	}

	private void showGuideViews() {
		if (enterView == null) {
			return;
		}
		boolean last = getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1;
		enterView.setVisibility(last ? VISIBLE : GONE);
		skipView.setVisibility(last ? GONE : VISIBLE);
	}

	public interface GuideDelegate {
		void onClickEnterOrSkip();
	}
}
