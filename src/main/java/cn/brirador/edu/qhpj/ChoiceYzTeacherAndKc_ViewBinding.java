/*
 * Connects the chooser activity's toolbar, course list, teacher list and category RadioGroup to
 * their layout views by id, and clears those fields again on unbind.
 */
package cn.brirador.edu.qhpj;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ChoiceYzTeacherAndKc_ViewBinding implements Unbinder {
  private ChoiceYzTeacherAndKc target;

  public ChoiceYzTeacherAndKc_ViewBinding(ChoiceYzTeacherAndKc target) {
    // Searches from the window's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceYzTeacherAndKc_ViewBinding(ChoiceYzTeacherAndKc target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type raises an error naming the
    // field.
    target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
    target.kc = Utils.findRequiredViewAsType(source, R.id.kc, "field 'kc'", RecyclerView.class);
    target.teacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'teacher'", RecyclerView.class);
    target.typeRg = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeRg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ChoiceYzTeacherAndKc target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.kc = null;
    target.teacher = null;
    target.typeRg = null;
  }
}
