package com.selravan.kids.mvp.wifi;

import android.os.Bundle;

/**
 * The data side of an MVP screen; the host activity or fragment passes on its lifecycle.
 */
public interface Model {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
