/*
 * encrypt is the only entry point. It rebuilds the key and the cipher on every call, so calls
 * share no state, and any failure while parsing, setting up or encrypting ends in the empty-string
 * return.
 */
package com.dy.gt.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the common request data for the app server: RSA/ECB/PKCS1Padding with the server's
 * public key, in blocks of at most 245 bytes (2048-bit key), the cipher blocks joined and Base64
 * encoded. The private key is kept by the server side only, never in the app.
 */
public class RSAEncrypt {

    /**
     * X.509 (SubjectPublicKeyInfo) DER of the 2048-bit public key, Base64.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsPahgSGgIGCDqntvgiP95cUhDUjiXE2wxkFADzPmLTbH7v9ntVTV0pY//nPIXMI8L+/2RyiigSG5LJpGRpi2MzFbBtdngFRvXNpMZMAiKr0QUEwZLkYAd9h09A4QIWMWwcF4epSqd343Q1Qeqn3AxV6DTVKpC2OvLjXx69RCwCMlIPr8YnRvSrCT2hBaynv+aj5N9QQniGjDBIDVCzV2xTxpbirP2jTOvH61ERV7vPMqniSuFsxnQLEy/HjfFrxM6tvUHY7CvQV1XhUF8XFbo/kV+G7QTTesXLpaXv2BMba3x8MC+PkBq4Av+zzG9kD6lQzN7DiJtBOabX786YsgVwIDAQAB";

    /**
     * Returns "" when the text cannot be encrypted.
     */
    public static String encrypt(String str) {
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding takes 11 bytes of each block, so the 2048-bit modulus gives 256
            // - 11 = 245 plaintext bytes.
            int blockSize = publicKey.getModulus().bitLength() / 8 - 11;
            // A null str throws here; the exception is caught, so it also yields the empty result.
            byte[] data = str.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 600-byte text gives chunks of 245, 245 and 110 bytes, and each becomes 256 bytes
            // of ciphertext, 768 in all; an empty text writes no chunk.
            for (int offset = 0; offset < data.length; offset += blockSize) {
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            // NO_WRAP keeps the Base64 on one line, with no newlines inside the request value.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
