/*
 * Shows vote options in a ListView with a checkbox per row, whose ticked state is read from a
 * caller-supplied map keyed by each option's cid. The map is shared: the code that built the
 * adapter and getSelectMap see the same instance. Whoever toggles entries there and refreshes the
 * adapter changes what the rows show. Data comes in through setDatas or addData, after which an
 * initSelectMap overload should fill the map so each listed cid has a value before getView runs.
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
import java.util.HashMap;
import java.util.List;

public class VoteOptionAdapter extends BaseAdapter {
    private List<VoteOptionEntity> mList;
    private Context mContext;
    private boolean isSingle = false;
    private List<String> ch = new ArrayList<>();
    /**
     * Keyed by cid, not by did as in the test option adapter.
     */
    private HashMap<String, Boolean> selectMap;

    public VoteOptionAdapter(Context context, HashMap<String, Boolean>
            selectMap) {
        mContext = context;
        this.selectMap = selectMap;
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
                    .vote_option_item_layout, null);
            holder.tvOption = (TextView) itemView.findViewById(R.id
                    .tv_vote_option);
            holder.tvOptionInfo = (TextView) itemView.findViewById(R.id
                    .tv_vote_option_info);
            holder.cbOptionChoose = (CheckBox) itemView.findViewById(R.id
                    .cb_vote_choose);
            holder.rbOptionChoose = (RadioButton) itemView.findViewById(R.id
                    .rb_vote_choose);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Checkbox state is reapplied on every bind so recycled rows do not carry the prior
        // option's tick; the cid must already be in selectMap.
        holder.cbOptionChoose.setChecked(selectMap.get(mList.get(position)
                .getCid()));
        holder.tvOption.setText(mList.get(position).getCqoption());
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

    public void isSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * 设置数据
     */
    public void setDatas(List<VoteOptionEntity> list) {
        // Stores the caller's list and redraws; selectMap is not updated here.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 添加对象
     */
    public void addData(VoteOptionEntity item) {
        // Creates an empty list on demand, so addData works before any setDatas.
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
        // Marks every listed option as unticked, overwriting earlier values; mList must already be
        // set.
        for (int i = 0; i < mList.size(); i++) {
            selectMap.put(mList.get(i).getCid(), false);
        }
    }

    public void initSelectMap(HashMap<String, Boolean> map) {
        // Merges a previous selection. For options a,b,c and map {b=true, x=true}, selectMap gets
        // a=false, b=true, c=false; x is skipped because only listed cids are visited.
        for (int i = 0; i < mList.size(); i++) {
            if (map.containsKey(mList.get(i).getCid())) {
                selectMap.put(mList.get(i).getCid(), map.get(mList.get(i)
                        .getCid()));
            } else {
                selectMap.put(mList.get(i).getCid(), false);
            }
        }
    }

    /**
     * 获取返回的Map
     */
    public HashMap<String, Boolean> getSelectMap() {
        // Returns the shared instance, so callers see live values, and their edits show on the
        // next redraw.
        return selectMap;
    }
}
