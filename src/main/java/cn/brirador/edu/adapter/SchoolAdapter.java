/*
 * Shows a list of Type entries as cards with their name. Tapping a card writes a log line and
 * hands the entry's name and remark to the listener. The remark arrives in the parameter named
 * url.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;

import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Type> list;
    /**
     * Null until set; a tap then only writes the log line.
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
        ((SchoolViewHolder)holder).bind(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView attach the card itself. The params make each
        // card fill the width and wrap its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item_layout,parent,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SchoolViewHolder(view);
    }


    class SchoolViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private CardView lay;
        public SchoolViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.school_item_name);
            lay = (CardView) view.findViewById(R.id.school_item_cv);
        }

        /**
         * A null entry leaves the card's previous text and click listener in place. Otherwise the
         * listener is reset so a recycled card reports the entry it now shows.
         */
        public void bind(final Type type){
            if(type!=null){
                name.setText(type.getName());
                lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs on every tap, before the listener check.
                        Logger.e("onclicl","true");
                        if(listener!=null){
                            listener.onItemClick(type.getName(),type.getRemark());
                        }
                    }
                });
            }
        }
    }



    public interface OnItemClickListener {
        void onItemClick(String name,String url);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
