/*
 * Subclass of FencingEditActivity that fills its fields from the launch Intent's extras, binds its
 * view fields after each setContentView, and attaches the save and map-type click handlers. It
 * runs initView and refreshData on the main thread and offers a fluent builder for the launch
 * Intent. During onCreate, extras are read first, the superclass's onCreate runs next, and the
 * layout is set last, which triggers view binding and setupViews.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.selravan.kids.R;
import com.selravan.kids.network.socket.response.FencingListResult;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.NavigationTitleView;
import com.selravan.kids.view.fencing.FencingPanelView;
import com.selravan.kids.view.fencing.FencingTypeView;
import com.selravan.kids.view.fencing.FencingView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FencingEditActivity_ extends FencingEditActivity
    implements HasViews, OnViewChangedListener
{

    public final static String TERMINALID_EXTRA = "terminalid";
    public final static String USERTERMINALID_EXTRA = "userterminalid";
    public final static String FENCING_EXTRA = "fencing";
    public final static String FINISH_INTENT_EXTRA = "finishIntent";
    /**
     * Each instance has its own notifier, so only this activity's listener is called when its
     * content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is made current only around init_ and super.onCreate, so any
        // listener registered in that window is attached here; restoring the previous notifier
        // leaves other instances' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the superclass already sees terminalid, fencing and the
        // other extras when its own onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged to bind the view
        // fields and then call setupViews.
        setContentView(R.layout.activity_fencing_edit);
    }

    /**
     * The cast is unchecked, so an id whose view has a different type fails with
     * ClassCastException at the assignment in onViewChanged, not here.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each of the three setContentView overloads notifies, so replacing the content by any route
     * binds the fields again and reruns setupViews.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * A view id missing from the layout leaves its field null, and that button's listener is
     * skipped. setupViews runs after all fields are assigned, so it can use every bound view.
     */
    public void onViewChanged(HasViews hasViews) {
        mapView = ((MapView) hasViews.internalFindViewById(R.id.map));
        mTitleView = ((NavigationTitleView) hasViews.internalFindViewById(R.id.fencing_act_title));
        save_btn = ((AppButton) hasViews.internalFindViewById(R.id.save_next_but));
        fencingTypeView = ((FencingTypeView) hasViews.internalFindViewById(R.id.fencing_type));
        fencingView = ((FencingView) hasViews.internalFindViewById(R.id.fencing));
        fencing_panel_view = ((FencingPanelView) hasViews.internalFindViewById(R.id.fencing_panel_view));
        rootView = hasViews.internalFindViewById(R.id.root);
        map_uisettings_btn = hasViews.internalFindViewById(R.id.map_uisettings_btn);
        if (save_btn!= null) {
            save_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FencingEditActivity_.this.clickRightBtn();
                }

            }
            );
        }
        if (map_uisettings_btn!= null) {
            map_uisettings_btn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FencingEditActivity_.this.changeMapType();
                }

            }
            );
        }
        setupViews();
    }

    /**
     * A null extras bundle skips everything, and a missing key leaves the field's current value.
     * For example, an Intent carrying only "fencing" leaves terminalid unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TERMINALID_EXTRA)) {
                terminalid = ((String) extras_.getString(TERMINALID_EXTRA));
            }
            if (extras_.containsKey(USERTERMINALID_EXTRA)) {
                userterminalid = ((String) extras_.getString(USERTERMINALID_EXTRA));
            }
            if (extras_.containsKey(FENCING_EXTRA)) {
                fencing = ((FencingListResult.Data) extras_.getParcelable(FENCING_EXTRA));
            }
            if (extras_.containsKey(FINISH_INTENT_EXTRA)) {
                finishIntent = ((String) extras_.getString(FINISH_INTENT_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras whenever the Intent is replaced; fields whose keys are absent from the new
     * Intent keep their earlier values.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    void initView() {
        // Posts the superclass's initView to the main thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FencingEditActivity_.super.initView();
            }

        }
        , 0L);
    }

    void refreshData() {
        // Like initView, the superclass's refreshData is posted to the main thread, so it can be
        // called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                FencingEditActivity_.super.refreshData();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FencingEditActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FencingEditActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), FencingEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment start comes first, so the result returns to the fragment. Otherwise an
         * Activity context starts for result with any stored options, and a plain Context starts
         * normally, ignoring requestCode, so no result comes back.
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

        /**
         * Each setter writes under the same key that injectExtras_ reads, so values set here
         * appear in the matching fields of the started activity.
         */
        public FencingEditActivity_.IntentBuilder_ terminalid(String terminalid) {
            return ((FencingEditActivity_.IntentBuilder_) super.extra(TERMINALID_EXTRA, terminalid));
        }

        public FencingEditActivity_.IntentBuilder_ userterminalid(String userterminalid) {
            return ((FencingEditActivity_.IntentBuilder_) super.extra(USERTERMINALID_EXTRA, userterminalid));
        }

        /**
         * Stored as a Parcelable because injectExtras_ reads this key back with getParcelable.
         */
        public FencingEditActivity_.IntentBuilder_ fencing(FencingListResult.Data fencing) {
            return ((FencingEditActivity_.IntentBuilder_) super.extra(FENCING_EXTRA, fencing));
        }

        public FencingEditActivity_.IntentBuilder_ finishIntent(String finishIntent) {
            return ((FencingEditActivity_.IntentBuilder_) super.extra(FINISH_INTENT_EXTRA, finishIntent));
        }

    }

}
