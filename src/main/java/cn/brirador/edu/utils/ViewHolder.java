/*
 * Row holder of CommonAdapter and MultiItemTypeAdapter. Views are looked up once by id and cached;
 * every setter takes the view id first. Image urls go through Constants.getFullUrl, so a path
 * relative to the school server loads as well as a full address.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by id; an id that finds nothing is stored as null and is looked
     * up again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * attachToRoot is false so the RecyclerView adds the row itself, while the parent still
     * supplies the layout params.
     */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * 通过id获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides the view class, so a wrong id and type
        // pairing fails with ClassCastException where the caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置带下划线的文字
     */
    public ViewHolder setPaintText(int viewId, String text) {
        TextView tv = getView(viewId);
        // The underline flag is ORed into the existing paint flags so flags already set stay on;
        // anti-aliasing smooths the drawn line.
        tv.getPaint().setFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // colorRes is a resource id resolved against the holder's context, whereas setTextColor
        // takes an ARGB value.
        tv.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ViewHolder setDrawableLeft(int viewId, Drawable drawable) {
        TextView tv = getView(viewId);
        // Top, right and bottom stay empty; the drawable's intrinsic size sets its bounds, and
        // null clears the left drawable.
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /**
     * true为显示，false为隐藏（GONE）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public boolean getVisible(int viewId) {
        // Returns false for INVISIBLE as well as for GONE.
        return getView(viewId).getVisibility() == View.VISIBLE;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // dontAnimate skips Glide's fade-in, which in recycled rows would otherwise replay on
        // every rebind.
        Glide.with(mContext).load(Constants.getFullUrl(url)).dontAnimate().into(iv);
        return this;
    }

    /**
     * 加载缩略图
     */
    public ViewHolder setThumbByUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // thumbnail(0.1f) first shows the image at a tenth of its size, then the full one;
        // centerCrop fills the ImageView and trims the overflow.
        Glide.with(mContext).load(Constants.getFullUrl(url)).thumbnail(0.1f).centerCrop().dontAnimate().into(iv);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox; any other view fails the cast.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
