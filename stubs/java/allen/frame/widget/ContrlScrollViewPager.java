/*
 * Stand-in for the author's allen.frame library (not served by any registry): ContrlScrollViewPager.
 * Its callers turn no scroll switch and swipe between pages (ClassActivity keeps its tabs in step
 * with swipes), so it is the support ViewPager with swiping on.
 */
package allen.frame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ContrlScrollViewPager extends ViewPager {

	public ContrlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
