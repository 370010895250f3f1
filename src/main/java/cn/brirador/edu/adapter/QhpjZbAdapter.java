/*
 * Drives a scoring form. Each QhPjEntry group shows its name and item count, plus a nested
 * QhZbChildAdapter listing its QhPjZb items with four grade cells. All chosen grades live in one
 * choices map keyed by item ID, and every nested adapter shares it by reference. setData seeds
 * that map from each item's saved result and decides whether the form can still be scored. isOk
 * and getChocie then read the map to check completeness and to build the submission string.
 */
package cn.brirador.edu.adapter;

import allen.frame.tools.StringUtils;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.QhPjEntry;
import cn.brirador.edu.entry.QhPjZb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QhpjZbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<QhPjEntry> list;
    /**
     * Set true by each setData and then ANDed, so one scored item of that data locks the form.
     */
    private boolean isCanPf = true;
    /**
     * Item ID to grade label; "" means not yet graded.
     */
    private Map<String,String> choices = new HashMap<>();
    private OnResultCanChangeListener listener;

    public void setData(List<QhPjEntry> list){
        this.list = list;
        isCanPf = true;
        // list and each group's getList() must be non-null here, unlike in getItemCount.
        for(int i=0;i<list.size();i++){
            for(int j=0;j<list.get(i).getList().size();j++){
                String id = list.get(i).getList().get(j).getID();
                String choice = list.get(i).getList().get(j).getResult();
                // A result of "未评分", or one that StringUtils.empty accepts, counts as ungraded and
                // is stored as "". Any other result is stored as given.
                if(choice.equals("未评分") || StringUtils.empty(choice)){
                    isCanPf = isCanPf & true;
                    choices.put(id,"");
                }else{
                    // an already scored item locks the whole form
                    isCanPf = isCanPf & false;
                    choices.put(id,choice);
                }
            }
        }
        // The lock state is reported once per setData call, so the listener must be registered
        // before setData to hear it.
        if(listener!=null){
            listener.onResultCanChange(isCanPf);
        }
        notifyDataSetChanged();
    }

    /**
     * Joins a pc_kcid_zbid_choice part for every item, in group then item order. A comma is put
     * before every part and the first one is removed at the end. For example, pc "P", kcid "K" and
     * items A graded "优" and B graded "" give "P_K_A_优,P_K_B_".
     */
    public String getChocie(String pc, String kcid){
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<list.size();i++){
            for(int j=0;j<list.get(i).getList().size();j++){
                String zbid = list.get(i).getList().get(j).getID();
                String zbchoice = choices.get(zbid);
                builder.append(","+pc+"_"+kcid+"_"+zbid+"_"+zbchoice);
            }
        }
        return builder.toString().replaceFirst(",","");
    }

    /**
     * Returns true only if StringUtils.notEmpty accepts the choice of every item in every group.
     * Once one item fails, the flag stays false for the rest of the loop. An empty list gives
     * true.
     */
    public boolean isOk(){
        boolean isOk = true;
        for(int i=0;i<list.size();i++){
            for(int j=0;j<list.get(i).getList().size();j++){
                String zbid = list.get(i).getList().get(j).getID();
                String zbchoice = choices.get(zbid);
                if(isOk){
                    if(StringUtils.notEmpty(zbchoice)){
                        isOk = true;
                    }else{
                        isOk = false;
                    }
                }
            }
        }
        return isOk;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pjzb_item,parent,false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QhViewHolder(view);
    }


    class QhViewHolder extends RecyclerView.ViewHolder{
        private AppCompatTextView name;
        private RecyclerView child;
        private QhZbChildAdapter adapter1;
        public QhViewHolder(View view) {
            super(view);
            name = (AppCompatTextView) view.findViewById(R.id.item_name);
            child = (RecyclerView) view.findViewById(R.id.item_child);
            LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            child.setLayoutManager(manager);
        }

        public void bind(final QhPjEntry entry){
            if(entry!=null){
                // For example, name "A" with count 3 shows "A(3条)".
                name.setText(entry.getKhPName() + "(" + entry.getZbocout() +"条)");
                // The nested adapter keeps the isCanPf it is made with, so each bind makes one.
                adapter1 = new QhZbChildAdapter(isCanPf);
                child.setAdapter(adapter1);
                // The shared choices map itself is passed, so the nested rows read the same grades
                // this adapter writes.
                adapter1.setData(entry.getList(),choices);
                adapter1.setOnItemClickListener(new QhZbChildAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, QhPjZb zb, String choi) {
                        // The tap is written into the shared map, and setMap redraws this group's
                        // rows. Other groups pick up the map on their next bind.
                        choices.put(zb.getID(),choi);
                        adapter1.setMap(choices);
                    }
                });
            }
        }
    }



    public interface OnResultCanChangeListener {
        void onResultCanChange(boolean canChange);
    }

    public void setOnResultCanChangeListener(OnResultCanChangeListener listener) {
        this.listener = listener;
    }
}
