/*
 * A ContentProvider over one SQLite database, where each URI's first path segment names the table
 * directly. onCreate only builds the open helper. The database opens on the first query, insert,
 * update or delete, and that is when the schema is created or upgraded. Callers go through the
 * content resolver using the static URI helpers. The static loggedInCache is shared state that
 * Account writes.
 */
package org.n.account.core.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The account store: tables account, share_data and user_states in database njord_account_db,
 * at content://&lt;package&gt;.account/&lt;table&gt;. An insert answers &lt;table&gt;/&lt;row id&gt;.
 */
public class DbProvider extends ContentProvider {
    /** Whether an account is logged in, as last read from or written to the store; null: unknown. */
    public static Boolean loggedInCache;

    private SQLiteOpenHelper helper;

    public static Uri getAccountUri(Context context) {
        return uri(context, "account");
    }

    public static Uri getShareDataUri(Context context) {
        return uri(context, "share_data");
    }

    public static Uri getUserStatesUri(Context context) {
        return uri(context, "user_states");
    }

    private static Uri uri(Context context, String table) {
        return Uri.parse("content://" + context.getPackageName() + ".account/" + table);
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // At version 2, a fresh database creates all three tables and migrates legacy accounts,
        // while an older one gets only onUpgrade, which adds the vtoken column.
        helper = new SQLiteOpenHelper(context, "njord_account_db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                AccountDbSchema.createTable(db);
                ShareDataStore.ShareDataSchema.createTable(db);
                db.execSQL("CREATE TABLE IF NOT EXISTS user_states ( _id INTEGER PRIMARY KEY AUTOINCREMENT,user_states INTEGER);");
                // Runs after the tables exist, inside the transaction SQLiteOpenHelper wraps
                // around onCreate.
                AccountDbSchema.migrateLegacyAccounts(context, db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                AccountDbSchema.addVtokenColumn(db);
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // Any URI maps to the table named by its first segment. A URI without segments throws
        // IndexOutOfBoundsException, and an unknown table name fails inside SQLite.
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow raises on an error instead of returning -1. Example: a row id of 42 on
        // .../account answers .../account/42, whose second segment Account.save parses as its
        // localId.
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
