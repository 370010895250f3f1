/*
 * Connects ZxksInfoActivity's layout views to its fields and click method. The constructor looks
 * up each view in the given root, assigns the activity's fields directly, and routes clicks on the
 * time, previous, next and page views to `onViewClicked`. `unbind` reverses all of this and may be
 * called only once.
 */
package cn.brirador.edu.zxkc;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZxksInfoActivity_ViewBinding implements Unbinder {
  private ZxksInfoActivity target;

  private View tvTestTimeView;
  private View tvTestUpView;
  private View tvTestNextView;
  private View tvTestPageView;

  /**
   * Uses the window's decor view as the root, so every bound id is looked up in the whole activity
   * layout.
   */
  public ZxksInfoActivity_ViewBinding(ZxksInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZxksInfoActivity_ViewBinding(final ZxksInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the id is missing or has the
    // wrong type, rather than leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTestType = Utils.findRequiredViewAsType(source, R.id.tv_test_type, "field 'tvTestType'", TextView.class);
    target.tvComplexity = Utils.findRequiredViewAsType(source, R.id.tv_complexity, "field 'tvComplexity'", TextView.class);
    target.tvTg = Utils.findRequiredViewAsType(source, R.id.tv_tg, "field 'tvTg'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_test_time, "field 'tvTestTime' and method 'onViewClicked'");
    target.tvTestTime = Utils.castView(view, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
    tvTestTimeView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // on prev/next moves only one question.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_up, "field 'tvTestUp' and method 'onViewClicked'");
    target.tvTestUp = Utils.castView(view, R.id.tv_test_up, "field 'tvTestUp'", TextView.class);
    tvTestUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_next, "field 'tvTestNext' and method 'onViewClicked'");
    target.tvTestNext = Utils.castView(view, R.id.tv_test_next, "field 'tvTestNext'", TextView.class);
    tvTestNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_page, "field 'tvTestPage' and method 'onViewClicked'");
    target.tvTestPage = Utils.castView(view, R.id.tv_test_page, "field 'tvTestPage'", TextView.class);
    tvTestPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  /**
   * Clears `target` first, so a second call throws instead of running twice. The activity's view
   * fields are nulled, and the click listeners are removed from the four stored views so they no
   * longer point at the activity.
   */
  @Override
  public void unbind() {
    ZxksInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTestType = null;
    target.tvComplexity = null;
    target.tvTg = null;
    target.recyclerview = null;
    target.tvTestTime = null;
    target.tvTestUp = null;
    target.tvTestNext = null;
    target.tvTestPage = null;
    target.tvScore = null;

    tvTestTimeView.setOnClickListener(null);
    tvTestTimeView = null;
    tvTestUpView.setOnClickListener(null);
    tvTestUpView = null;
    tvTestNextView.setOnClickListener(null);
    tvTestNextView = null;
    tvTestPageView.setOnClickListener(null);
    tvTestPageView = null;
  }
}
