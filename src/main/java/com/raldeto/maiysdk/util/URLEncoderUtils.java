/*
 * Percent-encodes a value as UTF-8 for signing; null gives an empty string.
 */
package com.raldeto.maiysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 URL encoding of sign and URL parameters, spaces as %20 and * ~ encoded like RFC 3986.
 */
public class URLEncoderUtils {
    public static String encode(String value) {
        if (value == null) return "";
        try {
            // URLEncoder has already turned a literal plus into %2B, so only spaces become %20.
            // For example, "a b*~" gives "a%20b%2A~".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
