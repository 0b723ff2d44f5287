/*
 * Stores four chat-related long timestamps through SharedPrefUtil, using one process-wide
 * instance. init must supply the Context before any getter or setter runs, because each of them
 * passes that stored context along. Getters pass 0L as the default for a key with no saved value.
 */
package com.selravan.kids.util;

import android.content.Context;

public class AppSharedUtil {

    private Context context;

    /**
     * Preference keys. They must stay distinct and unchanged, or saved times are read under the
     * wrong key or lost.
     */
    private static final String GROUP_CHAT_LAST_TIME = "1";
    private static final String GROUP_CHAT_NOTIF_TIME = "2";
    private static final String CHAT_LAST_TIME = "3";
    private static final String CHAT_NOTIF_TIME = "4";

    private static AppSharedUtil mInstance;

    /**
     * Creates the instance lazily. The inner check stops two threads that both saw null from each
     * creating an instance.
     */
    public static AppSharedUtil getInstance(){
        if(mInstance==null){
            synchronized (AppSharedUtil.class){
                if(mInstance==null){
                    mInstance = new AppSharedUtil();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context){
        this.context = context;
    }

    public long getGroupChatLastTime(){
        // The Object returned by getData is cast to long, so the stored value must be a Long.
        return (long) SharedPrefUtil.getData(context, GROUP_CHAT_LAST_TIME, 0L);
    }

    public void setGroupChatLastTime(long time){
        SharedPrefUtil.saveData(context, GROUP_CHAT_LAST_TIME, time);
    }

    public long getGroupChatNotifTime(){
        return (long) SharedPrefUtil.getData(context, GROUP_CHAT_NOTIF_TIME, 0L);
    }

    public void setGroupChatNotifTime(long time){
        SharedPrefUtil.saveData(context, GROUP_CHAT_NOTIF_TIME, time);
    }

    public long getChatLastTime(){
        return (long) SharedPrefUtil.getData(context, CHAT_LAST_TIME, 0L);
    }

    public void setChatLastTime(long time){
        SharedPrefUtil.saveData(context, CHAT_LAST_TIME, time);
    }

    public long getChatNotifTime(){
        return (long) SharedPrefUtil.getData(context, CHAT_NOTIF_TIME, 0L);
    }

    public void setChatNotifTime(long time){
        SharedPrefUtil.saveData(context, CHAT_NOTIF_TIME, time);
    }

}
