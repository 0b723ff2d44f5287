/*
 * Wires up the user-info screen. onCreate registers this object as a view-change listener and then
 * inflates the layout, and the notification that follows drives onViewChanged. onViewChanged looks
 * up the title and the six info rows by id, attaches click handlers that call the parent's change
 * methods, and runs setupViews last. The notifier field links setContentView to onViewChanged, so
 * any of the three setContentView overloads rebinds the views. Views are fetched through
 * internalFindViewById, because the notifier hands this object back as the HasViews source.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.R;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.NavigationTitleView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of UserInfoActivity: binds the rows and their clicks, then calls
 * setupViews. Start this class, not UserInfoActivity.
 */
public final class UserInfoActivity_ extends UserInfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during onCreate and is notified after each setContentView,
     * so the fields are bound against the new content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ lands on it;
        // the previous notifier is kept so it can be put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView still notifies
        // onViewChangedNotifier_ directly, which triggers onViewChanged.
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so if an id is paired with the wrong type, the ClassCastException
        // surfaces where the result is assigned.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, and the click wiring below skips
        // such rows; phone_number_rl gets no listener here.
        mTitleView = (NavigationTitleView) hasViews.internalFindViewById(R.id.user_info_act_title);
        phone_number_rl = (AppInfo) hasViews.internalFindViewById(R.id.phone_number_rl);
        user_header_rl = (AppInfo) hasViews.internalFindViewById(R.id.user_header_rl);
        user_name_rl = (AppInfo) hasViews.internalFindViewById(R.id.user_name_rl);
        user_gender_rl = (AppInfo) hasViews.internalFindViewById(R.id.user_gender_rl);
        user_age_rl = (AppInfo) hasViews.internalFindViewById(R.id.user_age_rl);
        user_city_rl = (AppInfo) hasViews.internalFindViewById(R.id.user_city_rl);
        View view_change_phone_number = hasViews.internalFindViewById(R.id.change_phone_number);
        if (user_age_rl != null) {
            user_age_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeUserAge();
                }
            });
        }
        if (user_gender_rl != null) {
            user_gender_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changerUserGender();
                }
            });
        }
        if (user_city_rl != null) {
            user_city_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changerUserCity();
                }
            });
        }
        if (view_change_phone_number != null) {
            view_change_phone_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.resetNumber();
                }
            });
        }
        if (user_header_rl != null) {
            user_header_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeUserHeader();
                }
            });
        }
        if (user_name_rl != null) {
            user_name_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeUserName();
                }
            });
        }
        // Called last, so setupViews sees every field bound above.
        setupViews();
    }
}
