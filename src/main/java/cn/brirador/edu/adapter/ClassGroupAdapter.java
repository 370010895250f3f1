/*
 * Shows a fixed list of class groups, one text row per item, with the CGID value as its text. The
 * list is given once in the constructor and there is no setter, so changes appear only when the
 * caller changes that same list and refreshes the adapter.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.ClassGroupEntity;

import java.util.List;

public class ClassGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassGroupEntity> mList;

    /**
     * Keeps the caller's list object, so edits made to it later show up after
     * notifyDataSetChanged.
     */
    public ClassGroupAdapter(Context context, List<ClassGroupEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        ViewHolder holder = null;
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_type_item_layout, null);
            holder.typeName = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder is stored on the view's tag so that recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The group's CGID is what shows in this text view.
        holder.typeName.setText(mList.get(position).getCGID());

        return convertView;
    }

    class ViewHolder {
        public TextView typeName;
    }
}
