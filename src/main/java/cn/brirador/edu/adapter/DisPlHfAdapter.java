/*
 * Lists the replies under one comment, each shown as one line of HTML-styled text, "name 回复
 * target: content", with both names in blue. An ismore flag limits the list to two rows until it
 * is set true; DisPlAdapter passes that flag together with the data on every bind. Tapping a reply
 * sends it to onDeleteClick when it belongs to the current user and to onItemClick otherwise.
 */
package cn.brirador.edu.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.Comment;

import java.util.List;

/**
 * 讨论评论回复数据适配器
 */
public class DisPlHfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Comment> list;
    private String userid;
    /**
     * While false, at most two replies are shown.
     */
    private boolean ismore;

    public DisPlHfAdapter(String uid) {
        this.userid = uid;
    }

    //设置数据
    public void setData(List<Comment> list, boolean ismore) {
        this.ismore = ismore;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Changes the row limit without replacing the data, then redraws all rows.
     */
    public void setIsShowMore(boolean isShowMore) {
        ismore = isShowMore;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zxkc_displ_hfitem_layout, parent, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new DisHfPlHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DisHfPlHolder hd = (DisHfPlHolder) holder;
        hd.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Examples: 5 replies give 2 rows when collapsed and 5 when expanded, 2 replies give 2
        // either way, and a null list gives 0.
        int count = list == null ? 0 : list.size();
        if (count > 2) {
            return ismore ? count : 2;
        } else
            return count;

    }

    class DisHfPlHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView con;
        private View item;

        public DisHfPlHolder(View itemView) {
            super(itemView);
            con = itemView.findViewById(R.id.displ_hfitem_con);
            item = itemView.findViewById(R.id.item_layout);
        }

        public void bind(final Comment entry) {
            if (null == entry) return;
            //赋值
            con.setText(Html.fromHtml("<font color=\"blue\">" + entry.getUname() + "</font>&nbsp;&nbsp;回复&nbsp;&nbsp;<font color=\"blue\">" + entry.getHname() + "</font>：" + entry.getContent()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (listener != null) {
                        // equals is called on the reply's uid, so every reply must carry a uid.
                        if (entry.getUid().equals(userid)) {
                            listener.onDeleteClick(v, entry);
                        } else {
                            listener.onItemClick(v, entry);
                        }
                    }
                    v.setEnabled(true);

                }
            });
        }
    }

    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, Comment entry);

        void onDeleteClick(View v, Comment entry);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

}
