/*
 * Lists User members, each with a name, a "管理员" tag for state 1, an avatar loaded by Glide, and a
 * delete control. The delete control shows only when the adapter was built for the creator and the
 * member's state is not 1. Taps on a row or its delete control are reported to the listener by
 * adapter position. remove drops a member by UID from the same list object the caller supplied.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.CircleImageView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.List;

public class QzMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<User> list;
    /**
     * Fixed at construction. It decides whether members whose state is not 1 show the delete
     * control.
     */
    private boolean isCreater = false;
    OnItemClickListener listener;
    private Context context;

    /**
     * isCreater is a boxed Boolean unboxed into the field, so it must not be null.
     */
    public QzMemberAdapter(Context context,Boolean isCreater){
        this.context = context;
        this.isCreater = isCreater;
    }

    public void setData(List<User> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and keeps the last index whose UID equals uid, so with duplicate UIDs
     * only the last one is removed. uid must be non-null when the list has rows. No match, or a
     * null list, changes nothing. The caller's list object is modified directly.
     */
    public void remove(String uid){
        int size = list == null ? 0 : list.size();
        int index = -1;
        for(int i=0;i<size;i++){
            if(uid.equals(list.get(i).getUID())){
                index = i;
            }
        }
        if(index>-1){
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QzMemberViewHolder viewHolder = ((QzMemberViewHolder)holder);
        // The holder's click listeners read this field at tap time, so it is refreshed on every
        // bind for a recycled holder to report its current row.
        viewHolder.position = position;
        viewHolder.name.setText(list.get(position).getUName());
        viewHolder.flag.setText(list.get(position).getState()==1 ? "管理员" : "");
        // For example, isCreater true with state 0 shows the delete control, while state 1 hides
        // it whatever isCreater is.
        viewHolder.del.setVisibility(isCreater && list.get(position).getState()!=1 ? View.VISIBLE : View.GONE);
        // Loads the full URL built from the user's head path. Glide first shows a thumbnail at a
        // tenth of the target size, and default_photo while loading or on error.
        Glide.with(context)
                .load(Constants.getFullUrl(list.get(position).getUserHead()))
                .thumbnail(0.1f)
                .placeholder(R.drawable.default_photo)
                .dontAnimate()
                .error(R.drawable.default_photo)
                .fitCenter()
                .into(viewHolder.icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_qz_member_item_layout, parent,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QzMemberViewHolder(view);
    }


    class QzMemberViewHolder extends RecyclerView.ViewHolder{
        public TextView name,flag,del;
        public CircleImageView icon;
        public int position;
        public QzMemberViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.user_stu_item_name);
            flag = (TextView) itemView.findViewById(R.id.user_stu_item_flag);
            del = (TextView) itemView.findViewById(R.id.user_stu_item_delete);
            icon = (CircleImageView) itemView.findViewById(R.id.user_stu_item_icon);
            // Listeners are set once per holder rather than in bind. They report only the position
            // field, so callers look the member up in their own list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(v,position);
                    }
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onDelItemClick(view,position);
                    }
                }
            });
        }
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
        void onDelItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
