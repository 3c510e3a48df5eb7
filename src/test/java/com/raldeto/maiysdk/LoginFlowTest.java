package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends DemoScreen {
    private Activity screen;

    /** The demo's login button: the permission screen, then the login screen. */
    private void openLogin() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.permissions);
        click("denglu");
        follow();
        follow();
    }

    /** Launches the next screen that the program started. */
    private void follow() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private View view(String idName) {
        return screen.findViewById(ResourceUtil.getId(screen, idName));
    }

    private void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    private void tap(String idName) throws InterruptedException {
        view(idName).performClick();
        settle();
    }

    /** A view of the dialog on top. */
    private View dialogView(String idName) {
        return ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(screen, idName));
    }

    private void tapRow(String listIdName, int position) throws InterruptedException {
        ListView list = (ListView) view(listIdName);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** What the demo logged on loginSuccess, "" before it. */
    private static String loginLog() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xxxxx")) out.append(item.msg).append('\n');
        return out.toString();
    }

    /** Password login of the demo's login button, up to the sub-account list. */
    private void passwordLogin(String username, String password) throws InterruptedException {
        openLogin();
        tap("tv_yz_mima");
        type("ed_phone", username);
        type("ed_password", password);
        tap("bt_tologin");
    }

    /** Adds a sub-account on the sub-account list. */
    private void addAlt(String alias) throws InterruptedException {
        tap("tv_addxh");
        ((TextView) dialogView("ed_xhname")).setText(alias);
        dialogView("btnConfirm").performClick();
        settle();
    }

    @Test
    public void passwordLoginEntersTheChosenSubAccountAndTheGameGetsItsSign() throws Exception {
        post("register", "{\"username\":\"zhang3\",\"password\":\"pw1234\",\"type\":\"username\"}");
        passwordLogin("zhang3", "pw1234");
        assertEquals("zhang3", ((TextView) view("tv_userName")).getText().toString());
        addAlt("main");
        assertEquals("main", ((TextView) ((ListView) view("newListView")).getAdapter().getView(0, null, null)
                .findViewById(ResourceUtil.getId(screen, "tv_xhName"))).getText().toString());

        tapRow("newListView", 0);
        Matcher m = Pattern.compile("altUsername===(\\S+)\\s+logintime====(\\d+)\\s+sign(\\w{32})").matcher(loginLog());
        assertTrue(loginLog(), m.find());
        assertEquals("zhang3_1", m.group(1));
        assertTrue(Math.abs(Long.parseLong(m.group(2)) - System.currentTimeMillis() / 1000) < 60);
        assertTrue(screen.isFinishing());
        assertTrue(post("getMineData", "{}").contains("\"altName\":\"main\""));
    }
}
