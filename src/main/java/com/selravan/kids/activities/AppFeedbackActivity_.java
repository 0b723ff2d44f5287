/*
 * Adds view binding and a launch builder to the feedback activity. During super.onCreate its own
 * notifier is active, so this activity registers as a view-change listener. Each setContentView
 * then notifies it, and onViewChanged finds the WebView and calls setupViews. IntentBuilder_
 * starts the activity from a Context or a support Fragment.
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

public final class AppFeedbackActivity_ extends AppFeedbackActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration in init_ goes to whichever notifier is current, so this notifier must be
		// swapped in first and the previous one restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after onCreate triggers onViewChanged, so webView is bound only from
		// this point on.
		setContentView(R.layout.app_feedback_ac);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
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

	public static AppFeedbackActivity_.IntentBuilder_ intent(Context context) {
		return new AppFeedbackActivity_.IntentBuilder_(context);
	}

	public static AppFeedbackActivity_.IntentBuilder_ intent(Fragment supportFragment) {
		return new AppFeedbackActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// webView must be assigned before setupViews runs, since setupViews comes right after it.
		webView = ((WebView) hasViews.internalFindViewById(R.id.webview));
		setupViews();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<AppFeedbackActivity_.IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, AppFeedbackActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), AppFeedbackActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// A fragment starts the activity itself so that it receives the result. A non-Activity
			// context cannot receive results, so it falls back to a plain startActivity and
			// requestCode is ignored.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			}  else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				}  else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
