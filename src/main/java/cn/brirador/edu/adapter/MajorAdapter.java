/*
 * Fills a simple list with MajorEntity names, reusing the one-line event_type_item_layout and its
 * tv_name text view, with the holder cached in the view's tag.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.MajorEntity;

import java.util.List;

public class MajorAdapter extends BaseAdapter {
    private Context context;
    private List<MajorEntity> list;

    public MajorAdapter(Context context, List<MajorEntity> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Only swaps the list; callers must call notifyDataSetChanged themselves for the rows to
     * change.
     */
    public void setData(List<MajorEntity> list){
        this.list = list;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null){
            mHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.event_type_item_layout, null);
            mHolder.tvMajor = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) view.getTag();
        }

        // Set on every call because a recycled view still shows the previous row's name.
        mHolder.tvMajor.setText(list.get(i).getName());
        return view;
    }

    class ViewHolder{
        TextView tvMajor;
    }
}
