/*
 * Wires an AndroidAnnotations view delegate into the MVP base activity. While the delegate is
 * built, onCreate makes its own notifier the current one, so the delegate's view bindings attach
 * to it. setContentView fires that notifier once the layout exists.
 */
package com.selravan.kids.ui.chatList;

import android.os.Bundle;
import android.view.View;

import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.mvp.wifi.SimpleModel;
import com.selravan.kids.mvp.wifi.ViewDelegate;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Hosts ChatListViewDelegateImp_ (extra "terminal"), handing it the views once they are set.
 */
public class ChatListActivity extends MvpBaseActivity implements HasViews {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private ChatListViewDelegateImp viewDelegate;
    private final Model model = new SimpleModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must happen before getInstance_ builds the delegate, which attaches to whichever
        // notifier is current; the previous notifier is restored afterwards so later beans are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        viewDelegate = ChatListViewDelegateImp_.getInstance_(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The delegate's @ViewById fields and afterViews are filled only by this call, so they
        // stay null until the layout is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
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
