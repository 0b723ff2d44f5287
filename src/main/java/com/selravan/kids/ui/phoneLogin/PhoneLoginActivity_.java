/*
 * Activity subclass that creates its delegate and model with itself as the Context. It runs the
 * afterViews hooks whenever content is set and offers an intent builder for launching the
 * activity. onCreate installs its own notifier, registers the delegate and itself, calls
 * super.onCreate, then restores the old notifier. Each setContentView overload fires the notifier
 * only after the content is set.
 */
package com.selravan.kids.ui.phoneLogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhoneLoginActivity_ extends PhoneLoginActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registrations made during init_, including the delegate's, have to reach this activity's
    // notifier; restoring the old notifier afterwards leaves outer code unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // A setContentView call inside super.onCreate still notifies correctly, because it fires the
    // onViewChangedNotifier_ field rather than the current notifier.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This searches the whole window and returns null when no view has the id.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    viewDelegate = PhoneLoginViewDelegateImp_.getInstance_(this);
    model = PhoneLoginModelImp_.getInstance_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after super means the hooks see the inflated views; every call, including a
    // repeated one, runs afterViews again.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterViews();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PhoneLoginActivity_.class);
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      // The fragment's activity becomes the context, and the fragment is kept so that results are
      // delivered back to it.
      super(fragment.getActivity(), PhoneLoginActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launch path is chosen in this order: the fragment first, then an Activity context with
      // the request code, otherwise a plain start that drops requestCode, for example from an
      // Application context.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
