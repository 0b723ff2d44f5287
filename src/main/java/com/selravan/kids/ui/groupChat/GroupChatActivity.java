/*
 * Hosts the group chat for one terminal and links a view delegate to a model, both injected as
 * beans. onCreate binds each of them to the other and to the terminal before the base class runs,
 * then registers this screen on the EventBus. afterViews forwards each message the view emits to
 * model.sendOrLoad and performs the first load. An EventBus string event "25" for this terminal
 * reloads at once when the app is in the foreground; otherwise it sets isNeedNew so that onResume
 * reloads. A GroupChatMessage event updates that single message in the view.
 */
package com.selravan.kids.ui.groupChat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selravan.kids.base.MvpBaseActivity;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.mvp.wifi.ViewDelegate;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.AppUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class GroupChatActivity extends MvpBaseActivity {
    @Extra
    public TerminallistResult.Terminal terminal;
    @Bean(GroupChatViewDelegateImp.class)
    GroupChatViewDelegate viewDelegate;
    @Bean(GroupChatModelImp.class)
    GroupChatModel model;
    /**
     * Set when an update arrives while the app is in the background. onResume consumes it so the
     * missed reload runs exactly once.
     */
    private boolean isNeedNew = false;

    @Override
    public ViewDelegate getViewDelegate() {
        return viewDelegate;
    }

    @Override
    public Model getModel() {
        return model;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The null checks skip binding when a bean was not injected. In the injecting subclass,
        // both beans and the terminal extra are assigned before this method runs.
        if (viewDelegate != null)
            viewDelegate.bindData(terminal, model);
        if (model != null)
            model.bindData(this, viewDelegate);
        super.onCreate(savedInstanceState);
        isNeedNew = false;
        // Registration here is paired with the unregister call in onDestroy, so events stop once
        // the screen is destroyed.
        EventBus.getDefault().register(this);
        AppUtil.checkChatPermission(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void afterViews() {
        // The subscription is kept through addDisposable, and each sent message is passed to the
        // model together with the current terminal.
        addDisposable(viewDelegate.onSendMessage().subscribe(new Consumer<GroupChatMessage>() {
            @Override
            public void accept(@NonNull GroupChatMessage message) throws Exception {
                GroupChatActivity.this.model.sendOrLoad(terminal, message);
            }
        }));
        // The initial load. The model queries all stored messages on its first getData call.
        onNewMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedNew) {
            isNeedNew = false;
            onNewMessage();
        }
    }

    /**
     * Each successful result is appended to the view, because the model returns a full query only
     * on its first call or after deleteAll. On an error the view is given an empty list instead.
     */
    public void onNewMessage() {
        model.getData(terminal).subscribe(new Observer<List<GroupChatMessage>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The subscription is tracked through addDisposable as soon as it starts, before
                // any result arrives.
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull List<GroupChatMessage> groupChatMessages) {
                viewDelegate.appendData(groupChatMessages);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                viewDelegate.setData(new ArrayList<GroupChatMessage>());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        viewDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The EventBus calls onEventMainThread methods on the main thread, so they can update views
     * directly.
     */
    public void onEventMainThread(StringMessage message) {
        switch (message.msg) {
            case "25":
                // Events for other terminals are ignored. If the app is not in the foreground, the
                // reload is deferred to onResume.
                if (terminal.terminalid.equals(message.terminalid)) {
                    if (AppUtil.isForeground(this)) {
                        onNewMessage();
                    } else {
                        isNeedNew = true;
                    }
                }
                break;
        }
    }

    /**
     * Forwards an updated message posted on the EventBus so the view can refresh that single
     * entry.
     */
    public void onEventMainThread(GroupChatMessage message) {
        viewDelegate.onMessageUpdated(message);
    }
}
