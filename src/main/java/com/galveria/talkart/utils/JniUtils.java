package com.galveria.talkart.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;

/**
 * RSA with the public key KeyUtil hands over (its whole PEM text as bytes) and SHA1, for the
 * encrypted requests (login, password reset, SMS code).
 */
public class JniUtils {

    /** Encrypts with the public key, in PKCS#1 blocks as long as the key allows. */
    public byte[] encodeByRSAPubKey(byte[] pem, byte[] data) {
        return rsa(Cipher.ENCRYPT_MODE, pem, data, -11);
    }

    /** Opens what the server made with its private key. */
    public byte[] decodeByRSAPubKey(byte[] pem, byte[] data) {
        return rsa(Cipher.DECRYPT_MODE, pem, data, 0);
    }

    /** SHA1 of the data, as 40 lower-case hex digits. */
    public String encodeBySHA1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rsa(int mode, byte[] pem, byte[] data, int blockOffset) {
        try {
            String body = new String(pem, StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(body)));
            int block = (key.getModulus().bitLength() + 7) / 8 + blockOffset;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return out.toByteArray();
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
