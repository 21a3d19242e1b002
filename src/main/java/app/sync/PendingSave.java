package app.sync;

import java.io.File;
import java.util.Properties;

public final class PendingSave {
    final FileRecord record;
    final Properties properties;
    final File tempFile;

    public PendingSave(FileRecord record, Properties properties) {
        this.record = record;
        this.properties = properties;
        File parent = record.getFile().getParentFile();
        // The temp file sits in the record file's directory so the later rename stays on one file
        // system. Its name is fileName, a dot, then the current millis, e.g. "x.12345".
        this.tempFile = new File(parent, record.fileName + "." + System.currentTimeMillis());
    }
}
