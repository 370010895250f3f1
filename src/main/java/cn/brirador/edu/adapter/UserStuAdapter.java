/*
 * Binds a list of Friend entries into a RecyclerView, one row per entry showing name, uname and a
 * member number prefixed with 人数. A single row click listener receives the position stored at the
 * holder's last bind, so it reports the row currently shown.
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

public class UserStuAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {
    private List<Friend> list;
    private String uid;

    public UserStuAdapter(String uid) {
        this.uid = uid;
    }

    public UserStuAdapter() {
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
        // Zero rows until setData supplies a list.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClsViewHolder viewHolder = (ClsViewHolder) holder;
        // Updated on every bind because holders are reused for different rows.
        viewHolder.position = position;
        viewHolder.name.setText(list.get(position).getName());
        viewHolder.uname.setText(list.get(position).getUname());
        // Reads getNumber rather than getCode, so a number of 12 shows as 人数 12.
        viewHolder.number.setText("人数 " + list.get(position).getNumber());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .user_stu_item_layout, parent, false);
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
            // Registered once per holder; position is read at click time, so it follows each
            // rebind.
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
     * May be null; it is checked before each call.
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
        public void onItemClick(View view, int position);
    }
}
