/*
 * Inherits the whole host run from QuickSdkExample and adds one case: a pay call whose channel
 * order JSON has no sign must reach the pay notifier's onFailed with the cp order id, and must
 * start no screen.
 */
package com.quicksdk.apiadapter.raldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Runs the example (inherited) as the QuickSDK job's test, and the adapter's refusal of a bad channel order. */
public class QuickSdkAdapterTest extends QuickSdkExample {

    @Test
    public void aChannelOrderWithoutSignFailsWithoutOpeningThePayPage() {
        List<String> failed = new ArrayList<>();
        // Replaces the pay notifier so that only failures are collected, each as "cpOrderID
        // message".
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { }
            public void onCancel(String cpOrderID) { }
            public void onFailed(String cpOrderID, String message, String trace) { failed.add(cpOrderID + " " + message); }
        });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkAdapter.getInstance().init(game);
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-2");

        PayAdapter.getInstance().pay(game, "qk-2", "{\"amount\":\"6\"}", order, new GameRoleInfo());

        // No waiting happens before this check, so the failure must be reported during the pay
        // call itself.
        assertEquals("cp-2 No value for sign", failed.get(0));
        // An empty queue of started activities on the game shows that the pay page was never
        // opened.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
