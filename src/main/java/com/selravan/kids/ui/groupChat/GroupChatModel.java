/*
 * Defines the group chat data operations: loading and sending messages, querying stored messages
 * for a terminal, deleting a user's group history, choosing between reload and send, and binding
 * to the screen and view delegate.
 */
package com.selravan.kids.ui.groupChat;

import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.network.socket.response.TerminallistResult;

import io.reactivex.Observable;

import java.util.List;

public interface GroupChatModel extends Model {
    Observable<GroupChatMessage> reload(TerminallistResult.Terminal terminal,GroupChatMessage message);

    void send(GroupChatMessage message);


    Observable<List<GroupChatMessage>> getData(TerminallistResult.Terminal terminal);

    Observable<Boolean> deleteAll(String userid, String userterminalid);

    /**
     * Picks between reload and send for a single message.
     */
    void sendOrLoad(TerminallistResult.Terminal terminal, GroupChatMessage data);

    void bindData(GroupChatActivity groupChatActivity, GroupChatViewDelegate viewDelegate);
}
