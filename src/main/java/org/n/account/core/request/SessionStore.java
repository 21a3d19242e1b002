/*
 * Holds per-login values shared across this package in one process-wide instance: the client
 * random value, the server key, the new-user flag and the cookie map. Values stay until they are
 * overwritten or clear is called.
 */
package org.n.account.core.request;

import android.os.Bundle;

import java.util.Map;


public class SessionStore {
    private Bundle bundle;
    private Map<String, String> cookies;

    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    static class InstanceHolder {
        private static SessionStore instance = new SessionStore();
    }

    public static SessionStore getInstance() {
        return InstanceHolder.instance;
    }

    private SessionStore() {
        bundle = new Bundle();
    }

    public String getClientCer() {
        return bundle.getString("client_cer");
    }

    public void clear() {
        if (bundle != null) {
            bundle.clear();
        }
        // Empties the stored map in place, so a map a caller got earlier from getCookies is
        // emptied too.
        if (cookies != null) {
            cookies.clear();
        }
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    /**
     * Reads false when no flag has been stored.
     */
    public boolean isNewUser() {
        return bundle.getBoolean("is_new_user");
    }

    public String getServerCer() {
        return bundle.getString("server_cer");
    }

    public void setClientCer(String clientCer) {
        bundle.putString("client_cer", clientCer);
    }

    /**
     * Keeps the given map reference itself, not a copy.
     */
    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    public void setServerCer(String serverCer) {
        bundle.putString("server_cer", serverCer);
    }

    public void setNewUser(boolean isNewUser) {
        bundle.putBoolean("is_new_user", isNewUser);
    }

}
