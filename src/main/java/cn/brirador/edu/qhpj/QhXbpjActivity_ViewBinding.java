/*
 * Connects the evaluation screen's toolbar, indicator list and teacher label to their layout
 * views, and routes taps on the label to onViewClicked. unbind clears those fields and detaches
 * the click listener.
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

public class QhXbpjActivity_ViewBinding implements Unbinder {
  private QhXbpjActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View teacherView;

  public QhXbpjActivity_ViewBinding(QhXbpjActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QhXbpjActivity_ViewBinding(final QhXbpjActivity target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.teacher, "field 'teacher' and method 'onViewClicked'");
    // The label is found once and then cast, so the same view serves both the field and the
    // listener.
    target.teacher = Utils.castView(view, R.id.teacher, "field 'teacher'", AppCompatTextView.class);
    teacherView = view;
    // The debouncing listener ignores a rapid second tap, so a double tap does not open two
    // choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    QhXbpjActivity target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.rv = null;
    target.teacher = null;

    // Detaching the listener stops it from holding the activity once bindings are cleared.
    teacherView.setOnClickListener(null);
    teacherView = null;
  }
}
