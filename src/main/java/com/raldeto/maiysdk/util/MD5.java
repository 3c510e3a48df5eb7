/*
 * Hashes UTF-8 text with MD5 and writes the 16 digest bytes as 32 lowercase hex digits;
 * stringToMD5 is an alias.
 */
package com.raldeto.maiysdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of UTF-8 text as 32 lowercase hex digits; the login and pay signs are built with it.
 */
public class MD5 {
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xff stops negative bytes from widening to ffffff…, and %02x keeps the
            // leading zero, so byte 0x0a gives "0a".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String stringToMD5(String text) {
        return getMD5(text);
    }
}
