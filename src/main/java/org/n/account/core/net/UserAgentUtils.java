/*
 * Builds a browser-style User-Agent from the Android release, the default locale, the device model
 * and the build ID. It strips non-printable characters and caches the result in a static field.
 * getUserAgent is synchronized, so concurrent first calls build the string only once.
 */
package org.n.account.core.net;

import android.os.Build;

import java.util.Locale;

public class UserAgentUtils {

    private static String userAgent = null;

    public synchronized static String getUserAgent() {
        if(userAgent != null) {
            return userAgent;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Mozilla/5.0 (Linux; Android ");
        String version = Build.VERSION.RELEASE;
        // An empty release string is replaced by "1.0", while an empty model is simply left out.
        if (version.length() > 0) {
            sb.append(version);
        } else {
            sb.append("1.0");
        }
        sb.append("; ");
        // The locale is read only on the first call, so later locale changes do not alter the
        // cached string.
        Locale l = Locale.getDefault();
        sb.append(l.toString());
        sb.append("; ");
        String model = Build.MODEL;
        if (model.length() > 0) {
            sb.append(model);
        }

        String id = Build.ID;
        sb.append(" Build/").append(id).append(") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
        userAgent = filterPrintable(sb.toString());
        return userAgent;
    }

    /**
     * 过滤掉非可打印字符
     */
    private static String filterPrintable(String s) {

        // Keeps only ASCII 32 (space) through 126 ('~'). A model name with accented letters loses
        // those characters, which keeps the header value within the ASCII range that OkHttp
        // accepts.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch >= 32 && ch <= 126) {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
}
