/*
 * Renders an HTML string in a TextView as selectable text with clickable links and images loaded
 * from the network. setImageText parses the HTML and sets it once, so the TextView holds a
 * Spannable. It then collects URL, image, bold and colour spans, copies the text into a builder,
 * clears every span and adds back only those four kinds. Links are kept and given a fixed colour.
 * Each ImageSpan is replaced by one whose drawable comes from GlideImageGetter through
 * getUrlDrawable. Any other span kind, such as underline, is dropped.
 */
package cn.brirador.edu.HtmlImageUtil;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;

public class ImageTextUtil {

    /**
     * 通过网络获取drawable
     *
     * @param source 网络图片地址
     * @return Drawable
     */
    public static Drawable getUrlDrawable(String source, TextView tv) {
        // A new getter is built for each image, bound to the TextView's context and view.
        GlideImageGetter getter = new GlideImageGetter(tv.getContext(), tv);
        return getter.getDrawable(source);
    }

    public static void setImageText(TextView mTv, String html) {
        // Null or empty html leaves the TextView's current text unchanged.
        if (TextUtils.isEmpty(html))
            return;
        // The parsed text is shown first as a fallback; the rebuilt text replaces it only when the
        // TextView's text is Spannable.
        Spanned spanned = Html.fromHtml(html);
        // These two calls run only from API 11 on, the level where they were added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mTv.setTextIsSelectable(true);
        }
        mTv.setText(spanned);
        // 及点击事件
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        // 此时获得相应text
        CharSequence htmlText = mTv.getText();
        // 若html不为空，获取相应span及其对应的值
        if (htmlText instanceof Spannable) {
            // Reading from 0 to the full length collects every span of each kind in the text.
            int end = htmlText.length();
            // Span offsets are read from this text and applied to a builder copied from the same
            // characters, so positions match one to one.
            Spannable sp = (Spannable) mTv.getText();
            // 获取url 如果有
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // 获取image 如果有
            ImageSpan[] spans = sp.getSpans(0, end, ImageSpan.class);
            // 获取粗体 如果有
            StyleSpan[] sss = sp.getSpans(0, end, StyleSpan.class);
            // 获取带颜色 如果有
            ForegroundColorSpan[] ffs = sp.getSpans(0, end, ForegroundColorSpan.class);

            // 复制spanned
            SpannableStringBuilder style = new SpannableStringBuilder(htmlText);
            // 清空
            style.clearSpans();
            // 替换url
            for (URLSpan url : urls) {
                // 设置相应spanned的值
                style.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置可点击文本颜色
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF12ADFA")),
                        sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 加载图片
            for (ImageSpan image : spans) {
                // 通过GlideImageGetter 获取drawable
                ImageSpan spans2 = new ImageSpan(ImageTextUtil.getUrlDrawable(image.getSource(), mTv), image.getSource());

                // 设置相应spanned的值
                style.setSpan(spans2, sp.getSpanStart(image), sp.getSpanEnd(image),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 粗体
            for (StyleSpan ss : sss) {
                // 设置相应spanned的值
                style.setSpan(ss, sp.getSpanStart(ss), sp.getSpanEnd(ss),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 字体颜色
            for (ForegroundColorSpan ff : ffs) {
                // 设置相应spanned的值
                style.setSpan(ff, sp.getSpanStart(ff), sp.getSpanEnd(ff),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 设置textview
            mTv.setText(style);

        }

    }

}
