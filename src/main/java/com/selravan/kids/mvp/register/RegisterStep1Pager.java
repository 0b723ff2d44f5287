/*
 * Starts on "+86" with the main-land label. The country row opens ChooseCountryActivity for a
 * result with request code 10000; onCountryChooded then takes the chosen name and code. Next
 * checks that the phone field is not empty and calls RegisterActivity.nextPage with page 1.
 * resetView and setBtnEnable let the activity empty the field and turn the button back on.
 */
package com.selravan.kids.mvp.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.activities.ChooseCountryActivity;
import com.selravan.kids.activities.RegisterActivity;
import com.selravan.kids.view.BasePager;

import common.utils.PromptUtil;

/**
 * Step 1: the country and the phone number. Next hands on "phone:country", the country code
 * without its leading "+".
 */
public class RegisterStep1Pager extends BasePager implements View.OnClickListener {
    /**
     * Kept with its leading "+"; substring(1) drops the first character, so any code set through
     * onCountryChooded must keep a one-character prefix.
     */
    private String countryCode = "+86";

    public RegisterStep1Pager(RegisterActivity activity) {
        this((Activity) activity);
    }

    /**
     * This constructor accepts any Activity, but nextPage casts to RegisterActivity, so a subclass
     * using another activity must override nextPage.
     */
    protected RegisterStep1Pager(Activity activity) {
        super(activity, R.layout.pager_register_step1);
        textView(R.id.country_name_tv).setText(R.string.regist_main_land);
        view.findViewById(R.id.country_rl).setOnClickListener(this);
        view.findViewById(R.id.step_next_btn).setOnClickListener(this);
    }

    public void onCountryChooded(String name, String code) {
        countryCode = code;
        textView(R.id.country_name_tv).setText(name);
    }

    public void setBtnEnable(boolean enable) {
        view.findViewById(R.id.step_next_btn).setEnabled(enable);
    }

    public String getPhoneNumber() {
        return text(R.id.phone_et);
    }

    public void resetView() {
        clear();
        setBtnEnable(true);
    }

    @Override
    public void clear() {
        textView(R.id.phone_et).setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.country_rl) {
            // The result comes back to the activity under request code 10000.
            activity.startActivityForResult(new Intent(activity, ChooseCountryActivity.class), 10000);
        } else if (getPhoneNumber().isEmpty()) {
            PromptUtil.toast(activity, R.string.input_empty);
        } else {
            // E.g. phone "12345" with "+86" sends "12345:86".
            nextPage(1, getPhoneNumber() + ":" + countryCode.substring(1));
        }
    }

    protected void nextPage(int page, String parameter) {
        ((RegisterActivity) activity).nextPage(page, parameter);
    }
}
