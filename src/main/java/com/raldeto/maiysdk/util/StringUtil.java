/*
 * Holds short text helpers: blank checks, clipboard copies, trimming decimal strings, and random
 * nonces drawn from SecureRandom.
 */
package com.raldeto.maiysdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.security.SecureRandom;

/**
 * Text helpers of the screens: empty checks, clipboard copies, discount numbers, nonces.
 */
public class StringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(String str) {
        // Text made only of whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static void copyContent(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /** Copies and shows the given toast. */
    public static void copyContents(Context context, String content, String toast) {
        copyContent(context, content);
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /** A number with at most two decimals and no trailing zeros: "5.0" gives "5", "8.50" gives "8.5". */
    public static String getSingleDouble2(String number) {
        // Parsing the string as a BigDecimal avoids double rounding errors. Halves round up, so
        // "2.345" gives "2.35". toPlainString keeps "10" from becoming "1E+1" after stripping.
        // Text that is not a number throws NumberFormatException.
        return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** 16 random letters and digits, the nonce of a signed request. */
    public static String getRandomString() {
        StringBuilder sb = new StringBuilder();
        // Each of the 16 picks is uniform over the 62 letters and digits.
        for (int i = 0; i < 16; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }
}
