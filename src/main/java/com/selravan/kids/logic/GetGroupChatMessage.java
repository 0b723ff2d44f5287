/*
 * Runnable that pulls new group chat messages from the server after a push. It first asks which
 * terminals have pending messages, then fetches each terminal's message list in turn, stores the
 * messages locally and posts a "25" StringMessage. When a context is present, it also shows a
 * notification holding the terminal's name and its unread count. Every network call blocks, so
 * this must run off the main thread; PushManagerUtil.getPushData queues it on its own executor.
 */
package com.selravan.kids.logic;

import android.content.Context;

import com.selravan.kids.R;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.dao.GroupChatMessageDao;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.network.socket.request.GetPushNotificationParams;
import com.selravan.kids.network.socket.response.GetPushNotificationResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.networknew.NetworkClient;
import com.selravan.kids.networknew.request.GetGroupMessageParams;
import com.selravan.kids.networknew.response.GetGroupMessageResult;
import com.selravan.kids.util.NotificationUtil;

import common.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetGroupChatMessage implements Runnable {

    private final String userkey;
    private final String userid;
    private final JSONObject jsonObject;
    private Context context;
    private boolean companyPush;

    public GetGroupChatMessage(Context context, String userkey, String userid, JSONObject jsonObject) {
        this.context = context;
        this.userid = userid;
        this.userkey = userkey;
        this.jsonObject = jsonObject;
        this.companyPush = false;
    }

    public GetGroupChatMessage(Context context, String userkey, String userid, JSONObject jsonObject, boolean companyPush) {
        this.context = context;
        this.userid = userid;
        this.userkey = userkey;
        this.jsonObject = jsonObject;
        this.companyPush = companyPush;
    }

    @Override
    public void run() {
        String title = "群聊提醒";
        String content = "宝贝的家庭圈给您发来一条语音,请注意查收!";
        // With a push payload, its title and content replace the defaults; optString gives an
        // empty string for a missing key.
        if (jsonObject != null) {
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
        }
        NetworkClient client = MyApplication.getInstance().getNetworkClient();
        GetPushNotificationParams params = new GetPushNotificationParams(userkey, userid);
        GetPushNotificationResult result = client.socketBlockingRequest(GetPushNotificationResult.class, params);
        // A null result or a nonzero code ends the run, with no terminals processed.
        if (result == null || result.code != 0) {
            return;
        }
        GroupChatMessageDao dao = MyApplication.getInstance().getDefaultSession().getGroupChatMessageDao();
        // Terminals are handled one after another on this thread, each with its own blocking
        // request.
        for (GetPushNotificationResult.MessageCount to : result.result.terminallist) {
            process(client, dao, to.terminalid, title, content);
        }
    }

    private void process(NetworkClient client, GroupChatMessageDao dao, final String terminalid, String title, String content) {
        GetGroupMessageParams params = new GetGroupMessageParams(userkey, userid, terminalid);
        GetGroupMessageResult result = client.socketBlockingRequestNew(GetGroupMessageResult.class, params);
        // Nothing is stored or notified when the server returns no messages for this terminal.
        if (result == null || result.code != 0 || result.result.voiceGroupList == null || result.result.voiceGroupList.size() == 0) {
            return;
        }
        ArrayList<GroupChatMessage> msglist = new ArrayList<>();
        for (GetGroupMessageResult.Voice voice : result.result.voiceGroupList) {
            GroupChatMessage msg = new GroupChatMessage();
            msg.setUserid(userid); //用户
            msg.setTerminalid(terminalid); //终端
            // The sender is recorded only when upType is 1; otherwise it stays unset.
            if (voice.upType == 1) msg.setSender(voice.openuserid); //发送者
            // A non-numeric timestamp throws NumberFormatException, which nothing here catches, so
            // the rest of this run stops.
            msg.setTime(Long.parseLong(voice.longadddatetime)); //长日期
            Logger.i2("voice.msgid=" + voice.msgid);
            msg.setMsgId(voice.msgid); //消息ID
            // The server's fileType counts from 1 and the stored type from 0, so fileType 1 gives
            // 0 (voice), 2 gives 1 (picture) and 3 gives 2 (text). SendChatResource adds the 1
            // back when it sends.
            int type = voice.fileType - 1;
            msg.setType(type);//语音,图片,文字

            // Only voice messages (type 0) are left unprocessed.
            if (type != 0) msg.setIsProcessed(true);
            msglist.add(msg);
        }
        dao.insertInTx(msglist);
        if (result.result.voiceGroupList.size() > 0) {
            EventBus.getDefault().post(new StringMessage("25", terminalid));
            try{
            if (context != null) {
                // The unread count is read after the insert above, so it includes the messages
                // just stored.
                TerminallistResult.Terminal terminallistResult = new UserDefault(new AppDefault().getUserid()).getTerminal(terminalid);
                if (terminallistResult != null) {
                    UserTerminalDefault ud = new UserTerminalDefault(terminallistResult.userterminalid);
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(ud.getInfo().name);
                    String content2 = String.format(context.getString(R.string.group_chat_notifi_content), DbManager.queryGroupUnReadMessageCount(terminalid));
                    buffer.append(content2);


                    NotificationUtil.showGroupChat(context,buffer.toString());
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
