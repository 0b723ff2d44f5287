/*
 * Binds SeeTheWroldActivity's views once its layout is set, and routes taps on the back icon and
 * the two image buttons to finishSBLW, showXMLYTing and showAQYSee. onCreate makes this activity's
 * own notifier current while registering and running the base onCreate, puts the old one back,
 * then sets activity_see_the_world. Every setContentView overload notifies after passing the call
 * on, which runs the lookups in onViewChanged and ends with setupView.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views, wires the title and tab clicks and then runs setupView.
 */
public final class SeeTheWroldActivity_
        extends SeeTheWroldActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per activity instance; the listener registered in init_ is added to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before registration, because registering adds the listener to whichever
        // notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the base onCreate runs before any view is bound.
        setContentView(R.layout.activity_see_the_world);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id missing from the layout; the cast to T is unchecked.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies once the new content is in place, so the views are looked up
        // again on every replacement.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        xmly_ibtn = ((ImageButton) hasViews.internalFindViewById(R.id.xmly_ibtn));
        aqy_ibtn = ((ImageButton) hasViews.internalFindViewById(R.id.aqy_ibtn));
        view_pager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        title_bar_title_tv = ((TextView) hasViews.internalFindViewById(R.id.title_bar_title_tv));
        copyright_part1 = ((TextView) hasViews.internalFindViewById(R.id.copyright_part1));
        copyright_part2 = ((TextView) hasViews.internalFindViewById(R.id.copyright_part2));
        xmly_rl = ((RelativeLayout) hasViews.internalFindViewById(R.id.xmly_rl));
        webview = ((WebView) hasViews.internalFindViewById(R.id.webview));
        // The back icon is looked up only to attach its click and is not kept in a field.
        View view_back = hasViews.internalFindViewById(R.id.title_bar_leftmenu_iv);
        // Each listener is set only if its view exists in the layout.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishSBLW();
                }
            });
        }
        if (xmly_ibtn != null) {
            xmly_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showXMLYTing();
                }
            });
        }
        if (aqy_ibtn != null) {
            aqy_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAQYSee();
                }
            });
        }
        // Runs last, so setupView sees every field assigned.
        setupView();
    }

}
