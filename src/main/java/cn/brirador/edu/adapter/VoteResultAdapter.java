/*
 * Displays vote results in a ListView. Each row shows the option label, a CustomProgressBar
 * labelled with the option details, and the option's share of the total as a whole percentage. The
 * total is set through setNumber and kept in count. getView divides each option's ct by that
 * total, so setNumber needs to be called before rows are drawn. Data arrives through setDatas or
 * addData, and initSelectMap fills the adapter's own map keyed by cid.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.CustomProgressBar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.VoteOptionEntity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoteResultAdapter extends BaseAdapter {
    private List<VoteOptionEntity> mList;
    private Context mContext;
    private boolean isSingle = false;
    private List<String> ch = new ArrayList<>();
    private HashMap<String, Boolean> selectMap = new HashMap<>();
    /**
     * Divisor for the percentages; setNumber keeps it at 1 or more.
     */
    private int count;

    public VoteResultAdapter(Context context) {
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout
                    .vote_result_option_item_layout, null);
            holder.tvOption = (TextView) itemView.findViewById(R.id
                    .tv_vote_option);
            holder.tvOptionbfb = (TextView) itemView.findViewById(R.id
                    .tv_vote_bfb);
            holder.cpbOption = (CustomProgressBar) itemView.findViewById(R.id
                    .cpb_vote_option_info);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // A fresh formatter per row rounds to a whole number, e.g. ct 1 of count 3 gives 33.33 and
        // formats as 33.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        String result = numberFormat.format((float) mList.get(position).getCt()
                / (float) count * 100);

        holder.tvOption.setText(mList.get(position).getCqoption());
        holder.cpbOption.setText(mList.get(position).getCqdetails());
        // The same rounded string drives both the bar value and the label, so they always agree;
        // it is parsed back to an int for setProgress.
        holder.cpbOption.setProgress(Integer.valueOf(result));
        holder.tvOptionbfb.setText(result + "%");

        return itemView;
    }

    /**
     * Item View 标签
     */
    public class ViewHolder {
        public TextView tvOption;
        public TextView tvOptionbfb;
        public CustomProgressBar cpbOption;
    }

    public void isSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void setNumber(int i) {
        // Zero or negative totals are clamped to 1, so with no votes an option with ct 0 shows 0%
        // instead of dividing by zero.
        if (i <= 0) {
            this.count = 1;
        } else {
            this.count = i;
        }
    }

    /**
     * 设置数据
     */
    public void setDatas(List<VoteOptionEntity> list) {
        // Keeps the caller's list and redraws; count is not recomputed from it.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加对象
     */
    public void addData(VoteOptionEntity item) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 初始化Map
     */
    public void initSelectMap() {
        // Fills this adapter's own map with false for every listed cid; data must be set first.
        for (int i = 0; i < mList.size(); i++) {
            selectMap.put(mList.get(i).getCid(), false);
        }
    }

    /**
     * 获取返回的Map
     */
    public HashMap<String, Boolean> getSelectMap() {
        return selectMap;
    }
}
