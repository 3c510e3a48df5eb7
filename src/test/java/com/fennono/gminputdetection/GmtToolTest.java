/*
 * Starts input detection with the demo app, whose token the licence service refuses, and follows
 * GmtTool's static monitoring flag. The flag is traced through a sub-account entry without a
 * licence, an entry with permission and token set by hand, a manual stop, and a repeated token
 * check that is refused. The test waits with await until the listener or the entry callback has
 * answered. unlicense resets the static token and permission afterwards so later tests start
 * unlicensed.
 */
package com.fennono.gminputdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydator.app.sdk.InitHeard;
import com.raldeto.maiysdk.DemoScreen;
import com.raldeto.maiysdk.bean.MemberInfo;
import com.raldeto.maiysdk.util.DataRequestUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import _gmid.f.ActionRunnable;

/** Input detection, started with the demo app: its token is refused by the licence stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GmtToolTest extends DemoScreen {

    @After
    public void unlicense() {
        GmtTool.mToken = "";
        GmtTool.INSTANCE.updatePermissionStatus(false);
    }

    @Test
    public void refusedTokenKeepsTheMonitorOff() throws Exception {
        InitHeard heard = new InitHeard();
        GmtTool.init(activity, "app", "secret", heard);
        // Waits for the first answer; the set comparison allows the same refusal to come more than
        // once.
        await(() -> !heard.codes.isEmpty());
        // The start's own token request may be answered to this listener too: every answer is a refusal.
        assertEquals(java.util.Set.of(-994), new java.util.HashSet<>(heard.codes));

        // The login's sub-account entry starts the monitor, which stays off without a licence.
        post("register", "{\"username\":\"gm13\",\"password\":\"pw1234\"}");
        post("login", "{\"username\":\"gm13\",\"password\":\"pw1234\"}");
        post("createAlt", "{\"alias\":\"one\"}");
        List<MemberInfo> entered = new ArrayList<>();
        // Entry into gm13_1 answers, but without a licence the monitor stays off.
        DataRequestUtil.getInstance(activity).getEnter("gm13_1", entered::add);
        await(() -> !entered.isEmpty());
        assertFalse(GmtTool.monitoring);

        // Behind the gate (set by the test), entering starts it and the login screens stop it.
        GmtTool.INSTANCE.updatePermissionStatus(true);
        // With permission and token set directly, a second entry starts the monitor, and
        // stopMonitor turns it off.
        GmtTool.mToken = "test-token";
        DataRequestUtil.getInstance(activity).getEnter("gm13_1", entered::add);
        await(() -> entered.size() == 2);
        assertTrue(GmtTool.monitoring);
        GmtTool.stopMonitor();
        assertFalse(GmtTool.monitoring);

        // The repeated token check is refused: the token and the permission are dropped.
        GmtTool.startMonitor();
        // Status 1 is set before the check runs. The refusal drops it to 0, clears the token and
        // stops the monitor, and the recorded requests show token/check_v2 went out.
        GmtTool.TokenCheck.status = 1;
        ActionRunnable.CHECK_TOKEN.run();
        await(() -> GmtTool.TokenCheck.status == 0);
        assertEquals(0, GmtTool.TokenCheck.status);
        assertEquals("", GmtTool.mToken);
        assertFalse(GmtTool.monitoring);
        assertTrue(licence.requests.contains("token/check_v2"));
    }
}
