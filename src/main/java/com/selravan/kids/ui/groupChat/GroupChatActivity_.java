/*
 * Injects the group chat screen's dependencies and wires its view callbacks. onCreate installs
 * this activity's own view-change notifier, creates the delegate and model beans, reads the
 * terminal extra, and registers this activity as a listener. It then runs
 * GroupChatActivity.onCreate and restores the previous notifier. Each setContentView override
 * announces the new views to that notifier, which leads to onViewChanged and then afterViews.
 * IntentBuilder_ builds launch intents that carry the terminal as a parcelable under
 * TERMINAL_EXTRA.
 */
package com.selravan.kids.ui.groupChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.network.socket.response.TerminallistResult;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class GroupChatActivity_ extends GroupChatActivity implements HasViews, OnViewChangedListener {

    public static final String TERMINAL_EXTRA = "terminal";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced. Restoring that notifier after
        // super.onCreate limits the registrations made here to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so GroupChatActivity.onCreate already sees non-null
        // viewDelegate, model and terminal when it binds them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type must match the view found for that
        // id.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        viewDelegate = GroupChatViewDelegateImp_.getInstance_(this);
        model = GroupChatModelImp_.getInstance_(this);
        injectExtras_();
        // Registers the activity itself so that any setContentView call triggers onViewChanged
        // and, through it, afterViews.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the views already exist when
        // listeners look them up.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, or without the terminal key, the terminal field is left unchanged.
        if (extras_!= null) {
            if (extras_.containsKey(TERMINAL_EXTRA)) {
                terminal = ((TerminallistResult.Terminal) extras_.getParcelable(TERMINAL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent also refreshes the terminal field from the new intent's extras.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupChatActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GroupChatActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result goes back to that fragment. With an Activity context,
         * ActivityCompat starts it for a result and passes lastOptions. Any other context starts
         * the activity plainly, with no result delivered.
         */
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

        public GroupChatActivity_.IntentBuilder_ terminal(TerminallistResult.Terminal terminal) {
            // Stored under TERMINAL_EXTRA, the same key injectExtras_ reads.
            return super.extra(TERMINAL_EXTRA, terminal);
        }

    }

}
