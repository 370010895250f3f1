/*
 * Shows a cancelable list dialog of ClassEventTypeEntity rows (activity types or states) with
 * EventTypeAdapter. Picking a row writes its text into the given TextView, closes the dialog and
 * posts a message with what 10 (unless the constructor names another) and the row's index in arg1.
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
import cn.brirador.edu.adapter.EventTypeAdapter;
import cn.brirador.edu.entry.ClassEventTypeEntity;

import java.util.List;

/**
 * Description: 活动类型/状态选择dialog
 */
public class ClassEventTypeDialog {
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
        View v = LayoutInflater.from(mContext).inflate(R.layout.event_type_layout, null);
        ListView listView = (ListView) v.findViewById(R.id.lv_type);
        listView.setAdapter(new EventTypeAdapter(mContext, mList));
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
                textView.setText(mList.get(position).getType());
                mDialog.dismiss();
                Message message = new Message();
                message.what = mWhat;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
    }
}
