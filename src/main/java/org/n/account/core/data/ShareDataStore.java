/*
 * A key-value store for small scalar settings, kept in a share_data table and reached through the
 * content provider URI from DbProvider. put stores a supported value as its string form, and
 * getValue returns the first matching row as a string. Callers convert types themselves.
 */
package org.n.account.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.n.account.core.net.CursorUtils;

public class ShareDataStore {

    public static class ShareDataSchema {
        public static void createTable(SQLiteDatabase db) {
            // s_k is unique with replace on conflict, so writing an existing key replaces its row
            // and each key holds one value.
            db.execSQL("CREATE TABLE IF NOT EXISTS share_data ( s_id INTEGER PRIMARY KEY AUTOINCREMENT,s_k TEXT NOT NULL,s_v TEXT,UNIQUE(s_k) ON CONFLICT REPLACE);");
        }
    }

    public static <T> boolean put(Context context, String key, T value) {
        ContentValues contentValues = new ContentValues(2);
        contentValues.put("", key);
        // Only boxed Double, Float, Long, Integer, Boolean and String are accepted; any other type
        // returns false without writing anything. A null value throws here, because getClass is
        // called on it.
        switch (value.getClass().getSimpleName()) {
            case "Double":
            case "Float":
            case "Long":
            case "Integer":
            case "Boolean":
            case "String":
                break;
            default:
                return false;
        }
        try {
            // String.valueOf stores true as "true" and 1.5f as "1.5". A null insert result, or any
            // exception, makes put return false.
            contentValues.put("", String.valueOf(value));
            return context.getContentResolver()
                    .insert(DbProvider.getShareDataUri(context), contentValues)
                    != null;
        } catch (Exception ignore) {
        }
        return false;
    }

    public static void saveSupaNo(Context context, String supaNo) {
        ShareDataStore.put(context, "Key_supa_no", supaNo);
    }

    public static String getValue(Context context, String key) {
        String value = null;
        final Cursor cursor = context.getContentResolver().query(
                DbProvider.getShareDataUri(context),
                null,
                "",
                new String[]{key},
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Stays null when no row matches or reading throws.
                    value = cursor.getString(cursor.getColumnIndex(""));
                }
            } catch (Exception ignore) {
            } finally {
                CursorUtils.close(cursor);
            }
        }
        return value;
    }
}
