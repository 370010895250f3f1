/*
 * Stand-in for the author's allen.frame library (not served by any registry): AutoLinkTextView, a
 * TextView that turns web addresses in its text into tappable links.
 */
package allen.frame.widget;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoLinkTextView extends TextView {

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAutoLinkMask(Linkify.WEB_URLS);
	}
}
