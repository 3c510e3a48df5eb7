/*
 * Checks two rules with fixed numbers: GameSpeedHelper.ConfigWrapper's effective speed under its
 * switch and the static cap, and which URLs UrlFilter lets through for H5 injection.
 */
package com.cydator.sdk.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydator.sdk.gamehelper.web.UrlFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the accelerator and the H5 injection rest on. */
@RunWith(RobolectricTestRunner.class)
public class SpeedRulesTest {

    @Test
    public void effectiveSpeedFollowsTheCapAndTheSwitch() {
        GameSpeedHelper.ConfigWrapper config = new GameSpeedHelper.ConfigWrapper();
        config.speed = 4f;
        // While the switch is off, the speed stays 1 whatever is set.
        assertEquals(1f, config.getEffectiveSpeed(), 0f);
        config.enabled = true;
        // Under a cap of 5, a speed of 4 gives 2, 1.5 gives 1 and 0.5 stays 0.5. The cap is
        // static, so finally puts it back to 10 for other tests.
        GameSpeedHelper.setMaxSdkParamSpeedFactor(5);
        try {
            assertEquals(2f, config.getEffectiveSpeed(), 0f);
            config.speed = 1.5f;
            assertEquals(1f, config.getEffectiveSpeed(), 0f);
            config.speed = 0.5f;
            assertEquals(0.5f, config.getEffectiveSpeed(), 0f);
        } finally {
            GameSpeedHelper.setMaxSdkParamSpeedFactor(10);
        }
    }

    @Test
    public void anExclusionWinsOverARecordedPage() {
        // A recorded page and a .js.html page are injected, but a bare .js file and a /PAY/ path
        // are not. Adding the exclusion "/shop/" then turns the recorded page off.
        UrlFilter filter = UrlFilter.inst();
        filter.addHtmlUrl("http://127.0.0.1/shop/list");
        assertTrue(filter.shouldInjectUrl("http://127.0.0.1/shop/list"));
        assertTrue(filter.shouldInjectUrl("http://127.0.0.1/game/a.js.html?v=1"));
        assertFalse(filter.shouldInjectUrl("http://127.0.0.1/game/a.js"));
        assertFalse(filter.shouldInjectUrl("http://127.0.0.1/PAY/order"));
        filter.addExcludeUrls(List.of("/shop/"));
        assertFalse(filter.shouldInjectUrl("http://127.0.0.1/shop/list"));
    }
}
