/*
 * Shows the given strings as a tappable list in an AlertDialog and reports the chosen index
 * through a Handler instead of a callback. Picking a row closes the dialog and sends a message
 * with what 2 and arg1 set to the row index, so the receiving handler must treat what 2 as this
 * selection. The single button only closes the dialog and sends nothing.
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

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.SignInTypeAdapter;

import java.util.List;

public class SignInTypeDialog {
    private Context mContext;
    private List<String> mList;
    private Handler mHandler;

    public SignInTypeDialog(Context context, Handler mHandler, List<String> mList) {
        mContext = context;
        this.mHandler = mHandler;
        this.mList = mList;
    }

    public void showDialog(String title) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.event_type_layout, null);

        SignInTypeAdapter adapter;

        ListView lv = (ListView) v.findViewById(R.id.lv_type);
        adapter = new SignInTypeAdapter(mContext, mList);
        lv.setAdapter(adapter);
        // show() returns the live dialog. The reference is kept final so the row listener attached
        // below can dismiss it.
        final AlertDialog mDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setView(v)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();

        // Attached after show() because it needs the dialog reference that show() returns.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
                Message msg = new Message();
                msg.what = 2;
                // For a list of A, B, C, tapping B sends what 2 with arg1 1.
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });
    }
}
