/*
 * sign and verify each rebuild the key from its Base64 text on every call. Each then runs one
 * SHA256withRSA pass over the content, encoded in the given charset.
 */
package com.brilaria.lazyprofit.util;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signing of the IAP requests (SHA256withRSA). Keys are Base64 text: the app's private key in
 * PKCS#8, the server's public key in X.509; signatures are Base64 too.
 */
public class RsaUtil {
    private static final String ALGORITHM = "SHA256WithRSA";

    /**
     * Every failure becomes an IllegalArgumentException carrying its cause. This includes bad
     * Base64, a key in the wrong format and null input.
     */
    public static String sign(String content, Charset charset, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(privateKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(key);
            // Signer and verifier must use the same charset, or the bytes that were signed differ
            // from the bytes being checked.
            signature.update(content.getBytes(charset));
            return Base64Util.encode(signature.sign());
        } catch (Exception e) {
            throw new IllegalArgumentException("sign failed", e);
        }
    }

    /**
     * False for a wrong, missing or malformed signature or key.
     */
    public static boolean verify(String content, Charset charset, String publicKey, String sign) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey)));
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(key);
            signature.update(content.getBytes(charset));
            return signature.verify(Base64Util.decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
