/*
 * Subclass of BindPhoneAccountActivity that binds its view fields and click handlers once the
 * layout is inflated, then runs setupViews. onCreate registers this instance with its own
 * OnViewChangedNotifier and then inflates the layout. Every setContentView variant fires that
 * notifier, which calls onViewChanged. The static intent methods return an IntentBuilder_ that
 * starts this activity from a Context or a support Fragment.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppEditView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindPhoneAccountActivity_
    extends BindPhoneAccountActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity with onViewChangedNotifier_; the previous
        // notifier is restored after super.onCreate. Registration must precede setContentView, or
        // onViewChanged would never run and every view field would stay null.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_bind_phone_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static BindPhoneAccountActivity_ .IntentBuilder_ intent(Context context) {
        return new BindPhoneAccountActivity_ .IntentBuilder_(context);
    }

    public static BindPhoneAccountActivity_ .IntentBuilder_ intent(Fragment fragmentSupport) {
        return new BindPhoneAccountActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phone_number_et_l = ((AppEditView) hasViews.internalFindViewById(R.id.phone_number_et_l));
        password_et_l = ((AppEditView) hasViews.internalFindViewById(R.id.password_et_l));
        country_regin_tv = ((TextView) hasViews.internalFindViewById(R.id.country_regin_tv));
        View view_done_btn = hasViews.internalFindViewById(R.id.done_btn);
        if (view_done_btn!= null) {
            view_done_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bind();
                }

            }
            );
        }
        if (country_regin_tv!= null) {
            country_regin_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseCountryCode();
                }
            });
        }
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindPhoneAccountActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindPhoneAccountActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindPhoneAccountActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
