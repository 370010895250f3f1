/*
 * Binds ZxksAnswerInfoActivity's toolbar and recyclerview fields to views looked up by id, either
 * from a given root view or, through the one-argument constructor, from the activity window's
 * decor view, and clears them in unbind.
 */
package cn.brirador.edu.zxkc;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZxksAnswerInfoActivity_ViewBinding implements Unbinder {
  private ZxksAnswerInfoActivity target;

  public ZxksAnswerInfoActivity_ViewBinding(ZxksAnswerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZxksAnswerInfoActivity_ViewBinding(ZxksAnswerInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ZxksAnswerInfoActivity target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerview = null;
  }
}
