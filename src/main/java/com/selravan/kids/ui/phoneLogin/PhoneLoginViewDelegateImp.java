/*
 * View delegate for phone login that names activity_phone_login as its layout. Its context field
 * holds the hosting MvpBaseActivity when PhoneLoginViewDelegateImp_ is built from one, and
 * afterViews is an empty hook.
 */
package com.selravan.kids.ui.phoneLogin;

import com.selravan.kids.R;
import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.mvp.wifi.SimpleViewDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PhoneLoginViewDelegateImp extends SimpleViewDelegate implements PhoneLoginViewDelegate{
    @RootContext
    MvpBaseActivity context;
    @AfterViews
    void  afterViews(){
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }

}
