/*
 * Downloads the content of incoming group chat messages on NetworkClient.ioExecutor. A shared list
 * of message ids keeps the same message from being queued twice while its download runs. The
 * download task stores the local path as the content, sets the voice duration in seconds, saves
 * the entity and posts it on EventBus.
 */
package com.selravan.kids.logic;

import android.media.MediaPlayer;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.dao.GroupChatMessageDao;
import com.selravan.kids.entities.GroupChatMessage;
import com.selravan.kids.networknew.NetworkClient;

import common.utils.IOUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadChatResource {

    /**
     * Upper bound in seconds for the voice duration that getDuration reports; it is public and
     * mutable, so a change affects every later download.
     */
    public static int maxSecondes = 15;

    /**
     * Ids of messages whose download is queued or running; each id is removed again at the end of
     * LoadGroupResource.run.
     */
    private static List<Long> msgList = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * Every new instance clears this static list, so messages still in flight can be queued again.
     */
    public LoadChatResource() {
        if (msgList == null) msgList = Collections.synchronizedList(new ArrayList<Long>());
        msgList.clear();
    }

    /**
     * Only incoming messages (isLeft) that are not yet at status 2 are loaded. The check and the
     * add share one synchronized block, so two callers cannot both queue the same id.
     */
    public static void loadGroupResource(GroupChatMessage message, String userkey, String userid) {
        if (message == null || !message.isLeft || message.getStatus() == 2)
            return;
        synchronized (msgList) {
            if (msgList.contains(message.get_id()))
                return;
            msgList.add(message.get_id());
        }
        NetworkClient.ioExecutor.execute(new LoadGroupResource(message, userkey, userid));
    }

    static class LoadGroupResource implements Runnable {
        private GroupChatMessage message;
        private String userid;
        private String userkey;

        public LoadGroupResource(GroupChatMessage message, String userkey, String userid) {
            this.message = message;
            this.userkey = userkey;
            this.userid = userid;
        }

        @Override
        public void run() {
            String params = null;
            try {
                params = new JSONObject().put("userkey", userkey).put("userid", userid).put("msgid", message.getMsgId()).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            MyApplication gapp = MyApplication.getInstance();
            NetworkClient client = gapp.getNetworkClient();
            GroupChatMessageDao dao = gapp.getDefaultSession().getGroupChatMessageDao();

            // Status is reset to 0 before the download; at the end it becomes 2 on success or 1 on
            // failure.
            if (message.getStatus() != 0)
                message.setStatus(0);

            String path = null;
            boolean success;
            // type 0: voice (amr), 1: picture (jpg), otherwise text
            if (message.getType() == 0) {
                byte commandType = 3;
                String localFile = IOUtil.randomFilePath(System.currentTimeMillis() + ".amr");
                path = client.loadFileBlockingNew(params, commandType, (byte) -1, localFile);
            } else if (message.getType() == 1) {
                byte commandType = 6;
                String localFile = IOUtil.randomFilePath(System.currentTimeMillis() + ".jpg");
                path = client.loadFileBlockingNew(params, commandType, (byte) -1, localFile);
            } else {
                byte commandType = 6;
                path = client.loadFileBlockingNew(params, commandType, (byte) -1, null);
            }
            // Existing content is kept. A message that already has content counts as a success
            // even when this download returns null.
            if (message.getContent() == null) {
                message.setContent(path);
            }
            success = message.getContent() != null;
            if (success) {
                message.setStatus(2);
                // Only voice messages get a duration. For example, a 4200 ms clip gives ceil(4.2)
                // = 5 seconds.
                if (message.getType() == 0) {
                    int length = getDuration(path, maxSecondes);
                    message.setExtraInfo(length);
                }
            } else {
                message.setStatus(1);
            }
            dao.update(message);
            EventBus.getDefault().post(message);
            // Removing the id lets a failed message be queued again by a later loadGroupResource
            // call.
            msgList.remove(message.get_id());
        }
    }

    /**
     * Falls back to 1000 ms, which gives 1 second, when path is null or the player fails to
     * prepare. A 20000 ms clip with a cap of 15 returns 15.
     */
    public static int getDuration(String path, int maxSecondes) {
        double duration = 1000;
        if (path != null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                duration = player.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
        }
        return Math.min((int) Math.ceil(duration / 1000), maxSecondes);
    }
}
