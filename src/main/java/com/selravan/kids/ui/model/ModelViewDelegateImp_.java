/*
 * Creates ModelViewDelegateImp instances bound to a Context. init_ assigns the root activity and
 * registers for view-changed callbacks, so afterViews runs once the host's views are bound.
 */
package com.selravan.kids.ui.model;

import android.content.Context;
import android.util.Log;

import com.selravan.kids.base.MvpBaseActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModelViewDelegateImp_
    extends ModelViewDelegateImp
    implements OnViewChangedListener
{

    private Context context_;

    private ModelViewDelegateImp_(Context context) {
        context_ = context;
        init_();
    }

    public static ModelViewDelegateImp_ getInstance_(Context context) {
        return new ModelViewDelegateImp_(context);
    }

    private void init_() {
        // Any other context type leaves the context field unset and only logs a warning.
        if (context_ instanceof MvpBaseActivity) {
            context = ((MvpBaseActivity) context_);
        } else {
            Log.w("ModelViewDelegateImp_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext MvpBaseActivity won't be populated"));
        }
        // Registration goes to whichever notifier is current. When this object is created during
        // ModelActivity_.onCreate, that is the activity's own notifier.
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
