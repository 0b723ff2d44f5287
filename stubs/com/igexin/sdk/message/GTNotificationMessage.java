// Stand-in for the Getui push SDK (not served by any registry here): a notification message; the stand-in sends none.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String content, messageId, taskId, title;

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }
}
