/*
 * Backs a ListView of attached files, each row showing a file name and a size string taken from
 * EstFjEntity as it is. Rows are recycled through a ViewHolder kept in the view's tag, and the
 * list can be given to the constructor or set later through setDatas.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.EstFjEntity;

import java.util.List;

public class EstFjAdapter extends BaseAdapter {
    private List<EstFjEntity> mList;
    private Context mContext;
    private View.OnClickListener listener;

    public EstFjAdapter(Context context, List<EstFjEntity> list) {
        mContext = context;
        mList = list;
    }

    public EstFjAdapter(Context context) {
        mContext = context;
    }

    //获取List的数量
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    //根据索引值获取对应的单个数据
    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount, which is 0 while no list is set.
        return mList.get(position);
    }

    //根据索引值获取对应的id
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows rather than files when the list
        // changes.
        return position;
    }

    //定义ViewHolder中的组件对象，其作用就是存放组件对象,只是一个缓存组件对象的容器
    class ViewHolder {
        //列表中的组件对象
        public TextView size, name, delete;
    }

    //返回每个item对应的视图对象
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A recycled row reuses the holder stored in its tag, so lookups run only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.est_file_item_layout, null);
            holder.name = view.findViewById(R.id.tv_file_name);
            holder.size = view.findViewById(R.id.tv_file_size);
            holder.delete = view.findViewById(R.id.tv_delete_file);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        EstFjEntity entity = mList.get(position);
        holder.name.setText(entity.getFilename());
        // Shown exactly as the entity holds it; no unit or formatting is added here.
        holder.size.setText(entity.getFilesize());
        return view;
    }

    public void setDatas(List<EstFjEntity> list) {
        // Replaces the reference and redraws every row; getDatas returns this same list object.
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<EstFjEntity> getDatas() {
        return mList;
    }


}
