/*
 * Binds StudyEntry posts into RecyclerView rows built from stu_item_layout: author, date, text,
 * counters, a nine-grid of pictures, replies and an avatar. setData replaces the list and
 * refreshes every row. onBindViewHolder stores the row position on the holder and calls bing to
 * fill it. The logged-in user id is read once at construction and decides whether a row's delete
 * control shows. Row taps and delete taps go out through the single OnItemClickListener. Picture
 * taps and link taps start activities directly from a context.
 */
package cn.brirador.edu.adapter;

import allen.frame.AllenManager;
import allen.frame.tools.DateUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;
import allen.frame.widget.AutoLinkTextView;
import allen.frame.widget.CircleImageView;
import allen.frame.widget.NineGridImageView;
import allen.frame.widget.NineGridImageViewAdapter;
import allen.frame.widget.XListView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.StudyEntry;
import cn.brirador.edu.stu.StuPicsActivity;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class StuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StudyEntry> list;
    private Context context;
    /**
     * Logged-in user id, or an empty string when none is stored. bing compares it against each
     * entry's uid.
     */
    private String uid;
    public StuAdapter(Context mContext) {
        this.context = mContext;
        uid = AllenManager.getInstance().getStoragePreference().getString(Constants.LOGIN_USER_ID, "");
    }

    public void setData(List<StudyEntry> mList) {
        this.list = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StuViewHolder holder1 = (StuViewHolder) holder;
        // Saved so the row click and picture click handlers, which are created once per holder,
        // use the position of the entry the holder currently shows.
        holder1.position = position;
        holder1.bing(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stu_item_layout, parent, false);
        // Forces full width and content height whatever the inflated layout declared, replacing
        // the params inflate produced.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new StuViewHolder(view);
    }

    class StuViewHolder extends RecyclerView.ViewHolder {
        public TextView tit, date, fj, look, sc, zan, del,talk;
        public CircleImageView img;
        public ImageView isown;
        public AutoLinkTextView con;
        public int position;
        public XListView plListView;
        private NineGridImageView<String> mNglContent;
        /**
         * One nine-grid adapter per holder. It loads each picture path through
         * Constants.getFullUrl with Glide, resized to 400x400, with a half-size thumbnail and the
         * same image for placeholder and error.
         */
        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                Logger.e("debug","nine:"+s);
                Glide.with(context)
                        .load(Constants.getFullUrl(s))
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.mis_default_error)
                        .error(R.drawable.mis_default_error)
                        .override(400, 400)
                        .into(imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);

            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                // Opens StuPicsActivity on the tapped picture and passes the current entry's
                // content as describe, the tapped index and the whole picture list. The entry
                // comes from the position field set at bind time.
                context.startActivity(new Intent(context, StuPicsActivity.class).putExtra("describe",StuAdapter.this.list.get(position).getxContent()).putExtra(
                        "index", index).putStringArrayListExtra("list", (ArrayList<String>) list));
            }

            @Override
            protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
                // Returning true consumes the long press and does nothing else.
                return true;
            }
        };

        public StuViewHolder(View view) {
            super(view);

            tit = (TextView) view.findViewById(R.id.stu_item_name);
            date = (TextView) view.findViewById(R.id.stu_item_date);
            con = (AutoLinkTextView) view.findViewById(R.id.stu_item_content);
            del = (TextView) view.findViewById(R.id.stu_item_delete);// 删除
            fj = (TextView) view.findViewById(R.id.stu_item_fj);
            look = (TextView) view.findViewById(R.id.stu_item_look_number);
            sc = (TextView) view.findViewById(R.id.stu_item_sc_number);
            zan = (TextView) view.findViewById(R.id.stu_item_zan_number);
            talk = (TextView) view.findViewById(R.id.stu_item_talk_number);
            img = (CircleImageView) view.findViewById(R.id.stu_item_img);
            plListView = (XListView) view.findViewById(R.id.pl_list);
            mNglContent = (NineGridImageView<String>) view.findViewById(R.id.stu_item_nine);
            mNglContent.setAdapter(mAdapter);
            // Registered once per holder, so it reads the position field at click time. Taps do
            // nothing until setOnItemClickListener has been called.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }

        public void bing(final StudyEntry entry) {
            // A fresh listener is set on every bind, so the captured entry, and the getXid handed
            // to onItemDelClick, match the row's current data. The control is unclickable only
            // while the synchronous listener call runs.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    if (listener != null) {
                        listener.onItemDelClick(v, entry.getXid());
                    }
                    v.setClickable(true);

                }
            });
            mNglContent.setImagesData(entry.getList());
            tit.setText(entry.getuName());
            date.setText(DateUtils.getChDate(entry.getXdate()));
            // The delete control shows only when the entry's uid equals the stored user id. getUid
            // must not return null here.
            if (entry.getUid().equals(uid)) {
                del.setVisibility(View.VISIBLE);
            } else {
                del.setVisibility(View.GONE);
            }
            // The fixed label in fj shows only when getHadfj is positive. Setting GONE otherwise
            // keeps a recycled row from showing a stale label.
            if (entry.getHadfj() > 0) {
                fj.setVisibility(View.VISIBLE);
                fj.setText("有附件");
            } else {
                fj.setVisibility(View.GONE);
            }
            // Without an href the content is plain text. With one, a link icon is appended and the
            // whole text becomes tappable.
            if (StringUtils.empty(entry.getHref())) {
                con.setText(entry.getxContent());
            } else {
                Drawable drawable = con.getResources().getDrawable(R.drawable.lianjie);
                drawable.setBounds(0, 0, (int) con.getTextSize(), (int) con.getTextSize());

                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // the trailing "*" is replaced by the link icon
                SpannableString spanString = new SpannableString(entry.getxContent() + " *");

                // For content "abc" (length 3) the string is "abc *". The icon covers index 4 up
                // to 5, and the space at index 3 separates it from the text. The icon is sized to
                // the text size so it sits within the line.
                spanString.setSpan(span, entry.getxContent().length() + 1, entry.getxContent().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The clickable span covers the content plus the icon (0 to length + 2) and opens
                // href with an ACTION_VIEW intent. updateDrawState keeps the normal text colour
                // and removes the underline, so the text does not look like a default link.
                spanString.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(con.getCurrentTextColor());
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(entry.getHref());
                        intent.setData(content_url);
                        context.startActivity(intent);
                    }
                }, 0, entry.getxContent().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                con.setText(spanString);
                // Without LinkMovementMethod, taps never reach the ClickableSpan's onClick.
                con.setMovementMethod(LinkMovementMethod.getInstance());
            }
            look.setText("浏览" + entry.getLookno() + "次");
            // The sc counter is always set to 0, not taken from the entry.
            sc.setText("0");
            zan.setText(entry.getDzno() + "");
            talk.setText(entry.getTalkno()+"");
            // A null reply list hides the list, but an empty non-null list still shows it. A new
            // PlAdapter is built on every bind.
            if (entry.getReplyList() != null) {
                plListView.setVisibility(View.VISIBLE);
                final PlAdapter pl=new PlAdapter(context);
                plListView.setAdapter(pl);
                pl.setData(entry.getReplyList());

            } else {
                plListView.setVisibility(View.GONE);
            }
            Logger.e("debug",Constants.getFullUrl(entry.getuPhoto()));
            // The avatar uses dontAnimate, and default_photo serves as both placeholder and error
            // image.
            Glide.with(context)
                    .load(Constants.getFullUrl(entry.getuPhoto()))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_photo)
                    .dontAnimate()
                    .error(R.drawable.default_photo)
                    .into(img);

        }


    }

    /**
     * Callbacks for a tap on a whole row, which reports the bound position, and a tap on its
     * delete control, which reports the entry's getXid.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemDelClick(View view, String id);
    }

    /**
     * May be null. Every caller checks it before use.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
