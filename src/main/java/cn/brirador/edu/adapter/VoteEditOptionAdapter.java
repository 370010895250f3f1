/*
 * Lists vote options for editing in a ListView, each row showing only the option label and its
 * plain-text details, with no selection state. setDatas replaces the list, and addData appends one
 * option and creates the list if none exists. Both trigger a redraw.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.VoteOptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑投票选项Item
 */
public class VoteEditOptionAdapter extends BaseAdapter {
    private List<VoteOptionEntity> mList;
    private Context mContext;


    public VoteEditOptionAdapter(Context context) {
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
        // Inflated without a parent, so layout params on the layout's root are not taken from the
        // ListView; the holder is kept in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout
                    .vote_edit_option_item_layout, null);
            holder.tvOption = (TextView) itemView.findViewById(R.id
                    .tv_vote_option);
            holder.tvOptionInfo = (TextView) itemView.findViewById(R.id
                    .tv_vote_option_info);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvOption.setText(mList.get(position).getCqoption());
        // Details are set as plain text, unlike the test option adapter, which parses HTML.
        holder.tvOptionInfo.setText(mList.get(position).getCqdetails());

        return itemView;
    }

    /**
     * Item View 标签
     */
    public class ViewHolder {
        public TextView tvOption;
        public TextView tvOptionInfo;
        public CheckBox cbOptionChoose;
        public RadioButton rbOptionChoose;
    }

    /**
     * 设置数据
     */
    public void setDatas(List<VoteOptionEntity> list) {
        // Keeps the caller's list itself, so later changes the caller makes to it appear after the
        // next refresh.
        this.mList = list;
        notifyDataSetChanged();
    }


    /**
     * 添加对象
     */
    public void addData(VoteOptionEntity item) {
        // Lets addData be called before any setDatas by creating an empty list on demand.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(item);
        notifyDataSetChanged();
    }
}
