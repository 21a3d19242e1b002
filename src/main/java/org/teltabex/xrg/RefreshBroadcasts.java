/*
 * Holds the action XrgClient broadcasts, limited to the app's own package, after each successful
 * register pass.
 */
package org.teltabex.xrg;

/**
 * Broadcast sent in the app's package when this install has registered, so config is fetched again.
 */
public final class RefreshBroadcasts {
    public static final String REFRESH_ACTION = "org.teltabex.xrg.action.REFRESH";
}
