/*
 * Connects DetermineDialog's view fields to views found by id in the dialog's view tree, and
 * routes the two button clicks to cancelClickBut and determineClickBut. It keeps references to
 * both clickable views so that unbind can detach their listeners. unbind also nulls the dialog's
 * fields and may run only once.
 */
package com.selravan.kids.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.kids.R;
import com.selravan.kids.view.AppButton;

public class DetermineDialog_ViewBinding implements Unbinder {
  private DetermineDialog target;

  private View view2131296619;

  private View view2131296621;

  @UiThread
  public DetermineDialog_ViewBinding(DetermineDialog target) {
    // Looks up the views under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetermineDialog_ViewBinding(final DetermineDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes this lookup fail, and the quoted field description
    // appears in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_determine_layout_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.dialog_determine_layout_content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_determine_layout_cancel_button, "field 'cancelButton' and method 'cancelClickBut'");
    target.cancelButton = Utils.castView(view, R.id.dialog_determine_layout_cancel_button, "field 'cancelButton'", AppButton.class);
    // The view is kept only so unbind can remove its click listener.
    view2131296619 = view;
    // The debouncing listener filters rapid repeated taps before doClick forwards to the dialog
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClickBut();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_determine_layout_determine_button, "field 'determineButton' and method 'determineClickBut'");
    target.determineButton = Utils.castView(view, R.id.dialog_determine_layout_determine_button, "field 'determineButton'", AppButton.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.determineClickBut();
      }
    });
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.dialog_determine_layout_button_layout, "field 'buttonLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetermineDialog target = this.target;
    // A second unbind call throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call is detected.
    this.target = null;

    target.title = null;
    target.content = null;
    target.cancelButton = null;
    target.determineButton = null;
    target.buttonLayout = null;

    // Removing the listeners stops the buttons from keeping a reference to the dialog through the
    // anonymous click handlers.
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
  }
}
