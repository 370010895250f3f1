/*
 * Lists DiscussEntry discussion topics in a RecyclerView, showing the title, author name, date and
 * reply count on each row. The user id given to the constructor is compared with each entry's uid,
 * so only the current user's own topics show a delete icon. Taps on a row or on its icon are
 * passed to one OnItemClickListener together with the bound entry itself rather than a position.
 */
package cn.brirador.edu.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.DiscussEntry;

import java.util.List;

/**
 * 讨论列表数据适配器
 */
public class DisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DiscussEntry> list;
    /**
     * bind calls equals on this id for every row, so it must not be null.
     */
    private String userid;

    public DisAdapter(String uid) {
        this.userid = uid;
    }

    //设置数据
    public void setData(List<DiscussEntry> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zxkc_dis_item_layout, parent, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new DisHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DisHolder hd = (DisHolder) holder;
        // The entry object itself is handed to the holder, and the click listeners capture it.
        hd.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class DisHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView title, name, date, pls;
        private View item;
        private AppCompatImageView delete;

        public DisHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.dis_item_title);
            name = itemView.findViewById(R.id.dis_item_name);
            date = itemView.findViewById(R.id.dis_item_date);
            delete = itemView.findViewById(R.id.dis_item_delete);
            pls = itemView.findViewById(R.id.dis_item_pls);
            item = itemView.findViewById(R.id.item_layout);
        }

        public void bind(final DiscussEntry entry) {
            // With a null element the row keeps whatever its recycled holder last showed.
            if (null == entry) return;
            //赋值
            title.setText(entry.getTitle());
            name.setText(entry.getUname());
            date.setText(entry.getDate());
            // For example, a reply count of 3 is shown as "3 评论".
            pls.setText(entry.getReplayCount() + " 评论");
            // Visibility is set in both branches because holders are recycled; setting only
            // VISIBLE would leave the icon showing on other users' topics.
            if (userid.equals(entry.getUid())) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
            // New listeners are made on each bind so each captures the entry now bound. The view
            // is disabled while the callback runs and enabled again once the callback returns.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (listener != null) {
                        listener.onItemClick(v, entry);
                    }
                    v.setEnabled(true);

                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (listener != null) {
                        listener.onDeleteClick(v, entry);
                    }
                    v.setEnabled(true);
                }
            });
        }
    }

    /**
     * Read at click time, so it can be set before or after setData.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, DiscussEntry entry);

        void onDeleteClick(View v, DiscussEntry entry);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
}
