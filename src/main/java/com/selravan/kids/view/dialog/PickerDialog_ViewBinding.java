/*
 * Binds PickerDialog's picker and tip views into its fields and routes the cancel and confirm
 * buttons to clickCancelBut and clickDetermineBut. unbind undoes both and may run only once.
 */
package com.selravan.kids.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.kids.R;
import com.selravan.kids.view.picker.StringPicker;

public class PickerDialog_ViewBinding implements Unbinder {
  private PickerDialog target;

  private View view2131296627;

  private View view2131296629;

  @UiThread
  public PickerDialog_ViewBinding(PickerDialog target) {
    // Looks up views under the dialog's decor view, so the content layout must already be set.
    // PickerDialog binds right after its setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickerDialog_ViewBinding(final PickerDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing from the layout; the message names the
    // field or method that needed it.
    target.mStringPicker = Utils.findRequiredViewAsType(source, R.id.dialog_picker_layout_date_picker, "field 'mStringPicker'", StringPicker.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.dialog_picker_layout_tip_text, "field 'tipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_picker_layout_cancel_button, "method 'clickCancelBut'");
    view2131296627 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a fast double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelBut();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_picker_layout_determine_button, "method 'clickDetermineBut'");
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetermineBut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerDialog target = this.target;
    // A second unbind throws instead of passing silently. Clearing target first is what makes this
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStringPicker = null;
    target.tipText = null;

    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
  }
}
