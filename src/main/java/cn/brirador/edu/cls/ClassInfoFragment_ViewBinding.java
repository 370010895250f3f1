/*
 * ButterKnife binding for ClassInfoFragment: the constructor finds the five annotated views in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets them back to null.
 */
package cn.brirador.edu.cls;

import allen.frame.widget.BGAProgressBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class ClassInfoFragment_ViewBinding implements Unbinder {
    private ClassInfoFragment target;

    @UiThread
    public ClassInfoFragment_ViewBinding(ClassInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the error names the field given in the string.
        target.zxkcIcon = Utils.findRequiredViewAsType(source, R.id.zxkc_icon, "field 'zxkcIcon'", ImageView.class);
        target.tvZxkcName = Utils.findRequiredViewAsType(source, R.id.tv_zxkc_name, "field 'tvZxkcName'", TextView.class);
        target.cardViewZxkc = Utils.findRequiredViewAsType(source, R.id.cardView_zxkc, "field 'cardViewZxkc'", CardView.class);
        target.tvZxkcTeacher = Utils.findRequiredViewAsType(source, R.id.tv_zxkc_teacher, "field 'tvZxkcTeacher'", TextView.class);
        target.zxkcStudyPro = Utils.findRequiredViewAsType(source, R.id.zxkc_study_pro, "field 'zxkcStudyPro'", BGAProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassInfoFragment target = this.target;
        // target is cleared right after this check, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zxkcIcon = null;
        target.tvZxkcName = null;
        target.cardViewZxkc = null;
        target.tvZxkcTeacher = null;
        target.zxkcStudyPro = null;
    }
}
