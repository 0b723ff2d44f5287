package com.selravan.kids.mvp.wifi;

/**
 * The themed screen that the Wi-Fi screens build on: the app's BaseActivity, which sets the
 * theme of the current mode before each layout.
 */
public class ThemedActivity extends com.selravan.kids.base.BaseActivity {
}
