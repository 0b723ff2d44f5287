/*
 * Exposes eleven SQLite tables of push-related records under the authority push.com.sangfei.fiona,
 * with one path segment per table. A static UriMatcher maps each path to a code from 1 to 11, and
 * every operation switches on that code to pick the table that has the same name as the segment.
 * The database is opened once in onCreate through MySqlitOpenHelper and kept in db for all later
 * calls. insert and bulkInsert notify observers: usually on the root MSG_URI, on CHAT_URI for
 * chat, and not at all for kickuser. update and delete send no notification.
 */
package com.selravan.kids.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyContentProvider extends ContentProvider {
    /**
     * The same authority literal is repeated in every matcher registration below, so all of them
     * must stay identical to this string.
     */
    private static final String path = "content://push.com.sangfei.fiona";

    /**
     * The root URI is used only as a notification target. It is not registered in the matcher, so
     * query(MSG_URI) returns null.
     */
    public static final Uri MSG_URI = Uri.parse(path);
    public static final Uri AUTHPASS_URI = Uri.parse(path + "/authpass");
    public static final Uri AUTHPHONE_URI = Uri.parse(path + "/authphone");
    public static final Uri OWNERCHANGE_URI = Uri.parse(path + "/ownerchange");
    public static final Uri KICKUSER_URI = Uri.parse(path + "/kickuser");
    public static final Uri ISCHAGER_URI = Uri.parse(path + "/ischager");
    public static final Uri ISLOWBAT_URI = Uri.parse(path + "/islowbat");
    public static final Uri PUSHFENCING_URI = Uri.parse(path + "/pushfencing");
    public static final Uri SOSMSG_URI = Uri.parse(path + "/sosmsg");
    public static final Uri CHAT_URI = Uri.parse(path + "/chat");
    public static final Uri DETACH_NOTICE_URI = Uri.parse(path + "/detachnotice");
    public static final Uri ADVERTISING_URI = Uri.parse(path + "/advertising");

    /**
     * Unregistered URIs match NO_MATCH (-1), which has no case in any switch. So query returns
     * null, insert writes nothing, and delete, update and bulkInsert return 0.
     */
    private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Opened in onCreate and shared by every call; it is never closed in this class.
     */
    private SQLiteDatabase db;

    static {
        matcher.addURI("push.com.sangfei.fiona", "authpass", 1);
        matcher.addURI("push.com.sangfei.fiona", "authphone", 2);
        matcher.addURI("push.com.sangfei.fiona", "ownerchange", 3);
        // kickuser is registered out of numeric order with code 8. Codes only need to be unique,
        // and case 8 in each switch handles kickuser.
        matcher.addURI("push.com.sangfei.fiona", "kickuser", 8);
        matcher.addURI("push.com.sangfei.fiona", "ischager", 4);
        matcher.addURI("push.com.sangfei.fiona", "islowbat", 5);
        matcher.addURI("push.com.sangfei.fiona", "pushfencing", 6);
        matcher.addURI("push.com.sangfei.fiona", "sosmsg", 7);
        matcher.addURI("push.com.sangfei.fiona", "chat", 9);
        matcher.addURI("push.com.sangfei.fiona", "detachnotice", 10);
        matcher.addURI("push.com.sangfei.fiona", "advertising", 11);

    }

    @Override
    public boolean onCreate() {
        // The database is opened eagerly here, so the first query or insert does not pay the cost
        // of opening it.
        MySqlitOpenHelper magicHelper = MySqlitOpenHelper
                .getInstance(getContext());
        db = magicHelper.getWritableDatabase();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Selection, arguments, projection and sort order are passed straight through; group-by
        // and having are always null.
        switch (matcher.match(uri)) {
            case 1:
                cursor = db.query("authpass",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 2:
                cursor = db.query("authphone",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 3:
                cursor = db.query("ownerchange",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 4:
                cursor = db.query("ischager",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 5:
                cursor = db.query("islowbat",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 6:
                cursor = db.query("pushfencing",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 7:
                cursor = db.query("sosmsg",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 8:
                cursor = db.query("kickuser",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 9:
                cursor = db.query("chat",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 10:
                cursor = db.query("detachnotice",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case 11:
                cursor = db.query("advertising",
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id that db.insert returns is discarded, and the incoming uri is returned
        // unchanged, so callers cannot learn the new row id from the result.
        switch (matcher.match(uri)) {
            case 1:
                db.insert("authpass", "",
                        values);
                // All message-type tables except chat and kickuser notify the shared root MSG_URI.
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 2:
                db.insert("authphone", "",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 3:
                db.insert("ownerchange", "",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 4:
                db.insert("ischager", "",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 5:
                db.insert("islowbat", "",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 6:
                db.insert("pushfencing", "",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 7:
                db.insert("sosmsg", "", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 8:
                db.insert("kickuser", "",
                        values);
                // kickuser rows are written without any change notification.
                break;
            case 9:
                db.insert("chat", "", values);
                // chat notifies its own CHAT_URI instead of MSG_URI.
                getContext().getContentResolver().notifyChange(CHAT_URI, null);
                break;
            case 10:
                db.insert("detachnotice", "",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 11:
                db.insert("advertising", "",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
        }
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Returns whatever bulkInsertLocale returns: values.length on full success, or 0 if any
        // row fails. The notification is still sent when the count is 0.
        int count = 0;
        switch (matcher.match(uri)) {
            case 1:
                count = bulkInsertLocale("authpass",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 2:
                count = bulkInsertLocale("authphone",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 3:
                count = bulkInsertLocale(
                        "ownerchange", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 4:
                count = bulkInsertLocale("ischager",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 5:
                count = bulkInsertLocale("islowbat",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 6:
                count = bulkInsertLocale(
                        "pushfencing", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 7:
                count = bulkInsertLocale("sosmsg",
                        values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 8:
                count = bulkInsertLocale("kickuser",
                        values);
                break;
            case 9:
                count = bulkInsertLocale("chat",
                        values);
                getContext().getContentResolver().notifyChange(CHAT_URI, null);
                break;
            case 10:
                count = bulkInsertLocale(
                        "detachnotice", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
            case 11:
                count = bulkInsertLocale(
                        "advertising", values);
                getContext().getContentResolver().notifyChange(MSG_URI, null);
                break;
        }
        return count;
    }

    /**
     * Inserts all rows in one transaction, so the result is all or nothing.
     */
    private int bulkInsertLocale(String tabal, ContentValues[] values) {
        int rowAdd = 0;
        // Every caller passes a literal table name, so a null table never reaches here from this
        // class.
        if (tabal != null) {
            db.beginTransaction();
            try {
                for (ContentValues item : values) {
                    long rowId = db.insert(tabal, "", item);
                    // insert returns -1 on error. Returning here skips setTransactionSuccessful,
                    // so endTransaction in finally rolls back rows already added. For example,
                    // with 3 rows where the second fails, the first is undone and 0 is returned.
                    if (rowId < 0) {
                        return rowAdd;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Reached only after a commit, so every row counts. An empty array commits nothing and
            // returns 0.
            rowAdd = values.length;
        }
        return rowAdd;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (matcher.match(uri)) {
            case 1:
                count = db.delete("authpass", selection,
                        selectionArgs);
                break;
            case 2:
                count = db.delete("authphone", selection,
                        selectionArgs);
                break;
            case 3:
                count = db.delete("ownerchange", selection,
                        selectionArgs);
                break;
            case 4:
                count = db.delete("ischager", selection,
                        selectionArgs);
                break;
            case 5:
                count = db.delete("islowbat", selection,
                        selectionArgs);
                break;
            case 6:
                count = db.delete("pushfencing", selection,
                        selectionArgs);
                break;
            case 7:
                count = db.delete("sosmsg", selection,
                        selectionArgs);
                break;
            case 8:
                count = db.delete("kickuser", selection,
                        selectionArgs);
                break;
            case 9:
                count = db.delete("chat", selection,
                        selectionArgs);
                break;
            case 10:
                count = db.delete("detachnotice",
                        selection, selectionArgs);
                break;
            case 11:
                count = db.delete("advertising", selection,
                        selectionArgs);
                break;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        switch (matcher.match(uri)) {
            case 1:
                count = db.update("authpass", values,
                        selection, selectionArgs);
                break;
            case 2:
                count = db.update("authphone", values,
                        selection, selectionArgs);
                break;
            case 3:
                count = db.update("ownerchange", values,
                        selection, selectionArgs);
                break;
            case 4:
                count = db.update("ischager", values,
                        selection, selectionArgs);
                break;
            case 5:
                count = db.update("islowbat", values,
                        selection, selectionArgs);
                break;
            case 6:
                count = db.update("pushfencing", values,
                        selection, selectionArgs);
                break;
            case 7:
                count = db.update("sosmsg", values,
                        selection, selectionArgs);
                break;
            case 8:
                count = db.update("kickuser", values,
                        selection, selectionArgs);
                break;
            case 9:
                count = db.update("chat", values,
                        selection, selectionArgs);
                break;
            case 10:
                count = db.update("detachnotice", values,
                        selection, selectionArgs);
                break;
            case 11:
                count = db.update("advertising", values,
                        selection, selectionArgs);
                break;
        }
        return count;
    }
}
