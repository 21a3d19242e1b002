/*
 * Tests the signed pmc cookie that CookieUtils builds and its check of the session cookies a
 * server sets, using an RSA key pair generated for the run. The test decrypts pmc with the private
 * key to read the signed text. It makes pms by encrypting with the private key, and
 * parseSessionCookies has to check that with the public key. A pms that signs a different session
 * must make parsing fail.
 */
package org.n.account.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

import okhttp3.Headers;

/** The signed cookie: pmc = RSA(server key, "1|crc32(body)^crc32(psf)|md5(psu)"), and the server's pms check. */
@RunWith(RobolectricTestRunner.class)
public class CookieUtilsTest {
    /**
     * A 2048-bit pair, generated once when the class loads and shared by both tests.
     */
    private static final KeyPair KEYS = keys();

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The public key's standard X.509 encoding in Base64, the form passed to CookieUtils as the
     * server key.
     */
    private static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    /**
     * CRC32 of the UTF-8 bytes as an unsigned value in a long, the form that appears in the signed
     * text.
     */
    private static long crc(String s) {
        CRC32 crc = new CRC32();
        crc.update(s.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    /**
     * Always uses the private key: encrypting gives Base64 text the way a server's signature
     * would, and decrypting reads Base64 text made with the public key.
     */
    private static String rsa(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, KEYS.getPrivate());
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    @Test
    public void pmcSignsBodyAndPsfAndPsu() throws Exception {
        String cookie = CookieUtils.encodePmc(RuntimeEnvironment.getApplication(), publicKey(), "session 1", "rand", "a=1&b=2".getBytes());
        // The cookie holds psu first and pmc second, separated by a semicolon, and both values are
        // URL-encoded.
        String[] parts = cookie.split(";");
        assertEquals("psu=" + URLEncoder.encode("session 1", "utf-8"), parts[0]);
        String signed = rsa(Cipher.DECRYPT_MODE, URLDecoder.decode(parts[1].substring("pmc=".length()), "utf-8"));
        // The expected signed text is "1|", then the XOR of the body's and psf's CRC32 values,
        // then "|" and the md5 of psu.
        assertEquals("1|" + (crc("a=1&b=2") ^ crc("rand")) + "|" + org.common.core.util.IdEncoder.md5("session 1"), signed);
        String other = CookieUtils.encodePmc(RuntimeEnvironment.getApplication(), publicKey(), "session 1", "rand", "a=1&b=3".getBytes());
        // Changing one byte of the body must change the signed text through its CRC32.
        assertNotEquals(signed, rsa(Cipher.DECRYPT_MODE, URLDecoder.decode(other.split(";")[1].substring(4), "utf-8")));
        // An empty psu gives no cookie at all.
        assertNull(CookieUtils.encodePmc(RuntimeEnvironment.getApplication(), publicKey(), "", "rand", new byte[0]));
    }

    @Test
    public void sessionCookiesNeedTheServersSignature() throws Exception {
        String pms = rsa(Cipher.ENCRYPT_MODE, org.common.core.util.IdEncoder.md5("s1") + "|1700000000");
        // The pms value is URL-encoded because Base64 can hold + and /, and the plus in psf must
        // come back as a plus, not a space.
        Headers good = new Headers.Builder().add("Set-Cookie", "psu=s1; Path=/").add("Set-Cookie", "pms=" + URLEncoder.encode(pms, "utf-8"))
                .add("Set-Cookie", "psf=" + URLEncoder.encode("v+token", "utf-8")).build();
        Map<String, String> cookies = CookieUtils.parseSessionCookies(good, publicKey());
        assertEquals("s1", cookies.get("psu"));
        // servertime is the part of the signed pms text after the bar.
        assertEquals("1700000000", cookies.get("servertime"));
        assertEquals("v+token", cookies.get("psf"));
        String forged = rsa(Cipher.ENCRYPT_MODE, org.common.core.util.IdEncoder.md5("s2") + "|1700000000");
        // The forged pms signs the md5 of s2 while psu is s1, so the check fails and the whole
        // result is null.
        Headers bad = new Headers.Builder().add("Set-Cookie", "psu=s1").add("Set-Cookie", "pms=" + URLEncoder.encode(forged, "utf-8")).build();
        assertNull(CookieUtils.parseSessionCookies(bad, publicKey()));
    }
}
