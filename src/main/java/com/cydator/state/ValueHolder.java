/*
 * Process-wide string slot; hasValue is false for null or empty.
 */
package com.cydator.state;

import android.text.TextUtils;

public class ValueHolder {
    public static String value = "";

    public static boolean hasValue() {
        return !TextUtils.isEmpty(value);
    }
}
