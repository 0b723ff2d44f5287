/*
 * Subclass of AppSettingActivity that carries out its annotations. While super.onCreate runs,
 * onCreate installs this instance's own view-change notifier, then sets the annotated layout. Each
 * setContentView variant notifies that notifier, which calls onViewChanged. onViewChanged looks up
 * the views, assigns the @ViewById fields, attaches click listeners that call the @Click methods,
 * and finally calls setupViews. IntentBuilder_ builds launch intents from a Context or a support
 * Fragment.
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

import cn.brinobex.product.ui.NiceImageView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppSettingActivity_ extends AppSettingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per activity instance; this activity is its only registered listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static notifier and returns the old one. init_ registers this
        // activity into the notifier now installed, and the old one is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; the override below fires onViewChanged, so setupViews runs
        // each time a layout is set.
        setContentView(R.layout.activity_app_setting2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast takes its type from the caller; a wrong target type fails only where
        // the view is used.
        return (T) findViewById(id);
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

    public static AppSettingActivity_.IntentBuilder_ intent(Context context) {
        return new AppSettingActivity_.IntentBuilder_(context);
    }

    public static AppSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AppSettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before any listener is attached or setupViews is called, because
        // setupViews reads them.
        username_tv = (TextView) hasViews.internalFindViewById(R.id.username_tv);
        about_rl = hasViews.internalFindViewById(R.id.about_rl);
        user_nickname_tv = (TextView) hasViews.internalFindViewById(R.id.user_nickname_tv);
        user_header_iv = (NiceImageView) hasViews.internalFindViewById(R.id.user_header_iv);
        bing_phone_rl = (AppInfo) hasViews.internalFindViewById(R.id.bing_phone_rl);
        wx_gg_rl = hasViews.internalFindViewById(R.id.wx_gg_rl);
        // Rows that have no field are looked up into locals. Every view is null-checked, so a
        // layout without one of these ids just gets no listener for it.
        View view = hasViews.internalFindViewById(R.id.userinfo_rl);
        View view_offline_map_rl = hasViews.internalFindViewById(R.id.offline_map_rl);
        View view_write_off = hasViews.internalFindViewById(R.id.write_off);
        View view_exit_account = hasViews.internalFindViewById(R.id.exit_account);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.userInfo();
                }
            });
        }
        if (view_offline_map_rl != null) {
            view_offline_map_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.offlineMap();
                }
            });
        }
        if (view_write_off != null) {
            view_write_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.clickWriteOff();
                }
            });
        }
        if (about_rl != null) {
            about_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.about();
                }
            });
        }
        if (view_exit_account != null) {
            view_exit_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.exit();
                }
            });
        }

        View view_notifycation_rl = hasViews.internalFindViewById(R.id.notifycation_rl);
        if (view_notifycation_rl != null) {
            view_notifycation_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.notifycationSetting();
                }
            });
        }
        if (wx_gg_rl != null) {
            wx_gg_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.startWXGG();
                }
            });
        }
        if (bing_phone_rl != null) {
            bing_phone_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettingActivity_.this.bindPhoneLayout();
                }
            });
        }

        // Runs last, after every view field and click listener is in place.
        setupViews();
    }

    /**
     * Fluent builder for intents that launch this generated activity class.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AppSettingActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppSettingActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so that a result
         * comes back to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AppSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity itself. An Activity context goes through
            // ActivityCompat with any stored options. Any other context uses a plain
            // startActivity, so the request code is dropped and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
