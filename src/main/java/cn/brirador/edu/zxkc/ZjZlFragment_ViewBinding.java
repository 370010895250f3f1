/*
 * Binds ZjZlFragment's list and refresh container: the constructor looks up R.id.recyclerview and
 * R.id.mater in the inflated layout and assigns them to the fragment, and unbind nulls the target
 * and both fields. It must run before init touches recyclerview, and a second unbind throws.
 */
package cn.brirador.edu.zxkc;

import allen.frame.widget.MaterialRefreshLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZjZlFragment_ViewBinding implements Unbinder {
  private ZjZlFragment target;

  @UiThread
  public ZjZlFragment_ViewBinding(ZjZlFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has a different type, so an incomplete layout
    // fails at bind time rather than later in init.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mater = Utils.findRequiredViewAsType(source, R.id.mater, "field 'mater'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjZlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mater = null;
  }
}
