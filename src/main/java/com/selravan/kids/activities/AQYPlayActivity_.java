/*
 * Binds the web-playback screen's single WebView into AQYPlayActivity and hands setup to
 * setupView. Creation swaps in this instance's notifier and registers the activity as a listener.
 * It then runs super.onCreate and inflates the layout, and that inflation fires onViewChanged. A
 * nested builder starts the screen from a Context or a support Fragment.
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

import com.selravan.kids.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AQYPlayActivity_ extends AQYPlayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during onCreate and is fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AQYPlayActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this notifier current so registration lands here, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate triggers onViewChanged, so webView is null until this
        // point.
        setContentView(R.layout.activity_aqiplay);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static AQYPlayActivity_ .IntentBuilder_ intent(Context context) {
        return new AQYPlayActivity_ .IntentBuilder_(context);
    }

    public static AQYPlayActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new AQYPlayActivity_ .IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks this id, webView is null when setupView runs.
        webView = ((WebView) hasViews.internalFindViewById(R.id.webview));
        setupView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AQYPlayActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AQYPlayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), AQYPlayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Sends the result to the fragment if one was given, to an Activity context otherwise, and
         * for any other context starts without a result.
         */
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
