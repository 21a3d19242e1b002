package app.sync;

/**
 * A file the app should hold, as a file record describes it.
 */
public interface ResourceEntry {
    String getId();

    int getType();

    String getTitle();

    String getMd5();

    int getSize();

    String getHash();

    String getDescription();

    long getTimestamp();

    String getLink();
}
