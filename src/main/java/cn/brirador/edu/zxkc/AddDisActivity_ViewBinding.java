/*
 * Connects AddDisActivity's toolbar and two text fields to views found under a root view, and
 * later drops those references. The one-argument constructor searches the window's decor view.
 * unbind clears the target fields and may run only once, because a second call finds target null
 * and throws.
 */
package cn.brirador.edu.zxkc;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class AddDisActivity_ViewBinding implements Unbinder {
  private AddDisActivity target;

  public AddDisActivity_ViewBinding(AddDisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDisActivity_ViewBinding(AddDisActivity target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is absent or the view is not a Toolbar.
    target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
    target.disTitle = Utils.findRequiredViewAsType(source, R.id.dis_title, "field 'disTitle'", AppCompatEditText.class);
    target.disCon = Utils.findRequiredViewAsType(source, R.id.dis_con, "field 'disCon'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    AddDisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.disTitle = null;
    target.disCon = null;
  }
}
