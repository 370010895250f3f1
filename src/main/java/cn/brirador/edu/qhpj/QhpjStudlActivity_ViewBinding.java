/*
 * Binds QhpjStudlActivity's bar, rv and teacher fields to their views and routes clicks on the
 * teacher view to onViewClicked. The click listener is debounced, and the view is kept in
 * teacherViewRef so that unbind can detach the listener and clear every field.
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

public class QhpjStudlActivity_ViewBinding implements Unbinder {
    private QhpjStudlActivity target;

    private View teacherViewRef;

    public QhpjStudlActivity_ViewBinding(QhpjStudlActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QhpjStudlActivity_ViewBinding(final QhpjStudlActivity target, View source) {
        this.target = target;

        View view;
        target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.list, "field 'rv'", RecyclerView.class);
        // One lookup serves both the field and the click method, which is why the error
        // description names both.
        view = Utils.findRequiredView(source, R.id.teacher, "field 'teacher' and method 'onViewClicked'");
        target.teacher = Utils.castView(view, R.id.teacher, "field 'teacher'", AppCompatTextView.class);
        teacherViewRef = view;
        // DebouncingOnClickListener ignores clicks that come in rapid succession, so quick
        // repeated taps open the chooser only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        QhpjStudlActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bar = null;
        target.rv = null;
        target.teacher = null;

        // The listener captures target, so it is detached before the view reference is dropped.
        teacherViewRef.setOnClickListener(null);
        teacherViewRef = null;
    }
}
