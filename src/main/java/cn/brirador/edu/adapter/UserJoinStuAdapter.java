/*
 * Lists Friend entries in a RecyclerView, each row showing name, uname, a code prefixed with 编号:
 * and a join button. Each holder remembers the adapter position it was last bound to. Both the row
 * click and the join-button click report that position to the single OnItemClickListener set on
 * the adapter. setData swaps the list and refreshes every row.
 */
package cn.brirador.edu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.Friend;

import java.util.List;

public class UserJoinStuAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {
    private List<Friend> list;
    private String uid;

    public UserJoinStuAdapter(String uid) {
        this.uid = uid;
    }

    public UserJoinStuAdapter() {
    }

    /**
     * 设置数据
     */
    public void setData(List<Friend> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClsViewHolder viewHolder = (ClsViewHolder) holder;
        // Stored so the click handlers, created once in the holder constructor, report the row
        // currently shown rather than the one the holder was first made for.
        viewHolder.position = position;
        viewHolder.name.setText(list.get(position).getName());
        viewHolder.uname.setText(list.get(position).getUname());
        viewHolder.number.setText("编号:" + list.get(position).getCode());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .user_qz_join_item_layout, parent, false);
        // Forces full width and content height, whatever the inflated root declared.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ClsViewHolder holder = new ClsViewHolder(v);
        return holder;
    }

    class ClsViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView name;
        public TextView uname;
        public TextView number;

        public ClsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.user_stu_item_name);
            uname = (TextView) itemView.findViewById(R.id
                    .user_stu_item_uname);
            number = (TextView) itemView.findViewById(R.id
                    .user_stu_item_number);
            // The join button has its own listener, so a tap on it goes to onJoinClick and not to
            // the row's onItemClick.
            itemView.findViewById(R.id.user_stu_item_join).setOnClickListener
                    (new View
                            .OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be unset, and clicks are then ignored.
                    if (listener != null) {
                        listener.onJoinClick(v, position);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Read by every holder at click time, so setting it after rows exist still takes effect for
     * them.
     */
    OnItemClickListener listener;

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 内容监听
     */
    public interface OnItemClickListener {
        public void onJoinClick(View view, int position);

        public void onItemClick(View view, int position);
    }
}
