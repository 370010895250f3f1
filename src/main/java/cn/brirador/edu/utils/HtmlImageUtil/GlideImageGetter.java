/*
 * Html.ImageGetter that loads each <img> source with Glide. It hands Html an empty drawable at
 * once; when the picture arrives it is put inside that drawable, scaled down to the TextView's
 * width when wider, and the TextView's text is set again so the line heights are measured anew.
 */
package cn.brirador.edu.utils.HtmlImageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import cn.brirador.edu.utils.Constants;

public class GlideImageGetter implements Html.ImageGetter {
    private final Context mContext;
    private final TextView mTextView;

    public GlideImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Its bounds start empty, so the image takes no room in the text until onResourceReady
        // sets them.
        final UrlDrawable urlDrawable = new UrlDrawable();
        // An empty source gets that empty placeholder and no request is made.
        if (TextUtils.isEmpty(source)) {
            return urlDrawable;
        }
        // Relative sources are resolved against the stored server address by getFullUrl; full
        // http(s) addresses pass through as they are.
        Glide.with(mContext).load(Constants.getFullUrl(source)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // The room inside the padding; it is 0 or less while the TextView has no size yet,
                // and then the picture keeps its full size.
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Keeps the aspect ratio with integer division: a 1200x900 picture in a
                    // 600-pixel-wide area becomes 600x450.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                // Both bounds are set because the span sizes itself from the outer drawable, while
                // the inner one draws within it.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // Setting the same text again lays it out anew so the span measures the new
                // bounds; the spans already hold urlDrawable, so no new request starts.
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * 网络图片的占位drawable，图片加载完成前不绘制任何内容
     */
    private static class UrlDrawable extends Drawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn until the bitmap has arrived.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        /**
         * Alpha and colour filters are ignored by this placeholder.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
