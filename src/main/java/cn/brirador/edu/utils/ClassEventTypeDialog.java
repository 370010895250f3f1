/*
 * Shows a cancelable list dialog of ClassEventTypeEntity rows (activity types or states) with
 * EventTypeAdapter. Picking a row writes its text into the given TextView, closes the dialog and
 * posts a message with what 10 (unless the constructor names another) and the row's index in arg1.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.brirador.edu.adapter.EventTypeAdapter;
import cn.brirador.edu.entry.ClassEventTypeEntity;

import java.util.List;

/**
 * Description: 活动类型/状态选择dialog
 */
public class ClassEventTypeDialog extends ListChoiceDialog {
    private Context mContext;
    private Handler mHandler;
    private List<ClassEventTypeEntity> mList;
    private int mWhat = 10;

    public ClassEventTypeDialog(Context context, Handler handler, List<ClassEventTypeEntity> list) {
        mContext = context;
        mHandler = handler;
        mList = list;
    }

    public ClassEventTypeDialog(Context context, Handler handler, List<ClassEventTypeEntity> list, int what) {
        this(context, handler, list);
        mWhat = what;
    }

    public void showDialog(String title, final TextView textView) {
        show(mContext, title, textView, new EventTypeAdapter(mContext, mList), mHandler, mWhat);
    }

    @Override
    protected String label(int position) {
        return mList.get(position).getType();
    }
}
