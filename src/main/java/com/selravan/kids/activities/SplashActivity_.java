/*
 * Concrete SplashActivity that applies the @EActivity layout and the @AfterViews hook. onCreate
 * registers this instance with its own OnViewChangedNotifier, runs the parent onCreate, restores
 * the previous notifier and then sets the layout. Every setContentView variant notifies listeners,
 * which calls afterView. IntentBuilder_ builds start intents from a Context or a support Fragment.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState) {
    // Swapping notifiers makes the registration in init_ land on this instance's notifier; the
    // previous notifier is put back after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate means afterView runs only once the handler created
    // in SplashActivity.onCreate exists.
    setContentView(R.layout.new_splash_activity);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SplashActivity_.IntentBuilder_ intent(Context context)
  {
    return new SplashActivity_.IntentBuilder_(context);
  }

  public static SplashActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new SplashActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * Each notifyViewChanged call reaches here, so afterView runs again if the content view is set a
   * second time.
   */
  public void onViewChanged(HasViews hasViews)
  {
    afterView();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_>
  {
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, SplashActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SplashActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * A fragment start returns the result to the fragment, and an Activity context uses
     * ActivityCompat with the last options. Any other context cannot receive a result, so it falls
     * back to a plain startActivity and the request code is dropped.
     */
    public PostActivityStarter startForResult(int requestCode) {
      if (this.fragmentSupport_ != null) {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      } else if ((this.context instanceof Activity))
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      else {
        this.context.startActivity(this.intent);
      }

      return new PostActivityStarter(this.context);
    }
  }
}
