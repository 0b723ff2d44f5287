/*
 * Shows a WebView with JavaScript on and loads the address from the launching intent once the
 * annotated views are bound.
 */
package com.selravan.kids.activities;

import android.webkit.WebView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Plays the video page whose address comes in the "url" extra.
 */
@EActivity(R.layout.activity_aqiplay)
public class AQYPlayActivity extends BaseActivity {
    @ViewById(R.id.webview)
    WebView webView;

    @AfterViews
    void setupView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Runs after view injection, so webView is already set here.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
