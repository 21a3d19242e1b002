/*
 * An immutable pair of okhttp timeouts in milliseconds; DEFAULT allows 10,000 ms to connect and
 * 20,000 ms per read.
 */
package org.galsatia;

/**
 * Time limits of a request.
 */
public class Settings {
    public static final Settings DEFAULT = new Settings(10000, 20000);

    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;

    public Settings(int connectTimeoutMillis, int readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }
}
