/*
 * Holds two byte arrays as public final fields, both set once by the constructor.
 */
package app.report;

public class CrashBundle {
  public final byte[] firstBytes;
  public final byte[] secondBytes;

  public CrashBundle(byte[] firstBytes, byte[] secondBytes) {
    this.firstBytes = firstBytes;
    this.secondBytes = secondBytes;
  }
}
