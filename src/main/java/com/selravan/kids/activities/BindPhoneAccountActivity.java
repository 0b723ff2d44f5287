/*
 * Lets a user attach a phone number and password to their account. The layout's inputs and region
 * label are read through the BindPhoneAccountView getters. The done button shows progress and
 * hands off to the presenter, whose callbacks either close the screen after posting an EventBus
 * message or show a toast. The region label starts at +86 and can be replaced by picking an entry
 * in ChooseCountryActivity. View fields are filled before setupViews runs, and setupViews must run
 * before any getter or click, since it creates the presenter and takes the inner EditTexts.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.mvp.bindphoneaccount.BindPhoneAccountView;
import com.selravan.kids.mvp.bindphoneaccount.Presenter;
import com.selravan.kids.network.socket.response.LoginOtherResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.AppEditView;
import com.umeng.analytics.MobclickAgent;

import common.utils.PhoneNumberFilterUtil;
import common.utils.PromptUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_phone_account)
public class BindPhoneAccountActivity extends BaseActivity implements BindPhoneAccountView{
    @ViewById(R.id.password_et_l)
    AppEditView password_et_l;
    
    @ViewById(R.id.phone_number_et_l)
    AppEditView phone_number_et_l;
    
    // 区号选择
    @ViewById(R.id.country_regin_tv)
    TextView country_regin_tv;
    
    /**
     * Inner field of password_et_l, taken in setupViews; it is null before that runs.
     */
    EditText password_et;
    
    EditText phone_number_et;
    
    Presenter presenter;
    
    private TerminallistResult.Terminal terminal;
    
    @AfterViews
    void setupViews(){
        phone_number_et = phone_number_et_l.getEditText();
        password_et = password_et_l.getEditText();
        // The presenter gets this activity as its view, so it can read the inputs and report back
        // through bindSuccess and bindFailed.
        presenter = new Presenter(this);
        terminal = getTerminal();
        country_regin_tv.setText("+86");
    }
    
    /**
     * Drops the leading character of the label, so "+86" becomes "86". The placeholder string from
     * watch_numer_country_regin, or an empty label, yields an empty string.
     */
    @Override
    public String getCountryCode() {
        String trim = country_regin_tv.getText().toString().trim();
        if (trim.equals(getString(R.string.watch_numer_country_regin))) {
            trim = "";
        }else if (!TextUtils.isEmpty(trim)) {
            trim = trim.substring(1,trim.length());
        }
        return trim;
    }
    
    @Override
    public void bindSuccess(LoginOtherResult loginOtherResult) {
        hideProgress();
        // EventBus subscribers receive StringMessage "1" before this screen closes.
        EventBus.getDefault().post(new StringMessage("1"));
        finish();
    }
    
    @Override
    public void bindFailed(int message) {
        hideProgress();
        PromptUtil.toast(this, message);
    }

    @Override
    public void bindFailed(String message) {
        hideProgress();
        PromptUtil.toast(this, message);
    }

    @Override
    public String getAccount() {
        return PhoneNumberFilterUtil.getTheRightFormateNumber(
                phone_number_et.getText().toString().trim());
    }

    @Override
    public String getPassword() {
        return password_et.getText().toString().trim();
    }

    @Click(R.id.done_btn)
    void bind() {
        MobclickAgent.onEvent(this, "bindPhoneAccountAct_done");
        // Progress stays up until the presenter calls bindSuccess or one of the bindFailed
        // overloads, each of which hides it.
        showProgress();
        presenter.bindPhoneAccount();
    }
    
    // 选择国家区号
    @Click(R.id.country_regin_tv)
    void chooseCountryCode() {
        MobclickAgent.onEvent(this, "bindPhoneAccountAct_jump2chooseCountryAct");
        // Request code 10000 is the one onActivityResult checks for.
        startActivityForResult(new Intent(this, ChooseCountryActivity.class), 10000);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick returned with result code 10001 for request 10000 updates the label; other
        // results leave it unchanged. A number of length 0 or 1 clears the label, and
        // getCountryCode then returns an empty string.
        if (requestCode == 10000 && resultCode == 10001) {
            String dataNumber = data.getStringExtra("number");
            String dataName = data.getStringExtra("name");
            country_regin_tv.setText(dataName);
            if (dataNumber.length() > 1) {
                country_regin_tv.setText(dataNumber);
            }else{
                country_regin_tv.setText("");
            }
        }
    };
}
