package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The login screens opened from the demo's login button: their views, dialogs and lists, accounts on the stand-in. */
public abstract class LoginScreen extends UserCentreScreen {
    protected Activity screen;
    protected ActivityController<? extends Activity> screens;

    /** The demo's login button: the permission screen, then the login screen. */
    protected void openLogin() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.permissions);
        click("denglu");
        follow();
        follow();
    }

    /** Launches the next screen that the program started. */
    protected void follow() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screens = Robolectric.buildActivity(classOf(next), next).setup();
        screen = screens.get();
        settle();
    }

    @SuppressWarnings("unchecked")
    protected static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view of this id (hidden fragments keep theirs), else any. */
    protected View view(String idName) {
        View shown = shown(screen.findViewById(android.R.id.content), ResourceUtil.getId(screen, idName));
        return shown != null ? shown : screen.findViewById(ResourceUtil.getId(screen, idName));
    }

    protected static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected void fill(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    protected void press(String idName) throws InterruptedException {
        view(idName).performClick();
        settle();
    }

    /** A view of the dialog on top. */
    protected View dialogView(String idName) {
        return ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, idName));
    }

    protected void tapRow(String listIdName, int position) throws InterruptedException {
        ListView list = (ListView) view(listIdName);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** What the demo logged on loginSuccess, "" before it. */
    protected static String loginLog() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xxxxx")) out.append(item.msg).append('\n');
        return out.toString();
    }

    protected String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** A view of row position of a list on the screen. */
    protected View row(String listIdName, int position, String idName) {
        ListView list = (ListView) view(listIdName);
        return list.getAdapter().getView(position, null, list).findViewById(ResourceUtil.getId(screen, idName));
    }

    /** An account with a password and, if phone is given, that phone bound (as another client would); its token. */
    protected String account(String username, String password, String phone) {
        post("register", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"type\":\"username\"}");
        String login = post("login", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
        if (phone != null) {
            post("getVerifyCode", "{\"phone\":\"" + phone + "\"}");
            post("setPhone", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.codeSentTo(phone) + "\"}");
        }
        return JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    /** Password login of the demo's login button, up to the sub-account list. */
    protected void passwordLogin(String username, String password) throws InterruptedException {
        openLogin();
        press("tv_yz_mima");
        fill("ed_phone", username);
        fill("ed_password", password);
        press("bt_tologin");
    }

    /** Adds a sub-account on the sub-account list. */
    protected void addAlt(String alias) throws InterruptedException {
        press("tv_addxh");
        ((TextView) dialogView("ed_xhname")).setText(alias);
        dialogView("btnConfirm").performClick();
        settle();
    }
}
