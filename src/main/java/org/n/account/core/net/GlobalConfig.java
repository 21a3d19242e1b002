/*
 * Holds one process-wide PropertiesConfig loaded from "a_global.prop" in UTF-8. It is created on
 * the first getInstance call with the application context and AccountSdk.isEnabled() as the
 * useDefault flag. The host getters read properties and fall back to AccountSdk values.
 */
package org.n.account.core.net;

import android.content.Context;

import org.common.core.config.PropertiesConfig;
import org.n.account.core.AccountSdk;

public class GlobalConfig extends PropertiesConfig {

    public GlobalConfig(Context context, boolean useDefault) {
        super(context, "a_global.prop", "UTF-8", useDefault);
    }

    private static volatile GlobalConfig instance;

    /**
     * Double-checked locking on a volatile field. Later calls ignore their ctx, so the first
     * context and useDefault value stay in effect.
     */
    public static GlobalConfig getInstance(final Context ctx) {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig(ctx.getApplicationContext(), AccountSdk.isEnabled());
                }
            }
        }

        return instance;
    }

    public String getEquityHost() {
        return getProperty("equity_host", AccountSdk.getTag());
    }

    public String getHost() {

        return getProperty("host", AccountSdk.getSecretInfo().getHost());
    }
}
