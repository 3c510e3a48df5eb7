/*
 * Reports whether both the engine.GsManager and engine.GsVM classes can be loaded.
 */
package com.cydator.speedhook;

import com.cydator.web.WebUtils;

public class GameSpeedChecker {
    public static boolean isGameSpeedAvailable() {
        return WebUtils.isClassLoadable("engine.GsManager") && WebUtils.isClassLoadable("engine.GsVM");
    }
}
