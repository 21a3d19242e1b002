/*
 * Immutable holder for three id strings, all set once in the constructor; nothing here checks them
 * for null.
 */
package app.config;

/**
 * The ids a crash report made from a native crash log carries.
 */
public class CrashConfig {
    public final String productId;
    public final String clientId;
    public final String channelId;

    public CrashConfig(String productId, String clientId, String channelId) {
        this.productId = productId;
        this.clientId = clientId;
        this.channelId = channelId;
    }
}
