/*
 * Static helpers used across the account SDK. They close cursors whatever their state and decide,
 * from the SDK's LoginConfig and the session, whether a login kind applies. They also fill the
 * common form fields of account requests. SecureRandom backs the random strings.
 */
package org.n.account.core.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;

import java.security.SecureRandom;
import java.util.Locale;

import okhttp3.FormBody;

import org.n.account.core.AccountSdk;
import org.n.account.core.login.LoginConfig;
import org.n.account.core.session.AccountSession;

/**
 * Small helpers of the account SDK: cursors, the configured login types and the common request fields.
 */
public class CursorUtils {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void close(Cursor cursor) {
        // The isClosed check makes a second call on the same cursor do nothing.
        if (cursor != null && !cursor.isClosed()) cursor.close();
    }

    public static void closeQuietly(Cursor cursor) {
        // Swallows any exception from close, so it can sit in a finally block without hiding an
        // earlier one.
        try {
            close(cursor);
        } catch (Exception ignore) {
        }
    }

    /** A login type is allowed when the app's config lists it among its request codes. */
    public static boolean isLoginTypeAllowed(int loginType) {
        LoginConfig config = AccountSdk.getSecretInfo();
        // A missing config or a missing code list denies every type.
        if (config == null || config.getRequestCodes() == null) return false;
        // Example: with codes {3, 11}, loginType 11 gives true and 5 gives false.
        for (int code : config.getRequestCodes()) {
            if (code == loginType) return true;
        }
        return false;
    }

    public static boolean isLoginTypeEnabled(int loginType) {
        // Gives the same answer as isLoginTypeAllowed.
        return isLoginTypeAllowed(loginType);
    }

    /** A guest login is prepared when nobody is logged in. */
    public static boolean shouldPrepareLogin(Context context) {
        return !AccountSession.isLoggedIn(context);
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn uniformly from the 62 in CHARS. Length 0 gives an empty string,
        // and a negative length throws from the StringBuilder constructor.
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    /** The fields every account request carries: app, channel, version, package and locale. */
    public static FormBody.Builder addCommonParams(Context context, FormBody.Builder builder) {
        LoginConfig config = AccountSdk.getSecretInfo();
        // Without a config, app_id and channel_id are left out rather than sent empty.
        if (config != null) {
            builder.add("app_id", String.valueOf(config.getAppId()));
            builder.add("channel_id", String.valueOf(config.getChannelId()));
        }
        // A failed package lookup drops both version fields; the fields after it are still added.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            builder.add("version_code", String.valueOf(info.versionCode));
            // String.valueOf turns a null versionName into the text "null".
            builder.add("version_name", String.valueOf(info.versionName));
        } catch (Exception ignore) {
        }
        builder.add("package_name", context.getPackageName());
        // Locale.toString form, for example en_US.
        builder.add("locale", Locale.getDefault().toString());
        return builder;
    }
}
