/*
 * Shows the comments of one discussion. Each row holds the author, time, text, avatar and a nested
 * RecyclerView of replies driven by its own DisPlHfAdapter. A map keyed by comment id records
 * whether each comment's replies are expanded: setData adds new ids as collapsed and keeps
 * existing flags, and the "more" link flips a flag and rebinds that row. Clicks on a comment or on
 * one of its replies all reach one OnItemClickListener; the current user's own entries go to
 * onDeleteClick and all others go to onItemClick.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.CircleImageView;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.Comment;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讨论评论数据适配器
 */
public class DisPlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Comment> list;
    private String userid;
    /**
     * Expansion flag per comment id, kept across setData calls so a refresh does not collapse
     * threads already opened; ids that drop out of the list stay in the map.
     */
    private Map<String, Boolean> map;

    public DisPlAdapter(String uid) {
        this.userid = uid;
        map = new HashMap<>();
    }

    //设置数据
    public void setData(List<Comment> list) {
        this.list = list;
        // Every comment id is put into the map before any rebind, because bind unboxes map.get for
        // that id.
        for (Comment cmt : list) {
            String cid = cmt.getCid();
            // An existing flag is written back unchanged and only new ids get false; for example,
            // an id whose flag is true stays true after a refresh.
            map.put(cid, map.containsKey(cid) ? map.get(cid) : false);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zxkc_displ_item_layout, parent, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        return new DisPlHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DisPlHolder hd = (DisPlHolder) holder;
        hd.bind(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class DisPlHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView name, date, con, more;
        private RecyclerView hfrv;
        private CircleImageView icon;
        private View item;
        private View lay;
        /**
         * Each comment holder owns one reply adapter, created with the same user id and reused
         * every time the holder is rebound.
         */
        private DisPlHfAdapter adapter;

        public DisPlHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.displ_item_name);
            date = itemView.findViewById(R.id.displ_item_date);
            con = itemView.findViewById(R.id.displ_item_con);
            icon = itemView.findViewById(R.id.displ_item_icon);
            hfrv = itemView.findViewById(R.id.displ_item_hf);
            more = itemView.findViewById(R.id.displ_item_more);
            item = itemView.findViewById(R.id.item_layout);
            lay = itemView.findViewById(R.id.displ_item_layout);
            adapter = new DisPlHfAdapter(userid);

            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            hfrv.setLayoutManager(manager);

            hfrv.setAdapter(adapter);
        }

        public void bind(final Comment entry, final int position) {
            if (null == entry) return;
            //赋值
            name.setText(entry.getUname());
            date.setText(entry.getAddtime());
            con.setText(entry.getContent());
            // When there are replies, the reply adapter gets them along with this comment's
            // expansion flag and the reply block is shown; with no replies the whole block is
            // hidden.
            if (entry.getList().size() > 0) {
                adapter.setData(entry.getList(), map.get(entry.getCid()));
                lay.setVisibility(View.VISIBLE);
                // The link appears only when there are more than two replies and the comment is
                // collapsed, which matches DisPlHfAdapter showing two rows until it is expanded;
                // with 5 replies it reads "查看3条回复".
                if (entry.getList().size() > 2) {
                    if (map.get(entry.getCid())) {
                        more.setVisibility(View.GONE);
                    } else {
                        more.setVisibility(View.VISIBLE);
                        more.setText("查看" + (entry.getList().size() - 2) + "条回复");
                    }
                } else {
                    more.setVisibility(View.GONE);
                }
            } else {
                lay.setVisibility(View.GONE);
            }
            // The avatar URL is loaded as given; default_photo shows while loading and if the load
            // fails.
            Glide.with(item.getContext())
                    .load(entry.getUicon())
                    .placeholder(R.drawable.default_photo)
                    .error(R.drawable.default_photo)
                    .fitCenter()
                    .into(icon);
            // Flips this comment's flag and rebinds only this row, which passes the new flag to
            // the reply adapter and hides the link once the comment is expanded.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setEnabled(false);
                    map.put(entry.getCid(), !map.get(entry.getCid()));
                    notifyItemChanged(position);
                    view.setEnabled(true);

                }
            });
            // A comment whose uid equals the current user id goes to onDeleteClick, and anyone
            // else's goes to onItemClick, so the host can tell the two cases apart by which
            // callback fires.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);
                    if (listener != null) {
                        if (userid.equals(entry.getUid())) {
                            listener.onDeleteClick(v, entry);
                        } else {
                            listener.onItemClick(v, entry);
                        }
                    }
                    v.setEnabled(true);

                }
            });
            // Reply clicks are forwarded unchanged, because the reply adapter has already chosen
            // between delete and item by the reply's owner.
            adapter.setOnItemClickListener(new DisPlHfAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, Comment entry) {
                    if (listener != null) {
                        listener.onItemClick(v, entry);
                    }
                }

                @Override
                public void onDeleteClick(View v, Comment entry) {
                    if (listener != null) {
                        listener.onDeleteClick(v, entry);
                    }

                }
            });
        }


    }

    /**
     * While null, clicks on both comments and replies are ignored.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, Comment entry);

        void onDeleteClick(View v, Comment entry);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
}
