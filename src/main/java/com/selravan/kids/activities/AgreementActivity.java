/*
 * Shows one of two web documents in a WebView with a matching title, chosen by the int extra
 * "type" read in onCreate. initView has to run before initData, because initData loads the page
 * and sets the title through the fields that initView fills. Any type other than 1 or 2 closes the
 * screen straight away.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.view.NavigationTitleView;

public class AgreementActivity extends BaseActivity {

    WebView agreement_webview;

    TextView titleCenter;
    /**
     * Zero is the missing-extra value and has no page, so a screen started without "type" finishes
     * right away.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        type = getIntent().getIntExtra("type", 0);
        initView();
        initData();
    }

    private void initView() {
        // The title text view is taken from the NavigationTitleView, not found by its own id.
        titleCenter = ((NavigationTitleView) findViewById(R.id.agreement_act_title)).getCenterText();
        agreement_webview = (WebView) findViewById(R.id.agreement_webview);
    }

    private void initData() {
        switch (type) {
            case 1:
                agreement_webview.loadUrl("https://docs.example/terms.html");
                titleCenter.setText(getString(R.string.about_install_permission));
                break;
            case 2:
                agreement_webview.loadUrl("https://docs.example/privacy.html");
                titleCenter.setText(getString(R.string.about_private));
                break;
            default:
                // The activity finishes with no page loaded and the title left as it is.
                finish();
                break;
        }
    }
}
