/*
 * Lists Type entries as "name(pname)" rows in a RecyclerView and turns their order into a score
 * string. Position in the list is the rank. getTeaScore walks the list from the top and gives each
 * entry a score that falls with its index, so it should be read only once the list is in its final
 * order.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;

import java.util.List;

public class QhDxTeaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Type> list;

    public void setData(List<Type> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public String getTeaScore() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String cid = list.get(i).getId();
            String cl = list.get(i).getPid();
            // Index 0 gets 9.8, then each later index gets 10 minus half a point per place: 1
            // gives 9.5, 2 gives 9.0, and 3 gives 8.5. Doubles are converted with a decimal point,
            // so the string is "9.0", not "9".
            String score = (i == 0 ? 9.8 : 10 - i * 0.5) + "";
            builder.append("," + cid + "_" + cl + "_" + score);
        }

        // Removes only the leading comma, giving for example "a_x_9.8,b_y_9.5". An empty list
        // yields an empty string.
        return builder.toString().replaceFirst(",", "");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StuViewHolder viewHolder = (StuViewHolder) holder;
        viewHolder.bind(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_teasort_item, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StuViewHolder(view);
    }

    class StuViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView name;

        public StuViewHolder(View itemView) {
            super(itemView);
            name = (AppCompatTextView) itemView.findViewById(R.id.item_name);
        }

        public void bind(final Type entry) {
            if (entry != null) {
                name.setText(entry.getName() + "(" + entry.getPname() + ")");
            }
        }
    }
}
