/*
 * Two-level drop-down menu. The first level offers all, own and two category entries, and choosing
 * a category fills a second-level list from EduDataHelper before the user picks an entry. The view
 * tree and PopupWindow are built once in the constructor and reused by every show call. Picks from
 * either level reach the single OnMenuItemClickListener as a type (the id of the last clicked
 * first-level view), an id string and a label, and the menu then closes. Second-level data is
 * fetched on a worker thread into the shared list field and applied through a Handler.
 */
package cn.brirador.edu.utils;

import allen.frame.entry.Type;
import allen.frame.tools.MsgUtils;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.MenuTwoAdapter;
import cn.brirador.edu.data.EduDataHelper;

import java.util.List;

public class StuMenuPop {
    private TextView alltv;
    private TextView owntv;
    private TextView bktv;
    private TextView qztv;
    private MenuTwoAdapter adapter;
    private View two;
    private ListView lv;
    private View v;
    private PopupWindow pop;
    private OnMenuItemClickListener clickListener;
    private Context context;
    private String uid;
    private int type;
    private List<Type> list;

    /**
     * The click listeners and the handler used here are field initializers, which Java runs before
     * this constructor body, so they are already non-null when attached.
     */
    public StuMenuPop(Context context, String uid) {
        this.context = context;
        this.uid = uid;
        v = LayoutInflater.from(context).inflate(R.layout.stu_menu_two_layout, null, false);
        alltv = (TextView) v.findViewById(R.id.menu_all);
        alltv.setOnClickListener(l);
        owntv = (TextView) v.findViewById(R.id.menu_own);
        owntv.setOnClickListener(l);
        bktv = (TextView) v.findViewById(R.id.menu_bk);
        bktv.setOnClickListener(l);
        qztv = (TextView) v.findViewById(R.id.menu_qz);
        qztv.setOnClickListener(l);

        two = v.findViewById(R.id.menu_two_lay);
        lv = (ListView) v.findViewById(R.id.menu_two_list);
        adapter = new MenuTwoAdapter(context);
        adapter.setOnItemClickListener(itemclick);
        lv.setAdapter(adapter);
        pop = new PopupWindow(v);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }

    /**
     * Null or empty labels fall back to the defaults 全部 and 我的.
     */
    public StuMenuPop(Context context, String uid, String all, String own) {
        this(context, uid);
        alltv.setText(StringUtils.empty(all) ? "全部" : all);
        owntv.setText(StringUtils.empty(own) ? "我的" : own);
    }

    /**
     * Resets the category highlight and hides the second level on every call, even when the popup
     * is already showing, so the menu always reopens at its first level. The background is fully
     * transparent.
     */
    public void show(View parent) {
        bktv.setSelected(false);
        qztv.setSelected(false);
        two.setVisibility(View.GONE);
        if (pop != null && !pop.isShowing()) {
            pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setTouchable(true);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);

            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int h = v.getMeasuredHeight();
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            ColorDrawable dr = new ColorDrawable(0x00000000);
            pop.setBackgroundDrawable(dr);
            pop.showAsDropDown(parent);
        }

    }

    /**
     * Same as show(View) except that the popup background uses the given ARGB color.
     */
    public void show(View parent, int color) {
        bktv.setSelected(false);
        qztv.setSelected(false);
        two.setVisibility(View.GONE);
        if (pop != null && !pop.isShowing()) {
            pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setTouchable(true);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);

            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int h = v.getMeasuredHeight();
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            ColorDrawable dr = new ColorDrawable(color);
            pop.setBackgroundDrawable(dr);
            pop.showAsDropDown(parent);
        }

    }

    /**
     * Handles a second-level choice: closes the menu first, then forwards the adapter's type, id
     * and name unchanged.
     */
    private MenuTwoAdapter.OnItemClickListener itemclick = new MenuTwoAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int type, String pid, String typename) {

            dismiss();
            if (clickListener != null)
                clickListener.onMenuItemClick(type, pid, typename);
        }
    };
    /**
     * Handles the four first-level entries. The clicked view's id is stored in type, which the
     * handler later passes to the adapter together with the loaded list.
     */
    private View.OnClickListener l = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicks stay disabled while the branch runs and are re-enabled at the end. The fetch
            // itself runs on a worker thread, so this window does not cover it.
            v.setClickable(false);
            type = v.getId();
            // Own and all finish at once with fixed ids "1" and "2" and the entry's current text.
            // For example, tapping own with default labels reports (R.id.menu_own, "1", "我的").
            if (v.getId() == R.id.menu_own) {
                two.setVisibility(View.GONE);
                if (clickListener != null)
                    clickListener.onMenuItemClick(type, "1", owntv.getText().toString());
                bktv.setSelected(false);
                qztv.setSelected(false);
                dismiss();
            } else if (v.getId() == R.id.menu_all) {
                two.setVisibility(View.GONE);
                if (clickListener != null)
                    clickListener.onMenuItemClick(type, "2", alltv.getText().toString());
                bktv.setSelected(false);
                qztv.setSelected(false);
                dismiss();
            } else if (v.getId() == R.id.menu_bk) {
                // Category entries keep the menu open. The second-level list is cleared first so
                // rows from the other category are not shown while loading.
                two.setVisibility(View.VISIBLE);
                bktv.setSelected(true);
                qztv.setSelected(false);
                adapter.clear();
                loadata(R.id.menu_bk);
            } else if (v.getId() == R.id.menu_qz) {
                bktv.setSelected(false);
                qztv.setSelected(true);
                two.setVisibility(View.VISIBLE);
                adapter.clear();
                loadata(R.id.menu_qz);
            }
            v.setClickable(true);
        }
    };

    /**
     * Handler() binds to the Looper of the constructing thread. This object must therefore be
     * built on a thread with a Looper, normally the main thread, because this handler touches
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.arg1 == type) {
                // The worker passes its list and category in the message; results for a category
                // other than the current one are ignored.
                list = (List<Type>) msg.obj;
                adapter.setData(list, type);
                // An empty result closes the whole menu with a toast instead of showing an empty
                // second level.
                if (list.size() == 0) {
                    MsgUtils.showLongToast(context, "你还没有加入班课或圈子!");
                    pop.dismiss();
                }
            }
        }
    };

    /**
     * pos is a view id, not an index. R.id.menu_qz selects getQztypes and any other value selects
     * getBktypes, both keyed by uid.
     */
    private void loadata(final int pos) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<Type> result;
                if (pos == R.id.menu_qz)
                    result = EduDataHelper.getInstance().getQztypes(uid);
                else
                    result = EduDataHelper.getInstance().getBktypes(uid);

                handler.obtainMessage(0, pos, 0, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Does nothing when the popup is not showing, so the click paths can call it unconditionally.
     */
    public void dismiss() {
        if (pop != null) {
            if (pop.isShowing())
                pop.dismiss();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnMenuItemClickListener {
        public void onMenuItemClick(int type, String id, String text);
    }
}
