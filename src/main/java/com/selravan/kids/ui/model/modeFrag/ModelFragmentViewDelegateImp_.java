/*
 * Builds the fragment's view delegate for a given Context. It copies that Context into the context
 * field when it is an MvpBaseActivity. It also ties afterViews to the OnViewChangedNotifier that
 * is current when the delegate is built.
 */
package com.selravan.kids.ui.model.modeFrag;

import android.content.Context;
import android.util.Log;

import com.selravan.kids.base.MvpBaseActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModelFragmentViewDelegateImp_ extends ModelFragmentViewDelegateImp implements OnViewChangedListener {
  private Context context_;

  private ModelFragmentViewDelegateImp_(Context context) {
    context_ = context;
    init_();
  }

  public static ModelFragmentViewDelegateImp_ getInstance_(Context context) {
    return new ModelFragmentViewDelegateImp_(context);
  }

  private void init_() {
    // With a plain Context, such as an Application, context stays null and only a warning is
    // logged. A null Context throws NullPointerException at context_.getClass().
    if (context_ instanceof MvpBaseActivity) {
      context = ((MvpBaseActivity) context_);
    } else {
      Log.w("ModelFragmentViewDelega", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext MvpBaseActivity won't be populated");
    }
    // This registers with whichever notifier is current. During ModelFragment_.onCreate that is
    // the fragment's own notifier, so the fragment's onViewCreated calls this afterViews.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Every rebind call runs init_ again, which registers this listener again with the notifier that
   * is current at that moment.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterViews();
  }
}
