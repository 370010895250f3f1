/*
 * Binds ZxkcTestFragment's recyclerview and mater fields to the views with the matching ids in a
 * fragment view, and clears them again in unbind.
 */
package cn.brirador.edu.zxkc;

import allen.frame.widget.MaterialRefreshLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZxkcTestFragment_ViewBinding implements Unbinder {
  private ZxkcTestFragment target;

  public ZxkcTestFragment_ViewBinding(ZxkcTestFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup fail instead of leaving the field null.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mater = Utils.findRequiredViewAsType(source, R.id.mater, "field 'mater'", MaterialRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ZxkcTestFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mater = null;
  }
}
