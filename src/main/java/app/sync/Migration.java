/*
 * Contract for a table: its create statement and the upgrade step run between two schema versions.
 */
package app.sync;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {
    String getCreateSql();

    void onUpgrade(SQLiteDatabase db, int from, int to);
}
