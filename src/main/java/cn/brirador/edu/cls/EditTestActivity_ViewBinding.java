/*
 * Wires the views of EditTestActivity into its fields and clears them again, using ButterKnife's
 * Unbinder contract. The one-argument constructor takes the window's decor view as the root; the
 * two-argument one finds each id under that root and casts it to the field's type. The quoted
 * field name is used in the exception thrown when a required view is missing. unbind() may be
 * called once, after which the activity's view fields are all null.
 */
package cn.brirador.edu.cls;

import allen.frame.widget.XListView;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brirador.edu.R;

public class EditTestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); its null state is what marks the bindings as
   * cleared.
   */
  private EditTestActivity target;

  public EditTestActivity_ViewBinding(EditTestActivity target) {
    // Uses the whole window as the search root, so setContentView must already have run or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public EditTestActivity_ViewBinding(EditTestActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type stops binding with an
    // exception naming the field in quotes.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etTestStem = Utils.findRequiredViewAsType(source, R.id.et_test_stem, "field 'etTestStem'", EditText.class);
    target.rbSingle = Utils.findRequiredViewAsType(source, R.id.rb_single, "field 'rbSingle'", RadioButton.class);
    target.rbMultiple = Utils.findRequiredViewAsType(source, R.id.rb_multiple, "field 'rbMultiple'", RadioButton.class);
    target.rbGap = Utils.findRequiredViewAsType(source, R.id.rb_gap, "field 'rbGap'", RadioButton.class);
    target.rbShort = Utils.findRequiredViewAsType(source, R.id.rb_short, "field 'rbShort'", RadioButton.class);
    // The radio group is found under the generic id radiogroup, not an id named after the field.
    target.rgTestType = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'rgTestType'", RadioGroup.class);
    // The option list is the framework's XListView, so the layout must declare that class under
    // lv_option.
    target.lvOption = Utils.findRequiredViewAsType(source, R.id.lv_option, "field 'lvOption'", XListView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", AppCompatEditText.class);
    target.layoutAnswer = Utils.findRequiredViewAsType(source, R.id.layout_answer, "field 'layoutAnswer'", LinearLayout.class);
    target.btnAddOption = Utils.findRequiredViewAsType(source, R.id.btn_add_option, "field 'btnAddOption'", Button.class);
    target.etTestJiexi = Utils.findRequiredViewAsType(source, R.id.et_test_jiexi, "field 'etTestJiexi'", EditText.class);
    target.tvKC = Utils.findRequiredViewAsType(source, R.id.tv_test_KC, "field 'tvKC'", TextView.class);
    target.tvFZ = Utils.findRequiredViewAsType(source, R.id.tv_test_FZ, "field 'tvFZ'", TextView.class);
    target.tvNandu = Utils.findRequiredViewAsType(source, R.id.tv_test_nandu, "field 'tvNandu'", TextView.class);
    target.etTestScore = Utils.findRequiredViewAsType(source, R.id.et_test_score, "field 'etTestScore'", EditText.class);
    target.etKnowleage = Utils.findRequiredViewAsType(source, R.id.et_test_knowledge, "field 'etKnowleage'", EditText.class);
    target.etSort = Utils.findRequiredViewAsType(source, R.id.et_test_sort, "field 'etSort'", EditText.class);
  }

  @Override
  public void unbind() {
    EditTestActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the
    // activity afterwards.
    this.target = null;

    // Clearing every field lets the activity drop its view references; the fields must not be used
    // after this.
    target.mToolbar = null;
    target.etTestStem = null;
    target.rbSingle = null;
    target.rbMultiple = null;
    target.rbGap = null;
    target.rbShort = null;
    target.rgTestType = null;
    target.lvOption = null;
    target.etAnswer = null;
    target.layoutAnswer = null;
    target.btnAddOption = null;
    target.etTestJiexi = null;
    target.tvKC = null;
    target.tvFZ = null;
    target.tvNandu = null;
    target.etTestScore = null;
    target.etKnowleage = null;
    target.etSort = null;
  }
}
