package com.selravan.kids.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The page an ad in the watch chat links to (extra "url").
 */
public class ShowAdsDetail_ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
