/*
 * Subclass of RPedometerActivity that binds the layout's views and wires its lifecycle. onCreate
 * installs its own view-change notifier, registers itself, restores the previous notifier, then
 * sets the content view. That setContentView notifies onViewChanged, which looks up each view by
 * id and then calls setupView, so setupView runs inside onCreate, before onStart. refresh is
 * forwarded to the UI thread, and IntentBuilder_ starts this activity from a context or a support
 * fragment.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.CircleProgressBar;

import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RPedometerActivity_ extends RPedometerActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier must be current while init_ registers this activity, so the
        // registration lands on onViewChangedNotifier_; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view after super.onCreate triggers onViewChanged, which binds the
        // fields and calls setupView.
        setContentView(R.layout.activity_pedometer_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id whose view has a different type fails with ClassCastException
        // where the caller assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-runs view binding and therefore setupView.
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

    public static RPedometerActivity_.IntentBuilder_ intent(Context context) {
        return new RPedometerActivity_.IntentBuilder_(context);
    }

    public static RPedometerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new RPedometerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields must be assigned before setupView, which reads them.
        circle_steps_cpb = ((CircleProgressBar) hasViews.internalFindViewById(R.id.circle_steps_cpb));
        date_tv = ((TextView) hasViews.internalFindViewById(R.id.date_tv));
        calorie_tv = ((TextView) hasViews.internalFindViewById(R.id.calorie_tv));
        distance_tv = ((TextView) hasViews.internalFindViewById(R.id.distance_tv));
        weak_tv_07 = ((TextView) hasViews.internalFindViewById(R.id.weak_tv_07));
        weak_tv_06 = ((TextView) hasViews.internalFindViewById(R.id.weak_tv_06));
        weak_tv_05 = ((TextView) hasViews.internalFindViewById(R.id.weak_tv_05));
        weak_tv_04 = ((TextView) hasViews.internalFindViewById(R.id.weak_tv_04));
        weak_tv_03 = ((TextView) hasViews.internalFindViewById(R.id.weak_tv_03));
        weak_tv_02 = ((TextView) hasViews.internalFindViewById(R.id.weak_tv_02));
        weak_tv_01 = ((TextView) hasViews.internalFindViewById(R.id.weak_tv_01));
        step_progressbar_07 = ((ProgressBar) hasViews.internalFindViewById(R.id.step_progressbar_07));
        step_progressbar_06 = ((ProgressBar) hasViews.internalFindViewById(R.id.step_progressbar_06));
        step_progressbar_05 = ((ProgressBar) hasViews.internalFindViewById(R.id.step_progressbar_05));
        step_progressbar_04 = ((ProgressBar) hasViews.internalFindViewById(R.id.step_progressbar_04));
        step_progressbar_03 = ((ProgressBar) hasViews.internalFindViewById(R.id.step_progressbar_03));
        step_progressbar_02 = ((ProgressBar) hasViews.internalFindViewById(R.id.step_progressbar_02));
        step_progressbar_01 = ((ProgressBar) hasViews.internalFindViewById(R.id.step_progressbar_01));
        parent_rl_01 = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_rl_01));
        parent_rl_02 = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_rl_02));
        parent_rl_03 = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_rl_03));
        parent_rl_04 = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_rl_04));
        parent_rl_05 = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_rl_05));
        parent_rl_06 = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_rl_06));
        parent_rl_07 = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent_rl_07));
        pedometer_step_number = ((TextView) hasViews.internalFindViewById(R.id.pedometer_step_number));
        setupView();
    }

    @Override
    public void refresh(final Map<String, Integer> stepsDayMap) {
        // Wraps the call so the base refresh runs on the main thread whichever thread calls this
        // method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RPedometerActivity_.super.refresh(stepsDayMap);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<RPedometerActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RPedometerActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so a result can be
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RPedometerActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result returns to the fragment. From an activity,
            // ActivityCompat also passes lastOptions. Any other context cannot receive a result,
            // so it starts the activity without the request code.
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
