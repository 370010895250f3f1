/*
 * Drop-down popup that lists ClassEntry search results for a keyword. The constructor builds the
 * whole window once and binds an EstTeacherAdapter to its list. Each showPopupWindow call pushes a
 * new keyword and result list into that same adapter, then anchors the window under the given
 * view. Row taps go straight to the OnPopItemClickListener with the row position, which the caller
 * maps back to its own list.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.EstTeacherAdapter;
import cn.brirador.edu.entry.ClassEntry;

import java.util.List;

public class SearchPopupwindow extends PopupWindow {
    private OnPopItemClickListener listener;
    private Context context;
    private View parentView;
    private ListView lv;
    private List<ClassEntry> dataList;
    private EstTeacherAdapter adapter;

    public interface OnPopItemClickListener {

        public void onPopItemClick(View view, int position);
    }

    /**
     * The listener is called without a null check, so it must be non-null. initViews runs here so
     * the adapter exists before any showPopupWindow call.
     */
    public SearchPopupwindow(Context context, OnPopItemClickListener l) {
        super();
        this.context = context;
        this.listener = l;
        initViews();
    }

    private void initViews() {
        // 一个自定义的布局，作为显示的内容
        parentView = LayoutInflater.from(context).inflate(R.layout.est_teacher_layout, null);
        this.setContentView(parentView);
        lv = (ListView) parentView.findViewById(R.id.lv_teacher);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight((int) context.getResources().getDimension(R.dimen.x259));
        // A non-focusable popup does not take input focus, so key input keeps going to the window
        // underneath.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Only touches that no child consumes reach this listener, and returning true swallows
        // them. List rows still receive their own clicks through the ListView.
        parentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        this.setTouchable(true);
        this.update();

        // 列表绑定
        adapter = new EstTeacherAdapter(context);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onPopItemClick(view, position);
            }
        });
    }

    public void showPopupWindow(View parent, List<ClassEntry> list, String keyWord) {
        adapter.setKeyWord(keyWord);
        adapter.setDatas(list);
        // The x offset is half the anchor's layout width: 400 gives 200, while MATCH_PARENT (-1)
        // and WRAP_CONTENT (-2) give 0 and -1 through integer division. The y offset is fixed at
        // 18.
        this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
    }
}
