/*
 * Feeds a ListView of Type rows, each showing its name in a TextView inflated from
 * stu_menu_two_item_layout. The caller supplies the rows and an mtype tag through setData and
 * registers a listener. Tapping a row's name reports mtype together with that row's id and name.
 * The ViewHolder is stored as the row view's tag, so a recycled view reuses the TextView it
 * already looked up.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.ArrayList;
import java.util.List;

public class MenuTwoAdapter extends BaseAdapter {

    private Context context;

    public MenuTwoAdapter(Context context) {
        this.context = context;
    }

    private List<Type> list;
    private OnItemClickListener clickListener;
    /**
     * Passed back to the listener on every click, so one listener can tell which menu list it came
     * from; it stays -1 until setData is called.
     */
    private int mtype = -1;

    public void setData(List<Type> list, int mtype) {
        this.list = list;
        this.mtype=mtype;
        notifyDataSetChanged();
    }

    public void clear() {
        // Uses an empty list rather than null, so getCount returns 0 either way and the view
        // redraws with no rows.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Type getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_menu_two_item_layout, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.bing(getItem(position));
        }
        return convertView;
    }

    class ViewHolder {

        private TextView name;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.menu_name_tv);
            view.setTag(this);
        }

        public void bing(final Type type) {
            if (type!=null){
                name.setText(type.getName());
                // The click listener is replaced on each bind, so a recycled view reports the row
                // it now shows rather than the one it was created for. It reads clickListener when
                // the tap happens, so a listener set after binding still receives clicks.
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener!=null)
                            clickListener.onItemClick(mtype,type.getId(),type.getName());
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int type,String id, String name);
    }
}
