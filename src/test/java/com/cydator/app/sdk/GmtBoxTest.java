package com.cydator.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydator.sdk.common.base.inerface.GmtInitListener;
import com.cydator.state.ValueHolder;
import com.raldeto.maiysdk.DemoScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The game helper's facade, started with the demo app: licence refused by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GmtBoxTest extends DemoScreen {

    @Test
    public void startIsRefusedAndGatedCallsAnswerRefused() throws Exception {
        await(() -> licence.requests.contains("token/get"));
        assertTrue(licence.requests.contains("token/get"));

        List<Integer> failures = new ArrayList<>();
        GMTBOX.init(activity, "app", "secret", new GmtInitListener() {
            @Override
            public void onSuccess() {
                failures.add(0);
            }

            @Override
            public void onFail(int errorCode) {
                failures.add(errorCode);
            }
        });
        await(() -> !failures.isEmpty());
        assertEquals(List.of(-994), failures);
        assertFalse(ValueHolder.hasValue());
        assertEquals(-1, GMTBOX.startGmAccelerator());
        assertEquals(-1, GMTBOX.stopGmAccelerator());
        assertFalse(GMTBOX.setGmAcceleratorSpeed(3));
        assertFalse(GMTBOX.enterGmPip(activity));
        assertFalse(GMTBOX.openSpeedPanel());
        assertFalse(GMTBOX.isAccelerating());
    }
}
