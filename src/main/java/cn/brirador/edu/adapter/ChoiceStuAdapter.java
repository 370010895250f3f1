package cn.brirador.edu.adapter;

import allen.frame.tools.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists users in a ListView with a checkbox each and tracks which rows are checked in a map keyed
 * by row index. setData builds the initial checks from a string of ids. Tapping a row toggles its
 * check, and getNames or getIds turn the checked rows into comma-joined text. The map must cover
 * every row before getView or the getters run, because they unbox its values directly.
 */
public class ChoiceStuAdapter extends BaseAdapter {
    private Context context;
    private List<User> list;
    private Map<Integer, Boolean> isSelect;

    public ChoiceStuAdapter(Context context) {
        this.context = context;
        isSelect = new HashMap<Integer, Boolean>();
    }

    /**
     * Builds a new map so no checks from an earlier list remain. A row starts checked when its UID
     * is one of the comma-separated entries in ids. For example, ids "a1,b2" checks the user with UID
     * "b2". Empty ids leave every row unchecked.
     */
    public void setData(List<User> list, String ids) {
        isSelect = new HashMap<Integer, Boolean>();
        this.list = list;
        boolean isempty = StringUtils.empty(ids);
        // A null list gives zero rows. An empty ids string still puts false entries in the map.
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            String uid = list.get(i).getUID();
            isSelect.put(i, isempty ? false : ("," + ids + ",").contains("," + uid + ","));
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every row to the same value: true checks all rows and false clears them.
     */
    public void choiceAll(boolean isall) {
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            isSelect.put(i, isall);
        }
        notifyDataSetChanged();
    }

    public void choiceIndex(int index) {
        // Toggles the row. The index must have been filled by setData, or unboxing null throws.
        isSelect.put(index, isSelect.get(index)?false:true);
        notifyDataSetChanged();
    }

    /**
     * Adds a comma before every checked name, then removes the first comma. For example, checked
     * Ann and Bo gives ",Ann,Bo", which becomes "Ann,Bo". With nothing checked the result is an
     * empty string.
     */
    public String getNames() {
        int size = list == null ? 0 : list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (isSelect.get(i)) {
                stringBuffer.append("," + list.get(i).getUName());
            }
        }
        return stringBuffer.toString().replaceFirst(",", "");
    }

    /**
     * Uses the same joining as getNames but with UIDs, so the result can be passed back to setData
     * as ids.
     */
    public String getIds() {
        int size = list == null ? 0 : list.size();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (isSelect.get(i)) {
                stringBuffer.append("," + list.get(i).getUID());
            }
        }
        return stringBuffer.toString().replaceFirst(",", "");
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list stays the same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holdview holdview = null;
        if (convertView == null) {
            // 获得ViewHolder对象
            holdview = new Holdview();
            // 导入布局并赋值给convertview
            convertView = LayoutInflater.from(context).inflate(R.layout.cls_choice_stu_item_layout, parent, false);
            holdview.no = (TextView) convertView.findViewById(R.id.stu_item_no);
            holdview.cb = (CheckBox) convertView.findViewById(R.id.stu_item_cb);
            // The holder is stored on the view's tag, so a recycled convertView can skip the
            // findViewById lookups.
            convertView.setTag(holdview);
        } else {
            holdview = (Holdview) convertView.getTag();
        }
        holdview.cb.setText(list.get(position).getUName());
        // The check state comes from the map on every bind, so a recycled view shows this row's
        // state, not the old one.
        holdview.cb.setChecked(isSelect.get(position));
        holdview.no.setText(list.get(position).getUCode());
        // A new listener is set on every bind so it captures this row's position rather than the
        // position the recycled view had before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choiceIndex(position);
            }
        });
        return convertView;
    }

    class Holdview {
        public TextView no;
        public CheckBox cb;
    }
}
