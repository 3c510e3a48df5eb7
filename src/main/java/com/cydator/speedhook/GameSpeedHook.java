/*
 * Hook callback that rewrites a hooked method's timing argument from the game speed setting before
 * the method runs.
 */
package com.cydator.speedhook;

import com.cydator.hook.BaseHook;
import com.cydator.sdk.gamehelper.GameSpeedHelper;

import top.canyie.pine.Pine;

public class GameSpeedHook extends BaseHook {
    public GameSpeedHook() {
    }

    // Divides the first (interval) argument by the configured game speed
    @Override
    public void beforeCall(Pine.CallFrame callFrame) {
        long intervalMs = (long) callFrame.args[0];
        if (intervalMs > 0) {
            float gameSpeed = GameSpeedHelper.getInstance().getConfigWrapper().getEffectiveSpeed();
            // Speed 1, non-positive speeds and non-positive intervals pass through; 1000 at speed
            // 2.0 becomes 500, and at 3.0 the cast truncates to 333.
            if (gameSpeed > 0f && gameSpeed != 1.0f)
                callFrame.args[0] = (long) (intervalMs / gameSpeed);
        }
    }
}
