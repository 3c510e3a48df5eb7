/*
 * Both methods are stateless: init has no effect, and decode ignores its key.
 */
package com.cydator.core;

/**
 * The helper's page scripts are kept encoded under a key. They are not decoded in this build
 * (there is no decoder of them here): every key answers an empty script.
 */
public class ScriptDecoder {
    public static void init() {
    }

    public static String decode(String key) {
        return "";
    }
}
