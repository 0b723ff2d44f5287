package com.selravan.kids.mvp.wifi;

import android.os.Bundle;

/**
 * A ViewDelegate that does nothing at each lifecycle step; subclasses give the layout.
 */
public abstract class SimpleViewDelegate implements ViewDelegate {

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
