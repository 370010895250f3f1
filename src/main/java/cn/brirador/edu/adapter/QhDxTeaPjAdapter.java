/*
 * Collects one of four grades (优, 良, 中, 差) for each Type row in a RecyclerView and serializes the
 * choices. The map, keyed by getId() and getPid() joined by "_", holds every choice. setData seeds
 * each key with an empty string, the four grade views in a row write into it on click, bind reads
 * it to mark the chosen grade, and checkIsOk and getPj read it for submission. setData must
 * therefore run before binding or before either reader, since they expect an entry for every row.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;
import allen.frame.tools.StringUtils;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QhDxTeaPjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Type> list;
    /**
     * Each value is "" for an ungraded row or one of the four grade characters. Entries from
     * earlier setData calls are never removed.
     */
    private Map<String, String> map = new HashMap<>();

    public void setData(List<Type> list) {
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // Resets any grade already stored under the same key to ungraded.
            map.put(list.get(i).getId()+"_"+list.get(i).getPid(), "");
        }
        notifyDataSetChanged();
    }

    public boolean checkIsOk() {
        boolean isOk = true;
        for (int i = 0; i < list.size(); i++) {
            String id=list.get(i).getId();
            String cl=list.get(i).getPid();
            // Once an ungraded row is found, the result stays false, although the loop still runs
            // to the end. An empty list returns true.
            if (isOk) {
                if (!StringUtils.notEmpty(map.get(id+"_"+cl)))
                    isOk = false;
            }
        }
        return isOk;
    }

    public String getPj() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String id=list.get(i).getId();
            String cl=list.get(i).getPid();
            String score=map.get(id+"_"+cl);
            // Converts the stored character to its numeric score, so id 7 with pid 2 graded 优
            // appends "7_2_6". An ungraded row leaves the score empty after the second underscore.
            score = getScore(score);
            builder.append("," + id + "_" + cl + "_" + score);
        }
        return builder.toString().replaceFirst(",", "");
    }

    private String getScore(String s) {
        // 优 maps to 6, 良 to 5, 中 to 4 and 差 to 3. Anything else, including "", maps to an empty
        // string, and s must not be null.
        return s.equals("优") ?
                "6" : (s.equals("良") ? "5" : (s.equals("中") ? "4" : (s.equals("差") ? "3" : "")));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QhViewHolder viewHolder = (QhViewHolder) holder;
        // Passes the row's stored grade so bind can mark it; the lookup relies on setData having
        // seeded this key.
        viewHolder.bind(list.get(position), map.get(list.get(position).getId()+"_"+list.get(position).getPid()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pjzb_child, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QhViewHolder(view);
    }

    class QhViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView name, you, liang, zhong, cha;

        public QhViewHolder(View itemView) {
            super(itemView);
            name = (AppCompatTextView) itemView.findViewById(R.id.child_name);
            you = (AppCompatTextView) itemView.findViewById(R.id.you);
            liang = (AppCompatTextView) itemView.findViewById(R.id.liang);
            zhong = (AppCompatTextView) itemView.findViewById(R.id.zhong);
            cha = (AppCompatTextView) itemView.findViewById(R.id.cha);
        }

        public void bind(final Type entry, String s) {
            if (entry != null) {
                name.setText(entry.getName()+"("+entry.getPname()+")");
                // Exactly one of the four views, the one matching s, gets the xz drawable, and the
                // other three get wxz. An ungraded row shows wxz on all four. Every branch sets
                // all four views because a recycled holder keeps the drawables of the row it
                // showed before.
                if (s.equals("优")) {
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz, 0, 0, 0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                } else if (s.equals("良")) {
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz, 0, 0, 0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                } else if (s.equals("中")) {
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz, 0, 0, 0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                } else if (s.equals("差")) {
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.xz, 0, 0, 0);
                } else {
                    you.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    liang.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    zhong.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                    cha.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.wxz, 0, 0, 0);
                }
                // The handlers are rebuilt on each bind, so they capture the current entry. A
                // click stores the grade and calls notifyDataSetChanged, which rebinds the visible
                // rows so the new choice and the cleared previous one are both redrawn.
                you.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        map.put(entry.getId()+"_"+entry.getPid(), "优");
                        notifyDataSetChanged();
                    }
                });
                liang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        map.put(entry.getId()+"_"+entry.getPid(), "良");
                        notifyDataSetChanged();
                    }
                });
                zhong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        map.put(entry.getId()+"_"+entry.getPid(), "中");
                        notifyDataSetChanged();
                    }
                });
                cha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        map.put(entry.getId()+"_"+entry.getPid(), "差");
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
