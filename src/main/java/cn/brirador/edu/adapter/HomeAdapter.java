/*
 * Lists Type entries as cards showing a name and an icon, and reports a tap on a card through
 * OnItemClickListener with that entry's id. setData replaces the list and redraws everything. The
 * listener is looked up at tap time, so it can be set before or after binding.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Type> list;
    private String uid;

    public HomeAdapter() {
    }

    public HomeAdapter(String uid) {
        this.uid = uid;
    }

    public void setData(List<Type> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HomeViewHolder viewHolder = (HomeViewHolder) holder;
        viewHolder.bind(list.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent at creation time, so the constructors need none.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_new_item_layout, parent, false);
        // Replaces the inflated layout parameters so each card fills the parent's width and wraps
        // its content, whatever the item layout declares.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new HomeViewHolder(v);
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private CardView lay;

        public HomeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_item_name);
            icon = itemView.findViewById(R.id.home_item_icon);
            lay = itemView.findViewById(R.id.home_item_cv);
        }

        public void bind(Type type) {
            // A null entry leaves the holder's views and click listener untouched.
            if (type != null) {
                name.setText(type.getName());
                icon.setImageResource(type.getResId());
                // The listener is replaced on every bind, so a recycled card reports the id of the
                // entry it now shows.
                lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.e("onclicl", "true");
                        if (listener != null) listener.onItemClick(type.getId(), v);
                    }
                });
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setOnItemClickListener is called, and taps are ignored until then.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(String id, View view);
    }
}
