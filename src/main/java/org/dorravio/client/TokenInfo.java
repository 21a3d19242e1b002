/*
 * Describes the endpoints and identity an app supplies when it initializes the cloud client.
 * Subclasses must provide every URL getter, while the other getters have defaults. getToken reads
 * the last stored token from preferences, and getSecurityMode depends on whether the SDK is ready.
 */
package org.dorravio.client;

import java.util.List;

public abstract class TokenInfo {
    public abstract String getOptionalUrl();

    public abstract String getFallbackUrl();

    public abstract String getConfigUrl();
    public abstract List<String> getUrls();
    public abstract String getUploadUrl();
    public abstract String getAuthUrl();
    public abstract String getInfoUrl();

    public String getRefreshToken() {
        return null;
    }

    public boolean isRevoked() {
        return false;
    }

    public boolean isValid() {
        return true;
    }

    /** The token the config server gave with the last sync ("t"). */
    public String getToken() {
        return app.sync.Prefs.getString(org.zenvenix.facade.Sdk.getContext(), "t");
    }

    public String getOaid() {
        return null;
    }

    public String getAltId() {
        return null;
    }


    public enum SecurityMode {
        NONE_MODE,
        HALF_MODE,
        STRICT_MODE
    }

    /**
     * The mode is worked out on every call, so it changes from NONE_MODE to STRICT_MODE once the
     * SDK reports ready. This default never returns HALF_MODE.
     */
    public SecurityMode getSecurityMode() {
        if(org.zenvenix.facade.Sdk.isSdkReady()){
            return TokenInfo.SecurityMode.STRICT_MODE;
        }else{
            return TokenInfo.SecurityMode.NONE_MODE;
        }
    }
}
