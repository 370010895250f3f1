/*
 * Builds a three-item popup menu from more_menu_layout once per instance and shows it just above
 * an anchor view. The user's role is read from stored preferences at construction, and each show
 * method hides the menu_zb item for certain roles. Item clicks are forwarded by view id to an
 * optional OnMenuItemClickListener, after which the popup closes.
 */
package cn.brirador.edu.utils;

import allen.frame.AllenManager;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.List;

/**
 * Description: 右上角的菜单
 */
public class MorePopuMenu {
    /**
     * Created once in the constructor and reused. The show methods do nothing while it is already
     * visible.
     */
    private PopupWindow pop;
    private TextView sxtv, mktv, zbtv;
    private View rootView;
    private List<Type> list;
    private Context context;
    /**
     * 角色
     */
    private int role;

    /**
     * The listener is read at click time, so it can be set or replaced after construction, even
     * while the menu is showing.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private OnMenuItemClickListener clickListener;

    public MorePopuMenu(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.more_menu_layout, null, false);
        sxtv = (TextView) rootView.findViewById(R.id.menu_sx);
        sxtv.setOnClickListener(onMenuClick);
        mktv = (TextView) rootView.findViewById(R.id.menu_mk);
        mktv.setOnClickListener(onMenuClick);
        zbtv = (TextView) rootView.findViewById(R.id.menu_zb);
        zbtv.setOnClickListener(onMenuClick);
        pop = new PopupWindow(rootView);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // Read only once; -10 is used when no role is stored, and with it both show methods keep
        // menu_zb visible. A role changed later is not seen by this instance.
        role = AllenManager.getInstance().getStoragePreference().getInt(Constants.LOGIN_USER_ROLE, -10);

    }

    /**
     * 显示
     *
     * @param v 锚点View
     */
    public void show(View v) {
        Logger.e("debug", "role:" + role);
        // Roles 3 and -1 hide menu_zb here, whereas the colored variant hides it only for -1.
        if (role == 3 || role == -1) {
            zbtv.setVisibility(View.GONE);
        } else {
            zbtv.setVisibility(View.VISIBLE);
        }

        if (pop != null) {
            if (!pop.isShowing()) {
                pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                pop.setTouchable(true);
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                // Measuring with unspecified specs gives the menu's natural height before it has
                // been laid out, which the placement below needs.
                rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int p = rootView.getMeasuredHeight();
                int location[] = new int[2];
                v.getLocationOnScreen(location);
                ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                pop.setBackgroundDrawable(cd);
                // Gravity 0 with screen coordinates puts the popup's left edge at the anchor's
                // left edge and its top one menu-height above the anchor's top. An anchor at y
                // 1800 with a 300-pixel menu shows the menu at y 1500, so it ends where the anchor
                // begins.
                pop.showAtLocation(v, 0, location[0], location[1] - p);
            }
        }


    }

    /**
     * 显示，自定义背景颜色
     *
     * @param v     锚点View
     * @param color 背景颜色
     */
    public void show(View v, int color) {
        Logger.e("debug", "role:" + role);
        if (role == -1) {
            zbtv.setVisibility(View.GONE);
        } else {
            zbtv.setVisibility(View.VISIBLE);
        }

        if (pop != null) {
            if (!pop.isShowing()) {
                pop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                pop.setTouchable(true);
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int p = rootView.getMeasuredHeight();
                int location[] = new int[2];
                v.getLocationOnScreen(location);
                // Placement is the same as in show(View); only the background uses the caller's
                // color instead of transparent.
                ColorDrawable cd = new ColorDrawable(color);
                pop.setBackgroundDrawable(cd);
                pop.showAtLocation(v, 0, location[0], location[1] - p);
            }
        }


    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

    /**
     * 菜单点击事件
     */
    private View.OnClickListener onMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked item is made unclickable while the listener runs and the popup closes,
            // then made clickable again so it still works the next time the menu is shown.
            view.setClickable(false);
            if (clickListener != null) {
                // Passes the view id, which is one of menu_sx, menu_mk or menu_zb, so receivers
                // compare against those ids.
                clickListener.onMenuItemClick(view.getId());
            }
            dismiss();
            view.setClickable(true);
        }
    };

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }
}
