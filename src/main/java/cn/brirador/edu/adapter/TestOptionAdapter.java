/*
 * Shows a test question's options in a ListView row: the option label, HTML-rendered details with
 * images fetched through GlideImageGetter, and a checkbox whose state comes from a Boolean map
 * keyed by each option's did. The map is handed in by the caller and shared, so getSelectMap
 * returns that same instance and the caller sees every change. Options arrive through setDatas or
 * addData. One of the initSelectMap overloads must then run so every listed did has an entry
 * before rows are drawn, because getView unboxes the map value straight into setChecked.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.TestOptionEntity;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestOptionAdapter extends BaseAdapter {
    private List<TestOptionEntity> mList;
    private Context mContext;
    /**
     * Shared with the caller; keys are option dids and values tell whether the option is ticked.
     */
    private HashMap<String, Boolean> selectMap;

    public TestOptionAdapter(Context context, HashMap<String, Boolean> selectMap) {
        mContext = context;
        this.selectMap = selectMap;
    }

    @Override
    public int getCount() {
        // A null list means nothing is loaded yet, so the list shows zero rows.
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
        // Recycled rows carry their ViewHolder in the tag, so the three child views are looked up
        // only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout
                    .test_option_item_layout, null);
            holder.tvOption = (TextView) itemView.findViewById(R.id
                    .tv_test_option);
            holder.tvOptionInfo = (TextView) itemView.findViewById(R.id
                    .tv_test_option_info);
            holder.cbOptionChoose = (CheckBox) itemView.findViewById(R.id
                    .cb_test_choose);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // The tick state is read from selectMap on every bind, so a recycled checkbox never keeps
        // the previous option's state; the map must already hold this option's did.
        holder.cbOptionChoose.setChecked(selectMap.get(mList.get(position)
                .getDid()));
        holder.tvOption.setText(mList.get(position).getCqoption());
        // Details are parsed as HTML, and the image getter is bound to this row's TextView so
        // pictures inside the details are drawn into it.
        holder.tvOptionInfo.setText(Html.fromHtml(mList.get(position)
                .getCqdetails(), new GlideImageGetter(mContext,
                holder.tvOptionInfo), null));

        return itemView;
    }

    /**
     * Item View 标签
     */
    public class ViewHolder {
        public TextView tvOption;
        public TextView tvOptionInfo;
        public CheckBox cbOptionChoose;
    }

    /**
     * 设置数据
     */
    public void setDatas(List<TestOptionEntity> list) {
        this.mList = list;
        // Keeps the caller's list reference and redraws; selectMap is left as it is, so call an
        // initSelectMap overload afterwards.
        notifyDataSetChanged();
    }

    /**
     * 添加对象
     */
    public void addData(TestOptionEntity item) {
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
        // Resets every listed option to unticked. It walks mList directly, so setDatas or addData
        // must have run first.
        for (int i = 0; i < mList.size(); i++) {
            selectMap.put(mList.get(i).getDid(), false);
        }
    }

    public void initSelectMap(HashMap<String, Boolean> map) {
        // Restores earlier choices, e.g. map {a=true} over options a,b gives a=true, b=false;
        // selectMap keys for options no longer listed are left untouched.
        for (int i = 0; i < mList.size(); i++) {
            if (map.containsKey(mList.get(i).getDid())) {
                selectMap.put(mList.get(i).getDid(), map.get(mList.get(i)
                        .getDid()));
            } else {
                selectMap.put(mList.get(i).getDid(), false);
            }
        }
    }

    /**
     * 获取返回的Map
     */
    public HashMap<String, Boolean> getSelectMap() {
        return selectMap;
    }
}
