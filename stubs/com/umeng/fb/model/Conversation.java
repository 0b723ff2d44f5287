// Stand-in for the Umeng feedback SDK (not served by any registry here): keeps the user's replies; a sync
// reports the unsent ones sent, on the main looper, and no developer reply.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();

    public void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>();
        for (Reply reply : replies) {
            if (!reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<DevReply>());
        });
    }

    public interface SyncListener {
        void onSendUserReply(List<Reply> replies);

        void onReceiveDevReply(List<DevReply> replies);
    }
}
