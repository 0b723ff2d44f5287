/*
 * Wires FillWatchPhoneNumberActivity to its two-number layout the same way: a notifier swapped in
 * during onCreate registers this object, and each setContentView form then triggers onViewChanged.
 * That method assigns the two phone entry views, their row containers, the two country labels, the
 * two choice images and the two SIM rows, then attaches five click handlers and finally calls
 * setupViews. Since the lookup runs again on every setContentView, setting content a second time
 * rebinds all fields and runs setupViews again.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.view.AppEditView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates for FillWatchPhoneNumberActivity.
 */
public final class FillWatchPhoneNumberActivity_
        extends FillWatchPhoneNumberActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is restored once the parent
        // onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while this activity's notifier is current, which is why it
        // comes before the restore.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, and this call is what starts the view
        // binding.
        setContentView(R.layout.activity_fill_watch_number2);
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
        // Notifying after the parent call means the views already exist when onViewChanged looks
        // them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout lacks the id, and the field is then left null.
        phone_number_et_1_layout = (AppEditView) hasViews.internalFindViewById(R.id.phone_number_et_1);
        phone_number_et_2_layout = (AppEditView) hasViews.internalFindViewById(R.id.phone_number_et_2);
        input_number_ll_1 = (LinearLayout) hasViews.internalFindViewById(R.id.input_number_ll_1);
        input_number_ll_2 = (LinearLayout) hasViews.internalFindViewById(R.id.input_number_ll_2);
        country_regin_tv_1 = (TextView) hasViews.internalFindViewById(R.id.country_regin_tv_1);
        country_regin_tv_2 = (TextView) hasViews.internalFindViewById(R.id.country_regin_tv_2);
        single_iv = (ImageView) hasViews.internalFindViewById(R.id.single_iv);
        two_iv = (ImageView) hasViews.internalFindViewById(R.id.two_iv);
        single_sim_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.single_sim_rl);
        two_sim_rl = (RelativeLayout) hasViews.internalFindViewById(R.id.two_sim_rl);
        View saveNumberBtn = hasViews.internalFindViewById(R.id.save_number_btn);
        // Listeners are attached only to views that were found, so a missing view just skips its
        // handler instead of throwing.
        if (country_regin_tv_1 != null) {
            country_regin_tv_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillWatchPhoneNumberActivity_.this.selectCountryone();
                }
            });
        }
        if (country_regin_tv_2 != null) {
            country_regin_tv_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillWatchPhoneNumberActivity_.this.selectCountrytwo();
                }
            });
        }
        // Each SIM row calls its own method, one for a single number and one for two numbers.
        if (single_sim_rl != null) {
            single_sim_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillWatchPhoneNumberActivity_.this.inputSingleNumber();
                }
            });
        }
        if (two_sim_rl != null) {
            two_sim_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillWatchPhoneNumberActivity_.this.inputTwoNumber();
                }
            });
        }
        if (saveNumberBtn != null) {
            // The save button is kept as a local, not a field, because only its click is needed.
            saveNumberBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillWatchPhoneNumberActivity_.this.saveNumber();
                }
            });
        }
        // Runs after every field above has been assigned, so setupViews can use them.
        setupViews();
    }
}
