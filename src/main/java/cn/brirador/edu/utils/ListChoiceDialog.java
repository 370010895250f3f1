/*
 * The list dialog that the app's chooser dialogs share: a cancelable list of rows in
 * event_type_layout. Picking a row writes its label into the given TextView, closes the dialog and
 * posts a message with the chooser's what and the row's index in arg1.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.R;

abstract class ListChoiceDialog {
    /** The text the TextView shows for the picked row. */
    protected abstract String label(int position);

    protected void show(Context context, String title, final TextView textView, ListAdapter adapter,
                        final Handler handler, final int what) {
        View v = LayoutInflater.from(context).inflate(R.layout.event_type_layout, null);
        ListView listView = (ListView) v.findViewById(R.id.lv_type);
        listView.setAdapter(adapter);
        final AlertDialog mDialog = new AlertDialog.Builder(context)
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
                textView.setText(label(position));
                mDialog.dismiss();
                Message message = new Message();
                message.what = what;
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
    }
}
