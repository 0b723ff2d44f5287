/*
 * Builds the phone login view delegate from a Context. It fills context only when that Context is
 * an MvpBaseActivity. It links afterViews to the notifier that is current when the delegate is
 * constructed.
 */
package com.selravan.kids.ui.phoneLogin;

import android.content.Context;
import android.util.Log;

import com.selravan.kids.base.MvpBaseActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneLoginViewDelegateImp_ extends PhoneLoginViewDelegateImp implements OnViewChangedListener {
  private Context context_;

  private PhoneLoginViewDelegateImp_(Context context) {
    context_ = context;
    init_();
  }

  public static PhoneLoginViewDelegateImp_ getInstance_(Context context) {
    return new PhoneLoginViewDelegateImp_(context);
  }

  private void init_() {
    // PhoneLoginActivity_ passes itself here, so this branch holds in that case; any other Context
    // type leaves context null and logs a warning.
    if (context_ instanceof MvpBaseActivity) {
      context = ((MvpBaseActivity) context_);
    } else {
      Log.w("PhoneLoginViewDelegateI", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MvpBaseActivity won't be populated");
    }
    // Inside PhoneLoginActivity_.onCreate the current notifier is the activity's own, which
    // setContentView fires.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterViews();
  }
}
