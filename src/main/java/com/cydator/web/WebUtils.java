/*
 * isClassLoadable probes the class path with Class.forName and turns any Throwable, whether a
 * missing class or a failing static initialiser, into false.
 */
package com.cydator.web;

public class WebUtils {
    /** True when the class is on the app's class path (the engine or WebView kind is present). */
    public static boolean isClassLoadable(String className) {
        try {
            // Class.forName also runs the class's static initialiser when it first loads the
            // class.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
