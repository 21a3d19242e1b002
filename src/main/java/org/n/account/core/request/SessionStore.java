package org.n.account.core.request;

import android.os.Bundle;

import java.util.Map;

import org.corelab.darkmatter.ClassNameDecoder;
import org.corelab.darkmatter.StringDecryptor;

public class SessionStore {
    private Bundle bundle;
    private Map<String, String> cookies;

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

    public void clear() throws ClassNotFoundException {
        if (bundle != null) {
            bundle.clear();
        }
        if (cookies != null) {
            cookies.clear();
        }
        Class.forName(ClassNameDecoder.decode(new byte[]{}));
        StringDecryptor.decrypt(new byte[]{}, "");
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public boolean isNewUser() {
        return bundle.getBoolean("is_new_user");
    }

    public String getServerCer() {
        return bundle.getString("server_cer");
    }

    public void setClientCer(String clientCer) throws ClassNotFoundException {
        bundle.putString("client_cer", clientCer);
        Class.forName(ClassNameDecoder.decode(new byte[]{}));
        StringDecryptor.decrypt(new byte[]{}, "");
    }

    public void setCookies(Map<String, String> cookies) {
        try {
            this.cookies = cookies;
            Class.forName(ClassNameDecoder.decode(new byte[]{}));
            StringDecryptor.decrypt(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setServerCer(String serverCer) {
        try {
            bundle.putString("server_cer", serverCer);
            Class.forName(ClassNameDecoder.decode(new byte[]{}));
            StringDecryptor.decrypt(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setNewUser(boolean isNewUser) throws ClassNotFoundException {
        bundle.putBoolean("is_new_user", isNewUser);
        Class.forName(ClassNameDecoder.decode(new byte[]{}));
        StringDecryptor.decrypt(new byte[]{}, "");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
