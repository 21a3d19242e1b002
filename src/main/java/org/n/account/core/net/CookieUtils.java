/*
 * Builds and parses authentication cookies. On the sending side, buildCookieFromParts and
 * encodePmcForAccount both end in encodePmc. encodePmc combines CRC32 checksums of the body and of
 * psf with an MD5 of psu, RSA-encrypts the result with the token as the key, and returns a
 * "psu=...;pmc=..." string. On the receiving side, parsePsfCookie and parseSessionCookies collect
 * values from Set-Cookie headers through parseCookieString, and parseSessionCookies also decrypts
 * and verifies pms. Both parsers install a fresh, empty default CookieManager on every call.
 */
package org.n.account.core.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.common.core.util.IdEncoder;
import org.n.account.core.exception.PlainMessageException;
import org.n.account.core.sync.Account;

/**
 * 工具类
 * 提供生成和解析鉴权 cookie 的静态方法
 */
public class CookieUtils {
    public static String buildCookieFromParts(Context context, String token, String psu, String psf, String body,
                                              boolean urlDecode) throws PlainMessageException {
        // With urlDecode true the body is URL-decoded first, so "a%3D1" is hashed as "a=1". body
        // must be non-null, and its bytes use the platform default charset, whereas
        // encodePmcForAccount uses UTF-8.
        if (urlDecode) {
            try {
                body = URLDecoder.decode(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // impossible
            }
        }
        return encodePmc(context, token, psu, psf, body.getBytes());
    }

    /**
     * encode serverpms to true pmc
     */
    public static String encodePmc(Context context, String token, String psu, String psf, byte[] postBodyBytes) throws PlainMessageException {

        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(psf)) {
            return null;

        }

        // crc32 returns -1 on failure. A real checksum is never negative, because it is an
        // unsigned 32-bit value held in a long.
        long crc32Body = Crc32Util.crc32(postBodyBytes);
        if (crc32Body < 0) {
            throw new PlainMessageException("Unable to caculate crc32 checksum");
        }

        String md5Psu = IdEncoder.md5(psu);

        if (md5Psu == null) {
            throw new PlainMessageException("Calculate md5 failed");
        }

        short version = 1;
        long crc32Psf = Crc32Util.crc32(psf.getBytes());
        if (crc32Psf < 0) {
            throw new PlainMessageException("Unable to caculate crc32 checksum");
        }
        // Example: a body checksum of 15 and a psf checksum of 5 give xorValue 10, so the
        // plaintext is "1|10|" followed by the MD5 of psu.
        long xorValue = crc32Body ^ crc32Psf;
        String original = version + "|" + xorValue + "|" + md5Psu;
        // token is passed as the Base64 public key. Any cipher failure returns null, and then the
        // whole cookie is null.
        String encryptResult = RsaCipher.encryptRsa(original, token);
        if (encryptResult == null) {
            return null;
        }

        String encEncoded;
        String psuEncoded;

        // Both values are URL-encoded, so characters such as ';' and '=' inside them cannot break
        // the name=value;name=value layout.
        try {
            psuEncoded = URLEncoder.encode(psu, "utf-8");
            encEncoded = URLEncoder.encode(encryptResult, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        if (TextUtils.isEmpty(psuEncoded) || TextUtils.isEmpty(encEncoded)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("psu").append("=").append(psuEncoded);
        sb.append(";");

        sb.append("pmc").append("=").append(encEncoded);
        return sb.toString();
    }

    public static String encodePmcForAccount(Context context, Account account, String postBody) throws PlainMessageException {
        if (account == null) {
            throw new PlainMessageException("account is null");
        }
        // These getters return null unless sessionStatus is 1, so such an account throws below.
        // postBody is encoded as UTF-8.
        String psu = AccountFields.getPsu(account);
        String token = AccountFields.getToken(account);
        String psf = AccountFields.getPsf(account);

        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(token) || TextUtils.isEmpty(psf)) {
            throw new PlainMessageException("account is null");
        }

        return encodePmc(context, token, psu, psf, postBody.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Splits on ';' and then on '=', keeping only pieces with exactly one '='. Names and values
     * are not trimmed, so "a=1; b=2" yields keys "a" and " b". "x=" and values that contain '='
     * are dropped. Empty input gives an empty map.
     */
    public static Map<String, String> parseCookieString(String cookieString) {
        if (TextUtils.isEmpty(cookieString)) {
            return Collections.emptyMap();
        }
        try {
            String[] parts = cookieString.split(";");
            HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (!TextUtils.isEmpty(part)) {
                    String[] tuple = part.split("=");
                    if (null != tuple && tuple.length == 2) {
                        map.put(tuple[0], tuple[1]);
                    }
                }
            }
            return map;
        } catch (Exception e) {
            // ignore;
        }
        return Collections.emptyMap();
    }

    public static Map<String, String> parsePsfCookie(Headers cookie) {
        Map<String, String> parts = new HashMap<String, String>();
        if (null != cookie) {
            List<String> cookies = cookie.values("Set-Cookie");
            if (cookies != null) {
                // A later Set-Cookie header with psf overrides an earlier one.
                for (String part : cookies) {
                    if (TextUtils.isEmpty(part)) {
                        continue;
                    }
                    Map<String, String> param = CookieUtils.parseCookieString(part);

                    String psf = param.get("psf");
                    if (!TextUtils.isEmpty(psf)) {
                        parts.put("psf", psf);
                    }
                }
            }
        }

        // Replaces the process-wide default CookieHandler with a new, empty CookieManager. This
        // happens on every call, even when no psf was found.
        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
        manager.getCookieStore().removeAll();
        String psf = parts.get("psf");

        if (psf != null) {
            try {
                parts.put("psf", URLDecoder.decode(psf, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        // Returns a map holding only the URL-decoded psf, or null when no header carried one.
        return psf != null ? parts : null;
    }

    public static Map<String, String> parseSessionCookies(Headers cookie, String token) {
        Map<String, String> parts = new HashMap<String, String>();
        if (null != cookie) {
            List<String> cookies = cookie.values("Set-Cookie");
            if (cookies != null) {
                // Collects psu, pms and psf; later headers override earlier ones, and empty values
                // are skipped.
                for (String part : cookies) {
                    if (TextUtils.isEmpty(part)) {
                        continue;
                    }
                    Map<String, String> param = CookieUtils.parseCookieString(part);

                    String psu = param.get("psu");

                    String pms = param.get("pms");

                    String psf = param.get("psf");

                    if (!TextUtils.isEmpty(psu)) {
                        parts.put("psu", psu);
                    }

                    if (!TextUtils.isEmpty(pms)) {
                        parts.put("pms", pms);
                    }

                    if (!TextUtils.isEmpty(psf)) {
                        parts.put("psf", psf);
                    }
                }
            }
        }

        CookieManager manager = new CookieManager();
        CookieHandler.setDefault(manager);
        manager.getCookieStore().removeAll();
        String pms = parts.get("pms");
        String psu = parts.get("psu");
        String psf = parts.get("psf");

        // psf is decoded in place before the psu/pms branch, so both return paths carry the
        // decoded value.
        if (psf != null) {
            try {
                parts.put("psf", URLDecoder.decode(psf, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // impossible
            }
        }

        // With both psu and pms present, pms is URL-decoded, RSA-decrypted with token and checked
        // against psu. Any failure in these steps returns null, even when psf was found.
        if ((parts.get("psu") != null) && (parts.get("pms") != null)) {
            String dec = null;
            try {
                dec = URLDecoder.decode(pms, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }

            String decPmc = RsaCipher.decryptRsa(dec, token);
            if (decPmc == null) {
                return null;
            }

            String[] decResult = verifyToken(decPmc, psu);

            if (null == decResult) {
                return null;
            }

            // On success, psu is replaced by its URL-decoded form and servertime is added.
            parts.put("servertime", decResult[1]);
            parts.put("psu", decResult[0]);

            return parts;
        }

        // Without both psu and pms, the collected parts are returned as they are, or null if
        // nothing was found.
        return parts.size() == 0 ? null : parts;
    }

    /**
     * pmc 格式为 md5(psu)|servertime
     *
     * @return {psu, servertime}，校验失败时为 null
     */
    private static String[] verifyToken(String pmc, String psu) {
        // Splits on '|', which must be escaped because split takes a regex; parts after the second
        // are ignored. Example: "abc|12345" gives md5Psu "abc" and serverTime "12345".
        String[] part = pmc.split("\\|");
        if (part != null && (part.length >= 2)) {
            String md5Psu = part[0];
            String serverTime = part[1];
            try {
                // The MD5 is compared against the URL-decoded psu, not the raw cookie value.
                psu = URLDecoder.decode(psu, "utf-8");
            } catch (Exception e) {
                return null;
            }

            if (TextUtils.isEmpty(psu)) {
                return null;
            }
            // Returns the result only when the hash matches and serverTime contains digits only.
            return md5Psu.equals(IdEncoder.md5(psu)) && TextUtils.isDigitsOnly(serverTime) ? new String[]{psu, serverTime}
                    : null;
        }

        return null;
    }
}
