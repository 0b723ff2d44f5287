/*
 * Sets activity_show_bind_account and, once it is in place, assigns bind_account_tv and calls
 * setupViews. onCreate registers this activity with its own notifier while the base onCreate runs,
 * then restores the previous notifier before setting the layout. Each setContentView overload
 * notifies after passing the call on.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of ShowBindAccountActivity: binds the view, then calls setupViews.
 */
public final class ShowBindAccountActivity_ extends ShowBindAccountActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must follow replaceNotifier, so the listener joins this activity's notifier and not the
        // previous one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the previous notifier is restored and after super.onCreate, so binding happens
        // only here.
        setContentView(R.layout.activity_show_bind_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        bind_account_tv = (TextView) hasViews.internalFindViewById(R.id.bind_account_tv);
        // Follows the assignment, so setupViews reads the view just found.
        setupViews();
    }
}
