/*
 * Shows Comment items in a ListView, one HTML-formatted line per comment, and reports a tap on a
 * row through OnItemClickListener with that comment's cid, uid and uname. Row views are recycled
 * through a HoldView kept in the view tag, so findViewById runs only when a row is first inflated.
 * The list comes from setData and is read directly on every getView and click.
 */
package cn.brirador.edu.adapter;

import allen.frame.tools.StringUtils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.Comment;

import java.util.List;

public class PlAdapter extends BaseAdapter {

    private Context context;

    public PlAdapter(Context context) {
        this.context = context;
    }

    private List<Comment> list;
    private OnItemClickListener clickListener;

    public void setData(List<Comment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_pl_item_layout, null);
            holdView.con = (TextView) convertView.findViewById(R.id.pl_item_con);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        String str;
        // With a non-empty hname, the line reads as uname replying to hname, both names colored
        // #3F51B5, followed by a full-width colon and the content. Otherwise only uname is colored
        // before the colon and content.
        if (StringUtils.notEmpty(list.get(position).getHname())) {
            str = "<font color=\"#3F51B5\">" +
                    list.get(position).getUname() + "</font>&nbsp;回复&nbsp;<font color=\"#3F51B5\">" +
                    list.get(position).getHname() + "</font>：" + list.get(position).getContent();
        } else {
            str = "<font color=\"#3F51B5\">" + list.get(position).getUname() + "</font>：" +
                    list.get(position).getContent();
        }
        holdView.con.setText(Html.fromHtml(str));
        // Set again on every getView, so a recycled row's handler reads the list at the position
        // it now shows. The lookup happens at click time, so it reflects the list as it is when
        // tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.itemClick(list.get(position).getCid(), list.get(position).getUid(), list.get(position).getUname());
            }
        });
        return convertView;
    }

    class HoldView {
        public TextView con;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(String cid, String uid, String name);
    }
}
