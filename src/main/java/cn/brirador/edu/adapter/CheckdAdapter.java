/*
 * Keeps an editable list of chosen Type items and shows each as a row with a name and a delete
 * icon. setChoice adds an item only when no stored item has the same id, and every change to the
 * list refreshes the whole view. Row taps and delete-icon taps are passed on as the row's current
 * position to the two optional listeners. The caller then removes that row itself through
 * remove(position).
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.ArrayList;

public class CheckdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Type> choices;
    private Context context;

    public CheckdAdapter(Context context) {
        this.context = context;
        choices=new ArrayList<>();
    }

    /**
     * Keeps the caller's list object rather than a copy, so later adds and removes change that
     * same list.
     */
    public void setData(ArrayList<Type> list) {
        choices = list;
        notifyDataSetChanged();
    }
    /**
     * The argument and its id must be non-null, because ishanve calls getId().equals on it. The
     * view is refreshed even when a duplicate is skipped.
     */
    public void setChoice(Type type) {
        if(!ishanve(type)){
            choices.add(type);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made to it elsewhere appear on the next refresh.
     */
    public ArrayList<Type> getChoice(){
        return choices;
    }

    /**
     * Throws IndexOutOfBoundsException when position is not below getItemCount().
     */
    public void remove(int position) {
        choices.remove(position);
        notifyDataSetChanged();
    }
    public void removeAll() {
        // Replaces the list instead of clearing it, so a list from setData or getChoice keeps its
        // old contents.
        choices =new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Compares ids in order and leaves the loop on the pass after the first match. For example, if
     * the stored ids are a, b, c and the argument's id is b, the result is true and c is never
     * checked.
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
        // A null list, as set by setData(null), counts as zero rows.
        return choices == null ? 0 : choices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StuViewHolder holder1 = (StuViewHolder) holder;
        // The click handlers are made once per holder, so they read this field to report the row
        // the holder is showing now.
        holder1.position = position;
        holder1.name.setText(choices.get(position).getName());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_checked_item_layout, parent, false);
        // Replaces the inflated layout params so every row fills the width and wraps its height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StuViewHolder(itemView);
    }
    class StuViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public TextView name;
        public ImageView delete;

        public StuViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cls_choice_item_name);
            delete = (ImageView) itemView.findViewById(R.id.cls_choice_item_delete);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are read at click time, so they can be set after rows already
                    // exist.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deletelistener != null) {
                        deletelistener.onItemDelete(v, position);
                    }
                }
            });
        }
    }

    /**
     * Package-private and may be null; a tap with no listener set does nothing.
     */
    OnItemClickListener listener;
    OnItemDeleteListener deletelistener;

    public void setOnItemDeleteListener(OnItemDeleteListener mS) {
        deletelistener = mS;
    }

    public void setOnItemClickListener(OnItemClickListener mS) {
        listener = mS;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
    public interface OnItemDeleteListener {
        public void onItemDelete(View view, int position);
    }
}
