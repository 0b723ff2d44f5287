/*
 * Subclass of ChooseLoginActivity that binds its views and click handlers once the layout is set,
 * and offers a builder for intents that start it. onCreate installs this instance's
 * OnViewChangedNotifier while registering itself, restores the previous notifier, and only then
 * sets the layout. Each setContentView overload notifies, which leads to onViewChanged: it fills
 * phone_login_iv, attaches the four click handlers and finally runs setUpView. The presenter
 * therefore exists only after the layout has been set.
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

public final class ChooseLoginActivity_
    extends ChooseLoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ adds the listener to whichever notifier is current, so
        // this instance's notifier is swapped in first; the previous one is restored afterwards so
        // other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate, which makes the status bar transparent, runs before the layout exists.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_choose_login2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used, not here.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change notifies again, so a second setContentView call reruns onViewChanged
        // and setUpView, which creates a new presenter.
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

    public static ChooseLoginActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseLoginActivity_.IntentBuilder_(context);
    }

    public static ChooseLoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChooseLoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // phone_login_iv goes into the parent's field because the toggle handlers use it; the
        // other three views are needed only to attach listeners.
        phone_login_iv = ((View) hasViews.internalFindViewById(R.id.phone_login_iv));
        View view_wx_login_iv = hasViews.internalFindViewById(R.id.wx_login_iv);
        View view_root_rl = hasViews.internalFindViewById(R.id.root_rl);
        View view_phone_login_tv = hasViews.internalFindViewById(R.id.phone_login_tv);
        // A view missing from the layout is skipped and gets no listener, rather than causing a
        // failure.
        if (view_wx_login_iv!= null) {
            view_wx_login_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseLoginActivity_.this.wxLogin();
                }

            });
        }
        if (phone_login_iv!= null) {
            phone_login_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseLoginActivity_.this.phoneLoin();
                }

            });
        }
        if (view_root_rl!= null) {
            view_root_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseLoginActivity_.this.hideOtherLoginBtn();
                }

            });
        }
        if (view_phone_login_tv!= null) {
            view_phone_login_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseLoginActivity_.this.showPhoneLoginBtn();
                }

            });
        }
        // setUpView runs last, so the presenter is created only after all fields and handlers are
        // bound.
        setUpView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseLoginActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseLoginActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment must already be attached, because its activity becomes the builder's
            // context.
            super(fragment.getActivity(), ChooseLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-based builder starts through the fragment, so the result returns to it.
            // An Activity context starts with the stored options. Any other context cannot receive
            // results, so it starts the activity plainly and drops the request code.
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
