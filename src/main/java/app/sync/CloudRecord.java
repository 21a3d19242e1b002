/*
 * A plain holder whose public fields Gson fills and writes by field name, as RecordStore does.
 */
package app.sync;

/**
 * One update record of the manual update check, as the server's JSON gives it.
 */
public final class CloudRecord {
    public String tag, updateTime, extra, status, code, type, name, summary, createTime, label,
            category, id, detail, owner, source, description;
    public int flags, priority, level;
}
