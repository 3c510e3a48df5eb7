/*
 * Checks one char at a time. Full-width letters fail, and so does each surrogate half of a
 * character outside the basic plane.
 */
package com.raldeto.maiysdk.util;

/**
 * The characters a sub-account name may hold: Chinese characters, digits and English letters.
 */
public class InputFilterUtils {

    public static boolean isValidChar(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN
                || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
