/*
 * Shows a cancelable list dialog of courses by name. Picking one writes its name into the given
 * TextView, closes the dialog and posts a message with what 3 and the row's index in arg1.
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
import cn.brirador.edu.adapter.SignInTypeAdapter;
import cn.brirador.edu.entry.ClassEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课程选择dialog
 */
public class ClassChooseDialog {
    private Context mContext;
    private Handler mHandler;
    private List<ClassEntry> mList;

    public ClassChooseDialog(Context context, Handler handler, List<ClassEntry> list) {
        mContext = context;
        mHandler = handler;
        mList = list;
    }

    public void showDialog(String title, final TextView textView) {
        final List<String> names = new ArrayList<>();
        if (mList != null) {
            for (ClassEntry entry : mList) {
                names.add(entry.getCname());
            }
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.event_type_layout, null);
        ListView listView = (ListView) v.findViewById(R.id.lv_type);
        listView.setAdapter(new SignInTypeAdapter(mContext, names));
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
                textView.setText(names.get(position));
                mDialog.dismiss();
                Message message = new Message();
                message.what = 3;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
    }
}
