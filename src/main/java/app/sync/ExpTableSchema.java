package app.sync;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the exp table.
 */
public final class ExpTableSchema implements Migration {
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only upgrades from below version 3 create the table, and IF NOT EXISTS makes a rerun
        // harmless.
        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS exp (fid TEXT, lid TEXT, vid TEXT, et INTEGER, cfg TEXT, wo INTEGER);");
        }
    }

    @Override
    public String getCreateSql() {
        // This is the same DDL as onUpgrade, so change both together.
        return "CREATE TABLE IF NOT EXISTS exp (fid TEXT, lid TEXT, vid TEXT, et INTEGER, cfg TEXT, wo INTEGER);";
    }
}
