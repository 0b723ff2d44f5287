/*
 * Creates and upgrades the local SQLite database "push.db" at schema version 7. It holds tables
 * for pushed notices (authorisation, owner change, kick-out, charging, low battery, fence, SOS,
 * detach), chat messages, bill SMS JSON and advertising entries. getInstance hands out one shared
 * helper, onCreate builds every table for a fresh install, and onUpgrade adds only the tables the
 * old version lacked.
 */
package com.selravan.kids.component;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlitOpenHelper extends SQLiteOpenHelper {
    /**
     * Single shared instance, created on the first getInstance call and then reused.
     */
    private static MySqlitOpenHelper helper;

    private MySqlitOpenHelper(Context context) {
        // Version 7 is compared against the version stored on disk; raising it makes
        // SQLiteOpenHelper call onUpgrade the next time the database is opened.
        super(context, "push.db", null, 7);
    }

    /**
     * Later calls return the first helper and ignore the context they pass.
     */
    public static MySqlitOpenHelper getInstance(Context context) {
        if (helper == null) {
            helper = new MySqlitOpenHelper(context);
        }
        return helper;
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table starts with an autoincrement integer _id. Dates and times are stored as
        // text, and flags such as isread are stored as integers.
        db.execSQL(
                "CREATE TABLE authpass( _id integer primary key autoincrement,userid text,terminalid text,isread integer, ispass integer,imei text ,time text,date text)");
        db.execSQL(
                "CREATE TABLE authphone( _id integer primary key autoincrement,userid text,terminalid text,isread integer, isauth integer,imei text ,time text,logid text,phone text,date text)");
        db.execSQL(
                "CREATE TABLE ownerchange( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)");
        db.execSQL((
                "CREATE TABLE kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)"));
        db.execSQL((
                "CREATE TABLE ischager( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,ischager integer ,time text,date text)"));
        db.execSQL((
                "CREATE TABLE islowbat( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,islowbat integer ,time text,date text)"));
        db.execSQL((
                "CREATE TABLE pushfencing( _id integer primary key autoincrement,userid text,terminalid text,isread integer,origilng integer,origilat integer,  userterminalname text,notice integer ,time text,pushdesc text,fencingid text,fencingname text,date text)"));
        db.execSQL((
                "CREATE TABLE sosmsg( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,origilng integer ,origilat integer,pushdesc text ,time text,date text)"));
        db.execSQL((
                "CREATE TABLE chat( _id integer primary key autoincrement,fromid text,toid text,time text,content text,status integer,isread integer,duration integer,type integer)"));
        db.execSQL((
                "CREATE TABLE detachnotice( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,isdetached integer ,time text,date text,origilng integer,origilat integer)"));
        db.execSQL((
                "CREATE TABLE billsms( _id integer primary key autoincrement,userid text,terminalid text,smsjson text)"));
        db.execSQL((
                "CREATE TABLE advertising( _id integer primary key autoincrement,channel text,title text,depict text,imgUrl text,linkUrl text,isread integer,date text)"));

    }

    /**
     * 修改数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The nested checks make each older version fall through to every later step, so tables
        // are added cumulatively. For oldVersion 4 the two innermost blocks are skipped and
        // detachnotice, billsms and advertising are created, while oldVersion 6 only gets
        // advertising.
        if(oldVersion < 6) {
            if(oldVersion < 5) {
                if(oldVersion < 4) {
                    if(oldVersion < 3) {
                        db.execSQL((
                                "CREATE TABLE kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)"));
                    }
                    db.execSQL((
                            "CREATE TABLE chat( _id integer primary key autoincrement,fromid text,toid text,time text,content text,status integer,isread integer,duration integer,type integer)"));
                }
                db.execSQL((
                        "CREATE TABLE detachnotice( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,isdetached integer ,time text,date text,origilng integer,origilat integer)"));
            }
            db.execSQL((
                    "CREATE TABLE billsms( _id integer primary key autoincrement,userid text,terminalid text,smsjson text)"));
        }
        // Runs on every upgrade path, because advertising is the only table a version 6 database
        // lacks; newVersion is not consulted.
        db.execSQL((
                "CREATE TABLE advertising( _id integer primary key autoincrement,channel text,title text,depict text,imgUrl text,linkUrl text,isread integer,date text)"));

    }

}
