/*
 * Uploads outgoing group chat messages on NetworkClient.ioExecutor. A message with no _id is
 * inserted first and a "27" StringMessage is posted. The task then sends the content, sets status
 * 2 on success or 1 on failure, saves the entity and posts it on EventBus.
 */
package com.selravan.kids.logic;

import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.dao.GroupChatMessageDao;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.networknew.NetworkClient;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SendChatResource {

    public static void sendMessage(GroupChatMessage message, String userkey, String userid) {
        // Incoming messages (isLeft) and messages already at status 2 are never sent.
        if (message == null || message.isLeft || message.getStatus() == 2) return;
        NetworkClient.ioExecutor.execute(new SendGroupMessage(message, userkey, userid));
    }


    static class SendGroupMessage implements Runnable {
        private GroupChatMessage chatMessage;
        private String userid;
        private String userkey;

        public SendGroupMessage(GroupChatMessage chatMessage, String userkey, String userid) {
            this.chatMessage = chatMessage;
            this.userkey = userkey;
            this.userid = userid;
        }

        @Override
        public void run() {
            // Checked again because the status may have reached 2 while the task waited in the
            // queue.
            if (chatMessage.getStatus() == 2) return;
            String params = null;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = formatter.format(new Date(chatMessage.getTime()));
                // filetype is the stored type plus 1, matching the server's count from 1. timestr
                // is the message time formatted in the device's default time zone.
                params = new JSONObject().put("userkey", userkey).put("userid", userid).put("filetype", chatMessage.getType() + 1).put("terminalid", chatMessage.getTerminalid()).put("timestr", date).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            MyApplication gapp = MyApplication.getInstance();
            NetworkClient client = gapp.getNetworkClient();
            GroupChatMessageDao dao = gapp.getDefaultSession().getGroupChatMessageDao();
            if (chatMessage.get_id() == null) {
                dao.insert(chatMessage);
                EventBus.getDefault().post(new StringMessage("27", chatMessage.getTerminalid()));
            } else if (chatMessage.getStatus() != 0) {
                chatMessage.setStatus(0);
            }
            boolean success;
            // type 2 is text: its content is sent as bytes, otherwise content is a file path
            if (chatMessage.getType() == 2) {
                success = client.sendFileBlockingNew(params, (byte) 4, chatMessage.getContent().getBytes());
            } else {
                success = client.sendFileBlockingNew(params, (byte) 4, chatMessage.getContent());
            }
            if (success) {
                chatMessage.setStatus(2);
            } else {
                chatMessage.setStatus(1);
            }
            dao.update(chatMessage);
            EventBus.getDefault().post(chatMessage);
        }
    }
}
