package com.selravan.kids.activities;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Shows the app's WeChat official account, to be followed from WeChat.
 */
@EActivity(R.layout.activity_wxgg_display)
public class WXGGDisplayActivity extends BaseActivity {
}
