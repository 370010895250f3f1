/*
 * Renders test answer options in a CommonAdapter list. Each row shows the option label, its HTML
 * detail text with images loaded through GlideImageGetter, and a checkbox whose state comes from a
 * did-keyed selection map shared with the caller. initSelectMap(HashMap) must run after the data
 * is loaded and before rows are drawn, because it sets mList, which convert and the no-argument
 * initSelectMap both read.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.TestOptionEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;
import cn.brirador.edu.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class OptionAdapter extends CommonAdapter<TestOptionEntity> {
    private Context mContext;
    private HashMap<String, Boolean> selectMap;
    private List<TestOptionEntity> mList;

    public OptionAdapter(Context context, int itemLayoutId, HashMap<String, Boolean> selectMap) {
        super(context, itemLayoutId);
        mContext = context;
        this.selectMap = selectMap;
    }

    @Override
    public void convert(ViewHolder holder, TestOptionEntity item, final int position) {
        TextView optionInfo = (TextView) holder.getView(R.id.tv_test_option_info);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_test_choose);
        // Unboxes the map value, so every did in mList needs an entry here; the initSelectMap
        // methods provide one.
        checkBox.setChecked(selectMap.get(mList.get(position).getDid()));
        holder.setText(R.id.tv_test_option, mList.get(position).getCqoption());
        optionInfo.setText(Html.fromHtml(mList.get(position).getCqdetails(), new GlideImageGetter
                (mContext, optionInfo), null));
    }

    public void initSelectMap() {
        for (int i = 0; i < mList.size(); i++) {
            selectMap.put(mList.get(i).getDid(), false);
        }
    }

    public void initSelectMap(HashMap<String, Boolean> selectMap) {
        mList = getDatas();
        for (int i = 0; i < mList.size(); i++) {
            // Restores a saved choice for each option it knows and marks the rest unchecked. Keys
            // already in the map for options outside this list are left as they are.
            if (selectMap.containsKey(mList.get(i).getDid())) {
                this.selectMap.put(mList.get(i).getDid(), selectMap.get(mList.get(i).getDid()));
            } else {
                this.selectMap.put(mList.get(i).getDid(), false);
            }
        }
    }

    public HashMap<String, Boolean> getSelectMap() {
        return selectMap;
    }
}
