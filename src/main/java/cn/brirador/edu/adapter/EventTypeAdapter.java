/*
 * Turns a list of ClassEventTypeEntity items into one-line rows showing each item's type, reusing
 * row views through a holder kept in the view's tag.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.ClassEventTypeEntity;

import java.util.List;

public class EventTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassEventTypeEntity> mList;

    public EventTypeAdapter(Context context, List<ClassEventTypeEntity> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null){
            mHolder = new ViewHolder();
            // Inflated without a parent, so the item layout's own root layout parameters are not
            // applied and the list gives the row default ones.
            view = LayoutInflater.from(mContext).inflate(R.layout.event_type_item_layout, null);
            mHolder.typeName = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) view.getTag();
        }

        // The text is set on every call, since a recycled view still carries the previous row's
        // type.
        mHolder.typeName.setText(mList.get(i).getType());
        return view;
    }

    class ViewHolder{
        public TextView typeName;
    }
}
