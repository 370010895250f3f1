/*
 * Lists the plan items of a lesson-prep record: each row shows the item's name, its date and its
 * content. Used read-only by BkInfoActivity and as the editable item list of BKAddBkjlActivity.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.BkPlanEntity;

import java.util.List;

public class BkPlanAdapter extends BaseAdapter {
    /**
     * Held by reference from setDatas; null gives zero rows.
     */
    private List<BkPlanEntity> mList;
    private Context mContext;

    public BkPlanAdapter(Context context) {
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
        // A new row is inflated once and its three TextViews are cached in the tag; a reused row
        // takes them from there.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A null parent means the item root gets no layout params from the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bk_plan_item_layout, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_plan_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_plan_time);
            viewHolder.tvPlan = (TextView) convertView.findViewById(R.id.tv_plan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BkPlanEntity entity = mList.get(position);
        // Shows PlayName, date and Conten, the same fields that BKAddBkjlActivity sends back in
        // its Play JSON.
        viewHolder.tvName.setText(entity.getPlayName());
        viewHolder.tvTime.setText(entity.getDate());
        viewHolder.tvPlan.setText(entity.getConten());
        return convertView;
    }

    public void setDatas(List<BkPlanEntity> list) {
        // BKAddBkjlActivity passes its own planList, so items it appends or replaces there appear
        // once this is called again.
        this.mList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvName, tvTime, tvPlan;
    }
}
