/*
 * Stores `ConfigEntry` rows in the "exp" table. `loadAll` reads every row into a set,
 * `updateFlags` rewrites the "wo" column of matching rows, and `replaceAll` clears the table and
 * writes a new list. Tags are kept in "cfg" as one comma-joined string and split back on load.
 * Failures are reported through return values rather than exceptions, except non-Exception
 * throwables in `loadAll`.
 */
package app.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ExpDao extends BaseDao {
    public ExpDao(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * A `HashSet` is returned, so entries equal under `ConfigEntry` equality collapse into one.
     * Rows read before an exception are kept.
     */
    public final Set<ConfigEntry> loadAll() {
        HashSet<ConfigEntry> hashSet = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = this.database.query("exp", null, null, null, null, null, null);
            if (cursor == null) {
                return hashSet;
            }
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the row loop.
                int fidIndex = cursor.getColumnIndex("fid");
                int lidIndex = cursor.getColumnIndex("lid");
                int vidIndex = cursor.getColumnIndex("vid");
                int etIndex = cursor.getColumnIndex("et");
                int cfgIndex = cursor.getColumnIndex("cfg");
                int woIndex = cursor.getColumnIndex("wo");
                // Only a "wo" value of exactly 1 maps to true. Any other stored integer gives
                // false.
                do {
                    // "cfg" holds the tags as one comma-separated string.
                    String cfg = cursor.getString(cfgIndex);
                    // A value such as "a,b" splits into "a" and "b" before being made a set.
                    hashSet.add(new ConfigEntry(cursor.getString(fidIndex), cursor.getString(lidIndex),
                            cursor.getString(vidIndex),
                            CollectionsKt.toSet(StringsKt.split(cfg, new String[]{","}, false, 0)),
                            cursor.getLong(etIndex), cursor.getInt(woIndex) == 1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On an `Exception` the cursor is closed and the partly filled set is returned. Other
            // throwables close the cursor and are rethrown.
            if (cursor != null) {
                cursor.close();
                return hashSet;
            }
            return hashSet;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // Normal path: an empty result or a completed loop still closes the cursor.
        if (cursor == null) {
            return hashSet;
        }
        cursor.close();
        return hashSet;
    }

    /**
     * All updates run in one transaction. Any exception returns false, and because success was
     * never marked, every update made so far is rolled back. A list entry with no matching row
     * changes nothing, yet the call still returns true.
     */
    public final boolean updateFlags(List<ConfigEntry> configList, boolean enable) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("wo", Integer.valueOf(enable ? 1 : 0));
        try {
            try {
                this.database.beginTransaction();
                Iterator<ConfigEntry> it = configList.iterator();
                while (it.hasNext()) {
                    ConfigEntry next = it.next();
                    SQLiteDatabase sQLiteDatabase = this.database;
                    // These values must stay in the same order as the placeholders: fid, lid, vid.
                    String[] whereArgs = {next.namespace, next.lid, next.variant};
                    sQLiteDatabase.update("exp", contentValues, "fid=? and lid=? and vid=?", whereArgs);
                }
                this.database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                return false;
            }
        } finally {
            // Ending the transaction commits only if `setTransactionSuccessful` was reached.
            // Otherwise it rolls back.
            if (this.database.inTransaction()) {
                this.database.endTransaction();
            }
        }
    }

    /**
     * The delete and all inserts share one transaction, so a thrown exception leaves the previous
     * rows in place. The class-wide lock keeps `replaceAll` calls from different instances from
     * interleaving; `loadAll` and `updateFlags` do not take it.
     */
    public final boolean replaceAll(List<ConfigEntry> items) {
        try {
            synchronized (ExpDao.class) {
                this.database.beginTransaction();
                // A null where clause deletes every row.
                this.database.delete("exp", null, null);
                for (ConfigEntry configEntry : items) {
                    SQLiteDatabase sQLiteDatabase = this.database;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("fid", configEntry.namespace);
                    contentValues.put("lid", configEntry.lid);
                    contentValues.put("vid", configEntry.variant);
                    contentValues.put("et", Long.valueOf(configEntry.expiresAt));
                    contentValues.put("wo", Integer.valueOf(configEntry.enabled ? 1 : 0));
                    // Tags are joined with "," and no prefix, suffix or limit, so tags a and b are
                    // stored as "a,b". A tag that itself contains a comma comes back from
                    // `loadAll` as two tags.
                    contentValues.put("cfg", CollectionsKt.joinToString(configEntry.tags, ",", "", "", -1, "...", null));
                    // `SQLiteDatabase.insert` signals a failed row by returning -1 instead of
                    // throwing. Such a row is dropped while the call still returns true.
                    sQLiteDatabase.insert("exp", null, contentValues);
                }
                this.database.setTransactionSuccessful();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Commits if success was marked, and otherwise rolls back.
            endTransactionQuietly();
        }
    }
}
