/*
 * Subclass of the display activity whose onCreate inflates its layout after the base onCreate has
 * run.
 */
package com.selravan.kids.activities;

import android.os.Bundle;

import com.selravan.kids.R;

/**
 * Generated-style subclass of WXGGDisplayActivity: sets its layout.
 */
public final class WXGGDisplayActivity_ extends WXGGDisplayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxgg_display);
    }
}
