/*
 * Maps GroupChatMessage objects to rows of one SQLite table for greenDAO: the static methods
 * create and drop the table, bindValues copies an entity into an insert or update statement, and
 * the readers turn a cursor row back into an entity. The column order is one shared contract:
 * Property ordinal n is bound at statement index n + 1 and read at cursor offset + n, and
 * createTable lists the columns in that same order. Adding or moving a field means changing
 * Properties, createTable, both bindValues, both readEntity methods and the entity constructor
 * together.
 */
package com.selravan.kids.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.selravan.kids.entities.GroupChatMessage;

/**
 * DAO for table "GROUP_CHAT_MESSAGE", in the form greenDAO generates.
 */
public class GroupChatMessageDao extends AbstractDao<GroupChatMessage, Long> {

    public static final String TABLENAME = "GROUP_CHAT_MESSAGE";

    /**
     * Properties of entity GroupChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 11 without gaps; for example ExtraInfo, ordinal 11, is bound at
         * index 12 and read at offset + 11.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Terminalid = new Property(2, String.class, "terminalid", false, "TERMINALID");
        public final static Property Sender = new Property(3, String.class, "sender", false, "SENDER");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property MsgId = new Property(5, String.class, "msgId", false, "MSG_ID");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property IsProcessed = new Property(7, boolean.class, "isProcessed", false, "IS_PROCESSED");
        public final static Property IsRead = new Property(8, boolean.class, "isRead", false, "IS_READ");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property ExtraInfo = new Property(11, int.class, "extraInfo", false, "EXTRA_INFO");
    }


    public GroupChatMessageDao(DaoConfig config) {
        super(config);
    }

    public GroupChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Object fields (Long, String) get nullable columns and the primitive fields get NOT NULL
        // columns, since a primitive field can never hold null.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_CHAT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USERID\" TEXT," + // 1: userid
                "\"TERMINALID\" TEXT," + // 2: terminalid
                "\"SENDER\" TEXT," + // 3: sender
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"MSG_ID\" TEXT," + // 5: msgId
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"IS_PROCESSED\" INTEGER NOT NULL ," + // 7: isProcessed
                "\"IS_READ\" INTEGER NOT NULL ," + // 8: isRead
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"CONTENT\" TEXT," + // 10: content
                "\"EXTRA_INFO\" INTEGER NOT NULL );"); // 11: extraInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupChatMessage entity) {
        // Clearing is needed because null fields below are skipped rather than bound: a reused
        // statement would otherwise keep the previous entity's value at that index instead of
        // NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves index 1 unbound, so SQLite assigns the next AUTOINCREMENT key on
        // insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String terminalid = entity.getTerminalid();
        if (terminalid != null) {
            stmt.bindString(3, terminalid);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
        stmt.bindLong(5, entity.getTime());

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(6, msgId);
        }
        stmt.bindLong(7, entity.getType());
        // SQLite has no boolean type, so true is stored as 1 and false as 0, and readEntity turns
        // any nonzero value back into true.
        stmt.bindLong(8, entity.getIsProcessed() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(10, entity.getStatus());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getExtraInfo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupChatMessage entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }

        String terminalid = entity.getTerminalid();
        if (terminalid != null) {
            stmt.bindString(3, terminalid);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }
        stmt.bindLong(5, entity.getTime());

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(6, msgId);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIsProcessed() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(10, entity.getStatus());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
        stmt.bindLong(12, entity.getExtraInfo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupChatMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order;
        // only the object fields are checked for NULL, while the primitives are read directly.
        GroupChatMessage entity = new GroupChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // terminalid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sender
            cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msgId
            cursor.getInt(offset + 6), // type
            cursor.getShort(offset + 7) != 0, // isProcessed
            cursor.getShort(offset + 8) != 0, // isRead
            cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.getInt(offset + 11) // extraInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupChatMessage entity, int offset) {
        // Refreshes an existing object in place and overwrites every persisted field; the
        // transient display fields keep their values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTerminalid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setMsgId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setIsProcessed(cursor.getShort(offset + 7) != 0);
        entity.setIsRead(cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExtraInfo(cursor.getInt(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(GroupChatMessage entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so a later update or delete
        // of the same object finds its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupChatMessage entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupChatMessage entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows from these entities.
        return true;
    }

}
