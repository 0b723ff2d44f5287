/*
 * Connects a TestActivity to its views: finds the AppInfo row into the public appInfo field and
 * makes each of the eight dialog buttons call its clickDialog method. Lookups use the
 * required-view helpers, so a missing id fails at bind time rather than later. unbind reverses
 * everything and may be called only once.
 */
package com.selravan.kids.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selravan.kids.R;
import com.selravan.kids.view.AppInfo;

public class TestActivity_ViewBinding
  implements Unbinder
{
  private TestActivity target;
  /**
   * Button references are kept only so unbind can detach their listeners.
   */
  private View appDialog1;
  private View appDialog2;
  private View appDialog3;
  private View appDialog4;
  private View appDialog5;
  private View appDialog6;
  private View appDialog7;
  private View appDialog8;

  @UiThread
  public TestActivity_ViewBinding(TestActivity activity)
  {
    // Searches from the window's decor view, so views anywhere in the activity's window are found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source)
  {
    this.target = target;
    // The description string ends up in the error message if the view is missing or of another
    // type.
    target.appInfo = ((AppInfo)Utils.findRequiredViewAsType(source, R.id.test_act_app_info, "field 'appInfo'", AppInfo.class));
    View boundView = Utils.findRequiredView(source, R.id.app_dialog_1, "method 'clickDialog1'");
    this.appDialog1 = boundView;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current one
    // has been handled on the main thread, so a quick double tap opens one dialog.
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog1();
      }
    });
    // Reuses the same local for each button; the field copy is what unbind later reads.
    boundView = Utils.findRequiredView(source, R.id.app_dialog_2, "method 'clickDialog2'");
    this.appDialog2 = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog2();
      }
    });
    boundView = Utils.findRequiredView(source, R.id.app_dialog_3, "method 'clickDialog3'");
    this.appDialog3 = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog3();
      }
    });
    boundView = Utils.findRequiredView(source, R.id.app_dialog_4, "method 'clickDialog4'");
    this.appDialog4 = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog4();
      }
    });
    boundView = Utils.findRequiredView(source, R.id.app_dialog_5, "method 'clickDialog5'");
    this.appDialog5 = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog5();
      }
    });
    boundView = Utils.findRequiredView(source, R.id.app_dialog_6, "method 'clickDialog6'");
    this.appDialog6 = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog6();
      }
    });
    boundView = Utils.findRequiredView(source, R.id.app_dialog_7, "method 'clickDialog7'");
    this.appDialog7 = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog7();
      }
    });
    boundView = Utils.findRequiredView(source, R.id.app_dialog_8, "method 'clickDialog8'");
    this.appDialog8 = boundView;
    boundView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.clickDialog8();
      }
    });
  }

  /**
   * Clears target first so that a second call throws; then nulls the bound field and removes every
   * listener so the views no longer hold the activity.
   */
  @CallSuper
  public void unbind()
  {
    TestActivity target = this.target;
    // A second unbind reaches here and fails with this exception.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.appInfo = null;
    this.appDialog1.setOnClickListener(null);
    this.appDialog1 = null;
    this.appDialog2.setOnClickListener(null);
    this.appDialog2 = null;
    this.appDialog3.setOnClickListener(null);
    this.appDialog3 = null;
    this.appDialog4.setOnClickListener(null);
    this.appDialog4 = null;
    this.appDialog5.setOnClickListener(null);
    this.appDialog5 = null;
    this.appDialog6.setOnClickListener(null);
    this.appDialog6 = null;
    this.appDialog7.setOnClickListener(null);
    this.appDialog7 = null;
    this.appDialog8.setOnClickListener(null);
    this.appDialog8 = null;
  }
}
