/*
 * Renders HTML into a TextView with clickable links and remote images. setImageText parses the
 * HTML, shows it, then rebuilds the text. It strips every span and puts back only links (coloured
 * blue), bold or italic styles and text colours. Each image span is swapped for one whose drawable
 * comes from getUrlDrawable, which asks a GlideImageGetter for the picture at the image's source.
 */
package cn.brirador.edu.utils.HtmlImageUtil;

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

public class ImageTextUtil {
    public static Drawable getUrlDrawable(String url,TextView textView){
        // A new getter bound to this TextView's context is made for every image.
        GlideImageGetter glideImageGetter = new GlideImageGetter(textView.getContext(), textView);
        return glideImageGetter.getDrawable(url);
    }

    //图文混排
    public static void setImageText(TextView mTvContent, String text){
        // Null or empty text leaves the TextView unchanged.
        if (!TextUtils.isEmpty(text)) {
           // 1.将html文本内容转换为Spanned
            Spanned spanned = Html.fromHtml(text);
            // The software layer and selectable text are applied only from API 11 on, where these
            // calls exist.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mTvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mTvContent.setTextIsSelectable(true);
            }
            mTvContent.setText(spanned);
            // 将自动识别超链接样式，并设置超链接可以点击跳转
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // 3.这里开始是为了让URLSpan 和 ImageSpan能够重新设置显示样式
            CharSequence text1 = mTvContent.getText();
            // Nothing is rebuilt unless the text now held by the view is Spannable.
            if (text1 instanceof Spannable) {
                int end = text1.length();
                Spannable sp = (Spannable) mTvContent.getText();
                // The span arrays and their start and end positions are read from sp, which keeps
                // its spans while the copy in style is cleared.
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // 4.进行img的替换
                ImageSpan[] imgs = sp.getSpans(0, end, ImageSpan.class);
                // 4.1进行粗体的替换
                StyleSpan[] styles = sp.getSpans(0, end, StyleSpan.class);
                // 4.2进行颜色的替换
                ForegroundColorSpan[] foregrounds = sp.getSpans(0, end, ForegroundColorSpan.class);

                SpannableStringBuilder style = new SpannableStringBuilder(text1);
                // After this, any span kind not re-added below, such as underline or size, is
                // missing from the result.
                style.clearSpans();// should clear old spans

                for (URLSpan url : urls) {
                    style.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Links are drawn in the fixed colour #FF12ADFA over the same range as the
                    // link itself.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF12ADFA")), sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                for (ImageSpan url : imgs) {
                    // Passing the source keeps the new span's source equal to the old one, so code
                    // reading it still sees the image address.
                    Drawable drawable = getUrlDrawable(url.getSource(),mTvContent);
                          style.setSpan(new ImageSpan(drawable,url.getSource()), sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                for (StyleSpan url : styles) {
                    style.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                for (ForegroundColorSpan url : foregrounds) {
                    style.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // Replacing the text with the rebuilt copy is what makes the new spans show.
                mTvContent.setText(style);
            }
        }
    }

}
