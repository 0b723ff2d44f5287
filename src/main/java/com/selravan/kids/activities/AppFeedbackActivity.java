/*
 * Loads a bundled HTML page into a WebView and watches its navigations. One special link is turned
 * into a native screen launch, and every other link loads in the WebView.
 */
package com.selravan.kids.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Feedback page: a local help page whose feedback link opens the feedback conversation
 * (FeedbackActivity). AppFeedbackActivity_ binds webView and calls setupViews.
 */
@EActivity(R.layout.app_feedback_ac)
public class AppFeedbackActivity extends BaseActivity {
    static final String PAGE_URL = "file:///android_asset/feedback.html";
    static final String FEEDBACK_URL = "app://feedback";

    @ViewById(R.id.webview)
    WebView webView;

    @AfterViews
    void setupViews() {
        // The client is set before loadUrl so that it sees navigations from the first page on.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (FEEDBACK_URL.equals(url)) {
                    startActivity(FeedbackActivity.class);
                    // Returning true stops the WebView from trying to load the custom scheme;
                    // false lets other links load normally.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(PAGE_URL);
    }
}
