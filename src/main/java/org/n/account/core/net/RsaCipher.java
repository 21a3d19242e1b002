/*
 * RSA helpers that take the key as a Base64 X.509 public-key string and use RSA/ECB/PKCS1Padding.
 * Both return null when the key is null or when any step throws, so callers check for null instead
 * of catching exceptions.
 */
package org.n.account.core.net;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    
    /**
     * Encrypts the platform-default bytes of enc and encodes the ciphertext with ByteEncoder. With
     * PKCS#1 v1.5 padding the plaintext can be at most the key size in bytes minus 11, for example
     * 245 bytes for a 2048-bit key; longer input returns null.
     */
    public static String encryptRsa(String enc, String publickey) {
        try {
            if (publickey != null) {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                byte[] data = Base64.decode(publickey, Base64.DEFAULT);
                X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
                RSAPublicKey pubke = (RSAPublicKey) keyFactory.generatePublic(spec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pubke);
                byte[] s = cipher.doFinal(enc.getBytes());
                return org.common.core.util.ByteEncoder.encode(s);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Decodes encStr from Base64, runs the cipher in DECRYPT_MODE with the given public key, and
     * reads the resulting bytes as UTF-8.
     */
    public static String decryptRsa(String encStr, String publickey) {
        try {
            if (publickey != null) {
                byte[] encData = Base64.decode(encStr, Base64.DEFAULT);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                byte[] data = Base64.decode(publickey, Base64.DEFAULT);
                X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
                RSAPublicKey pubke = (RSAPublicKey) keyFactory.generatePublic(spec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, pubke);
                byte[] decData = cipher.doFinal(encData);
                return new String(decData, "utf-8");
            }
        } catch (Exception e) {
        }
        return null;
    }
}
