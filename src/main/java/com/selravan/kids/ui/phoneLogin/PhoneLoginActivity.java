/*
 * Activity for phone login. PhoneLoginActivity_.init_ fills its view delegate and model beans
 * before super.onCreate runs. The overrides hand both beans to MvpBaseActivity, and the empty
 * afterViews runs after each setContentView call.
 */
package com.selravan.kids.ui.phoneLogin;

import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.mvp.wifi.ViewDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class PhoneLoginActivity extends MvpBaseActivity{
    @Bean(PhoneLoginViewDelegateImp.class)
    PhoneLoginViewDelegate viewDelegate;
    @Bean(PhoneLoginModelImp.class)
    PhoneLoginModel model;
    @AfterViews
    void  afterViews(){

    }
    @Override
    public ViewDelegate getViewDelegate() {
        return viewDelegate;
    }
    @Override
    public Model getModel() {
        return model;
    }
}
