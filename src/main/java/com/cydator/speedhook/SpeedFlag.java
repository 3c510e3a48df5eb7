/*
 * Global on/off switch in a static field, off at startup.
 */
package com.cydator.speedhook;

public class SpeedFlag {
    public static boolean enabled = false;
}
