/*
 * Binds the map screen's layout to the AMapActivity fields and routes button taps and UI updates
 * to its methods. During onCreate this activity registers itself with its own view-change
 * notifier. After super.onCreate it inflates the layout, and setContentView fires that notifier.
 * That in turn calls onViewChanged, which looks up every view, attaches click handlers and finally
 * calls setupViews. Five display methods are overridden to push the parent's work onto the main
 * thread. The nested builder starts the screen from a Context or a support Fragment.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.selravan.kids.R;
import com.selravan.kids.network.socket.response.LocationResult;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AMapActivity_ extends AMapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered during onCreate attach to it, and each
     * setContentView overload fires it after the layout is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AMapActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current means the register call in init_, and any made
        // during super.onCreate, attach here; the previous notifier is restored right after, so
        // other screens are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate; because the overridden setContentView notifies listeners, the
        // view fields are null until this line has run.
        setContentView(R.layout.activity_amap);
    }

    /**
     * Unchecked cast: asking for a type other than the view's real class fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifying after super means onViewChanged rebinds fields and listeners each time the content
     * is replaced, not only on first creation.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AMapActivity_ .IntentBuilder_ intent(Context context) {
        return new AMapActivity_ .IntentBuilder_(context);
    }

    public static AMapActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AMapActivity_ .IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null; the null checks below then skip attaching a listener
        // rather than crash.
        mapView = ((MapView) hasViews.internalFindViewById(R.id.map));
        location_btn = ((Button) hasViews.internalFindViewById(R.id.location_btn));
        locus_btn = ((Button) hasViews.internalFindViewById(R.id.locus_btn));
        phone_location_btn = ((RadioButton) hasViews.internalFindViewById(R.id.phone_location_btn));
        locus_play_control_ll = hasViews.internalFindViewById(R.id.locus_play_control_ll);
        locus_play_contol_play_iv = ((ImageView) hasViews.internalFindViewById(R.id.locus_play_contol_play_iv));
        locus_play_contol_seekbar = ((SeekBar) hasViews.internalFindViewById(R.id.locus_play_contol_seekbar));
        locus_date_rl = hasViews.internalFindViewById(R.id.locus_date_rl);
        locus_today_btn = ((TextView) hasViews.internalFindViewById(R.id.locus_today_btn));
        locus_next_btn = hasViews.internalFindViewById(R.id.locus_next_btn);
        map_uisettings_btn = hasViews.internalFindViewById(R.id.map_uisettings_btn);
        // These three views are needed only to attach click handlers, so they stay local instead
        // of becoming fields.
        View view_locus_pre_btn = hasViews.internalFindViewById(R.id.locus_pre_btn);
        View view_locus_play_contol_playPre_iv = hasViews.internalFindViewById(R.id.locus_play_contol_playPre_iv);
        View view_locus_play_contol_playNext_iv = hasViews.internalFindViewById(R.id.locus_play_contol_playNext_iv);
        if (location_btn!= null) {
            location_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.location();
                }

            }
            );
        }
        if (locus_btn!= null) {
            locus_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.locus();
                }

            }
            );
        }
        if (view_locus_pre_btn!= null) {
            view_locus_pre_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.previousDay();
                }

            }
            );
        }
        if (locus_next_btn!= null) {
            locus_next_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.nextDay();
                }

            }
            );
        }
        if (locus_today_btn!= null) {
            locus_today_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.showCalendarView();
                }

            }
            );
        }
        if (map_uisettings_btn!= null) {
            map_uisettings_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.changeMapType();
                }

            }
            );
        }
        if (phone_location_btn!= null) {
            phone_location_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.showPhoneLocation();
                }

            }
            );
        }
        if (view_locus_play_contol_playPre_iv!= null) {
            view_locus_play_contol_playPre_iv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.playPre();
                }

            }
            );
        }
        if (view_locus_play_contol_playNext_iv!= null) {
            view_locus_play_contol_playNext_iv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.playNext();
                }

            }
            );
        }
        if (locus_play_contol_play_iv!= null) {
            locus_play_contol_play_iv.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AMapActivity_.this.play();
                }

            }
            );
        }
        // Called last, so setupViews sees every field assigned and every click listener already in
        // place.
        setupViews();
    }

    public void setLocationEnable(final boolean enable) {
        // Hands the parent's call to UiThreadExecutor with an empty id and zero delay so it runs
        // on the main thread; the caller returns without waiting for it to finish.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AMapActivity_.super.setLocationEnable(enable);
            }

        }
        , 0);
    }

    /**
     * The argument is final so the Runnable can capture it; the same pattern applies to each
     * parameter passed through below.
     */
    public void showLocation(final LocationResult.Data locationResult) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AMapActivity_.super.showLocation(locationResult);
            }

        }
        , 0);
    }

    public void addLocationOne() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AMapActivity_.super.addLocationOne();
            }

        }
        , 0);
    }

    public void showToast(final int res) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AMapActivity_.super.showToast(res);
            }

        }
        , 0);
    }

    public void updateLastLocation(final String time, final boolean isLocation) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AMapActivity_.super.updateLastLocation(time, isLocation);
            }

        }
        , 0);
    }

    /**
     * Fluent builder that targets this generated class, so the binding above runs when the screen
     * opens.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AMapActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result goes back to the fragment
         * instead of the hosting activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the builder's context.
            super(fragment.getActivity(), AMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter by source: the fragment if given, else an Activity context with
         * request code and options, else a plain start.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so requestCode and
                    // lastOptions are dropped here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
