/*
 * Subclass of AddWatchCidActivity that binds its views and click handlers and is the class
 * actually started, as getConfig-style callers and IntentBuilder_ target it. onCreate swaps in
 * this instance's notifier only while init_ and super.onCreate run, then sets the layout. Each
 * setContentView override calls notifyViewChanged, which reaches onViewChanged; that fills the
 * view fields, hooks the three click targets to their methods and then calls setupViews.
 * IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.R;
import com.selravan.kids.view.AppButton;
import com.mylhyl.zxing.scanner.ScannerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddWatchCidActivity_
    extends AddWatchCidActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewChanged runs only when this one fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and adds to whichever notifier is current, so
        // this one is installed before init_ and the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs the override below, so views are bound and setupViews is called as part of this
        // call.
        setContentView(R.layout.activity_add_watch_cid);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type of the field or variable it is assigned to decides T, and a
        // wrong view type fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call, of any form, re-binds the fields and runs setupViews again.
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

    public static AddWatchCidActivity_.IntentBuilder_ intent(Context context) {
        return new AddWatchCidActivity_.IntentBuilder_(context);
    }

    public static AddWatchCidActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddWatchCidActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View lookupTv = hasViews.internalFindViewById(R.id.lookup_tv);
        View whereQrcodeIsView = hasViews.internalFindViewById(R.id.where_qrcode_is_view);
        scanPreview = ((ScannerView) hasViews.internalFindViewById(R.id.capture_preview));
        add_by_cid_btn = ((AppButton) hasViews.internalFindViewById(R.id.add_by_cid_btn));
        // Each listener is only attached when the layout contains that id; a missing view leaves
        // the click unhandled rather than failing.
        if (lookupTv!= null) {
            lookupTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWatchCidActivity_.this.finishActivity();
                }

            }
            );
        }
        if (whereQrcodeIsView!= null) {
            whereQrcodeIsView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWatchCidActivity_.this.showQrcodeDialog();
                }

            }
            );
        }
        if (add_by_cid_btn!= null) {
            add_by_cid_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddWatchCidActivity_.this.addByCid();
                }

            }
            );
        }
        // Called last so that scanPreview and add_by_cid_btn are already assigned when setupViews
        // uses them.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddWatchCidActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddWatchCidActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), AddWatchCidActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment sends the result to the fragment's onActivityResult
            // instead of the activity's.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode and
                    // lastOptions are dropped here.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
