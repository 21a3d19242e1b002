/*
 * Declares the values and switches the host app supplies to the purchase module: ids, keys,
 * service URLs, the current user, which payment methods and features are on, and how to start a
 * third-party login. IapModule keeps one instance and hands it out through
 * IapModule.Companion.getConfig. The nested IapConfigDefaults holds static fallbacks for members
 * that have defaults: no loading background, and equity and Alipay enabled.
 */
package com.brilaria.lazyprofit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;

public interface IapConfig {
    String getAgreementUrl();

    String getAppId();

    String getDefaultEquityName();

    String getSignKey();

    String getRefundUrl();

    String getPrivacyUrl();

    String getWechatPayKey();

    DialogStyle getDialogStyle();

    String getH5BaseUrl();

    String getPid();

    String getDomain();

    /**
     * The background of the purchase page's loading view; may be null when there is none.
     */
    Integer getLoadingBackgroundRes();

    String getWechatAppId();

    String getWechatPartnerId();

    String getPublicKey();

    String getUserId();

    boolean isWechatPayEnabled();

    boolean isLoggedIn();

    boolean isEquityEnabled();

    boolean isAlipayEnabled();

    boolean isVipEnabled();

    boolean isTestEnvironment();

    boolean isCyclePayEnabled();

    /**
     * Each helper takes the config it stands in for as its first argument; only
     * startThirdLoginActivityDefaults uses it, forwarding the call to it.
     */
    final class IapConfigDefaults {

        public static Integer getLoadingBackgroundResDefault(IapConfig iapConfig) {
            return null;
        }

        public static boolean isEquityEnabledDefault(IapConfig iapConfig) {
            return true;
        }

        public static boolean isAlipayEnabledDefault(IapConfig iapConfig) {
            return true;
        }

        /**
         * Bit 4 of intVal marks onLoggedIn as omitted, which then becomes null. A non-null any is
         * rejected with UnsupportedOperationException.
         */
        public static void startThirdLoginActivityDefaults(IapConfig iapConfig, Context context, String type, Function0 onLoggedIn, int intVal, Object any) {
            if (any != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startThirdLoginActivity");
            }
            // Example: intVal 4 calls startThirdLoginActivity(context, type, null); intVal 0
            // passes onLoggedIn through unchanged.
            iapConfig.startThirdLoginActivity(context, type, (intVal & 4) != 0 ? null : onLoggedIn);
        }
    }



    void startThirdLoginActivity(Context context, String type, Function0<Unit> onLoggedIn);
}
