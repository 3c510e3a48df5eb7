/*
 * Treats a null string or one of zero length as empty.
 */
package com.ta.utdid2.a.a;

/**
 * String checks of the device-id store.
 */
public class f {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
