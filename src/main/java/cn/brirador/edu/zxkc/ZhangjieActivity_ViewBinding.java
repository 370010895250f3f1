/*
 * Assigns ZhangjieActivity's toolbar, pager and tabs from a root view, which defaults to the
 * window's decor view, and clears them in unbind. unbind nulls target first, so any later call
 * throws IllegalStateException instead of clearing twice.
 */
package cn.brirador.edu.zxkc;

import allen.frame.widget.ContrlScrollViewPager;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZhangjieActivity_ViewBinding implements Unbinder {
  private ZhangjieActivity target;

  public ZhangjieActivity_ViewBinding(ZhangjieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhangjieActivity_ViewBinding(ZhangjieActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view must be a ContrlScrollViewPager. A plain ViewPager under this id fails the type
    // check with an error naming the pager field.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ContrlScrollViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ZhangjieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pager = null;
    target.tabs = null;
  }
}
