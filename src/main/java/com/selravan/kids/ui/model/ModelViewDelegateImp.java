/*
 * View delegate for the model screen that shows an empty layout and receives its host activity as
 * the root context.
 */
package com.selravan.kids.ui.model;

import com.selravan.kids.R;
import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.mvp.wifi.SimpleViewDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ModelViewDelegateImp extends SimpleViewDelegate implements ModelViewDelegate {

    /**
     * Set only when the root context is an MvpBaseActivity; otherwise it stays null.
     */
    @RootContext
    MvpBaseActivity context;

    @Override
    public int getLayoutId() {
        return R.layout.layout_empty;
    }

    @AfterViews
    void afterViews() {
    }

}
