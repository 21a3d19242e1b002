/*
 * Builds key=value strings joined by & from maps and passes them to RsaUtil for signing or
 * checking. sign and verify first remove the "signature" entry, which changes the caller's map in
 * place.
 */
package com.brilaria.lazyprofit.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class SignUtil {
    public SignUtil() {
    }

    public static String toQueryString(Map<String, String> data) {
        if (data == null) {
            return "";
        } else {
            StringBuffer queryString = new StringBuffer();
            // Pairs follow the map's own iteration order and nothing is URL-encoded, e.g. a sorted
            // map {a=1, b=2} gives "a=1&b=2".
            Iterator iterator = data.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<String, String> pair = (Entry)iterator.next();
                queryString.append((String)pair.getKey()).append("=").append((String)pair.getValue()).append("&");
            }

            String parms = queryString.toString();
            if ( parms.endsWith("&") ) {
                parms = stripTrailing(parms, "&");
            }

            return parms;
        }
    }

    public static boolean verify(Map<String, String> params, String publicKey, String charset) {
        params.remove("signature");

        return RsaUtil.verify(toQueryString(params), com.google.common.base.Charsets.UTF_8, publicKey, charset);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String sign(Map<String, String> params, String charset) {
        params.remove("signature");

        return RsaUtil.sign(toQueryString(params), com.google.common.base.Charsets.UTF_8, charset);
    }

    public static String stripTrailing(String str, String suffix) {
        if ( !isEmpty(str) && !isEmpty(suffix) ) {
            int endIndex = str.lastIndexOf(suffix);
            // Everything from the last occurrence of the suffix onward is cut. toQueryString calls
            // this only when the string ends with "&", so only that final ampersand goes.
            return endIndex == -1 ? str : str.substring(0, endIndex);
        } else {
            return str;
        }
    }
}
