package com.selravan.kids.activities;

import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.config.userdefault.AppDefault;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the phone account that this WeChat sign-in is bound to (WeChat login type 1).
 */
@EActivity(R.layout.activity_show_bind_account)
public class ShowBindAccountActivity extends BaseActivity {
    @ViewById(R.id.bind_account_tv)
    TextView bind_account_tv;

    @AfterViews
    void setupViews() {
        bind_account_tv.setText(new AppDefault().getUsername());
    }
}
