/*
 * Links the three annotated fields of QhpjHistoryActivity to views by id, either from the
 * activity's decor view or from a given root view. Each lookup is required and typed, so a missing
 * id or a view of the wrong class fails at bind time.
 */
package cn.brirador.edu.qhpj;

import allen.frame.widget.MaterialRefreshLayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class QhpjHistoryActivity_ViewBinding implements Unbinder {
  private QhpjHistoryActivity target;

  public QhpjHistoryActivity_ViewBinding(QhpjHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QhpjHistoryActivity_ViewBinding(QhpjHistoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mater = Utils.findRequiredViewAsType(source, R.id.mater, "field 'mater'", MaterialRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QhpjHistoryActivity target = this.target;
    // unbind may run only once: the target is cleared first, so a second call throws, and the view
    // fields are then nulled so the activity drops its references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerview = null;
    target.mater = null;
  }
}
