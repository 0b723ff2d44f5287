/*
 * Binds PrivateDialog's text view and routes its refuse and accept buttons to clickRefuseBut and
 * clickPassBut. unbind clears all of them and may run only once.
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

public class PrivateDialog_ViewBinding implements Unbinder {
  private PrivateDialog target;

  private View view2131297047;

  private View view2131297046;

  @UiThread
  public PrivateDialog_ViewBinding(PrivateDialog target) {
    // Searches the decor view, so the content must already be set. NewBaseDialog.onCreate calls
    // ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateDialog_ViewBinding(final PrivateDialog target, View source) {
    this.target = target;

    View view;
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.private_dia_text, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.private_act_refuse_but, "method 'clickRefuseBut'");
    view2131297047 = view;
    // Debouncing drops a second tap that lands while the first is still being handled, so a double
    // tap does not fire the callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefuseBut();
      }
    });
    view = Utils.findRequiredView(source, R.id.private_act_pass_but, "method 'clickPassBut'");
    view2131297046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPassBut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind trips the check above.
    this.target = null;

    target.mTextView = null;

    view2131297047.setOnClickListener(null);
    view2131297047 = null;
    view2131297046.setOnClickListener(null);
    view2131297046 = null;
  }
}
