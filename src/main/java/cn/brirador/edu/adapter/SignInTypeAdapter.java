/*
 * Shows a list of plain strings, one row per string, each inflated from event_type_item_layout
 * with the string placed in its tv_name text view. The list is kept by reference from the
 * constructor. getCount treats a null list as empty, while getItem and getView index it directly.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.List;

public class SignInTypeAdapter extends BaseAdapter{
    private List<String> mList;
    private Context mContext;
    public SignInTypeAdapter(Context context, List<String> list){
        this.mContext=context;
        this.mList=list;
    }
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated. The text is still rewritten on every call because a reused row
        // holds the previous position's string.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.event_type_item_layout,null);

            viewHolder.typeName= (TextView) convertView
                    .findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.typeName.setText(mList.get(position));
        return convertView;
    }
    class ViewHolder {
        public TextView typeName;

    }
}
