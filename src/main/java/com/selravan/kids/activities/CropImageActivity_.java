/*
 * Wires CropImageActivity to its layout. onCreate registers this object as a view listener under
 * its own notifier and then sets the content view; each setContentView form tells that notifier,
 * which calls onViewChanged. That method looks up the image view, hooks the two click handlers to
 * ok and back, and ends by calling setupViews, so the crop work runs each time content is set.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravan.kids.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the form AndroidAnnotations generates for CropImageActivity.
 */
public final class CropImageActivity_
        extends CropImageActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in only while init_ and the parent onCreate run,
        // so the registration lands on this activity's notifier; the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; its notifyViewChanged call still reaches the
        // registered listener through the instance field.
        setContentView(R.layout.activity_crop_image);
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
        crop_iv = (ImageView) hasViews.internalFindViewById(R.id.crop_iv);
        View cropOkBtn = hasViews.internalFindViewById(R.id.crop_ok_btn);
        View titleBarLeftIv = hasViews.internalFindViewById(R.id.title_bar_left_iv);
        // The null checks let a layout without one of the buttons still bind the rest.
        if (cropOkBtn != null) {
            cropOkBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CropImageActivity_.this.ok();
                }
            });
        }
        if (titleBarLeftIv != null) {
            titleBarLeftIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CropImageActivity_.this.back();
                }
            });
        }
        // Runs last, after crop_iv is assigned, because setupViews draws into it.
        setupViews();
    }
}
