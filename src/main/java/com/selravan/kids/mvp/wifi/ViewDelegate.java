package com.selravan.kids.mvp.wifi;

import android.os.Bundle;

/**
 * The view side of an MVP screen: its layout, and the host's lifecycle.
 */
public interface ViewDelegate {

    int getLayoutId();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
