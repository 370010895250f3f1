/*
 * Fills the ten view fields of ZxkcDisDetailActivity by resource id when ButterKnife.bind(this)
 * runs in initBar. Each lookup must find a view of the declared type, otherwise binding fails with
 * a message naming the field. unbind clears the fields once.
 */
package cn.brirador.edu.zxkc;

import allen.frame.widget.CircleImageView;
import allen.frame.widget.MaterialRefreshLayout;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZxkcDisDetailActivity_ViewBinding implements Unbinder {
  private ZxkcDisDetailActivity target;

  public ZxkcDisDetailActivity_ViewBinding(ZxkcDisDetailActivity target) {
    // Uses the window's decor view as the root, so all ten ids are searched for in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ZxkcDisDetailActivity_ViewBinding(ZxkcDisDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // error quotes the given field description.
    target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv'", RecyclerView.class);
    target.mater = Utils.findRequiredViewAsType(source, R.id.mater, "field 'mater'", MaterialRefreshLayout.class);
    target.disTitle = Utils.findRequiredViewAsType(source, R.id.dis_title, "field 'disTitle'", AppCompatTextView.class);
    target.disName = Utils.findRequiredViewAsType(source, R.id.dis_name, "field 'disName'", AppCompatTextView.class);
    target.disDate = Utils.findRequiredViewAsType(source, R.id.dis_date, "field 'disDate'", AppCompatTextView.class);
    target.disPl = Utils.findRequiredViewAsType(source, R.id.dis_pl, "field 'disPl'", AppCompatTextView.class);
    target.disCon = Utils.findRequiredViewAsType(source, R.id.dis_con, "field 'disCon'", AppCompatTextView.class);
    target.disAddPl = Utils.findRequiredViewAsType(source, R.id.dis_add_pl, "field 'disAddPl'", AppCompatTextView.class);
    target.disPhoto = Utils.findRequiredViewAsType(source, R.id.dis_photo, "field 'disPhoto'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    ZxkcDisDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.bar = null;
    target.rv = null;
    target.mater = null;
    target.disTitle = null;
    target.disName = null;
    target.disDate = null;
    target.disPl = null;
    target.disCon = null;
    target.disAddPl = null;
    target.disPhoto = null;
  }
}
