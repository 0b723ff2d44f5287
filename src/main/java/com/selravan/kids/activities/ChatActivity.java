/*
 * Hosts a chat screen whose UI work lives in a controller, routing handler messages and event-bus
 * notices to it and sending network requests for it. The controller is built first with a handler
 * tied to this activity, and the result of its onCreate decides whether later new-message notices
 * refresh it. Handler messages drive a volume refresh that repeats itself and a countdown that
 * ticks once per second.
 */
package com.selravan.kids.activities;

import android.os.Bundle;
import android.os.Message;

import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.bean.ChatMsg;
import com.selravan.kids.bean.CustomData;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.mvp.chat.ChatUtil;
import com.selravan.kids.mvp.chat.ChatViewController;
import com.selravan.kids.network.SocketRequest;

import de.greenrobot.event.EventBus;

/**
 * Chat with one watch (extra "terminal"); the screen itself is ChatViewController.
 */
public class ChatActivity extends BaseActivity {
    private ChatViewController controller;
    private boolean created;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new ChatViewController(this, new MyHandler(this));
        // A false result makes onEventMainThread ignore every later notice.
        created = controller.onCreate();
        // Registered only after the controller exists, so any event delivered here finds it built.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the controller is torn down, so no event reaches it afterwards.
        EventBus.getDefault().unregister(this);
        controller.onDestroy();
        super.onDestroy();
    }

    public void send(SocketRequest request) {
        getNetworkModel().loadDataFromServer(request);
    }

    public void anthPhone(CustomData data, int type) {
        controller.anthPhone(data, type);
    }

    /**
     * 101 refreshes the volume while recording, 102 counts down the seconds left (obj),
     * ChatUtil's whats report a finished transfer.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                controller.updateVolume();
                // Reposts itself every 200 ms on the same handler, so one message starts a loop.
                getHandler(msg).sendEmptyMessageDelayed(101, 200);
                break;
            case 102:
                int left = (Integer) msg.obj;
                controller.updateDisplay(left);
                // Example: obj 3 shows 3, then 2 a second later, then 1, and stops there because 1
                // is not above 1.
                if (left > 1) {
                    getHandler(msg).sendMessageDelayed(getHandler(msg).obtainMessage(102, left - 1), 1000);
                }
                break;
            case ChatUtil.MSG_SENT:
                controller.updateMsg((ChatMsg) msg.obj);
                break;
            case ChatUtil.MSG_LOADED:
                controller.updateMsg2((ChatMsg) msg.obj);
                break;
        }
    }

    private android.os.Handler getHandler(Message msg) {
        // The handler that delivered this message, so reposts go back to the same queue.
        return msg.getTarget();
    }

    /**
     * "26": the watch's messages were stored; "29": the user's own voice was stored.
     */
    public void onEventMainThread(StringMessage message) {
        if (created && ("26".equals(message.msg) || "29".equals(message.msg))
                && getTerminal().terminalid.equals(message.terminalid)) {
            controller.onNewMsg();
        }
    }
}
