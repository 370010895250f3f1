/*
 * Connects QhpjMainActivity's bar and rv fields to the views with ids toolbar and rv, and sets
 * both fields back to null on unbind.
 */
package cn.brirador.edu.qhpj;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class QhpjMainActivity_ViewBinding implements Unbinder {
    private QhpjMainActivity target;

    public QhpjMainActivity_ViewBinding(QhpjMainActivity target) {
        // With no explicit root, views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public QhpjMainActivity_ViewBinding(QhpjMainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another type.
        target.bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'bar'", Toolbar.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QhpjMainActivity target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bar = null;
        target.rv = null;
    }
}
