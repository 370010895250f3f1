/*
 * Fills ChoiceTeacherAndKc's toolbar and its two list fields by looking up their view ids in a
 * source view. Utils.findRequiredViewAsType fails when a view is missing or has the wrong type.
 * unbind nulls the fields again.
 */
package cn.brirador.edu.qhpj;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ChoiceTeacherAndKc_ViewBinding implements Unbinder {
  private ChoiceTeacherAndKc target;

  public ChoiceTeacherAndKc_ViewBinding(ChoiceTeacherAndKc target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceTeacherAndKc_ViewBinding(ChoiceTeacherAndKc target, View source) {
    this.target = target;

    target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
    target.kc = Utils.findRequiredViewAsType(source, R.id.kc, "field 'kc'", RecyclerView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceTeacherAndKc target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.kc = null;
    target.teacher = null;
  }
}
