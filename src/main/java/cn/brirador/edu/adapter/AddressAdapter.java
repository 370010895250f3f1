/*
 * RecyclerView adapter for a list of region Types. setData swaps in the list and redraws, each row
 * shows the Type's name, and a tap on the row's card reports the Type's id and name to the
 * registered listener. A null list yields no rows.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.List;

/**
 * 地区列表
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Type> list;
    /**
     * Read when a card is tapped, not when the row is bound, so a listener set after binding still
     * gets clicks; while it is null, taps do nothing.
     */
    private OnItemClickListener listener;

    public void setData(List<Type> list) {
        // The list is held by reference, so later changes the caller makes show only after another
        // setData or notify.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddressViewHolder) holder).bind(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_layout, parent, false);
        return new AddressViewHolder(view);
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private CardView lay;

        public AddressViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.address_item_name);
            lay = (CardView) view.findViewById(R.id.address_item_cv);
        }

        public void bind(final Type type) {
            // A null entry is not bound, so its row keeps whatever text and click listener the
            // reused holder already had.
            if (type != null) {
                name.setText(type.getName());
                lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(type.getId(), type.getName());
                        }
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String id, String name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
