/*
 * Creates table m_t, with an integer key and five columns, only if absent; onUpgrade leaves
 * existing schemas unchanged.
 */
package app.sync;

import android.database.sqlite.SQLiteDatabase;

public final class TableSchema implements Migration {
   @Override
   public final String getCreateSql() {
      return "CREATE TABLE IF NOT EXISTS m_t (_id INTEGER PRIMARY KEY, m_n TEXT, m_i INTEGER, l_s_t INTEGER, c3 INTEGER, d TEXT);";
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}
