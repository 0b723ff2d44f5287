/*
 * Subclass of XmlyOldTagListActivity that binds its views and click handler once a layout is set,
 * and offers builders for intents that open it. onCreate registers this activity with a private
 * OnViewChangedNotifier, then sets activity_xmly_old_tag. Each setContentView overload forwards to
 * the superclass and then fires the notifier, which calls onViewChanged. onViewChanged looks up
 * the views into the superclass fields and only then calls setupView, so setupView can rely on
 * them being bound.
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
import com.selravan.kids.view.PullRefreshListView;
import com.selravan.kids.view.SimpleDraweeView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XmlyOldTagListActivity_ extends XmlyOldTagListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity as its listener; the setContentView overloads
     * fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public XmlyOldTagListActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The private notifier is made current while init_ and super.onCreate run, so the
        // registration in init_ lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Set after super.onCreate, so the layout inflates under the theme that
        // BaseActivity.setContentView applies, and onViewChanged fires right after.
        setContentView(R.layout.activity_xmly_old_tag);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public void onViewChanged(HasViews hasviews)
    {
        tag_image_sdv = (SimpleDraweeView)hasviews.internalFindViewById(R.id.tag_image_sdv);
        // The name field is bound from the title_tv id.
        name_tv = (TextView)hasviews.internalFindViewById(R.id.title_tv);
        tag_list = (PullRefreshListView)hasviews.internalFindViewById(R.id.tag_list);
        title_bar_title_tv = (TextView)hasviews.internalFindViewById(R.id.title_bar_title_tv);
        // The back icon may be absent from the layout; the null check leaves the listener off in
        // that case.
        View view = hasviews.internalFindViewById(R.id.title_bar_left_iv);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    finishTheActivity();
                }

            });
        // Runs last so every field above is already looked up.
        setupView();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        /**
         * Starts from the fragment when built from one, else from an Activity context with the
         * last options, else from a plain context through startActivity, which takes no request
         * code.
         */
        public PostActivityStarter startForResult(int i)
        {
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, i);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context1)
        {
            super(context1, XmlyOldTagListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // Uses the fragment's host activity as the context and keeps the fragment so the
            // result goes back to it.
            super(fragment.getActivity(), XmlyOldTagListActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
