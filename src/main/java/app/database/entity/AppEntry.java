/*
 * Holds one installed app's record in memory, built from FlatBuffer-encoded bytes, from an already
 * decoded record, or from an InstalledAppProvider.InstalledApp scan result. toBytes writes the
 * fields back through AppRecordEncoder.create for storage. The index lives beside the record
 * rather than inside it: only the byte-array constructor and setIndex set it, and toBytes does not
 * write it.
 */
package app.database.entity;

import app.device.util.InstalledAppProvider;
import app.database.util.RecordHelper;
import app.database.record.AppRecordEncoder;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.nio.ByteBuffer;

public class AppEntry
{
    private String name;
    private String location;
    private String label;
    private String summary;
    private String hash;
    /**
     * Caller-supplied position that the record does not carry, so it stays 0 for entries built
     * from a decoded record or an installed app.
     */
    private int index;
    private int category;
    private long timestamp;
    private long sourceTime;
    private long targetTime;
    private int flags;
    private byte type;

    public AppEntry(byte[] bytes, int index)
    {
        // ByteBuffer.wrap reads straight from the caller's array without copying it.
        final AppRecordEncoder record = AppRecordEncoder.fromBuffer(ByteBuffer.wrap(bytes));
        name = record.name();
        location = record.location();
        flags = record.flags();
        type = record.type();
        category = record.category();
        label = record.label();
        summary = record.summary();
        sourceTime = record.sourceTime();
        targetTime = record.targetTime();
        hash = record.hash();
        this.index = index;
        timestamp = record.timestamp();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLocation()
    {
        return location;
    }

    public long getTargetTime()
    {
        return targetTime;
    }

    public int getCategory()
    {
        return category;
    }

    /**
     * Exact equality, so 1000 and 1000 count as synced while 1000 and 999 do not, whichever side
     * is newer.
     */
    public boolean isSynced()
    {
        return sourceTime == targetTime;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public byte getType()
    {
        return type;
    }

    public String getSummary()
    {
        return summary;
    }

    public int getIndex()
    {
        return index;
    }

    public int getFlags()
    {
        return flags;
    }

    /**
     * Identity is name, location and flags only, so entries differing in label, times or hash
     * still compare equal; TextUtils.equals treats two null strings as equal, and the exact-class
     * check keeps subclasses from matching.
     */
    @Override public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (obj.getClass() != AppEntry.class)
        {
            return false;
        }

        AppEntry util = (AppEntry) obj;
        return (TextUtils.equals(name, util.name)) && TextUtils.equals(location, util.location) && flags == util.flags;
    }

    public byte[] toBytes()
    {
        // The string offsets are written into the builder as the arguments are evaluated, before
        // create lays out the record, and finish must run before the bytes are taken out; the two
        // zero fields are written as constants.
        final com.google.flatbuffers.FlatBufferBuilder buffer = new com.google.flatbuffers.FlatBufferBuilder();
        buffer.finish(AppRecordEncoder.create(
            buffer,
            RecordHelper.createString(buffer, name),
            RecordHelper.createString(buffer, location),
            flags, type, RecordHelper.createString(buffer, label),
            RecordHelper.createString(buffer, summary),
            category,
            0L,
            0L,
            sourceTime,
            targetTime,
            RecordHelper.createString(buffer, hash),
            timestamp
        ));

        return RecordHelper.toByteArray(buffer);
    }



    public String getHash()
    {
        return hash;
    }

    public long getSourceTime()
    {
        return sourceTime;
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public AppEntry(AppRecordEncoder record)
    {
        name = record.name();
        location = record.location();
        flags = record.flags();
        type = record.type();
        category = record.category();
        label = record.label();
        summary = record.summary();
        sourceTime = record.sourceTime();
        targetTime = record.targetTime();
        hash = record.hash();
        timestamp = record.timestamp();
    }

    /**
     * Summary and timestamp are not set here, so they stay null and 0 until setTimestamp, and
     * toBytes writes them as they are.
     */
    public AppEntry(PackageManager packageManager, InstalledAppProvider.InstalledApp installedApp)
    {
        name = installedApp.name;
        location = installedApp.location;
        flags = installedApp.flags;
        // 0x81: system app or updated system app
        type = RecordHelper.toByte((installedApp.category & 0x81) != 0);
        label = String.valueOf(installedApp.rawLabel);
        category = installedApp.category;
        sourceTime = installedApp.sourceTime;
        targetTime = installedApp.targetTime;
        hash = installedApp.hash;
    }
}
