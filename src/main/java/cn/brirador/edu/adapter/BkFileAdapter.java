/*
 * Lists the files of a lesson-prep record: each row shows the file name and its size. The caller
 * sets the item click (download in BkInfoActivity).
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.BkFileEntity;

import java.util.List;

public class BkFileAdapter extends BaseAdapter {
    /**
     * Held by reference from setDatas; it stays null until then, and getCount treats that as zero
     * rows.
     */
    private List<BkFileEntity> mList;
    private Context mContext;

    public BkFileAdapter(Context context) {
        this.mContext = context;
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
        ViewHolder viewHolder;
        // Inflates only for a new row and caches both TextViews in the view's tag, so reused rows
        // skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the item root gets no layout params from the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bk_file_item_layout, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHolder.tvSize = (TextView) convertView.findViewById(R.id.tv_file_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BkFileEntity entity = mList.get(position);
        viewHolder.tvName.setText(entity.getCName());
        // Size is a preformatted string, such as "2.50KB" as BKAddBkjlActivity builds it, and is
        // shown as-is.
        viewHolder.tvSize.setText(entity.getSize());
        return convertView;
    }

    /**
     * Callers may pass the same list again just to redraw after they have changed it.
     */
    public void setDatas(List<BkFileEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvName, tvSize;
    }
}
