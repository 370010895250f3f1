/*
 * Lists a course's chapters, each followed by its sections (the chapter Type's list). Chapter rows
 * are headings; a tap on a section row hands the section Type (id = menu id, pid = chapter id) to
 * the OnItemClickListener.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;

import java.util.ArrayList;
import java.util.List;

public class ChaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types for the two row kinds; both use the same layout and differ only in font weight
     * and clickability.
     */
    private static final int CHAPTER = 0, SECTION = 1;
    /**
     * rows and types are parallel lists: types.get(i) says whether rows.get(i) is a chapter or a
     * section.
     */
    private List<Type> rows = new ArrayList<>();
    private List<Integer> types = new ArrayList<>();
    private OnItemClickListener listener;

    public ChaptersAdapter() {
    }

    /**
     * Flattens the two-level list in order, each chapter followed by its sections. For chapters
     * A{a1,a2} and B with a null list, rows become A,a1,a2,B and types become 0,1,1,0. A null list
     * clears every row.
     */
    public void setData(List<Type> list) {
        rows.clear();
        types.clear();
        if (list != null) {
            for (Type chapter : list) {
                rows.add(chapter);
                types.add(CHAPTER);
                if (chapter.getList() == null) continue;
                for (Type section : chapter.getList()) {
                    rows.add(section);
                    types.add(SECTION);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zxkc_chapter_item_layout, parent, false);
        // A plain anonymous holder is enough because binding looks the TextView up on each call.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Type obj = rows.get(position);
        AppCompatTextView name = (AppCompatTextView) holder.itemView.findViewById(R.id.chapter_name);
        name.setText(obj.getName());
        // Chapter rows are bold and get no listener, so only section rows reach
        // OnItemClickListener.
        if (types.get(position) == CHAPTER) {
            name.setTypeface(null, Typeface.BOLD);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        } else {
            name.setTypeface(null, Typeface.NORMAL);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time through getAdapterPosition, while obj
                        // is the Type captured at bind time.
                        listener.onItemClick(v, holder.getAdapterPosition(), obj);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Type obj);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
