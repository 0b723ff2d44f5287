/*
 * Shows the video site's mobile page in a WebView and hands the links opened from it to
 * AQYPlayActivity_ under the "url" extra instead of following them.
 */
package com.selravan.kids.mvp.seetheworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravan.kids.R;
import com.selravan.kids.activities.AQYPlayActivity_;

/**
 * The watching tab: the video site's page; a video opened from it plays in AQYPlayActivity.
 */
public class AQYFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the WebView itself becomes the fragment's root view.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_aqy, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), AQYPlayActivity_.class);
                intent.putExtra("url", url);
                startActivity(intent);
                // Returning true stops the WebView from loading the url, so the start page stays
                // behind the player.
                return true;
            }
        });
        webView.loadUrl("http://m.iqiyi.com/");
        return webView;
    }
}
