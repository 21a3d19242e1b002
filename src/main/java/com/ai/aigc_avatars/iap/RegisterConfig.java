/*
 * Gives the register client its user and register hosts from base_host.prop, with fixed fallbacks,
 * plus the fixed paths "/register" and "/info". Initializer.init registers a new instance and
 * turns off automatic permission requests. The config object is created inside init.
 */
package com.ai.aigc_avatars.iap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.dorravio.client.RemoteConfig;
import org.teltabex.xrg.BaseRegisterConfig;
import org.teltabex.xrg.RegisterClient;
import org.syvorix.libadt.PermissionConfig;

public final class RegisterConfig extends BaseRegisterConfig {
    public static final Initializer INSTANCE = new Initializer(null);

    @Override
    public String getRegisterPath() {
        return "/register";
    }

    @Override
    public String getUserHost() {
        return RemoteConfig.Companion.getPropValue("base_host.prop", "user_host", "https://u.service-host.example");
    }

    @Override
    public String getRegisterHost() {
        return RemoteConfig.Companion.getPropValue("base_host.prop", "register_host", "https://r.service-host.example");
    }

    @Override
    public String getInfoPath() {
        return "/info";
    }

    public static final class Initializer {
        private Initializer() {
        }

        public final void init() {
            // Registration comes first, and the permission switch is set right after it.
            RegisterClient.init(new RegisterConfig());
            PermissionConfig.setAutoRequestPermission(false);
        }

        /**
         * The marker is ignored; it only gives the static INSTANCE a constructor to call.
         */
        public Initializer(DefaultConstructorMarker marker) {
            this();
        }
    }

}
