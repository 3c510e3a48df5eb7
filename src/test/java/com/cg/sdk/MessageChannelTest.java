/*
 * Runs the game-side LPMessageSDK and a host MessageChannel in one Robolectric process. The first
 * test checks that a message reaches the host and that the send callback reports success with the
 * same mid the host saw. The second checks that a message with no host fails only after five
 * seconds.
 */
package com.cg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPMessageSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The game's end (LPMessageSDK) and a host end of one channel, in this process. */
@RunWith(RobolectricTestRunner.class)
public class MessageChannelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private MessageChannel host;

    @After
    public void stop() {
        // Disconnects the host so its connection does not carry over into the next test.
        if (host != null) host.disconnect();
    }

    private void await(BooleanSupplier until) throws InterruptedException {
        // Waits up to 250 rounds of 20 ms, about 5 s, draining the main looper each round. It
        // returns quietly if the condition never holds, and the assertions that follow then fail.
        for (int i = 0; i < 250 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aMessageReachesTheOtherEndAndIsAcknowledged() throws Exception {
        LPMessageSDK sdk = LPMessageSDK.getInstance(context, context.getPackageName());
        host = new MessageChannel(context);
        List<LPMessageInfo> received = new CopyOnWriteArrayList<>();
        host.connect();
        host.messageHandler = received::add;

        String message = "{\"type\":\"pay\",\"value\":\"alipays://order\"}";
        sdk.lpSendMessage(message, (ok, mid) -> results.add(ok + " " + mid));
        await(() -> !results.isEmpty() && received.stream().anyMatch(m -> m.getMessage().equals(message)));

        LPMessageInfo got = received.stream().filter(m -> m.getMessage().equals(message)).findFirst().get();
        // Success is reported as "true" followed by the mid the receiving end got, so sender and
        // receiver agree on the message id.
        assertEquals("true " + got.getMid(), results.get(0));
        assertFalse(sdk.lpIsRunningCloud());
    }

    @Test
    public void aMessageNobodyAnswersTimesOutAfterFiveSeconds() throws Exception {
        LPMessageSDK sdk = LPMessageSDK.getInstance(context, context.getPackageName());
        sdk.lpSendMessage("hello", (ok, mid) -> results.add(ok + " " + mid));
        // Virtual time stops 100 ms short of five seconds, so no result may have arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        Thread.sleep(200);
        assertTrue(results.isEmpty());

        // The extra 200 ms moves virtual time past five seconds, after which the send reports
        // failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("false "));
    }
}
