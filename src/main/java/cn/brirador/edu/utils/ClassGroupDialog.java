/*
 * Shows a cancelable list dialog of class groups (chapters) with ClassGroupAdapter. Picking a row
 * writes its name (CGID) into the given TextView, closes the dialog and posts a message with the
 * chosen what code (2 unless the constructor names another) and the row's index in arg1.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.brirador.edu.adapter.ClassGroupAdapter;
import cn.brirador.edu.entry.ClassGroupEntity;

import java.util.List;

/**
 * Description: 章节（分组）选择dialog
 */
public class ClassGroupDialog extends ListChoiceDialog {
    private Context mContext;
    private Handler mHandler;
    private List<ClassGroupEntity> mList;
    /**
     * 选择结果的message.what
     */
    private int mWhat = 2;

    public ClassGroupDialog(Context context, Handler handler, List<ClassGroupEntity> list) {
        mContext = context;
        mHandler = handler;
        mList = list;
    }

    public ClassGroupDialog(Context context, Handler handler, List<ClassGroupEntity> list, int what) {
        this(context, handler, list);
        mWhat = what;
    }

    /**
     * 显示dialog
     *
     * @param title    标题
     * @param textView 显示所选章节名的TextView
     */
    public void showDialog(String title, final TextView textView) {
        show(mContext, title, textView, new ClassGroupAdapter(mContext, mList), mHandler, mWhat);
    }

    @Override
    protected String label(int position) {
        return mList.get(position).getCGID();
    }
}
