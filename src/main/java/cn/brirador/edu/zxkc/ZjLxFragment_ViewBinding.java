/*
 * Binds ZjLxFragment's annotated fields to views in the inflated layout and routes clicks on both
 * buttons to its onViewClicked. The constructor does every lookup at once, and unbind reverses
 * them. The fragment keeps this object as its Unbinder and calls unbind from onDestroyView, so the
 * view fields are null from then until the next bind.
 */
package cn.brirador.edu.zxkc;

import allen.frame.widget.MaterialRefreshLayout;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZjLxFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, so a second unbind call finds it null and throws.
   */
  private ZjLxFragment target;

  /**
   * Holds the submit/next button so unbind can remove its click listener. The next field does the
   * same for the begin/end button.
   */
  private View view7f09007b;

  private View view7f090049;

  public ZjLxFragment_ViewBinding(final ZjLxFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has the wrong type. The description
    // string names the field in that error.
    target.tvLx = Utils.findRequiredViewAsType(source, R.id.tv_lx, "field 'tvLx'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    View view;
    // The view is looked up once, then used both as the typed field and as the view that receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_submit_next, "field 'btnSubmitNext' and method 'onViewClicked'");
    target.btnSubmitNext = Utils.castView(view, R.id.btn_submit_next, "field 'btnSubmitNext'", Button.class);
    view7f09007b = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvYouChoose = Utils.findRequiredViewAsType(source, R.id.tv_you_choose, "field 'tvYouChoose'", TextView.class);
    target.tvZsd = Utils.findRequiredViewAsType(source, R.id.tv_zsd, "field 'tvZsd'", TextView.class);
    target.tvJx = Utils.findRequiredViewAsType(source, R.id.tv_jx, "field 'tvJx'", TextView.class);
    target.layoutAnswer = Utils.findRequiredViewAsType(source, R.id.layout_answer, "field 'layoutAnswer'", LinearLayoutCompat.class);
    target.tvTestType = Utils.findRequiredViewAsType(source, R.id.tv_test_type, "field 'tvTestType'", TextView.class);
    target.tvComplexity = Utils.findRequiredViewAsType(source, R.id.tv_complexity, "field 'tvComplexity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_begin_end, "field 'btnBeginEnd' and method 'onViewClicked'");
    target.btnBeginEnd = Utils.castView(view, R.id.btn_begin_end, "field 'btnBeginEnd'", Button.class);
    view7f090049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvWrong = Utils.findRequiredViewAsType(source, R.id.rv_wrong, "field 'rvWrong'", RecyclerView.class);
    target.layoutWrong = Utils.findRequiredViewAsType(source, R.id.layout_wrong, "field 'layoutWrong'", LinearLayoutCompat.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mater = Utils.findRequiredViewAsType(source, R.id.mater, "field 'mater'", MaterialRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ZjLxFragment target = this.target;
    // Guards against double unbinding. The fragment field is only nulled after this check passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLx = null;
    target.recyclerview = null;
    target.btnSubmitNext = null;
    target.tvAnswer = null;
    target.tvYouChoose = null;
    target.tvZsd = null;
    target.tvJx = null;
    target.layoutAnswer = null;
    target.tvTestType = null;
    target.tvComplexity = null;
    target.btnBeginEnd = null;
    target.rvWrong = null;
    target.layoutWrong = null;
    target.scrollView = null;
    target.mater = null;

    // Detaching the listeners releases the references that the anonymous listeners hold to the
    // fragment.
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
    view7f090049.setOnClickListener(null);
    view7f090049 = null;
  }
}
