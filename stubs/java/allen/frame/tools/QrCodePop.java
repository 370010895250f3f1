/*
 * Stand-in for the author's allen.frame library (not served by any registry): a popup showing a
 * QR code image in the middle of the screen; a tap or a touch outside closes it.
 */
package allen.frame.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Each show dismisses any popup still open, then centers a white box on the anchor's root view,
 * with a 260 dp image, or only a failure hint when the bitmap is null.
 */
public class QrCodePop {
	private final Context context;
	private PopupWindow pop;

	public QrCodePop(Context context) {
		this.context = context;
	}

	public void show(View anchor, Bitmap bitmap) {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
		int side = (int) (260 * context.getResources().getDisplayMetrics().density);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setBackgroundColor(Color.WHITE);
		box.setPadding(side / 13, side / 13, side / 13, side / 13);
		if (bitmap != null) {
			ImageView image = new ImageView(context);
			image.setImageBitmap(bitmap);
			box.addView(image, new LinearLayout.LayoutParams(side, side));
		}
		TextView hint = new TextView(context);
		hint.setText(bitmap != null ? "扫一扫上面的二维码" : "二维码生成失败");
		hint.setTextColor(Color.DKGRAY);
		hint.setGravity(Gravity.CENTER);
		box.addView(hint);
		pop = new PopupWindow(box, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.showAtLocation(anchor.getRootView(), Gravity.CENTER, 0, 0);
	}
}
