/*
 * Lists the options of one online-exam question for reading only: each row shows the option label
 * and its HTML content, and the correct option (ISYES 1) is marked as the right answer.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.ZxksAnserEntity;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;

import java.util.List;

public class ZxksInfoOptionAdapter extends BaseAdapter {
    /**
     * Options of one question; the list is null until setDatas is called, which gives zero rows.
     */
    private List<ZxksAnserEntity.ListBean.BankOptionsBean> mList;
    private Context mContext;

    public ZxksInfoOptionAdapter(Context context) {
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
        // A new row is inflated once and its views are cached in the tag; a reused row takes them
        // from there.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.test_option_item_layout, null);
            viewHolder.tvOption = (TextView) convertView.findViewById(R.id.tv_test_option);
            viewHolder.tvOptionInfo = (TextView) convertView.findViewById(R.id.tv_test_option_info);
            viewHolder.cbOptionChoose = (CheckBox) convertView.findViewById(R.id.cb_test_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The choice box is hidden on every bind, since this list only displays options and takes
        // no answer.
        viewHolder.cbOptionChoose.setVisibility(View.GONE);
        ZxksAnserEntity.ListBean.BankOptionsBean option = mList.get(position);
        viewHolder.tvOption.setText(option.getCOPtion());
        // The option content is HTML; images in it go through a GlideImageGetter built with this
        // row's context and its info view, and no tag handler is used.
        CharSequence info = Html.fromHtml(option.getCOContent(), new GlideImageGetter(mContext, viewHolder.tvOptionInfo), null);
        // Only ISYES equal to 1 gets the right-answer label; TextUtils.concat keeps the spans of
        // the parsed HTML, which a plain string join would lose.
        viewHolder.tvOptionInfo.setText(option.getISYES() == 1 ? TextUtils.concat(info, "（正确答案）") : info);
        return convertView;
    }

    public void setDatas(List<ZxksAnserEntity.ListBean.BankOptionsBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView tvOption;
        public TextView tvOptionInfo;
        public CheckBox cbOptionChoose;
    }
}
