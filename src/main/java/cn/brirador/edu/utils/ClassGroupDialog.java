/*
 * Shows a cancelable list dialog of class groups (chapters) with ClassGroupAdapter. Picking a row
 * writes its name (CGID) into the given TextView, closes the dialog and posts a message with the
 * chosen what code (2 unless the constructor names another) and the row's index in arg1.
 */
package cn.brirador.edu.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.ClassGroupAdapter;
import cn.brirador.edu.entry.ClassGroupEntity;

import java.util.List;

/**
 * Description: 章节（分组）选择dialog
 */
public class ClassGroupDialog {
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
        View v = LayoutInflater.from(mContext).inflate(R.layout.event_type_layout, null);
        ListView listView = (ListView) v.findViewById(R.id.lv_type);
        listView.setAdapter(new ClassGroupAdapter(mContext, mList));
        final AlertDialog mDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(v)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(mList.get(position).getCGID());
                mDialog.dismiss();
                Message message = new Message();
                message.what = mWhat;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
    }
}
