/*
 * Abstract fragment base that pairs a ViewDelegate with a Model, inflating the delegate's layout
 * and forwarding each lifecycle step to both, delegate first. Unlike the activity base, the
 * delegate and model onCreate run inside onCreateView, so they see a freshly inflated root each
 * time the view is built. Subscriptions added through addDisposable are disposed in onDestroy.
 */
package com.selravan.kids.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravan.kids.R;
import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.mvp.wifi.ViewDelegate;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class MvpBaseFragment
        extends Fragment {

    private CompositeDisposable mCompositeDisposable = null;        //处理订阅
    private View rootView = null;
    boolean isDestroyed;

    public abstract ViewDelegate getViewDelegate();

    public abstract Model getModel();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A layout id of -1 or lower selects layout_empty; for example, getLayoutId returning -1
        // inflates the empty layout.
        int l = getViewDelegate().getLayoutId();
        // Inflated with no parent, so the container's layout params are not applied here.
        rootView = inflater.inflate(l <= -1 ? R.layout.layout_empty : l, null);
        getViewDelegate().onCreate(savedInstanceState);
        getModel().onCreate(savedInstanceState);

        return rootView;
    }

    /**
     * Null until onCreateView has run.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();      //保证Activity生命周期一致
    }

    @Override
    public void onStart() {
        super.onStart();
        getViewDelegate().onStart();
        getModel().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewDelegate().onResume();
        getModel().onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        getViewDelegate().onPause();
        getModel().onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        getViewDelegate().onStop();
        getModel().onStop();

    }

    @Override
    public void onDestroy() {
        isDestroyed=true;
        super.onDestroy();
        // Disposes every subscription registered through addDisposable before the delegate and
        // model are torn down.
        if (mCompositeDisposable != null &&
                !mCompositeDisposable.isDisposed()) mCompositeDisposable.dispose();
        getViewDelegate().onDestroy();
        getModel().onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getViewDelegate().onSaveInstanceState(outState);
        getModel().onSaveInstanceState(outState);

    }

    /**
     * Null is ignored; the composite is created lazily on the first real subscription.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) return;
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(disposable);
    }
}
