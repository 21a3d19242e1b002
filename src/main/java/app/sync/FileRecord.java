/*
 * Holds one downloadable file's metadata as a mutable row model, built from a database Cursor, a
 * ResourceEntry or a FileRecordTable, and turned back into ContentValues for storage. The Cursor
 * constructor reads the same column keys that toContentValues writes, except f_f_n, which is
 * written from localPath but never read back. getFile resolves fileName against AssetStore's
 * directory using Sdk's context. Records built from the other two sources start with state 0 and
 * take their creation time from the caller.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;

import org.zenvenix.facade.Sdk;

public final class FileRecord {
    public String localPath;
    public final String fileName;
    public int fileSize;
    public final String downloadUrl;
    public final String md5;
    private int downloadSize;
    private String mediaDir;
    private String attribute;
    public long createTime;
    public long timestamp;
    public int flag;
    public int state;
    public String tempPath;

    /**
     * Only the listed columns are read, so localPath, tempPath, timestamp, createTime and flag
     * keep their Java defaults (null, null, 0, 0, 0); getColumnIndex yields -1 when a column is
     * absent.
     */
    public FileRecord(Cursor cursor) {
        this.fileName = cursor.getString(cursor.getColumnIndex("f_n"));
        this.fileSize = cursor.getInt(cursor.getColumnIndex("fs"));
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"));
        this.md5 = cursor.getString(cursor.getColumnIndex("d_m"));
        this.downloadSize = cursor.getInt(cursor.getColumnIndex("d_s"));
        this.mediaDir = cursor.getString(cursor.getColumnIndex("m_d"));
        this.attribute = cursor.getString(cursor.getColumnIndex("a"));
        this.state = cursor.getInt(cursor.getColumnIndex("st"));
    }

    /**
     * timestamp, createTime, flag and tempPath are not written, so none of them survives a round
     * trip through the database.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("f_n", this.fileName);
        values.put("f_f_n", this.localPath);
        values.put("fs", this.fileSize);
        values.put("st", this.state);
        values.put("d_u", this.downloadUrl);
        values.put("d_m", this.md5);
        values.put("d_s", this.downloadSize);
        values.put("m_d", this.mediaDir);
        values.put("a", this.attribute);
        return values;
    }

    /**
     * The path depends only on fileName, so two records with the same name resolve to the same
     * file.
     */
    public final File getFile() {
        Context context = Sdk.getContext();
        File dir = AssetStore.getDir(context);
        return new File(dir, this.fileName);
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    /**
     * Copies the entry's temporary path, and flag stays 0.
     */
    public FileRecord(ResourceEntry entry, long createTime) {
        this.fileName = entry.getFileName();
        this.fileSize = entry.getFileSize();
        this.downloadUrl = entry.getDownloadUrl();
        this.md5 = entry.getMd5();
        this.downloadSize = entry.getDownloadSize();
        this.mediaDir = entry.getMediaDir();
        this.attribute = entry.getAttribute();
        this.timestamp = entry.getTimestamp();
        this.state = 0;
        this.tempPath = entry.getTempPath();
        this.createTime = createTime;
    }

    /**
     * Unlike the ResourceEntry constructor, this one sets tempPath to an empty string and flag to
     * 1.
     */
    public FileRecord(FileRecordTable record, long createTime) {
        this.fileName = record.getFileName();
        this.fileSize = record.getFileSize();
        this.downloadUrl = record.getDownloadUrl();
        this.md5 = record.getMd5();
        this.downloadSize = record.getDownloadSize();
        this.mediaDir = record.getMediaDir();
        this.attribute = record.getAttribute();
        this.timestamp = record.getTimestamp();
        this.state = 0;
        this.tempPath = "";
        this.createTime = createTime;
        this.flag = 1;
    }
}
