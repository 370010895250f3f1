/*
 * Shows class cards in a RecyclerView with a name, an optional label and a member count, a round
 * icon loaded by Glide, an owner badge and a coloured status. The user id given at construction is
 * compared with each class's getTid to decide whether the owner badge shows. The Context for Glide
 * is taken from the parent when a holder is first created. A tap reports the row's position to the
 * optional listener.
 */
package cn.brirador.edu.adapter;

import allen.frame.tools.StringUtils;
import allen.frame.widget.CircleImageView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.List;

public class ClsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClassEntry> list;
    private Context context;
    /**
     * The uid must not be null, because bind calls uid.equals on it for every row.
     */
    private String uid;


    public ClsAdapter(String uid){
        this.uid=uid;
    }
    public void setData(List<ClassEntry> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClsViewHolder holder1 = (ClsViewHolder) holder;
        holder1.position = position;
        holder1.tit.setText(list.get(position).getCname());
        // The label and two spaces come first only when StringUtils.empty says getCulr has a
        // value. For example, culr "A" and pepno 30 give "A  30人", and an empty culr gives "30人".
        String total = StringUtils.empty(list.get(position).getCulr()) ? "" : list.get(position).getCulr() + "  ";
        total += list.get(position).getPepno() + "人";
        holder1.total.setText(total);
        // context is set in onCreateViewHolder, which RecyclerView always calls before the first
        // bind, so it is not null here.
        Glide.with(context)
                .load(Constants.getFullUrl(list.get(position).getIcon()))
                .thumbnail(0.1f)
                .placeholder(R.drawable.bk_1)
                .dontAnimate()
                .error(R.drawable.bk_1)
                .into(holder1.img);
        // The owner badge is shown only when the class's getTid equals the adapter's uid. Setting
        // GONE in the other case clears a badge left on a recycled view.
        if(uid.equals(list.get(position).getTid())){
            holder1.isown.setVisibility(View.VISIBLE);
        }else{
            holder1.isown.setVisibility(View.GONE);
        }
        // State 0 shows "已结束" in opaque red and 1 shows "进行中" in opaque green. Any other value
        // shows "已删除" in grey.
        switch (list.get(position).getState()){
            case 0:
                holder1.status.setText("已结束");
                holder1.status.setTextColor(0xffff0000);
                break;
            case 1:
                holder1.status.setText("进行中");
                holder1.status.setTextColor(0xff00ff00);
                break;
            default:
                holder1.status.setText("已删除");
                holder1.status.setTextColor(0xff888888);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is saved here because the constructor only gets the uid, and Glide needs a
        // Context in onBindViewHolder.
        context =parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cls_item_layout, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ClsViewHolder(itemView);
    }

    class ClsViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's click handler reads this value, which is set on each bind, so the reported
         * position matches the row shown.
         */
        public int position;
        public TextView tit;
        public TextView clss;
        public TextView total;
        public TextView status;
        public CircleImageView img;
        public ImageView isown;
        public ClsViewHolder(View itemView) {
            super(itemView);
            tit = (TextView) itemView.findViewById(R.id.cls_item_name);
            clss = (TextView) itemView.findViewById(R.id.cls_item_clss);
            total = (TextView) itemView.findViewById(R.id.cls_item_total);
            status = (TextView) itemView.findViewById(R.id.cls_item_status);
            img = (CircleImageView) itemView.findViewById(R.id.cls_item_img);
            isown = (ImageView)itemView.findViewById(R.id.cls_item_isown);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set after rows exist. Until
                    // it is set, taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener mS) {
        listener = mS;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
