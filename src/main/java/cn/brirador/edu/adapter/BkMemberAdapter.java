/*
 * Adapter for the members of a class course and their study status; each row shows the name, the
 * number and the situation text of one Situation entry. The click listener is attached once per
 * holder when it is created, and it reports the position stored in the holder at its last bind.
 * The outer listener is read at click time, so it can be set after the list is already shown.
 */
package cn.brirador.edu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.Situation;

import java.util.List;

/**
 * 班课成员学习情况
 */
public class BkMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Situation> list;
    private OnItemClickListener listener;

    public void setData(List<Situation> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before any setData, gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_member_item_layout, parent,false);
        return new BkMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BkMemberViewHolder viewHolder = (BkMemberViewHolder) holder;
        Situation entry = list.get(position);
        // Stored here because the click handler is created in the constructor; this keeps the
        // reported position in step with the row's latest bind after reuse.
        viewHolder.position = position;
        viewHolder.name.setText(entry.getUName());
        viewHolder.no.setText(entry.getNo());
        viewHolder.situation.setText(entry.getSituations());
    }

    class BkMemberViewHolder extends RecyclerView.ViewHolder{
        public TextView name,no,situation;
        public int position;
        public BkMemberViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.bk_member_item_name);
            no = (TextView) itemView.findViewById(R.id.bk_member_item_no);
            situation = (TextView) itemView.findViewById(R.id.bk_member_item_situation);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
                    if(listener!=null){
                        listener.onItemClick(v,position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
