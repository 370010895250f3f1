/*
 * Connects the history detail screen's toolbar, six TextViews and a LinearLayoutCompat to their
 * layout views by id, and sets them back to null on unbind. Only fields are bound here; no click
 * listeners are attached.
 */
package cn.brirador.edu.qhpj;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class QhpjHisInfoActivity_ViewBinding implements Unbinder {
  private QhpjHisInfoActivity target;

  public QhpjHisInfoActivity_ViewBinding(QhpjHisInfoActivity target) {
    // Searches from the window's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public QhpjHisInfoActivity_ViewBinding(QhpjHisInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type raises an error naming the
    // field.
    target.tvEstClass = Utils.findRequiredViewAsType(source, R.id.tv_est_class, "field 'tvEstClass'", TextView.class);
    target.tvEstName = Utils.findRequiredViewAsType(source, R.id.tv_est_name, "field 'tvEstName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPc = Utils.findRequiredViewAsType(source, R.id.tv_pc, "field 'tvPc'", TextView.class);
    target.tvEstScore = Utils.findRequiredViewAsType(source, R.id.tv_est_score, "field 'tvEstScore'", TextView.class);
    target.tvEstZb = Utils.findRequiredViewAsType(source, R.id.tv_est_zb, "field 'tvEstZb'", TextView.class);
    target.layoutDl = Utils.findRequiredViewAsType(source, R.id.layout_dl, "field 'layoutDl'", LinearLayoutCompat.class);
    // The order of the lookups does not matter, because each one assigns a separate field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    QhpjHisInfoActivity target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEstClass = null;
    target.tvEstName = null;
    target.tvTime = null;
    target.tvPc = null;
    target.tvEstScore = null;
    target.tvEstZb = null;
    target.layoutDl = null;
    target.toolbar = null;
  }
}
