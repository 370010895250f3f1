/*
 * Binds ZjNrFragment's content view: the constructor finds R.id.tv_zj_nr in the inflated layout
 * and assigns it to the fragment, and unbind later nulls both that field and the stored target.
 */
package cn.brirador.edu.zxkc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZjNrFragment_ViewBinding implements Unbinder {
  private ZjNrFragment target;

  @UiThread
  public ZjNrFragment_ViewBinding(ZjNrFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView.
    target.tvZjNr = Utils.findRequiredViewAsType(source, R.id.tv_zj_nr, "field 'tvZjNr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjNrFragment target = this.target;
    // The nulled target marks the bindings as released, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZjNr = null;
  }
}
