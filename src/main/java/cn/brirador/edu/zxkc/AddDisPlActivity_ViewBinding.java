/*
 * Wires AddDisPlActivity's toolbar and comment field to views under a root view, which defaults to
 * the window's decor view, and nulls them again in unbind. A second unbind throws because target
 * is already cleared.
 */
package cn.brirador.edu.zxkc;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class AddDisPlActivity_ViewBinding implements Unbinder {
  private AddDisPlActivity target;

  public AddDisPlActivity_ViewBinding(AddDisPlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDisPlActivity_ViewBinding(AddDisPlActivity target, View source) {
    this.target = target;

    target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
    // Throws with a message naming plCon if the view is missing or is not an EditText.
    target.plCon = Utils.findRequiredViewAsType(source, R.id.pl_con, "field 'plCon'", EditText.class);
  }

  @Override
  public void unbind() {
    AddDisPlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.plCon = null;
  }
}
