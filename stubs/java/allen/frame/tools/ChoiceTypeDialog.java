/*
 * Stand-in for the author's allen.frame library (not served by any registry): a single-choice
 * list of Type items; the choice is written into a TextView and its index sent to a Handler.
 */
package allen.frame.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.TextView;

import java.util.List;

import allen.frame.entry.Type;

public class ChoiceTypeDialog {
	private final Context context;
	private final Handler handler;
	private final int what;

	public ChoiceTypeDialog(Context context, Handler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
	}

	public void showDialog(String title, TextView tv, List<Type> list) {
		showDialog(title, tv, list, false);
	}

	/** withParent labels each item "name(pname)", for lists pairing e.g. a teacher with a course. */
	public void showDialog(String title, final TextView tv, List<Type> list, boolean withParent) {
		int n = list == null ? 0 : list.size();
		final String[] items = new String[n];
		for (int i = 0; i < n; i++) {
			Type t = list.get(i);
			items[i] = withParent && StringUtils.notEmpty(t.getPname()) ? t.getName() + "(" + t.getPname() + ")" : t.getName();
		}
		new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (tv != null) {
					tv.setText(items[which]);
				}
				handler.obtainMessage(what, which).sendToTarget();
			}
		}).setNegativeButton("取消", null).show();
	}
}
