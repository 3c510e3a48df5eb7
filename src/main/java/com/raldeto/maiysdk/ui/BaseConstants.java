/*
 * Shared mutable UI settings: an animation length in milliseconds and a side flag, read and
 * written through static accessors.
 */
package com.raldeto.maiysdk.ui;

/**
 * - 注意代码默认为true
 */
public class BaseConstants {

    public static long animDuration = 150;
    public static boolean isRight = true;

    public static boolean getPosition() {
        return isRight;
    }

    public static void setPosition(boolean isRight) {
        BaseConstants.isRight = isRight;
    }

}
