/*
 * Activity for the model screen; it pairs an injected view delegate with a model and hands both to
 * MvpBaseActivity through its two getters.
 */
package com.selravan.kids.ui.model;

import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.mvp.wifi.ViewDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class ModelActivity extends MvpBaseActivity {

    @Bean(ModelViewDelegateImp.class) ModelViewDelegate viewDelegate;
    @Bean(ModelModelImp.class) ModelModel model;

    @Override
    public ViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    @Override
    public Model getModel() {
        return model;
    }

    /**
     * Empty hook that runs once the content view is bound.
     */
    @AfterViews
    void afterViews() {
    }

}
