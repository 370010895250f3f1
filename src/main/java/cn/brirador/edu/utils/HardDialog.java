/*
 * Shows a list dialog with three difficulty options. Choosing one writes its label into the given
 * TextView, closes the dialog and posts a message to the constructor's Handler. Each showDialog
 * call builds a new dialog, and the Handler must be non-null by the time an item is clicked.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirador.edu.R;

/**
 * Description: 难度dialog
 */
public class HardDialog {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 所使用的handler
     */
    private Handler mHandler;

    public HardDialog(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }


    /**
     * 显示Dialog
     *
     * @param title    标题
     * @param textView 要设置的TextView
     */
    public void showDialog(String title, final TextView textView) {
        final AlertDialog mDialog;//dialog
        final ArrayAdapter<String> adapter;//适配器
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View v = factory.inflate(R.layout.event_type_layout, null);
        final ListView listView = (ListView) v.findViewById(R.id.lv_type);
        // The order of the adds fixes the position sent as arg1: 0, 1 and 2 for the three labels,
        // in the order they are added below.
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        adapter.add("简单");
        adapter.add("中等");
        adapter.add("困难");
        listView.setAdapter(adapter);
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(v)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // The listener is attached after show() because the anonymous class can only capture
        // mDialog once it has been assigned, and it needs mDialog to close the dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(adapter.getItem(position));
                mDialog.dismiss();
                Message message = new Message();
                // what 4 tags the message for the receiving Handler, and arg1 carries the chosen
                // index; picking the second entry sends 1.
                message.what = 4;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
    }
}
