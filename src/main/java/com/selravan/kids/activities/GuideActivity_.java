/*
 * Binds GuideActivity's views and click handlers once its layout is in place, then hands over to
 * setupViews. onCreate makes this activity's own notifier the current one while init_ registers
 * the activity as listener and the base onCreate runs, then puts the previous notifier back, and
 * only after that sets activity_guide. Every setContentView overload passes the call on and then
 * notifies, which runs onViewChanged to look up the views. IntentBuilder_, returned by the two
 * static intent methods, builds the Intent for this class and starts it from a fragment, an
 * activity or any other context.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.MyViewPager;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of GuideActivity: it sets the layout, binds the views and both finish
 * buttons, then runs setupViews. Start this class, not the base.
 */
public final class GuideActivity_
    extends GuideActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance; the listener registered in init_ lands here because this
     * notifier is current at that moment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before init_: registering adds the listener to whichever notifier is current,
        // so swapping first ties this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current, so listeners registered elsewhere afterwards
        // are not added to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so views are bound and setupViews runs only once
        // the base onCreate has finished.
        setContentView(R.layout.activity_guide);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked: the caller's target type decides T, and an id missing from
        // the layout gives null.
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the new content is in place, so onViewChanged runs
        // again whenever the content is replaced.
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

    public static GuideActivity_.IntentBuilder_ intent(Context context) {
        return new GuideActivity_.IntentBuilder_(context);
    }

    public static GuideActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GuideActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the layout just set; an id that layout lacks leaves its field
        // null.
        pager = ((MyViewPager) hasViews.internalFindViewById(R.id.viewpager));
        guide_point_group = ((LinearLayout) hasViews.internalFindViewById(R.id.guide_point_group));
        guide_over_btn = hasViews.internalFindViewById(R.id.guide_over_btn);
        qhyd_over_btn = hasViews.internalFindViewById(R.id.qhyd_over_btn);
        guide_webview = ((WebView) hasViews.internalFindViewById(R.id.guide_webview));
        root = ((FrameLayout) hasViews.internalFindViewById(R.id.root));
        agreement_tv = ((TextView) hasViews.internalFindViewById(R.id.agreement_tv));
        agreement_cb = ((CheckBox) hasViews.internalFindViewById(R.id.agreement_cb));
        agreement_ll = hasViews.internalFindViewById(R.id.agreement_ll);
        // The null checks let a layout without either button still bind. Both buttons go to the
        // base class's onClick, which receives the clicked view.
        if (guide_over_btn!= null) {
            guide_over_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuideActivity_.this.onClick(view);
                }

            });
        }
        if (qhyd_over_btn!= null) {
            qhyd_over_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GuideActivity_.this.onClick(view);
                }

            });
        }
        // Runs last, so setupViews sees every field already assigned.
        setupViews();
    }

    /**
     * Holds the target class and, when built from a fragment, that fragment, which decides how
     * startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GuideActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GuideActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The context is the fragment's activity, which is null for a fragment not yet
            // attached.
            super(fragment.getActivity(), GuideActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself. Otherwise an Activity context starts for
            // result with any options set, and any other context can only start plainly, so the
            // request code is dropped.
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
