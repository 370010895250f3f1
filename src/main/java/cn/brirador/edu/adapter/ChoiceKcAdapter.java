package cn.brirador.edu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.ClassKcEntry;

import java.util.List;

/**
 * Shows course entries as labelled rows of number, name and department. A tap hands the whole
 * ClassKcEntry to the optional listener, not its position. setData swaps the list and redraws
 * everything; a null list shows no rows.
 */
public class ChoiceKcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClassKcEntry> list;

    public void setData(List<ClassKcEntry> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_kc_item_layout, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChoiceKcHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceKcHolder holder1 = (ChoiceKcHolder) holder;
        // Passes the entry itself, so the click handler can report it without looking up the
        // position again.
        holder1.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ChoiceKcHolder extends RecyclerView.ViewHolder {
        private TextView no;
        private TextView name;
        private TextView xy;
        private View item;

        public ChoiceKcHolder(View itemView) {
            super(itemView);
            no = (TextView) itemView.findViewById(R.id.kc_item_no);
            name = (TextView) itemView.findViewById(R.id.kc_item_name);
            xy = (TextView) itemView.findViewById(R.id.kc_item_xy);
            item = itemView.findViewById(R.id.item_layout);
        }

        /**
         * Sets a new click handler on every bind, which replaces the one from the entry this
         * recycled view showed before. The entry is final so the anonymous listener can capture
         * it.
         */
        public void bind(final ClassKcEntry entry) {
            if (entry != null) {
                // Each value gets a fixed Chinese label prefix, for example "课程编号：" followed by
                // the course number.
                no.setText("课程编号：" + entry.getKcno());
                name.setText("课程名称：" + entry.getKcname());
                xy.setText("开课院系：" + entry.getXy());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so setting it after binding still
                        // takes effect.
                        if (listener != null) {
                            listener.onItemClick(v, entry);
                        }
                    }
                });
            }
        }
    }

    /**
     * Package-private and may be null. Until it is set, taps do nothing.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener mS) {
        listener = mS;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, ClassKcEntry entry);
    }
}
