/*
 * Collects a written opinion for each Type entry in a RecyclerView. Each row shows the entry's
 * name followed by 的问题意见 and an editable field preloaded with the entry's remark. Typing writes
 * straight back into the list item's remark through a TextWatcher, so the list always holds the
 * current text. getWtJson then walks that list and builds a JSON array string of BUID and txtCont
 * pairs, escaping the typed text.
 */
package cn.brirador.edu.adapter;

import allen.frame.entry.Type;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;

import java.util.List;

public class WtDxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Type> list;
    private Context context;


    public void setData(List<Type> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Each item is written with a leading comma, and the first comma is removed at the end: two
     * items give "[,{A},{B}]", then "[{A},{B}]". The opening bracket is written alone, so that
     * first comma is always the leading one. An empty list yields "[]".
     */
    public String getWtJson() {
        //拼接一个json串出来
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        for (Type item : list) {
            buffer.append(",{");
            buffer.append("\"BUID\":" + "\"" + item.getId() + "\",");
            buffer.append("\"txtCont\":" + "\"" + escapeJson(item.getRemark() == null ? "" : item.getRemark()) +
                    "\"");
            buffer.append("}");
        }
        buffer.append("]");
        if (buffer.length() == 4) {
            return "";
        } else {
            return buffer.toString().replaceFirst(",", "");
        }
    }

    /**
     * 转义用户输入中会破坏json串的字符
     */
    private static String escapeJson(String value) {
        // Null passes through unchanged.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ObjectHolder objectHolder = (ObjectHolder) holder;
        // The position is passed to bind so the watcher knows which list item to update.
        objectHolder.bind(list.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_studx_wt, parent, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ObjectHolder objectHolder = new ObjectHolder(v);
        return objectHolder;
    }

    class ObjectHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView name;
        private AppCompatEditText wt;
        // 复用时需移除上一次绑定的监听
        private TextWatcher watcher;

        public ObjectHolder(View itemView) {
            super(itemView);
            name = (AppCompatTextView) itemView.findViewById(R.id
                    .item_teacher);
            wt = (AppCompatEditText) itemView.findViewById(R.id.item_wtjy);
        }

        public void bind(Type object, final int index) {
            if (object != null) {
                // Removal happens before setText, so loading this row's remark does not write into
                // the item the holder showed before.
                if (watcher != null) {
                    wt.removeTextChangedListener(watcher);
                }
                name.setText(object.getName() + "的问题意见");
                wt.setText(object.getRemark());
                // A new watcher per bind captures this bind's index and writes every keystroke
                // into the list item, which getWtJson later reads.
                watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int
                            start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int
                            start, int before, int count) {
                        // Uses the index captured at bind time, so the remark lands on the item
                        // this row was bound to.
                        list.get(index).setRemark(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                wt.addTextChangedListener(watcher);
            }
        }
    }
}
