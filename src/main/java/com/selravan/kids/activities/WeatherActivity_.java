/*
 * Subclass that carries out the AndroidAnnotations wiring for WeatherActivity. onCreate installs
 * this instance's notifier so init_ can register the activity as its own view-change listener.
 * Each setContentView override then fires the notifier, which calls onViewChanged to look up the
 * annotated views by id, attach the refresh click and finally call setupView. updateHFWeatherData
 * is wrapped so its body runs on the main thread, and IntentBuilder_ starts this class from a
 * Context or a support Fragment.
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
import com.selravan.kids.bean.HFNowWeather;
import com.selravan.kids.view.SimpleDraweeView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeatherActivity_
        extends WeatherActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one while init_ and
        // super.onCreate run, so the listener registration lands in onViewChangedNotifier_; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so view binding and
        // setupView happen only once the base class has been created.
        setContentView(R.layout.activity_weather_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a view of the wrong class fails with
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content view rebinds the fields
        // and runs setupView again.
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

    /**
     * Entry point returning a builder that launches this class from the given context.
     */
    public static WeatherActivity_.IntentBuilder_ intent(Context context) {
        return new WeatherActivity_.IntentBuilder_(context);
    }

    public static WeatherActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WeatherActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        address_tv = ((TextView) hasViews.internalFindViewById(R.id.address_tv));
        temperature_tv = ((TextView) hasViews.internalFindViewById(R.id.temperature_tv));
        weather_tv = ((TextView) hasViews.internalFindViewById(R.id.weather_tv));
        center_weather_iv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.center_weather_iv));
        today_tv = ((TextView) hasViews.internalFindViewById(R.id.today_tv));
        today_iv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.today_iv));
        f_one_tv = ((TextView) hasViews.internalFindViewById(R.id.f_one_tv));
        f_one_iv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.f_one_iv));
        f_two_tv = ((TextView) hasViews.internalFindViewById(R.id.f_two_tv));
        f_two_iv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.f_two_iv));
        f_three_tv = ((TextView) hasViews.internalFindViewById(R.id.f_three_tv));
        f_three_iv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.f_three_iv));
        f_four_tv = ((TextView) hasViews.internalFindViewById(R.id.f_four_tv));
        f_four_iv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.f_four_iv));
        today_weather_tv = ((TextView) hasViews.internalFindViewById(R.id.today_weather_tv));
        f_once_weather_tv = ((TextView) hasViews.internalFindViewById(R.id.f_once_weather_tv));
        f_two_weather_tv = ((TextView) hasViews.internalFindViewById(R.id.f_two_weather_tv));
        f_three_weather_tv = ((TextView) hasViews.internalFindViewById(R.id.f_three_weather_tv));
        f_four_weather_tv = ((TextView) hasViews.internalFindViewById(R.id.f_four_weather_tv));
        weather_item_1 = hasViews.internalFindViewById(R.id.weather_item_1);
        weather_item_2 = hasViews.internalFindViewById(R.id.weather_item_2);
        weather_item_3 = hasViews.internalFindViewById(R.id.weather_item_3);
        weather_item_4 = hasViews.internalFindViewById(R.id.weather_item_4);
        weather_item_5 = hasViews.internalFindViewById(R.id.weather_item_5);
        // The click view is optional: when the layout lacks upload_layout no listener is set.
        View view_refresh = hasViews.internalFindViewById(R.id.upload_layout);
        if (view_refresh!= null) {
            view_refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    refresh();
                }
            });
        }
        // setupView comes last because it reads the fields bound above.
        setupView();
    }

    @Override
    public void updateHFWeatherData(final String forecastWeather, final HFNowWeather nowWeather) {
        // Posted with an empty id and zero delay; calling WeatherActivity_.super inside the
        // Runnable reaches the annotated body instead of re-entering this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WeatherActivity_.super.updateHFWeatherData(forecastWeather, nowWeather);
            }
        }, 0L);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<WeatherActivity_.IntentBuilder_ >
    {

        /**
         * Set only by the Fragment constructor; when present, the result goes back to the
         * fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WeatherActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), WeatherActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // Without a fragment, an Activity context starts for a result with lastOptions;
                // any other context gets a plain startActivity and the request code is dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(
                            ((Activity) context), intent, requestCode, lastOptions );
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
