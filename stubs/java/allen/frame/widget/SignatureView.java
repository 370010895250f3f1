/*
 * Stand-in for the author's allen.frame library (not served by any registry): SignatureView, a
 * transparent drawing surface. Each finger stroke is drawn as it moves and kept on the view's own
 * bitmap; clear() wipes it.
 */
package allen.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path stroke = new Path();
	private Bitmap bitmap;
	private Canvas kept;

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void clear() {
		stroke.reset();
		if (kept != null) {
			kept.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap old = bitmap;
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		kept = new Canvas(bitmap);
		if (old != null) {
			kept.drawBitmap(old, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stroke.moveTo(e.getX(), e.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				stroke.lineTo(e.getX(), e.getY());
				break;
			case MotionEvent.ACTION_UP:
				stroke.lineTo(e.getX(), e.getY());
				if (kept != null) {
					kept.drawPath(stroke, paint);
					stroke.reset();
				}
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
		canvas.drawPath(stroke, paint);
	}
}
