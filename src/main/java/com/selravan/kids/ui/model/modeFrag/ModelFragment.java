/*
 * Declares a fragment with two injected beans, a view delegate and a model. ModelFragment_ assigns
 * both in its init_ before super.onCreate runs. getViewDelegate and getModel return them to the
 * MvpBaseFragment base. afterViews is an empty hook that runs once the view has been created.
 */
package com.selravan.kids.ui.model.modeFrag;

import com.selravan.kids.base.MvpBaseFragment;
import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.mvp.wifi.ViewDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ModelFragment extends MvpBaseFragment {
    @Bean(ModelFragmentViewDelegateImp.class)
    ModelFragmentViewDelegate viewDelegate;
    @Bean(ModelFragmentModelImp.class)
    ModelFragmentModel model;


    @Override
    public ViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    @Override
    public Model getModel() {
        return model;
    }
    @AfterViews
    public void afterViews() {

    }


}
