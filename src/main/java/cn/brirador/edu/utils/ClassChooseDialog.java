/*
 * Shows a cancelable list dialog of courses by name. Picking one writes its name into the given
 * TextView, closes the dialog and posts a message with what 3 and the row's index in arg1.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.brirador.edu.adapter.SignInTypeAdapter;
import cn.brirador.edu.entry.ClassEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课程选择dialog
 */
public class ClassChooseDialog extends ListChoiceDialog {
    private Context mContext;
    private Handler mHandler;
    private List<ClassEntry> mList;
    private final List<String> names = new ArrayList<>();

    public ClassChooseDialog(Context context, Handler handler, List<ClassEntry> list) {
        mContext = context;
        mHandler = handler;
        mList = list;
    }

    public void showDialog(String title, final TextView textView) {
        names.clear();
        if (mList != null) {
            for (ClassEntry entry : mList) {
                names.add(entry.getCname());
            }
        }
        show(mContext, title, textView, new SignInTypeAdapter(mContext, names), mHandler, 3);
    }

    @Override
    protected String label(int position) {
        return names.get(position);
    }
}
