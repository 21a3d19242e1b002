/*
 * Base for DAOs over one shared `SQLiteDatabase`, with helpers that end a transaction or close a
 * cursor while dropping any exception they raise.
 */
package app.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import org.zenvenix.facade.util.StreamUtils;

public abstract class BaseDao {
    public final SQLiteDatabase database;

    public BaseDao(SQLiteDatabase sqLiteDatabase) {
        this.database = sqLiteDatabase;
    }

    /**
     * Can be called when no transaction is open. Exceptions from ending are swallowed, so a failed
     * end is not reported.
     */
    public final void endTransactionQuietly() {
        try {
            if (this.database.inTransaction()) {
                this.database.endTransaction();
            }
        } catch (Exception ignored) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // On API 16 and later the cursor is closed through `StreamUtils.closeQuietly`. Older
        // versions close it directly and ignore errors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            StreamUtils.closeQuietly(cursor);
            return;
        }
        try {
            cursor.close();
        } catch (Exception ignored) {
        }
    }
}
