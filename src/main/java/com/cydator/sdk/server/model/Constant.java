/*
 * Holds static access key and secret strings and turns a string into a lowercase hex MD5 digest.
 */
package com.cydator.sdk.server.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constant {
    public static String accessKeyCode = "YOUR_ACCESS_KEY_CODE";
    public static String secret = "YOUR_SECRET";

    public static String calculateMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Masking with 0xff and %02x gives two
            // digits per byte, so the 16-byte digest becomes 32 characters.
            byte[] messageDigest = digest.digest(str.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                hexString.append(String.format("%02x", b & 0xff));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
