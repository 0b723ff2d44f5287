/*
 * Holds one group chat message as greenDAO stores it, plus fields that only the screen uses. The
 * twelve persisted fields map to the columns of GroupChatMessageDao. The @Transient fields are
 * never written to the table, so a newly read object has them at their Java defaults and they must
 * be set before display.
 */
package com.selravan.kids.entities;

import android.net.Uri;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A family group chat message, kept per user and watch. type: 0 voice, 1 image, 2 text;
 * status: 0 busy, 1 failed, 2 done; content is the text or the local file; extraInfo the
 * voice length in seconds or the image type.
 */
@Entity
public class GroupChatMessage {

    /**
     * Null until the first insert; the DAO then sets it to the row id that SQLite assigned.
     */
    @Id(autoincrement = true)
    private Long _id;
    private String userid;
    private String terminalid;
    private String sender;
    /**
     * Primitive fields like this one map to NOT NULL columns, so an unset value is saved as 0, or
     * as false for the booleans.
     */
    private long time;
    private String msgId;
    private int type;
    private boolean isProcessed;
    private boolean isRead;
    private int status;
    private String content;
    private int extraInfo;

    /**
     * Used for display only, like the fields below; none of them reaches the database.
     */
    @Transient
    public boolean isLeft;
    @Transient
    public Uri icon;
    @Transient
    public String name;
    @Transient
    public String simpleDateTime;
    @Transient
    public boolean isCurrentData;
    @Transient
    private boolean play;

    /**
     * Parameter order matches the column order, which readEntity relies on when it builds an
     * object from a cursor row.
     */
    public GroupChatMessage(Long _id, String userid, String terminalid, String sender, long time,
                            String msgId, int type, boolean isProcessed, boolean isRead, int status,
                            String content, int extraInfo) {
        this._id = _id;
        this.userid = userid;
        this.terminalid = terminalid;
        this.sender = sender;
        this.time = time;
        this.msgId = msgId;
        this.type = type;
        this.isProcessed = isProcessed;
        this.isRead = isRead;
        this.status = status;
        this.content = content;
        this.extraInfo = extraInfo;
    }

    /**
     * Leaves _id null and every other field at its default, so inserting such an object gets a new
     * key.
     */
    public GroupChatMessage() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTerminalid() {
        return this.terminalid;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public String getSender() {
        return this.sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Named getIsProcessed rather than isProcessed; the DAO calls it by this name.
     */
    public boolean getIsProcessed() {
        return this.isProcessed;
    }

    public void setIsProcessed(boolean isProcessed) {
        this.isProcessed = isProcessed;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(int extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
