/*
 * Implementations only expose getters, so code reads a file record through this interface and
 * never changes it through it.
 */
package app.sync;

/**
 * A file the app should hold, as a file record describes it.
 */
public interface ResourceEntry {
    String getFileName();

    int getFileSize();

    String getDownloadUrl();

    String getMd5();

    int getDownloadSize();

    String getMediaDir();

    String getAttribute();

    long getTimestamp();

    String getTempPath();
}
