/*
 * Reads a remote on/off switch and a service phone number that falls back to a bundled string
 * resource.
 */
package com.ai.aigc_avatars.support;

import com.cyrinix.simplects.R;

import org.zenvenix.facade.Sdk;
import org.dorravio.client.RemoteConfig;

public class ServiceConfig {
    public static boolean isFlagEnabled() {
        // True only when the remote value is exactly 1; an unset key gives the default 0, which
        // reads as false.
        return RemoteConfig.getIntValue("XEg5tv", 0) == 1;
    }

    public static String getServicePhone() {
        String serviceclient = Sdk.getContext().getString(R.string.service_client_phone);
        String phone = RemoteConfig.getValue("7GuHGt4", serviceclient);
        // A null result from RemoteConfig also falls back to the resource value, so a non-null
        // resource string means the method never returns null.
        if (phone == null) {
            phone = serviceclient;
        }
        return phone;
    }
}
