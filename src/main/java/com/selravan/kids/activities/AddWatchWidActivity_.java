/*
 * Subclass of AddWatchWidActivity that binds its views and clicks and is the class started by
 * getConfig-style callers and IntentBuilder_. onCreate swaps in this instance's notifier while
 * init_ and super.onCreate run, puts the previous notifier back, then sets the layout. Each
 * setContentView override fires the notifier into onViewChanged, which fills scanPreview and
 * add_by_cid_btn, attaches four click listeners and then calls setupViews. The back icon and
 * lookup_tv both lead to finishActivity, so both log the same analytics event.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selravan.kids.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddWatchWidActivity_
    extends AddWatchWidActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fires onViewChanged for this activity only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ targets the current notifier, so this instance's
        // notifier must be in place before init_ runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers the binding below, so setupViews has run by the time onCreate returns, before
        // onResume calls startScan.
        setContentView(R.layout.activity_add_watch_wid);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever the caller assigns it to; a layout holding another view
        // type under the id fails at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView re-binds the fields and runs setupViews again, which makes a
        // new BeepManager.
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

    public static AddWatchWidActivity_.IntentBuilder_ intent(Context context) {
        return new AddWatchWidActivity_.IntentBuilder_(context);
    }

    public static AddWatchWidActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddWatchWidActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // setupViews also looks up title_bar_title_tv itself with findViewById, so the layout must
        // contain that id too.
        View titleBarLeftIv = hasViews.internalFindViewById(R.id.title_bar_left_iv);
        View lookupTv = hasViews.internalFindViewById(R.id.lookup_tv);
        View whereQrcodeIsView = hasViews.internalFindViewById(R.id.where_qrcode_is_view);
        scanPreview = ((SurfaceView) hasViews.internalFindViewById(R.id.capture_preview));
        add_by_cid_btn = ((Button) hasViews.internalFindViewById(R.id.add_by_cid_btn));
        // Views missing from the layout are skipped, so their clicks are not handled.
        if (titleBarLeftIv!= null) {
            titleBarLeftIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWatchWidActivity_.this.finishActivity();
                }

            }
            );
        }
        if (lookupTv!= null) {
            lookupTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWatchWidActivity_.this.finishActivity();
                }

            }
            );
        }
        if (whereQrcodeIsView!= null) {
            whereQrcodeIsView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWatchWidActivity_.this.showQrcodeDialog();
                }

            }
            );
        }
        if (add_by_cid_btn!= null) {
            add_by_cid_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWatchWidActivity_.this.addByCid();
                }

            }
            );
        }
        // Runs after the fields are assigned, because setupViews sets the button's text directly.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddWatchWidActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddWatchWidActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Builds the intent against the fragment's host activity, which must be attached at
            // this point.
            super(fragment.getActivity(), AddWatchWidActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // Fragment-started screens report their result to the fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    // Passes the options stored on the builder along with the request code.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A plain context cannot get a result back, so the request code and options go
                    // unused on this path.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
