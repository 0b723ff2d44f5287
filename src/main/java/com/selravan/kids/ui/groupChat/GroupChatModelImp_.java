/*
 * Provides GroupChatModelImp instances through getInstance_, storing a context that rebind can
 * replace. init_ does no extra setup.
 */
package com.selravan.kids.ui.groupChat;

import android.content.Context;

@SuppressWarnings("all")
public final class GroupChatModelImp_ extends GroupChatModelImp {

    private Context context_;

    private GroupChatModelImp_(Context context) {
        context_ = context;
        init_();
    }

    public static GroupChatModelImp_ getInstance_(Context context) {
        return new GroupChatModelImp_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
