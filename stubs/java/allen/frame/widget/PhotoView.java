/*
 * Stand-in for the author's allen.frame library (not served by any registry): PhotoView, an
 * ImageView that, once enable() is called, zooms with two fingers and pans with a drag (and turns
 * with two fingers after enableRotate()). A tap still reaches the click listener; a new picture
 * starts again from the view's own scale type.
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaler;
	private final GestureDetector taps;
	private boolean zoom, rotate, restart = true;
	private ScaleType fitType;
	private float lastX, lastY, lastAngle;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return performClick();
			}
		});
	}

	public void enable() {
		zoom = true;
	}

	public void enableRotate() {
		rotate = true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (fitType != null) {
			setScaleType(fitType);
			fitType = null;
		}
		super.setImageDrawable(drawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!zoom || getDrawable() == null) {
			return super.onTouchEvent(e);
		}
		if (fitType == null) {
			fitType = getScaleType();
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		taps.onTouchEvent(e);
		scaler.onTouchEvent(e);
		int n = e.getPointerCount();
		float x = 0, y = 0;
		for (int i = 0; i < n; i++) {
			x += e.getX(i) / n;
			y += e.getY(i) / n;
		}
		float angle = n > 1 ? (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0))) : 0;
		if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !restart) {
			matrix.postTranslate(x - lastX, y - lastY);
			if (rotate && n > 1) {
				matrix.postRotate(angle - lastAngle, x, y);
			}
		}
		// A finger going down or up moves the centre point: the next move starts afresh from it.
		restart = e.getActionMasked() != MotionEvent.ACTION_MOVE;
		lastX = x;
		lastY = y;
		lastAngle = angle;
		if (n > 1 && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		setImageMatrix(matrix);
		return true;
	}
}
