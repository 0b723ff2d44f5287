/*
 * Screen for linking a phone number either by registering a new account or by binding an existing
 * one with its password. Clicking new-user or old-user sets isOldUser and restyles the form
 * through setButtonBG. Done hands control to a WXRegisterPresenter built with this activity as its
 * BindPhoneView, whose outcomes arrive through wxRegistSuccess or bindOldAccountSuccess. A
 * successful answer starts InitContextIntentService with a result receiver, and its outcome in
 * onReceiveResult either opens MainActivity_ or shows a toast.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyResultReceiver;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.login.wx.presenter.Presenter;
import com.selravan.kids.mvp.login.wx.presenter.WXRegisterPresenter;
import com.selravan.kids.mvp.login.wx.view.BindPhoneView;
import com.selravan.kids.view.AppButton;
import com.selravan.kids.view.AppEditView;
import com.umeng.analytics.MobclickAgent;

import common.utils.MyLogger;
import common.utils.PhoneNumberFilterUtil;
import common.utils.PlatformUtil;
import common.utils.PromptUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_phone_new)
public class BindPhoneActivity extends BaseActivity implements BindPhoneView {
    /**
     * True while the existing-account mode is chosen, and returned by getRegistType. It starts
     * false to match the setButtonBG(true) call in setupView.
     */
    private boolean isOldUser = false;

    @ViewById(R.id.new_user_btn)
    TextView new_user_btn;

    @ViewById(R.id.bind_old_use_btn)
    TextView bind_old_use_btn;

    @ViewById(R.id.phone_number_et)
    EditText phone_number_et;

    @ViewById(R.id.bind_phone_notice_tv)
    TextView bind_phone_notice_tv;

    // 区号选择
    @ViewById(R.id.country_regin_tv)
    TextView country_regin_tv;
    
    @ViewById(R.id.fill_phone_ll)
    LinearLayout fill_phone_ll;

    @ViewById(R.id.done_btn)
    AppButton done_btn;

    @ViewById(R.id.password_et_layout)
    AppEditView password_et_layout;

    /**
     * Inner field of password_et_layout, set in setupView.
     */
    EditText password_et;

    private NetworkModel networkModel;

    Presenter presenter;

    @AfterViews
    void setupView() {
        password_et = password_et_layout.getEditText();
        networkModel = new NetworkModel();
        presenter = new WXRegisterPresenter(this);
        // The screen opens in new-user mode, so the password row starts hidden.
        setButtonBG(true);
        country_regin_tv.setText("+86");
    }

    // 选择已有手机号
    @Click(R.id.bind_old_use_btn)
    void chooseOld() {
        MobclickAgent.onEvent(this, "bindPhoneAct_bind_old_user");
        isOldUser = true;
        setButtonBG(false);
    }

    // 选择新用户
    @Click(R.id.new_user_btn)
    void chooseNew() {
        MobclickAgent.onEvent(this, "bindPhoneAct_bind_new_user");
        isOldUser = false;
        setButtonBG(true);
    }

    // 点击完成
    @Click(R.id.done_btn)
    void done() {
        MobclickAgent.onEvent(this, "bindPhoneAct_done");
        // The presenter can call getRegistType to learn which of the two modes is selected.
        presenter.start();
    }

    @Override
    public void wxRegistSuccess(boolean isSuccess) {
        // On success, session setup continues in loading(); on failure, a fixed message is
        // toasted.
        if (isSuccess) {
            loading();
        } else {
            PromptUtil.toast(this, "注册失败，请稍后再试");
        }
    }

    @Override
    public void bindOldAccountSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            loading();
        } else {
            PromptUtil.toast(this, R.string.account_password_wrong);
        }
    }

    @Override
    public void showMessage(int messageID) {
        PromptUtil.toast(this, messageID);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public String getPhoneNumber() {
        String account = PhoneNumberFilterUtil.getTheRightFormateNumber(
                phone_number_et.getText().toString().trim());
        return account;
    }

    @Override
    public String getCountryCode() {
        // Same parsing as the account-binding screen: "+852" becomes "852", while the
        // watch_numer_country_regin placeholder or an empty label gives an empty string.
        String trim = country_regin_tv.getText().toString().trim();
        if (trim.equals(getString(R.string.watch_numer_country_regin))) {
            trim = "";
        }else if (!TextUtils.isEmpty(trim)) {
            trim = trim.substring(1,trim.length());
        }
        return trim;
    }
    
    @Override
    public String getPassword() {
        return password_et.getText().toString().trim();
    }

    private void loading() {
        // Shows progress and starts InitContextIntentService. It passes a MyResultReceiver, built
        // on a Handler for the current thread and this activity, under the extra key RECEIVER.
        // Progress is hidden again in onReceiveResult.
        showProgress();
        Intent intent = new Intent(this, InitContextIntentService.class);
        intent.putExtra("RECEIVER", new MyResultReceiver(new Handler(), this));
        startService(intent);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        hideProgress();
        MyLogger.kLog().i("login=============" + resultCode);
        // Any result code other than InitContextIntentService.SUCCESS is reported as a wrong
        // account or password.
        if (resultCode == InitContextIntentService.SUCCESS) {
            jumpToMainAct();
        } else {
            PromptUtil.toast(getApplicationContext(), R.string.account_password_wrong);
        }
    }

    private void jumpToMainAct() {
        // The window size is recorded in AppDefault through its setters before leaving.
        int width = PlatformUtil.windowWidth(this);
        int height = PlatformUtil.windowHeight(this);
        AppDefault appDefault = new AppDefault();
        appDefault.setWindowWidth(width);
        appDefault.setWindowHeight(height);
        Intent intent = new Intent(this, MainActivity_.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity_ in the task,
        // and finish() drops this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    
    // 选择国家区号
    @Click(R.id.country_regin_tv)
    void chooseCountryCode() {
        MobclickAgent.onEvent(this, "bindPhoneAct_jump2chooseCountryAct");
        startActivityForResult(new Intent(this, ChooseCountryActivity.class), 10000);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 answered with result code 10001 changes the label. A number of length
        // 0 or 1 clears it, so getCountryCode returns an empty string.
        if (requestCode == 10000 && resultCode == 10001) {
            String dataNumber = data.getStringExtra("number");
            String dataName = data.getStringExtra("name");
            if (dataNumber.length() > 1) {
                country_regin_tv.setText(dataNumber);
            }else{
                country_regin_tv.setText("");
            }
        }
    };

    /**
     * Keeps the two mode buttons mutually exclusive: exactly one is selected and styled with
     * click_select_background and white text. New-user mode hides the password row and shows the
     * registration hint, notice and button text. Old-user mode shows the password row, selects
     * fill_phone_ll and switches to the binding texts.
     */
    private void setButtonBG(boolean isNewUser) {
        new_user_btn.setSelected(isNewUser);
        bind_old_use_btn.setSelected(!isNewUser);
        fill_phone_ll.setSelected(!isNewUser);
        if (isNewUser) {
            new_user_btn.setTextColor(Color.WHITE);
            new_user_btn.setBackgroundResource((R.drawable.click_select_background));

            bind_old_use_btn.setTextColor(ContextCompat.getColor(this,
                    R.color.text_color_666));
            bind_old_use_btn.setBackgroundResource(R.drawable.click_view_background);
            password_et_layout.setVisibility(View.GONE);
            phone_number_et.setHint(R.string.bind_phone_new_hit);
            bind_phone_notice_tv.setText(R.string.bind_phone_notice_3);
            done_btn.setText(R.string.new_bind_done_btn_text);
        } else {
            new_user_btn.setTextColor(ContextCompat.getColor(this, R.color.text_color_666));
            new_user_btn.setBackgroundResource(R.drawable.click_view_background);

            bind_old_use_btn.setTextColor(Color.WHITE);
            bind_old_use_btn.setBackgroundResource((R.drawable.click_select_background));
            password_et_layout.setVisibility(View.VISIBLE);
            phone_number_et.setHint(R.string.new_bind_phone_old_hit);
            bind_phone_notice_tv.setText(R.string.bind_phone_notice_2);
            done_btn.setText(R.string.new_bind_bind_btn_text);
        }
    }

    private void hideTwoButton() {
        password_et.setVisibility(View.GONE);
        bind_old_use_btn.setVisibility(View.GONE);
        phone_number_et.setHint(R.string.bind_phone_new_hit);
        bind_phone_notice_tv.setText(R.string.bind_phone_notice_3);
        done_btn.setText(R.string.new_bind_done_btn_text);
    }

    /**
     * True means bind an existing account; false means register a new one.
     */
    @Override
    public boolean getRegistType() {
        return isOldUser;
    }
}
