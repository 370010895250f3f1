/*
 * Shows a list of Type groups. Each group has a name, an icon from its resId at the start of the
 * name, and a three-column grid of its child Type entries run by a nested QhpjChildAdapter. A tap
 * in a child grid is passed up to this adapter's listener together with the parent group's ID. One
 * listener can therefore tell which child was chosen under which group.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;

import java.util.List;

public class QhpjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Type> list;
    /**
     * Null until setOnItemClickListener is called; child taps are dropped until then.
     */
    OnItemClickListener listener;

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_qhpj_item,parent,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QhViewHolder(view);
    }


    class QhViewHolder extends RecyclerView.ViewHolder{
        public int position;
        public AppCompatTextView name;
        private RecyclerView child;
        /**
         * One nested adapter per holder, created once. bind refills it instead of building a new
         * one on every rebind.
         */
        private QhpjChildAdapter adapter;
        public QhViewHolder(View view) {
            super(view);
            name = (AppCompatTextView) view.findViewById(R.id.item_name);
            child = (RecyclerView) view.findViewById(R.id.item_child);
            // Three columns, so child entries wrap into rows of three. For example, seven children
            // fill rows of 3, 3 and 1.
            child.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
            adapter = new QhpjChildAdapter();
            child.setAdapter(adapter);
        }

        public void bind(final Type entry){
            if(entry!=null){
                name.setText(entry.getName());
                // A resId of 0 leaves no drawable beside the name.
                name.setCompoundDrawablesRelativeWithIntrinsicBounds(entry.getResId(),0,0,0);
                adapter.setData(entry.getList());
                // The child listener is replaced on every bind so that entry.getId() refers to the
                // group this recycled holder now shows.
                adapter.setOnItemClickListener(new QhpjChildAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Type type) {
                        if(listener!=null){
                            listener.onItemClick(view,entry.getId(),type);
                        }
                    }
                });
            }
        }
    }



    public interface OnItemClickListener {
        void onItemClick(View view, String pId,Type type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
