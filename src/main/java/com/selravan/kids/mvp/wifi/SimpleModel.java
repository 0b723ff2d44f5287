package com.selravan.kids.mvp.wifi;

import android.os.Bundle;

/**
 * A Model that does nothing at each lifecycle step; subclasses override the steps they need.
 */
public class SimpleModel implements Model {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
