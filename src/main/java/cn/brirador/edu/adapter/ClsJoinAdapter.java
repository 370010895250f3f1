/*
 * Shows a RecyclerView list of ClassEntry courses: each row has the course name, the teacher name
 * with the culr text, the grade, an icon loaded through Glide and a coloured status label. setData
 * swaps in the list and redraws every row. onCreateViewHolder records the parent's Context, which
 * onBindViewHolder later hands to Glide, so binding relies on a holder having been created first.
 * Row taps and join-button taps go through the holder to one shared OnItemClickListener, along
 * with the position that holder last bound.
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
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 教师课程数据适配器
 */
public class ClsJoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; a null list counts as zero rows.
     */
    private List<ClassEntry> list;
    private String uid;
    private Context context;

    public ClsJoinAdapter(String uid) {
        this.uid = uid;
    }

    //设置数据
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
        ClsViewHolder hd = (ClsViewHolder) holder;
        // Stored because the click listeners are attached only once, in the holder's constructor,
        // and holders are recycled, so the listeners must read the row that is bound at click
        // time.
        hd.position = position;
        //赋值
        hd.tit.setText(list.get(position).getCname());
        hd.kc.setText(list.get(position).getTname() + " " + list.get(position).getCulr());
        hd.clss.setText(list.get(position).getGrade());
        //加载图标
        Glide.with(context)
                .load(Constants.getFullUrl(list.get(position).getIcon()))
                .placeholder(R.drawable.bk_1)
                .error(R.drawable.bk_1)
                .into(hd.img);
        //判断状态
        int state = list.get(position).getState();
        // State 0 means ended (已结束), 1 means in progress (进行中), and any other value, such as 2 or
        // -1, falls through to deleted (已删除). Text and colour are set in every branch, so a
        // recycled row never keeps the previous row's status.
        if (state == 0) {
            hd.status.setText("已结束");
            hd.status.setTextColor(0xffff0000);
        } else if (state == 1) {
            hd.status.setText("进行中");
            hd.status.setTextColor(0xff00ff00);
        } else {
            hd.status.setText("已删除");
            hd.status.setTextColor(0xff888888);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the Glide call in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cls_join_item_layout, parent, false);
        // Replaces the inflated layout params so each row spans the list's width and wraps its
        // content in height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new ClsViewHolder(view);
    }

    class ClsViewHolder extends RecyclerView.ViewHolder {
        public TextView tit, kc, clss, status, join;
        public CircleImageView img;
        public int position;

        public ClsViewHolder(View itemView) {
            super(itemView);
            tit = itemView.findViewById(R.id.cls_item_name);
            clss = itemView.findViewById(R.id.cls_item_clss);
            kc = itemView.findViewById(R.id.cls_item_kc);
            status = itemView.findViewById(R.id.cls_item_status);
            join = itemView.findViewById(R.id.cls_item_join);
            img = itemView.findViewById(R.id.cls_item_img);
            // Both listeners read position and listener only when a click happens, so a listener
            // set after the rows exist still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }

                }
            });
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onJoinClick(view, position);
                    }

                }
            });
        }
    }

    /**
     * Shared by all holders; while it is null, taps are ignored.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onJoinClick(View v, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
}
