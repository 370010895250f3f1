/*
 * Full-screen popup that enlarges one discussion post, or the discussion theme, on a colored card.
 * A single view tree and PopupWindow are built in the constructor and reused. show fills the card
 * from a DiscussEntity and showDisTheme fills it from a theme string. Each call first opens the
 * popup if it is not already showing, then rewrites the card; a null entity or an empty theme
 * closes the popup instead. Any tap on the content view closes it.
 */
package cn.brirador.edu.utils;

import allen.frame.tools.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.DiscussEntity;

import com.bumptech.glide.Glide;

public class TalkPopuWindow {
    private PopupWindow pop;
    private View v;
    private TextView nametv;
    private TextView contv;
    private TextView datetv;
    private ImageView imageView;
    private ImageView image;
    private CardView card;
    private Context mContext;

    public TalkPopuWindow(Context context) {
        this.mContext = context;
        v = LayoutInflater.from(context).inflate(R.layout.talk_item_windown, null, false);
        nametv = (TextView) v.findViewById(R.id.discuss_item_name);
        contv = (TextView) v.findViewById(R.id.discuss_item_content);
        datetv = (TextView) v.findViewById(R.id.discuss_item_date);
        imageView = (ImageView) v.findViewById(R.id.stu_item_img);
        image = (ImageView) v.findViewById(R.id.dis_item_image);
        card = (CardView) v.findViewById(R.id.cardview);
        v.setOnClickListener(l);
        pop = new PopupWindow(v);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
    }

    /**
     * position picks the card color and must be non-negative, since a negative remainder would
     * fall outside the ten-entry palette.
     */
    public void show(View parent, int color, int position, DiscussEntity entity) {
        if (pop != null && !pop.isShowing()) {
            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setTouchable(true);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            ColorDrawable dr = new ColorDrawable(color);
            pop.setBackgroundDrawable(dr);
            // The window opens before its content is filled. The text and image views below are
            // then updated in place on the live view.
            pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        if (null != entity) {
            // Date and avatar are made visible again because showDisTheme hides them on the same
            // reused views.
            datetv.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            nametv.setText(entity.getUname());
            // Timestamps carry a T between date and time, which is replaced with a space for
            // display.
            String date = entity.getAddTimes().replace("T", " ");
            datetv.setText(date);
            // dsType 2 shows only the image, loaded by Glide with the same drawable as placeholder
            // and error, and 1 shows only the text. Any other value leaves both views as the
            // previous call set them.
            if (entity.getDsType() == 2) {
                contv.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(entity.getImageUrl()).placeholder(R.drawable.mis_default_error)
                        .error(R.drawable.mis_default_error).into(image);
            } else if (entity.getDsType() == 1) {
                contv.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                contv.setText(entity.getContent());
            }
            String[] str = {"#f6dba8", "#f3ccc6", "#aedcee", "#c3ded0", "#d6f3c6", "#fdc4dc", "#dcc4f5", "#fbf0b9", "#b4bcef", "#dacfbf"};
            // Colors cycle every ten positions. For example, position 13 uses index 3, the fourth
            // palette entry.
            card.setCardBackgroundColor(Color.parseColor(str[position % 10]));
        } else {
            dismiss();
        }
    }

    /**
     * Theme mode uses the fixed header 讨论主题, no date or avatar, and a fixed card color whatever
     * the position.
     */
    public void showDisTheme(View parent, int color, int position, String theme) {
        if (pop != null && !pop.isShowing()) {
            pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            pop.setTouchable(true);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            ColorDrawable dr = new ColorDrawable(color);
            pop.setBackgroundDrawable(dr);
            pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        if (StringUtils.notEmpty(theme)) {
            nametv.setText("讨论主题");
            datetv.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            contv.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            contv.setText(theme);
            String[] str = {"#f6dba8", "#f3ccc6", "#aedcee", "#c3ded0", "#d6f3c6", "#fdc4dc", "#dcc4f5", "#fbf0b9", "#b4bcef", "#dacfbf"};
            card.setCardBackgroundColor(Color.parseColor("#aedcee"));
        } else {
            dismiss();
        }
    }

    public void dismiss() {
        if (pop != null) {
            if (pop.isShowing())
                pop.dismiss();
        }
    }

    /**
     * Clicks are disabled while dismiss runs and restored afterwards.
     */
    private View.OnClickListener l = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            v.setClickable(false);
            dismiss();
            v.setClickable(true);
        }
    };
}
