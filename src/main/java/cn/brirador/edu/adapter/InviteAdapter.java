/*
 * Shows users as rows with a "name(code)" line whose code is grayed, a signature, and an avatar
 * loaded through Glide from Constants.getFullUrl. Each holder remembers the position it was last
 * bound to. A row tap and a tap on its invite button both pass that position to
 * OnItemClickListener. remove drops a user by UID and redraws all rows, which also refreshes the
 * stored positions.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.CircleImageView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<User> list;

    public InviteAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<User> data) {
        this.list = data;
        notifyDataSetChanged();
    }
    /**
     * Scans the whole list and keeps the last matching index, so only one row is removed even if
     * several users share the UID. An unknown UID changes nothing.
     */
    public void remove(String uid){
        int len = list==null ? 0: list.size();
        int index = -1;
        for (int i=0; i<len;i++){
            if (uid.equals(list.get(i).getUID())) index = i;
        }
        if(index>-1){
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ClsViewHolder viewHolder = (ClsViewHolder) holder;
        ClsViewHolder v = viewHolder;
        // Stored here because the click listeners are created once per holder and must report the
        // row the holder currently shows.
        v.position = position;
        String s = list.get(position).getUName() + "(" + list.get(position).getUCode() + ")";
        SpannableString spannableString = new SpannableString(s);
        // The gray span covers the text between the first "(" and the first ")". For "Amy(1024)"
        // that is indexes 4 to 8, the code itself.
        spannableString.setSpan(
                new ForegroundColorSpan(Color.GRAY),
                s.indexOf("(") + 1,
                s.indexOf(")"),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        v.name.setText(spannableString);
        v.qm.setText(list.get(position).getGXQM());
        // thumbnail(0.1f) shows a tenth-size version first, and the default photo covers both
        // loading and failure.
        Glide.with(context)
                .load(Constants.getFullUrl(list.get(position).getUserHead()))
                .thumbnail(0.1f)
                .placeholder(R.drawable.default_photo)
                .error(R.drawable.default_photo)
                .fitCenter()
                .into(v.icon);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_qz_invite_item_layout, parent, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ClsViewHolder(v);
    }

    class ClsViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView icon;
        public TextView name;
        public TextView qm;
        public TextView invite;
        public int position;

        public ClsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_stu_item_name);
            qm = itemView.findViewById(R.id.user_stu_item_qm);
            invite = itemView.findViewById(R.id.user_stu_item_invite);
            icon = itemView.findViewById(R.id.user_stu_item_icon);
            // Listeners are attached once per holder and read position at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(v, position);

                }
            });
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onInviteClick(v, position);

                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }
    private boolean isCreater = false;
    /**
     * Null until set, and taps are ignored until then.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onInviteClick(View v, int position);
    }
}
