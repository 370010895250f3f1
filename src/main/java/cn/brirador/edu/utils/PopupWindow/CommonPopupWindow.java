/*
 * Popup built by its Builder from a layout. create() inflates the layout and hands it to the
 * ViewInterface to wire its views. While it shows, the activity behind is dimmed to the given
 * background level; every dismissal (outside touch or dismiss()) restores it.
 * It wraps an android.widget.PopupWindow instead of extending it: the SDK jar used here also
 * exposes the hidden showAtLocation(IBinder, ...), which would make the callers'
 * showAtLocation(findViewById(...), ...) ambiguous.
 */
package cn.brirador.edu.utils.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CommonPopupWindow {
    private final Context mContext;
    private final PopupWindow mPopupWindow;
    /**
     * How far the activity is dimmed while the popup shows; create copies it from the Builder.
     */
    private float mLevel = 1.0f;

    private CommonPopupWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(context);
        // This runs on every dismissal, whether by dismiss() or a touch outside, and brings the
        // activity back to full opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The activity is dimmed before the popup appears; with the default level of 1.0 nothing
        // changes.
        setWindowAlpha(mLevel);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Dimming needs an activity window, so any other context leaves the screen as it is.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A window alpha of 0.0 hides the activity and 1.0 shows it fully; 0.5, for example, shows
        // it half see-through.
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        /**
         * Defaults: sized to its content, not dimmed, and with the platform animation.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float level = 1.0f;
        private int animationStyle;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 背景透明度，0.0f-1.0f，1.0f为不变暗
         */
        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setView must be called before this, because the layout is inflated here.
         */
        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(context);
            PopupWindow window = popupWindow.mPopupWindow;
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            window.setContentView(view);
            window.setWidth(width);
            window.setHeight(height);
            // A transparent background together with outside touch lets a tap outside dismiss the
            // popup, while the layout's own background stays visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            // A value of 0 means no style was chosen, so the popup keeps its default animation.
            if (animationStyle != 0) {
                window.setAnimationStyle(animationStyle);
            }
            popupWindow.mLevel = level;
            // The callback runs after the content view is set and gets that same inflated view, so
            // it can find and wire its children; the layout id is passed as well, so one callback
            // can serve several layouts.
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
