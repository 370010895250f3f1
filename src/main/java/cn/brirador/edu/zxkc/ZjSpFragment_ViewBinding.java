/*
 * Binds ZjSpFragment's four views: the time label, the cover, the play icon and the empty-video
 * text. The constructor looks each one up by id in the inflated layout and assigns it to the
 * fragment. unbind nulls the stored target first and then each field, so calling it a second time
 * throws.
 */
package cn.brirador.edu.zxkc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ZjSpFragment_ViewBinding implements Unbinder {
  private ZjSpFragment target;

  @UiThread
  public ZjSpFragment_ViewBinding(ZjSpFragment target, View source) {
    // Storing the target first is what lets unbind tell live bindings from bindings that have
    // already been released.
    this.target = target;

    target.tvZjSp = Utils.findRequiredViewAsType(source, R.id.tv_zj_sp, "field 'tvZjSp'", TextView.class);
    // Each lookup throws if the id is absent or the view has a different type, so a layout missing
    // any of these four views fails at bind time.
    target.ivZjSp = Utils.findRequiredViewAsType(source, R.id.iv_zj_sp, "field 'ivZjSp'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.tvNullVideo = Utils.findRequiredViewAsType(source, R.id.tv_null_video, "field 'tvNullVideo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZjSpFragment target = this.target;
    // Guards against a double unbind, for example a repeated onDestroyView on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZjSp = null;
    target.ivZjSp = null;
    target.ivVideoPlay = null;
    target.tvNullVideo = null;
  }
}
