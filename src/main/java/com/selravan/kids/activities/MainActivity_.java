/*
 * Extends MainActivity to bind its view fields and click handlers whenever content is set, and to
 * run several weather and step-count updates on the main thread. onCreate makes this instance's
 * notifier current, and init_ registers the activity as its listener before MainActivity.onCreate
 * runs. Each setContentView overload then fires onViewChanged, which looks up the views, attaches
 * listeners that call MainActivity methods, and ends with setupViews. The update overrides queue
 * the parent's body through UiThreadExecutor. IntentBuilder_ starts this activity from a Context
 * or a Fragment and routes the result accordingly.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.selravan.kids.R;
import com.selravan.kids.bean.HFNowWeather;
import com.selravan.kids.bean.RecentWeather;
import com.selravan.kids.view.HeadRecyclerView;
import com.selravan.kids.view.SimpleDraweeView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
 implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It collects the listeners registered while it is the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. Registration in init_ goes to whichever notifier is current, so this
        // one must be installed first. The listener must also exist before super.onCreate sets the
        // content, or the views would never be bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from landing on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change triggers a rebind, so onViewChanged and setupViews run again after
        // each setContentView call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the current layout lacks the id. The null checks below
        // guard only the listener attachments.
        viewPager_layout = ((ViewGroup) hasViews.internalFindViewById(R.id.viewPager_layout));
        weather_iv = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.weather_iv));
        weather_tv = ((TextView) hasViews.internalFindViewById(R.id.weather_tv));
        chat_red_point = ((TextView) hasViews.internalFindViewById(R.id.chat_red_point));
        location_time_tv = ((TextView) hasViews.internalFindViewById(R.id.location_time_tv));
        location_battery_tv = ((TextView) hasViews.internalFindViewById(R.id.location_battery_tv));
        location_battery_iv = ((ImageView) hasViews.internalFindViewById(R.id.location_battery_iv));
        infoWindow_satellite_iv = ((ImageView) hasViews.internalFindViewById(R.id.infoWindow_satellite_iv));
        infoWindow_satellite_tv = ((TextView) hasViews.internalFindViewById(R.id.infoWindow_satellite_tv));
        current_address_tv = ((TextView) hasViews.internalFindViewById(R.id.current_address_tv));
        card_view = hasViews.internalFindViewById(R.id.card_view);
        mapView = ((MapView) hasViews.internalFindViewById(R.id.map_view));
        pedometer_tv = ((TextView) hasViews.internalFindViewById(R.id.pedometer_tv));
        pedometer_tv_layout = hasViews.internalFindViewById(R.id.pedometer_tv_layout);
        localtion_mode_tv = ((TextView) hasViews.internalFindViewById(R.id.localtion_mode_tv));
        mRecyclerView = ((HeadRecyclerView) hasViews.internalFindViewById(R.id.main_act_recycler_view));
        rootView = hasViews.internalFindViewById(R.id.root);
        app_setting_btn = hasViews.internalFindViewById(R.id.app_setting_btn);
        dial_btn = hasViews.internalFindViewById(R.id.dial_btn);
        chat_btn = hasViews.internalFindViewById(R.id.chat_btn);
        phone_book_btn = hasViews.internalFindViewById(R.id.phone_book_btn);
        control_btn = hasViews.internalFindViewById(R.id.control_btn);
        add_watch_btn = hasViews.internalFindViewById(R.id.add_watch_btn);
        // The feedback button and map background are local because they are needed only to attach
        // click handlers.
        View view = hasViews.internalFindViewById(R.id.app_feedback_btn);
        View view2 = hasViews.internalFindViewById(R.id.zainaer_rl_bg);
        // Each handler delegates to a MainActivity method. A missing view simply gets no handler.
        if (app_setting_btn!= null) {
            app_setting_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startAppSettingActivity();
                }

            }

            );
        }
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startAppFeedbackActivity();
                }

            }

            );
        }
        if (pedometer_tv_layout!= null) {
            pedometer_tv_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startPedometerActivity();
                }

            }

            );
        }
        if (weather_iv!= null) {
            weather_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startWeatherActivity();
                }

            }

            );
        }
        if (dial_btn!= null) {
            dial_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.dial();
                }

            }

            );
        }
        if (chat_btn!= null) {
            chat_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startChatActivity();
                }

            }

            );
        }
        if (phone_book_btn!= null) {
            phone_book_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startPhoneBookActivity();
                }

            }

            );
        }
        if (control_btn!= null) {
            control_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startTerminalSettingActivity();
                }

            }

            );
        }
        if (add_watch_btn!= null) {
            add_watch_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.addTerminal();
                }

            }

            );
        }
        // Tapping the background area behind the location card opens the map screen.
        if (view2!= null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.startMapActivity();
                }

            }

            );
        }
        // Runs last, after every field above has been assigned from the current layout.
        setupViews();
    }

    @Override
    public void updateStepCount(final int sortValue, final String currentCutId) {
        // Queues MainActivity's implementation on the main thread. MainActivity_.super reaches the
        // parent body, so the call does not loop back into this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The arguments are final so the Runnable can capture them for the later call.
                MainActivity_.super.updateStepCount(sortValue,currentCutId);
            }

        }

        , 0L);
    }

    @Override
    public void setCityName(final String cityName, final String currentCutId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.setCityName(cityName,currentCutId);
            }

        }

        , 0L);
    }

    @Override
    public void setWeatherImg(final String iconNameFrom, final String currentCutId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.setWeatherImg(iconNameFrom,currentCutId);
            }

        }

        , 0L);
    }

    @Override
    public void setTmp(final String weatherLow, final String weatherHigh, final String currentCutId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.setTmp(weatherLow,weatherHigh,currentCutId);
            }

        }

        , 0L);
    }

    @Override
    public void setTemp(final String temp, final String currentCutId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.setTemp(temp,currentCutId);
            }

        }

        , 0L);
    }

    @Override
    public void setRecentWeather(final RecentWeather recentWeather) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.setRecentWeather(recentWeather);
            }

        }

        , 0L);
    }

    @Override
    public void updateHFWeatherData(final String currentCutId, final HFNowWeather hfNowWeatherData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.updateHFWeatherData(currentCutId,hfNowWeatherData);
            }

        }

        , 0L);
    }

    /**
     * Fluent builder for intents that open this subclass rather than MainActivity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity becomes the context, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment delivers the result to that fragment. An Activity
            // context uses ActivityCompat with any stored options. Any other context cannot
            // receive results, so it starts the activity plainly and drops requestCode.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wraps the context so the caller can chain follow-up calls after the launch.
            return new PostActivityStarter(context);
        }

    }

}
