/*
 * Rows of the per-homework action dialog of WorkActivity: one checkable line per action label, in
 * the order the caller built them.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ZyDialogAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is fixed at construction and there is no setter, so a different list needs a new
     * adapter.
     */
    private List<String> mList;

    public ZyDialogAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return (null == mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the platform single-choice row layout; inflating with the parent and false
            // gives it the list's layout params without attaching it.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position));
        return convertView;
    }
}
