/*
 * Defines the SQLite account table and moves account rows from an older database file into a given
 * new one. createTable builds the current schema, including ac_vtoken, and addVtokenColumn adds
 * that column to a table created without it. migrateLegacyAccounts copies each row of the old
 * file's account table into the open target database, then deletes the old files. Because of
 * UNIQUE(ac_supa_no) ON CONFLICT REPLACE, a later row with the same ac_supa_no replaces the
 * earlier one.
 */
package org.n.account.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;

import org.n.account.core.net.CursorUtils;
import org.zenvenix.facade.util.StringDecoder;

/**
 * Account database table definitions.
 */
public class AccountDbSchema {

    /**
     * 创建account表
     */
    public static void createTable(SQLiteDatabase db) {
        // Rows are keyed by ac_supa_no. Inserting a row with an existing ac_supa_no removes the
        // old row and inserts the new one with a fresh _id. Login type, account status and session
        // status must be non-null.
        db.execSQL("CREATE TABLE account ( _id INTEGER PRIMARY KEY AUTOINCREMENT,ac_login_type INTEGER NOT NULL,ac_supa_no TEXT NOT NULL,ac_uid TEXT,ac_nickname TEXT,ac_picture_url TEXT,ac_bg_picture_url TEXT,ac_source_app TEXT,ac_status INTEGER NOT NULL,ac_sid TEXT,ac_session_status INTEGER NOT NULL,ac_accesstoken TEXT,ac_identity TEXT,ac_servertime INTEGER,ac_random TEXT,ac_vtoken TEXT,UNIQUE(ac_supa_no) ON CONFLICT REPLACE);");
    }

    /**
     * 迁移旧数据库中的用户账号到新数据库，迁移后删除旧数据库文件
     *
     * @param newDb new db
     */
    public static void migrateLegacyAccounts(Context context, SQLiteDatabase newDb) {
        // Returns without work if there is no context or no open target database, so callers need
        // not check first.
        if (context == null || newDb == null || !newDb.isOpen()) {
            return;
        }
        String oldDbName = StringDecoder.decode(new byte[]{});

        // Stops when the legacy name equals njord_account_db, so files with that name are never
        // opened or removed by the deletion loop below.
        if (TextUtils.equals(oldDbName, "njord_account_db")) {
            return;
        }

        String oldDbPath = null;
        // Lookup failures are swallowed. oldDbPath then stays null, and the empty check below ends
        // the method.
        try {
            File oldDb = context.getDatabasePath(oldDbName);
            if (oldDb == null ||
                    !oldDb.exists()) {
                return;
            }
            oldDbPath = oldDb.getAbsolutePath();
        } catch (Exception ignore) {
        }

        // There is no path when the file does not exist or when getDatabasePath threw.
        if (TextUtils.isEmpty(oldDbPath)) {
            return;
        }
        SQLiteDatabase oldDb = null;
        Cursor cursor = null;
        try {
            // The old file is opened read-only because it is only read here and is deleted
            // afterwards.
            oldDb = SQLiteDatabase.openDatabase(oldDbPath,
                    null,
                    SQLiteDatabase.OPEN_READONLY,
                    null);

            // Reads all columns of all rows, then fetches each column by name, so the old table's
            // column order does not matter.
            cursor = oldDb.query("account",
                    null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // One ContentValues is built per old row. ac_vtoken is not copied, so migrated
                    // rows leave it null.
                    ContentValues values = new ContentValues();
                    values.put("ac_supa_no",
                            cursor.getString(cursor.getColumnIndex("ac_supa_no")));
                    values.put("ac_uid",
                            cursor.getString(cursor.getColumnIndex("ac_uid")));
                    values.put("ac_login_type",
                            cursor.getInt(cursor.getColumnIndex("ac_login_type")));
                    values.put("ac_nickname",
                            cursor.getString(cursor.getColumnIndex("ac_nickname")));
                    values.put("ac_picture_url",
                            cursor.getString(cursor.getColumnIndex("ac_picture_url")));
                    values.put("ac_bg_picture_url",
                            cursor.getString(cursor.getColumnIndex("ac_bg_picture_url")));
                    values.put("ac_accesstoken",
                            cursor.getString(cursor.getColumnIndex("ac_accesstoken")));
                    values.put("ac_status",
                            cursor.getInt(cursor.getColumnIndex("ac_status")));
                    values.put("ac_session_status",
                            cursor.getInt(cursor.getColumnIndex("ac_session_status")));
                    values.put("ac_sid",
                            cursor.getString(cursor.getColumnIndex("ac_sid")));
                    values.put("ac_identity",
                            cursor.getString(cursor.getColumnIndex("ac_identity")));
                    values.put("ac_servertime",
                            cursor.getLong(cursor.getColumnIndex("ac_servertime")));
                    values.put("ac_random",
                            cursor.getString(cursor.getColumnIndex("ac_random")));
                    values.put("ac_source_app",
                            cursor.getString(cursor.getColumnIndex("ac_source_app")));

                    // If the new database already holds a row with this ac_supa_no, the migrated
                    // row replaces it.
                    newDb.insertWithOnConflict("account",
                            null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } while (cursor.moveToNext());
            }
            // The old database is closed before its files are deleted. Deletion is reached only
            // when every row was copied without an exception, because any exception jumps straight
            // to the catch.
            if (oldDb != null && oldDb.isOpen()) {
                oldDb.close();
            }
            // Deletes every database file whose name starts with the legacy name, so companion
            // files sharing that prefix go as well.
            String[] dbs = context.databaseList();
            for (String item : dbs) {
                if (!item.startsWith(oldDbName)) {
                    continue;
                }
                File userDb = context.getDatabasePath(item);
                SQLiteDatabase.deleteDatabase(userDb);
            }
        } catch (Exception ignore) {
        } finally {
            // Releases the cursor and closes the old database on the exception path, where the
            // close above was skipped.
            CursorUtils.close(cursor);
            if (oldDb != null && oldDb.isOpen()) {
                oldDb.close();
            }
        }
    }

    /**
     * 为存在的表添加新增加的v_token 字段
     */
    public static void addVtokenColumn(SQLiteDatabase db){
        // ADD COLUMN throws if ac_vtoken already exists, so this suits only tables created without
        // it. Nothing here catches that SQLiteException.
        if (db == null || !db.isOpen()) {
            return;
        }
        db.execSQL("ALTER TABLE account ADD COLUMN ac_vtoken TEXT;");
    }

}
