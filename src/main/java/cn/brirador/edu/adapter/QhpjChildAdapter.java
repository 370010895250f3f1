/*
 * Shows a list of Type entries as cells, each with a name and an image from the entry's resId. A
 * tap on a cell is reported to the registered listener with the tapped entry. QhpjAdapter nests
 * one of these in each group row, inside a three-column grid.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;

import java.util.List;

public class QhpjChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Type> list;
    /**
     * Null until set; taps are ignored until then.
     */
    OnItemClickListener listener;

    /**
     * Replaces the list reference and redraws all cells. A null list shows nothing, because
     * getItemCount returns 0.
     */
    public void setData(List<Type> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((QhViewHolder)holder).bind(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_qhpj_child,parent,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QhViewHolder(view);
    }


    class QhViewHolder extends RecyclerView.ViewHolder{
        private AppCompatTextView name;
        private AppCompatImageView icon;
        /**
         * The click target is the view with id child_layout found inside the row, not the holder's
         * itemView field.
         */
        private View view;
        public QhViewHolder(View view) {
            super(view);
            name = (AppCompatTextView) view.findViewById(R.id.child_name);
            icon = (AppCompatImageView) view.findViewById(R.id.child_icon);
            this.view = view.findViewById(R.id.child_layout);
        }

        /**
         * A null entry leaves the holder showing what it last bound, including its old click
         * listener. Otherwise the listener is reset each time so a recycled cell reports its
         * current entry.
         */
        public void bind(final Type entry){
            if(entry!=null){
                name.setText(entry.getName());
                icon.setImageResource(entry.getResId());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.onItemClick(v,entry);
                        }
                    }
                });
            }
        }
    }



    public interface OnItemClickListener {
        void onItemClick(View view, Type type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
