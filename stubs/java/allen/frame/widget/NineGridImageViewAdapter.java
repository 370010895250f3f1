/*
 * Stand-in for the author's allen.frame library (not served by any registry): the adapter that
 * NineGridImageView asks for each cell's ImageView, its picture and its click handling.
 */
package allen.frame.widget;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

	protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

	protected ImageView generateImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
	}

	protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<T> list) {
		return false;
	}
}
