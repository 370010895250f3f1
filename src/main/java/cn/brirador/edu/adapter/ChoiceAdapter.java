/*
 * Shows a list of Type names as tappable rows and also keeps a separate set of chosen items with
 * no duplicate ids. Only the list given to setData is drawn. Changes to the chosen set never
 * refresh the view and do not change the rows. A tap reports the row's position, so the caller can
 * look up the item and pass it to setChoice.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The rows on screen come from this list. choices is tracked separately and is never drawn.
     */
    private List<Type> list;
    private Context context;
    private ArrayList<Type> choices;

    public ChoiceAdapter(Context context) {
        this.context = context;
        choices=new ArrayList<>();
    }

    public void setData(List<Type> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Adds the item only if no chosen item has the same id. No refresh is needed, because choices
     * is not what the rows show.
     */
    public void setChoice(Type type) {
        if(!ishanve(type)){
            choices.add(type);
        }
    }

    public ArrayList<Type> getChoice(){
        return choices;
    }

    /**
     * Position here is an index into choices, not into the displayed list.
     */
    public void remove(int position) {
        choices.remove(position);
    }
    public void removeAll() {
        // Swaps in a new list, so a list returned earlier by getChoice keeps its items.
        choices =new ArrayList<>();
    }

    /**
     * Returns true as soon as an id match is found. The argument and its id must be non-null.
     */
    private boolean ishanve(Type type) {
        boolean is=false;
        for(int i=0;i<choices.size();i++){
            if(!is){
                is=type.getId().equals(choices.get(i).getId());
            }else{
                break;
            }
        }
        return is;
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the number of chosen items has no effect on the row count.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StuViewHolder holder1 = (StuViewHolder) holder;
        // The click handler set up in the constructor reads this value to report the row the
        // holder is showing now.
        holder1.position = position;
        holder1.name.setText(list.get(position).getName());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_choice_item_layout, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StuViewHolder(itemView);
    }
    class StuViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView name;
        public StuViewHolder(View itemView) {
            super(itemView);
            // This reuses the same name view id as the checked-items layout.
            name = (TextView) itemView.findViewById(R.id.cls_choice_item_name);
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

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener mS) {
        listener = mS;
    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
