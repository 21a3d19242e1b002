/*
 * Builds the form bodies and endpoint URLs for account requests. Most builders follow one pattern.
 * They add the fields for the request and generate a 16-character random value. They store that
 * value in SessionStore, from which AccountResponseParser copies it into Account.random. Then they
 * append the common parameters through CursorUtils. The store holds a single client value, so
 * building another such body before the response is parsed replaces the value the parser will
 * read. buildBaseBody, buildBindCodeBody and buildLoginBody store no random value and leave the
 * stored one as it was.
 */
package org.n.account.core.request;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.n.account.core.AccountSdk;
import org.n.account.core.net.CursorUtils;
import org.n.account.core.net.GlobalConfig;

public class RequestBodies {
    /**
     * Carries only the common parameters, with no account fields.
     */
    public static RequestBody buildBaseBody(Context context) {
        return CursorUtils.addCommonParams(context, new FormBody.Builder()).build();
    }

    /**
     * Account type 15 with an access token, a millisecond timestamp and the web flag; a null token
     * is sent as an empty value instead of omitting the field.
     */
    public static RequestBody buildAccessTokenBody(Context context, String accessToken, String keyNeed) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(15)).add("access_token", accessToken == null ? "" : accessToken).add("key_need", keyNeed).add("timestamp", String.valueOf(System.currentTimeMillis())).add("", random).add("web", String.valueOf(AccountSdk.getWebFlag()));
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Same fields as buildAccessTokenBody but with account type 3. AccountResponseParser keeps the
     * returned access token for type 3, so the parsed Account gets one here but not for type 15.
     */
    public static RequestBody buildAccessTokenBodyForWeb(Context context, String accessToken, String keyNeed) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(3)).add("access_token", accessToken == null ? "" : accessToken).add("key_need", keyNeed).add("timestamp", String.valueOf(System.currentTimeMillis())).add("", random).add("web", String.valueOf(AccountSdk.getWebFlag()));
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Account type 14 with an auth code; 14 is also a type whose returned access token
     * AccountResponseParser keeps.
     */
    public static RequestBody buildAuthCodeBody(Context context, String authCode, String keyNeed) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(14)).add("auth_code", authCode).add("key_need", keyNeed).add("timestamp", String.valueOf(System.currentTimeMillis())).add("", random).add("web", String.valueOf(AccountSdk.getWebFlag()));
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Adds no random value, key_need or timestamp; bind is sent as "1" only when bindFlag is true.
     */
    public static RequestBody buildBindCodeBody(Context context, int accountType, String authCode, boolean bindFlag) {
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(accountType)).add("code", authCode);
        if (bindFlag) {
            builder.add("bind", "1");
        }
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Sends no timestamp or web flag, unlike the access-token and auth-code builders.
     */
    public static RequestBody buildTokenBody(Context context, int acctType, String token, boolean bind, String keyNeed) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(acctType)).add("key_need", keyNeed).add("", random).add("token", token);
        if (bind) {
            builder.add("bind", "1");
        }
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Mobile and nationcode are added even when empty, unlike buildLoginBody, which drops an
     * incomplete pair.
     */
    public static RequestBody buildMobileBody(Context context, int acctType, String mobile, String keyNeed, String area) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(acctType)).add("key_need", keyNeed).add("", random);
        builder.add("mobile", mobile);
        builder.add("nationcode", area);
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Each credential group is added only when all its parts are non-empty; for example, a mobile
     * without a nation code sends neither field. The auth code is sent under both auth_code and
     * code, and auto_register applies only together with email and password.
     */
    public static RequestBody buildLoginBody(Context context, int acctType, String token, String authCode, String mobile, String nationCode, String email, String password, boolean autoRegister) {
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(acctType)).add("timestamp", String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(token)) {
            builder.add("access_token", token);
        }
        if (!TextUtils.isEmpty(authCode)) {
            builder.add("auth_code", authCode);
            builder.add("code", authCode);
        }
        if (!(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(nationCode))) {
            builder.add("mobile", mobile);
            builder.add("nationcode", nationCode);
        }
        if (!(TextUtils.isEmpty(email) || TextUtils.isEmpty(password))) {
            builder.add("email", email);
            builder.add("password", password);
            if (autoRegister) {
                builder.add("auto_register", "1");
            }
        }
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Fixed account type 11; beyond the common parameters it carries only key_need and the random
     * value.
     */
    public static RequestBody buildDeviceKeyBody(Context context, String keyNeed) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(11)).add("key_need", keyNeed).add("", random);
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Carries no key_need, only the type, the code and the random value.
     */
    public static RequestBody buildVerifyCodeBody(Context context, String code, int acctType) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(acctType)).add("code", code).add("", random);
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Email and password are added even when empty, and force adds auto_register as "1".
     */
    public static RequestBody buildEmailBody(Context context, int acctType, String email, String keyNeed, String pwd, boolean force) {
        String random = CursorUtils.randomString(16);
        FormBody.Builder builder = new FormBody.Builder().add("account_type", String.valueOf(acctType)).add("key_need", keyNeed).add("", random);
        builder.add("email", email);
        builder.add("password", pwd);
        if (force) {
            builder.add("auto_register", "1");
        }
        SessionStore.getInstance().setClientCer(random);
        CursorUtils.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Each URL appends its path directly to the configured host with no separator inserted, so the
     * host must already end with one.
     */
    public static final String getApiUrl(Context context) {
        return GlobalConfig.getInstance(context).getHost() + "user/register";
    }

    public static final String getLogoutUrl(Context context) {
        return GlobalConfig.getInstance(context).getHost() + "user/logout";
    }

    public static final String getBindUrl(Context context) {
        return GlobalConfig.getInstance(context).getHost() + "user/bind";
    }

    public static final String getDeregisterUrl(Context context) {
        return GlobalConfig.getInstance(context).getHost() + "user/deregister";
    }

    public static final String getVerifyCodeUrl(Context context) {
        return GlobalConfig.getInstance(context).getHost() + "user/verifycode";
    }

    public static final String getRetrieveCookieUrl(Context context) {
        return GlobalConfig.getInstance(context).getHost() + "user/retrive_cookie";
    }

    public static final String getAccountInfoUrl(Context context) {
        return GlobalConfig.getInstance(context).getHost() + "user/info";
    }
}
