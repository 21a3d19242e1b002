/*
 * Fixed SQL text formatted with the US locale: creates a primary table with an autoincrement key,
 * a blob column and two integer columns, a secondary table with one integer column, and matching
 * drop statements.
 */
package app.database.entity;

import java.util.Locale;

public interface TableSchema {
    String CREATE_PRIMARY_TABLE = String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, %3$s BLOB, %4$s INTEGER, %5$s INTEGER);", "d", "_ID", "d", "t1", "t2");
    String CREATE_SECONDARY_TABLE = String.format(Locale.US, "CREATE TABLE IF NOT EXISTS %1$s (%2$s INTEGER PRIMARY KEY AUTOINCREMENT, %3$s BLOB, %4$s INTEGER);", "a", "_ID", "d", "t1");
    String DROP_PRIMARY_TABLE = String.format(Locale.US, "DROP TABLE IF EXISTS %1$s", "d");
    String DROP_SECONDARY_TABLE = String.format(Locale.US, "DROP TABLE IF EXISTS %1$s", "a");
}
