/*
 * Opens the app's SQLite database at schema version 6, creating both tables on first use; any
 * upgrade drops both tables and recreates them empty, so stored rows are not carried over.
 */
package app.database.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "odin.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableSchema.CREATE_PRIMARY_TABLE);
        db.execSQL(TableSchema.CREATE_SECONDARY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            db.execSQL(TableSchema.DROP_PRIMARY_TABLE);
            db.execSQL(TableSchema.DROP_SECONDARY_TABLE);
        }
        onCreate(db);
    }
}
