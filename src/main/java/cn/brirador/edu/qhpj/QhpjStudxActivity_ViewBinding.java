/*
 * Binds QhpjStudxActivity's annotated fields to views in its layout and sends clicks on best_kc
 * and best_teacher to onViewClicked; unbind undoes both. The one-argument constructor finds the
 * views in the activity window's decor view. Every lookup is required, so a missing or wrongly
 * typed view makes binding fail at once.
 */
package cn.brirador.edu.qhpj;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class QhpjStudxActivity_ViewBinding implements Unbinder {
  private QhpjStudxActivity target;

  private View bestKcView;

  private View bestTeacherView;

  public QhpjStudxActivity_ViewBinding(QhpjStudxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QhpjStudxActivity_ViewBinding(final QhpjStudxActivity target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
    target.teacherRv = Utils.findRequiredViewAsType(source, R.id.teacher_rv, "field 'teacherRv'", RecyclerView.class);
    target.pjRv = Utils.findRequiredViewAsType(source, R.id.pj_rv, "field 'pjRv'", RecyclerView.class);
    // One view serves as both field and click target. It is kept in bestKcView so unbind can
    // remove its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.best_kc, "field 'bestKc' and method 'onViewClicked'");
    target.bestKc = Utils.castView(view, R.id.best_kc, "field 'bestKc'", AppCompatTextView.class);
    bestKcView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.best_teacher, "field 'bestTeacher' and method 'onViewClicked'");
    target.bestTeacher = Utils.castView(view, R.id.best_teacher, "field 'bestTeacher'", AppCompatTextView.class);
    bestTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wtRv = Utils.findRequiredViewAsType(source, R.id.wt_rv, "field 'wtRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QhpjStudxActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.teacherRv = null;
    target.pjRv = null;
    target.bestKc = null;
    target.bestTeacher = null;
    target.wtRv = null;

    // Removes the click listeners before dropping the views, so later clicks can no longer reach
    // the activity.
    bestKcView.setOnClickListener(null);
    bestKcView = null;
    bestTeacherView.setOnClickListener(null);
    bestTeacherView = null;
  }
}
