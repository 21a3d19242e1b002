/*
 * Read-only settings that a login setup supplies: app identity, region, secret, channel, server
 * host, signature, debug flag, request codes and extra values.
 */
package org.n.account.core.login;

import android.os.Bundle;

public interface LoginConfig {
    String getAppId();

    String getRegion();

    String getSecret();

    String getChannelId();

    String getHost();

    String getSignature();

    boolean isDebug();

    int[] getRequestCodes();

    Bundle getExtras();

}
