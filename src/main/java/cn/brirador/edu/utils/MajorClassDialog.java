/*
 * Shows a cancelable list dialog of MajorEntity items, using MajorAdapter over the list passed at
 * construction. Selecting an item closes the dialog and posts a message with what 2 and the item's
 * position to the constructor's Handler. One overload also writes the item's ID into a TextView.
 * The adapter and the click handler share the same list, so a clicked position indexes it
 * directly.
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
import cn.brirador.edu.adapter.MajorAdapter;
import cn.brirador.edu.entry.MajorEntity;

import java.util.List;

/**
 * Description: 科目分类的dialog
 */

public class MajorClassDialog {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 指定的handler
     */
    private Handler mHandler;
    /**
     * MajorEntity的list
     */
    private List<MajorEntity> mList;

    public MajorClassDialog(Context context, Handler handler, List<MajorEntity> mList) {
        mContext = context;
        mHandler = handler;
        this.mList = mList;
    }

    /**
     * 显示dialog
     *
     * @param title    标题
     * @param textView 设置TextView
     */
    public void showDialog(String title, final TextView textView) {
        final AlertDialog mDialog;//dialog
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View v = factory.inflate(R.layout.event_type_layout, null);
        final ListView listView = (ListView) v.findViewById(R.id.lv_type);
        // The adapter and the click handler read the same mList, so a click's position maps
        // straight to mList.get(position).
        listView.setAdapter(new MajorAdapter(mContext, mList));
        mDialog = new AlertDialog.Builder(mContext)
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
                // The TextView receives the entity's ID, not a display label.
                textView.setText(mList.get(position).getID());
                mDialog.dismiss();
                Message message = new Message();
                // Both overloads send what 2 with arg1 as the list index; the third entry, for
                // example, sends 2. The Handler therefore cannot tell which overload produced the
                // message.
                message.what = 2;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 显示dialog
     *
     * @param title 标题
     */
    public void showDialog(String title) {
        // This overload builds the same dialog but touches no TextView, so the Handler has to look
        // up mList by arg1 to learn which item was chosen.
        final AlertDialog mDialog;
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View v = factory.inflate(R.layout.event_type_layout, null);
        final ListView listView = (ListView) v.findViewById(R.id.lv_type);
        listView.setAdapter(new MajorAdapter(mContext, mList));
        mDialog = new AlertDialog.Builder(mContext)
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
                mDialog.dismiss();
                Message message = new Message();
                message.what = 2;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
    }
}
