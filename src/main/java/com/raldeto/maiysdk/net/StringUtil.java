/*
 * Two static text checks: blankness after trimming, and a test for surrogates or a fixed char
 * range.
 */
package com.raldeto.maiysdk.net;

/**
 * Text checks used by the network layer and the account screens.
 */
public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True when the text holds an emoji or another character outside the plain text planes. */
    public static boolean isEmoji(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Any surrogate counts, so any character beyond the basic plane counts, as does any
            // char from 0x2600 to 0x27BF; "abc" gives false.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return true;
        }
        return false;
    }
}
