package org.dorravio.client;

import java.util.List;

public abstract class TokenInfo {
    public abstract String getAccessToken();

    public abstract String getOpenId();

    public abstract String getSecret();
    public abstract List<String> getScopes();
    public abstract String getClientId();
    public abstract String getTokenType();
    public abstract String getUnionId();

    public String getRefreshToken() {
        return null;
    }

    public boolean isRevoked() {
        return false;
    }

    public boolean isValid() {
        return true;
    }


    public enum SecurityMode {
        NONE_MODE,
        HALF_MODE,
        STRICT_MODE
    }

    public SecurityMode getSecurityMode() {
        if(org.zenvenix.facade.Sdk.isSdkReady()){
            return TokenInfo.SecurityMode.STRICT_MODE;
        }else{
            return TokenInfo.SecurityMode.NONE_MODE;
        }
    }
}
