/*
 * View delegate for ModelFragment that supplies the empty layout resource.
 * ModelFragmentViewDelegateImp_ fills its context field with the hosting activity only when the
 * Context it is given is an MvpBaseActivity.
 */
package com.selravan.kids.ui.model.modeFrag;

import com.selravan.kids.R;
import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.mvp.wifi.SimpleViewDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class ModelFragmentViewDelegateImp extends SimpleViewDelegate implements ModelFragmentViewDelegate{
    /**
     * This field stays null when the bean is built from any other kind of Context.
     */
    @RootContext
    MvpBaseActivity context;
    @AfterViews
    void  afterViews(){

    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_empty;
    }

}
