/*
 * Shows four fixed region rows and, on a tap, returns that region's display name and dialing
 * prefix to the caller, then closes. Each listener builds an Intent with "name" and "number"
 * extras, sets it as the result under code 10001, logs an analytics event for that region and
 * finishes. The four listeners differ only in the string resource, the prefix and the event id.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ChooseCountryActivity extends BaseActivity {

    String fromPhoneNumber = null;

    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country2);
        fromPhoneNumber = getIntent().getStringExtra("fromphonenumber");
        initViews();
    }

    private void initViews () {
        findViewById(R.id.china_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent();
                i.putExtra("name", getString(R.string.regist_main_land));
                i.putExtra("number", "+86");
                // Every row uses result code 10001 rather than RESULT_OK, so the caller can tell
                // the rows apart only by the extras.
                setResult(10001, i);
                // The analytics call placed after finish still runs, because finish only schedules
                // the activity to close.
                finish();

                //用友盟的方法来分别标记不同的btn 实现统计
                MobclickAgent.onEvent(ChooseCountryActivity.this, "ChooseCountryAct_main_land");
            }
        });

        findViewById(R.id.hk_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("name", getString(R.string.regist_Hongkong));
                i.putExtra("number", "+852");
                setResult(10001, i);
                MobclickAgent.onEvent(ChooseCountryActivity.this, "ChooseCountryAct_hongkong");
                finish();
            }
        });

        findViewById(R.id.am_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("name", getString(R.string.regist_Macao));
                i.putExtra("number", "+853");
                setResult(10001, i);
                MobclickAgent.onEvent(ChooseCountryActivity.this, "ChooseCountryAct_macao");
                finish();
            }
        });

        findViewById(R.id.tw_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("name", getString(R.string.regist_Taiwan));
                i.putExtra("number", "+886");
                setResult(10001, i);
                MobclickAgent.onEvent(ChooseCountryActivity.this, "ChooseCountryAct_Taiwan_886");
                finish();
            }
        });
    }
}
