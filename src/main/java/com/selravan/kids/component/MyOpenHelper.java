/*
 * Opens the greenDAO database with an upgrade step that passes the database to MigrationHelper.
 * DaoMaster's drop-all and create-all methods serve as its callbacks, and only GroupChatMessageDao
 * is named as a DAO to migrate.
 */
package com.selravan.kids.component;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selravan.kids.dao.DaoMaster;
import com.selravan.kids.dao.GroupChatMessageDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import common.utils.Logger;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.i("Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Runs for any version increase. The log text speaks of dropping all tables, but the table
        // of GroupChatMessageDao is also handed to MigrationHelper for migration.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, GroupChatMessageDao.class);
    }

}
