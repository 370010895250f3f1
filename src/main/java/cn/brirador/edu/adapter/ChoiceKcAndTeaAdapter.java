/*
 * Shows a single-choice list of Type items, marking the chosen row with a check icon at its end.
 * Selection is kept in a map from row index to a boolean. setData resets every entry to false, and
 * a tap sets exactly one entry true before redrawing. The isKc flag, fixed at construction, picks
 * whether rows show getPname or getName.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceKcAndTeaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Type> list;
    private boolean isKc=false;
    /**
     * Keyed by row index, not by item, so the selection follows the position when the list
     * changes. Keys above the current size can stay behind from a longer earlier list, but they
     * are never read.
     */
    private Map<Integer,Boolean> map=new HashMap<>();

    public ChoiceKcAndTeaAdapter(boolean IsKc){
        this.isKc=IsKc;
    }
    /**
     * The list must not be null, because the loop reads its size. Filling the map here is
     * required, because bind unboxes map.get(index) and a missing key would throw.
     */
    public void setData(List<Type> list) {
        this.list = list;
        for (int i=0;i<list.size();i++){
            map.put(i,false);
        }
        notifyDataSetChanged();
    }

    /**
     * Every index gets a == i, so only one row is marked. For example, with 3 rows, a = 1 gives
     * {0:false, 1:true, 2:false}.
     */
    private void setchoice(int a){
        for (int i=0;i<list.size();i++){
            map.put(i,a==i);
        }
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_choice_kctea_item, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChoiceKcHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceKcHolder holder1 = (ChoiceKcHolder) holder;
        holder1.bind(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ChoiceKcHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView name;
        private View item;

        public ChoiceKcHolder(View itemView) {
            super(itemView);
            name = (AppCompatTextView) itemView.findViewById(R.id.item_name);
            item = itemView.findViewById(R.id.item_layout);
        }

        public void bind(final Type entry,final int index) {
            if (entry != null) {
                // isKc is fixed by the constructor, so all rows use the same name getter.
                name.setText(isKc?entry.getPname():entry.getName());
                if (map.get(index)) {
                    // A relative drawable in the end slot puts the icon on the right in
                    // left-to-right layouts and on the left in right-to-left layouts.
                    name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_choice_icon, 0);
                } else {
                    // Clearing the drawable is needed because the view is recycled and may still
                    // show another row's check mark.
                    name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mark is updated before the listener runs, so the listener sees the
                        // new selection.
                        setchoice(index);
                        if (listener != null) {
                            listener.onItemClick(v, entry);
                        }
                    }
                });
            }
        }
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener mS) {
        listener = mS;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, Type entry);
    }
}
