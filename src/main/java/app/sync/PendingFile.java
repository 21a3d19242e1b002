/*
 * Pairs a record with a temporary sibling file named after it plus the current milliseconds, e.g.
 * a.bin.12345.
 */
package app.sync;

import java.io.File;

public final class PendingFile {
    public final FileRecord record;
    public final File tempFile;

    public PendingFile(FileRecord record) {
        this.record = record;
        File parentDir = this.record.getFile().getParentFile();
        this.tempFile = new File(parentDir, this.record.fileName + "." + System.currentTimeMillis());
    }
}
