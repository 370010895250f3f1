/*
 * Shows a list of QhPjZb rows. Each row has a name and four grade cells, "优", "良", "中" and "差",
 * and the cell that matches the grade stored for the row's ID in a shared map is marked. setData
 * supplies both the rows and that map, and setMap swaps only the map and redraws. Tapping a cell
 * does not change the map here. It only reports the row and the tapped label to the registered
 * OnItemClickListener, and only when the isCan flag given to the constructor is true. The caller
 * must therefore update the map and call setMap for the mark to move.
 */
package cn.brirador.edu.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.QhPjZb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QhZbChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<QhPjZb> list;
    /**
     * Receives grade taps. It is package-private and stays null until setOnItemClickListener is
     * called, and until then every tap is ignored.
     */
    OnItemClickListener listener;
    /**
     * Fixed at construction. When it is false, every grade tap is swallowed and the list can only
     * be looked at.
     */
    private boolean isCan;
    /**
     * Maps a row ID to its chosen grade label. setData and setMap replace the reference without
     * copying, so later edits the owner makes to that same map show on the next rebind.
     */
    private Map<String,String> map;

    public QhZbChildAdapter(boolean isCan) {
        this.isCan = isCan;
        map = new HashMap<>();
    }

    /**
     * Rows and map are given together because bind looks up every row's ID in the map.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(List<QhPjZb> list,Map<String,String> map){
        this.map = map;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Used after a grade tap: the owner updates the map and passes it back here, so all rows
     * redraw their marks.
     */
    public void setMap(Map<String,String> map){
        this.map = map;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The grade passed to bind is whatever the map holds for this row's ID.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((QhViewHolder)holder).bind(list.get(position),map.get(list.get(position).getID()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself. The
        // layout params are then reset so each row fills the width and wraps its height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pjzb_child,parent,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QhViewHolder(view);
    }


    class QhViewHolder extends RecyclerView.ViewHolder{
        private AppCompatTextView name;
        private AppCompatTextView you,liang,zhong,cha;
        public QhViewHolder(View view) {
            super(view);
            name = (AppCompatTextView) view.findViewById(R.id.child_name);
            you = (AppCompatTextView) view.findViewById(R.id.you);
            liang = (AppCompatTextView) view.findViewById(R.id.liang);
            zhong = (AppCompatTextView) view.findViewById(R.id.zhong);
            cha = (AppCompatTextView) view.findViewById(R.id.cha);
        }

        /**
         * Only the cell that matches result gets the xz drawable, and the other three get wxz. For
         * example, result "良" puts xz on liang only. Any other value, such as "", leaves all four
         * on wxz. Click listeners are set again on every bind so that a recycled holder reports
         * the entry it now shows, not the one it held before.
         */
        public void bind(final QhPjZb entry, String result){
            if(entry!=null){
                name.setText(entry.getKhCName());
                if(result.equals("优")){
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz,0,0,0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                }else if(result.equals("良")){
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz,0,0,0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                }else if(result.equals("中")){
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz,0,0,0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                }else if(result.equals("差")){
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz,0,0,0);
                }else{
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz,0,0,0);
                }
                // Each cell reports its own fixed label. The isCan and listener checks run at tap
                // time, so a listener registered after binding still receives taps.
                you.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isCan){
                            if(listener!=null){
                                listener.onItemClick(v,entry,"优");
                            }
                        }
                    }
                });
                liang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isCan){
                            if(listener!=null){
                                listener.onItemClick(v,entry,"良");
                            }
                        }
                    }
                });
                zhong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isCan){
                            if(listener!=null){
                                listener.onItemClick(v,entry,"中");
                            }
                        }
                    }
                });
                cha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isCan){
                            if(listener!=null){
                                listener.onItemClick(v,entry,"差");
                            }
                        }
                    }
                });
            }
        }
    }



    public interface OnItemClickListener {
        void onItemClick(View view, QhPjZb entry,String choi);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
