/*
 * Subclass of BindPhoneActivity that looks up its eight view fields, attaches click handlers for
 * the old-user, new-user, done and region views, and then runs setupView. onCreate registers this
 * instance with its own OnViewChangedNotifier before inflating the layout. Every setContentView
 * variant fires the notifier, which calls onViewChanged. The static intent methods return an
 * IntentBuilder_ for starting this activity from a Context or a support Fragment.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.AppEditView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindPhoneActivity_
    extends BindPhoneActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ lets init_ register this activity with it; the
        // previous notifier returns after super.onCreate. Without this step before setContentView,
        // onViewChanged would not run, the fields would stay null and setupView would never be
        // called.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_bind_phone_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type fails with a ClassCastException at the point of
        // use.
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

    public static BindPhoneActivity_ .IntentBuilder_ intent(Context context) {
        return new BindPhoneActivity_ .IntentBuilder_(context);
    }

    public static BindPhoneActivity_ .IntentBuilder_ intent(Fragment fragmentSupport) {
        return new BindPhoneActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        new_user_btn = ((TextView) hasViews.internalFindViewById(R.id.new_user_btn));
        bind_old_use_btn = ((TextView) hasViews.internalFindViewById(R.id.bind_old_use_btn));
        phone_number_et = ((EditText) hasViews.internalFindViewById(R.id.phone_number_et));
        bind_phone_notice_tv = ((TextView) hasViews.internalFindViewById(R.id.bind_phone_notice_tv));
        country_regin_tv = ((TextView) hasViews.internalFindViewById(R.id.country_regin_tv));
        fill_phone_ll = ((LinearLayout) hasViews.internalFindViewById(R.id.fill_phone_ll));
        done_btn = ((AppButton) hasViews.internalFindViewById(R.id.done_btn));
        password_et_layout = ((AppEditView) hasViews.internalFindViewById(R.id.password_et_layout));
        if (bind_old_use_btn!= null) {
            bind_old_use_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseOld();
                }

            }
            );
        }
        if (new_user_btn!= null) {
            new_user_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    chooseNew();
                }

            }
            );
        }
        if (done_btn!= null) {
            done_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    done();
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

            }
            );
        }
        setupView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindPhoneActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindPhoneActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment is kept so startForResult can route the result back to it.
            super(fragment.getActivity(), BindPhoneActivity_ .class);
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
