/*
 * Shows a list of ClassEntry rows as teacher names, coloring every literal occurrence of the
 * current search keyword in the text_red_color resource. Data comes from either constructor or
 * from setDatas, which also redraws. The keyword is read only while a row is bound, so a new
 * keyword shows once rows are rebound.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.ClassEntry;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EstTeacherAdapter extends BaseAdapter implements ListAdapter{
    private  Context mContext;
    public List<ClassEntry> list;
    LayoutInflater inflater;
    public String keyWord;

    public EstTeacherAdapter(Context context, List<ClassEntry> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves the list null, so getCount reports zero rows until setDatas supplies data.
     */
    public EstTeacherAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
       // An index equal to the row count yields null instead of throwing; any other index goes
       // straight to List.get.
       return (i == getCount() || list == null) ? null : list.get(i);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder =  new ViewHolder();
            convertView = inflater.inflate(R.layout.est_teacher_item_layout, null);
            holder.tvTeacher = (TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh SpannableString is built on every bind, so a recycled view never keeps spans
        // from the row it showed before.
        holder.tvTeacher.setText(matcherSearchText(mContext.getResources().getColor(R.color.text_red_color),list.get(position).getTname(), keyWord));
        return convertView;
    }

    public void setDatas(List<ClassEntry> datas) {
        list = datas;
        notifyDataSetChanged();
    }

    /**
     * Only stores the keyword and requests no redraw, so visible rows change after the next
     * setDatas or other rebind.
     */
    public void setKeyWord(String string) {
        keyWord = string;
    }

    /**
     * Colors every match from left to right. For text "abcab" and keyword "ab" the spans cover
     * [0,2) and [3,5); text with no match comes back unstyled.
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        // the keyword is matched as literal text
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Each match needs a new span object, because setting the same span object again would
            // only move it to the latest range.
            s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    public static class ViewHolder{
        public TextView tvTeacher;
    }
}
