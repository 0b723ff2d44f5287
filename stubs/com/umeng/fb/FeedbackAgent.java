// Stand-in for the Umeng feedback SDK (not served by any registry here): one conversation and the user's
// contact, kept for the life of the app.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static UserInfo userInfo;
    private static final Conversation conversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public Conversation getDefaultConversation() {
        return conversation;
    }
}
