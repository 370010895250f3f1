/*
 * Binds EduMessage items to RecyclerView rows that show a date and a title whose bracketed type
 * prefix is tinted in a configurable color, red by default. Rows of type 5 with no status show a
 * strip of yes and no buttons. All other rows hide that strip and may show a result label derived
 * from the status. Each holder records its position at bind time, and its three click handlers
 * pass that position to the single OnItemClickListener set on the adapter.
 */
package cn.brirador.edu.adapter;

import allen.frame.tools.StringUtils;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.EduMessage;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EduMessage> list;
    private String uid;
    /**
     * Tint for the type prefix in each title; the one-argument constructor replaces the red
     * default.
     */
    private int color = Color.RED;

    public MessageAdapter() {
    }

    public MessageAdapter(int color) {
        this.color = color;
    }

    public void setData(List<EduMessage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClsViewHolder clsHolder = (ClsViewHolder) holder;
        // Stored so that the click handlers, created once in the holder's constructor, report the
        // row this holder currently shows rather than the row it was first bound to.
        clsHolder.position = position;
        clsHolder.date.setText(list.get(position).getDates());
        String title = "[" + list.get(position).getTypese() + "]" + list.get(position).getText();
        SpannableString ss = new SpannableString(title);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // The title always starts with '[', so the span starts at index 1 and ends at the first
        // ']'. For a type of "abc" the title is "[abc]..." and characters 1 to 4, "abc", are
        // colored, leaving the brackets and text in the default color.
        ss.setSpan(foregroundColorSpan, title.indexOf("[") + 1, title.indexOf("]"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        clsHolder.tit.setText(ss);
        // Only a type 5 message with an empty status gets the lay strip holding the yes and no
        // buttons, with no result label. Any other type, or a type 5 message that already has a
        // status, takes the else branch.
        if (list.get(position).getType() == 5 && StringUtils.empty(list.get(position).getStutas())) {
            clsHolder.lay.setVisibility(View.VISIBLE);
            clsHolder.result.setVisibility(View.GONE);
        } else {
            clsHolder.lay.setVisibility(View.GONE);
            // null2Empty lets the comparisons run on a missing status. "no" and "yqno" both show
            // the refused label, "ok" and "yqok" both show the agreed label, and any other value
            // hides the result view.
            String result = StringUtils.null2Empty(list.get(position).getStutas());
            if ("no".equals(result)) {
                clsHolder.result.setVisibility(View.VISIBLE);
                clsHolder.result.setText("已拒绝");
            } else if ("ok".equals(result)) {
                clsHolder.result.setVisibility(View.VISIBLE);
                clsHolder.result.setText("已同意");
            } else if ("yqno".equals(result)){
                clsHolder.result.setVisibility(View.VISIBLE);
                clsHolder.result.setText("已拒绝");
            }else if ("yqok".equals(result)){
                clsHolder.result.setVisibility(View.VISIBLE);
                clsHolder.result.setText("已同意");
            }else {
                clsHolder.result.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_msg_item_layout, parent, false);
        // Forces the row to full width and content height, whatever params the inflated layout
        // carries.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ClsViewHolder(view);
    }

    class ClsViewHolder extends RecyclerView.ViewHolder {

        public TextView date, tit, yes, no, result;
        public LinearLayout lay;
        public int position;

        public ClsViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.user_msg_item_date);
            tit = (TextView) view.findViewById(R.id.user_msg_item_tit);
            yes = (TextView) view.findViewById(R.id.user_msg_item_ok);
            no = (TextView) view.findViewById(R.id.user_msg_item_no);
            result = (TextView) view.findViewById(R.id.user_msg_item_result);
            lay = (LinearLayout) view.findViewById(R.id.user_msg_item_lay);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onYesClick(v, position);
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onNoClick(v, position);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Shared by every holder; while it is null, all three kinds of click are ignored.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }

    public interface OnItemClickListener {

        void onNoClick(View v, int position);

        void onYesClick(View v, int position);

        void onItemClick(View v, int position);
    }
}
