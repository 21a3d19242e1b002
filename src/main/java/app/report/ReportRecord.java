/*
 * Wraps the zip bytes; the array is kept as given, not copied.
 */
package app.report;

/**
 * A crash report as uploaded: the bytes of its zip.
 */
public class ReportRecord {
    public final byte[] data;

    public ReportRecord(byte[] data) {
        this.data = data;
    }
}
