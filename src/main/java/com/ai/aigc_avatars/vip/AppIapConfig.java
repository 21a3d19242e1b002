/*
 * Gives the VIP module the IapConfig it reads. Identifiers, URLs, keys and feature switches come
 * from string and bool resources through the application context. User id and login state come
 * from AccountManager.INSTANCE. Nothing is cached, so every call reads the resource or account
 * state again, and a login or logout shows up at the next call. A resource missing from the build
 * makes its getter throw Resources.NotFoundException.
 */
package com.ai.aigc_avatars.vip;

import android.content.Context;

import com.ai.account.AccountManager;
import com.ai.account.ui.ThirdLoginActivity;
import com.brilaria.lazyprofit.DialogStyle;
import com.brilaria.lazyprofit.IapConfig;
import com.cyrinix.simplects.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's settings for the VIP module (IapModule.Companion.init), read from the app's resources
 * (values/vip.xml), and the user from the account module.
 */
public final class AppIapConfig implements IapConfig {
    /**
     * Holds the application context, so the config can live as long as the app without keeping any
     * activity alive.
     */
    private final Context context;

    public AppIapConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The membership agreement page. */
    @Override
    public String getAgreementUrl() {
        return context.getString(R.string.iap_agreement_url);
    }

    @Override
    public String getAppId() {
        return context.getString(R.string.iap_app_id);
    }

    @Override
    public String getDefaultEquityName() {
        return context.getString(R.string.iap_equity_name);
    }

    @Override
    public String getSignKey() {
        return context.getString(R.string.iap_sign_key);
    }

    @Override
    public String getRefundUrl() {
        return context.getString(R.string.iap_refund_url);
    }

    /** The privacy page. */
    @Override
    public String getPrivacyUrl() {
        return context.getString(R.string.iap_privacy_url);
    }

    /** The WeChat pay merchant key that signs the pay request. */
    @Override
    public String getWechatPayKey() {
        return context.getString(R.string.iap_wechat_key);
    }

    /** No custom loading-fail view: the purchase page's own is used. */
    @Override
    public DialogStyle getDialogStyle() {
        return null;
    }

    @Override
    public String getH5BaseUrl() {
        return context.getString(R.string.iap_h5_url);
    }

    @Override
    public String getPid() {
        return context.getString(R.string.iap_pid);
    }

    @Override
    public String getDomain() {
        return context.getString(R.string.iap_domain);
    }

    /** No background for the purchase page's loading view. */
    @Override
    public Integer getLoadingBackgroundRes() {
        return IapConfigDefaults.getLoadingBackgroundResDefault(this);
    }

    /** The WeChat app id. */
    @Override
    public String getWechatAppId() {
        return context.getString(R.string.wechat_app_id);
    }

    /** The WeChat pay merchant (partner) id. */
    @Override
    public String getWechatPartnerId() {
        return context.getString(R.string.iap_wechat_partner_id);
    }

    @Override
    public String getPublicKey() {
        return context.getString(R.string.iap_public_key);
    }

    @Override
    public String getUserId() {
        // Null when no account is stored. The id depends on hasAccount, while isLoggedIn depends
        // on isSessionValid. These are two separate checks, so callers should not treat one as
        // implying the other.
        return AccountManager.INSTANCE.hasAccount() ? AccountManager.INSTANCE.getUserSupa() : null;
    }

    /** WeChat pay offered on the purchase page. */
    @Override
    public boolean isWechatPayEnabled() {
        // Switches come from bool resources, so they can differ per build variant or resource
        // qualifier.
        return context.getResources().getBoolean(R.bool.iap_wechat_pay_enabled);
    }

    @Override
    public boolean isLoggedIn() {
        return AccountManager.INSTANCE.isSessionValid();
    }

    @Override
    public boolean isEquityEnabled() {
        return context.getResources().getBoolean(R.bool.iap_equity_enabled);
    }

    /** Alipay offered on the purchase page. */
    @Override
    public boolean isAlipayEnabled() {
        return context.getResources().getBoolean(R.bool.iap_alipay_enabled);
    }

    /** False sends the user to log in around a purchase (before or after paying, by channel flag). */

    @Override
    public boolean isVipEnabled() {
        // The VIP state follows the session check exactly, so this and isLoggedIn always return
        // the same value.
        return isLoggedIn();
    }

    @Override
    public boolean isTestEnvironment() {
        return context.getResources().getBoolean(R.bool.iap_test_environment);
    }

    @Override
    public boolean isCyclePayEnabled() {
        return context.getResources().getBoolean(R.bool.iap_cycle_pay_enabled);
    }

    /** Opens the account module's login screen; onLoggedIn runs when it closes. */
    @Override
    public void startThirdLoginActivity(Context context, String type, Function0<Unit> onLoggedIn) {
        // The context parameter hides the field, so the login screen starts from the caller's
        // context, not the application context. The null and false arguments are passed through
        // unchanged.
        ThirdLoginActivity.Companion.startActivity(context, type, null, false, onLoggedIn);
    }
}
