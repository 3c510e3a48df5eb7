/*
 * String encryption helpers using AES in CBC mode with PKCS5 padding, with Base64 text on the
 * encrypted side. The key is built by SHA-1 hashing text and taking the first 16 hex characters as
 * 16 bytes, which makes a 128-bit key. The IV is built the same way from a constant input. Encrypt
 * and decrypt therefore agree only when given the same secret. Every failure is printed and
 * returned as null rather than thrown.
 */
package com.fennono.gminputdetection.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String KEY = "YOUR_AES_KEY";

    public static byte[] decodeBase64(String encryptedText) {
        // Decodes the unwrapped output of encodeBase64. A malformed string throws
        // IllegalArgumentException, which decrypt catches and turns into null.
        return Base64.decode(encryptedText,Base64.DEFAULT);
    }

    public static String decrypt(String data) {
        return decrypt(data, "YOUR_AES_KEY");
    }

    public static String decrypt(String str, String secret) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(getKeyBytes(secret), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(sha1("timestamp").substring(0, 16).getBytes());
            Cipher cipher = getCipher();
            // Mode 2 is Cipher.DECRYPT_MODE; encrypt passes 1, which is ENCRYPT_MODE.
            cipher.init(2, secretKeySpec, ivParameterSpec);
            byte[] decodeBase64 = decodeBase64(str);
            try {
                // A wrong secret or altered input usually fails here at the padding check, giving
                // null.
                byte[] doFinal = cipher.doFinal(decodeBase64);
                return new String(doFinal, "utf-8");
            } catch (Exception e) {
                System.out.println(e);
                return null;
            }
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encrypt(String data) {
        return encrypt(data, "YOUR_AES_KEY");
    }

    public static String encrypt(String str, String secret) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(getKeyBytes(secret), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(sha1("timestamp").substring(0, 16).getBytes());
            Cipher cipher = getCipher();
            cipher.init(1, secretKeySpec, ivParameterSpec);
            byte[] bytes = str.getBytes("utf-8");
            // Uses NO_WRAP Base64, so the ciphertext contains no line breaks.
            return encodeBase64(cipher.doFinal(bytes));
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    public static Cipher getCipher() {
        try {
            return Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    private static byte[] getKeyBytes(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("YOUR_AES_KEY");
            sb.append('_');
            sb.append(str);
            String key = sb.toString();
            String sha1 = sha1(key);
            // A SHA-1 hex string has 40 characters, and its first 16 become the 16 key bytes. For
            // secret "abc", the hashed text is the constant prefix followed by "_abc".
            String substring = sha1.substring(0, 16);
            byte[] bytes = substring.getBytes();
            return bytes;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    public static String sha1(String str) {
        try {
            byte[] bytes = str.getBytes("UTF-8");
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes negative bytes positive. toHexString drops a leading zero, so the
                // check below pads it back, for example 10 gives "a", written as "0a".
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
