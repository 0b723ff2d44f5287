/*
 * Defines the view side of group chat: a stream of messages to send, replacing or appending
 * message lists, updating one message, binding to a terminal and a model, and receiving activity
 * results.
 */
package com.selravan.kids.ui.groupChat;

import android.content.Intent;

import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.mvp.wifi.ViewDelegate;
import com.selravan.kids.network.socket.response.TerminallistResult;

import io.reactivex.Observable;

import java.util.List;

public interface GroupChatViewDelegate extends ViewDelegate {
    Observable<GroupChatMessage> onSendMessage();

    void setData(List<GroupChatMessage> data);

    void bindData(TerminallistResult.Terminal terminal,GroupChatModel model);

    void onMessageUpdated(GroupChatMessage message);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void appendData(List<GroupChatMessage> data);
}
