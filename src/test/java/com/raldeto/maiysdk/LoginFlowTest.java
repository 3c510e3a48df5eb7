package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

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

    /** The shown view of this id (hidden fragments keep theirs), else any. */
    private View view(String idName) {
        View shown = shown(screen.findViewById(android.R.id.content), ResourceUtil.getId(screen, idName));
        return shown != null ? shown : screen.findViewById(ResourceUtil.getId(screen, idName));
    }

    private static View shown(View view, int id) {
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

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** A view of row position of a list on the screen. */
    private View row(String listIdName, int position, String idName) {
        ListView list = (ListView) view(listIdName);
        return list.getAdapter().getView(position, null, list).findViewById(ResourceUtil.getId(screen, idName));
    }

    /** An account with a password and, if phone is given, that phone bound (as another client would). */
    private void account(String username, String password, String phone) {
        post("register", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"type\":\"username\"}");
        if (phone == null) return;
        post("login", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
        post("getVerifyCode", "{\"phone\":\"" + phone + "\"}");
        post("setPhone", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.codeSentTo(phone) + "\"}");
    }

    /** Asks for a code on the login screen's code form and types what the stand-in sent to sentTo. */
    private void codeLogin(String phoneOrEmail, String sentTo) throws InterruptedException {
        type("phone", phoneOrEmail);
        tap("tv_dianji");
        type("ed_verification", server.codeSentTo(sentTo));
        tap("bt_tologin");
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
    public void anEmptyFieldOrAWrongPasswordGivesTheCodesOwnMessage() throws Exception {
        account("zhang3", "pw1234", null);
        passwordLogin("", "pw1234");
        assertTrue(ShadowToast.showedToast("请输入账号！"));
        Thread.sleep(3000); // the login button takes one click in 3 s
        type("ed_phone", "zhang3");
        type("ed_password", "wrong");
        tap("bt_tologin");
        assertEquals("此账号登录有误，已为您切换到验证码登录界面", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view("ll_yzm").getVisibility());
    }

    @Test
    public void smsCodeLoginAndSeveralAccountsOnOneNumber() throws Exception {
        account("wang5", "pw1234", "86-13800000001");
        openLogin();
        codeLogin("13800000001", "86-13800000001");
        assertTrue(ShadowToast.showedToast("验证码发送成功"));
        assertEquals("wang5", text("tv_userName"));

        account("zhao6", "pw5678", "86-13800000001");
        tap("tv_zhux"); // back to the login screen
        Thread.sleep(3000);
        codeLogin("13800000001", "86-13800000001");
        assertEquals("zhao6", ((TextView) row("newListView", 1, "tv_server_name")).getText().toString());
        row("newListView", 1, "rl_item").performClick();
        tap("btnCancel");
        assertEquals("zhao6", text("tv_userName"));
    }

    @Test
    public void emailCodeLoginOfANewAddressAsksForTheFirstPassword() throws Exception {
        openLogin();
        tap("tv_switch"); // shown where the game is overseas
        codeLogin("sun7@example.org", "sun7@example.org");
        tap("save_btn");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type("ed_password", "first1");
        tap("save_btn");
        assertEquals("sun7@example.org", text("tv_userName"));
        assertTrue(post("login", "{\"username\":\"sun7@example.org\",\"password\":\"first1\"}").contains("\"code\":\"" + com.raldeto.maiysdk.net.BaseResponse.SUCCESS));
    }

    @Test
    public void theNextLoginIsAutomaticWithTheSavedTokenAndTheAccountIsRemembered() throws Exception {
        account("zhang3", "pw1234", null);
        passwordLogin("zhang3", "pw1234");
        addAlt("main");
        tapRow("newListView", 0);

        openLogin();
        assertEquals("zhang3", text("tv_uesr_name"));
        await(() -> view("tv_addxh") != null && view("tv_addxh").isShown()); // after 1.5 s: the sub-account list
        assertEquals("zhang3", text("tv_userName"));

        tap("tv_zhux"); // another account: the remembered one is offered
        tap("tv_yz_mima");
        tap("rl_pass_list");
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView accounts = list.findViewById(ResourceUtil.getId(screen, "lv_xhlist"));
        View first = accounts.getAdapter().getView(0, null, accounts);
        assertEquals("zhang3", ((TextView) first.findViewById(ResourceUtil.getId(screen, "tv_userName"))).getText().toString());
        first.findViewById(ResourceUtil.getId(screen, "rl_xhitem")).performClick();
        assertEquals("zhang3", text("ed_phone"));
        assertEquals("pw1234", text("ed_password"));
    }

    @Test
    public void registerWithTheRandomUsernameThenLogIn() throws Exception {
        openLogin();
        tap("tv_zhuce");
        String username = text("phone");
        assertTrue(username, username.matches("ml\\d{6}"));
        tap("zhuce");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type("ed_mima", "pw2222");
        view("zhuce").performClick();
        settle();
        assertEquals(username, text("ed_phone")); // the login form, filled with the new account
        assertEquals("pw2222", text("ed_password"));
        tap("bt_tologin");
        assertEquals(username, text("tv_userName"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        account("wang5", "old111", "86-13800000002");
        openLogin();
        tap("tvforget");
        type("phone", "13800000002");
        tap("tv_dianji");
        type("ed_mima", "new222");
        type("ed_verification", server.codeSentTo("86-13800000002"));
        tap("zhuce");
        assertEquals("密码已重置，请重新登陆", ShadowToast.getTextOfLatestToast());
        type("ed_phone", "wang5");
        type("ed_password", "new222");
        tap("bt_tologin");
        assertEquals("wang5", text("tv_userName"));
    }

    @Test
    public void subAccountsAreRenamedAndTheDefaultIsEnteredByTheNextAutoLogin() throws Exception {
        account("zhang3", "pw1234", null);
        passwordLogin("zhang3", "pw1234");
        addAlt("main");
        addAlt("second");
        tap("tv_bianji"); // edit mode: a tap renames
        tapRow("newListView", 0);
        ((TextView) dialogView("ed_xhname")).setText("hero");
        dialogView("btnConfirm").performClick();
        settle();
        row("newListView", 1, "ll_default").performClick();
        settle();
        dialogView("btnCancel").performClick();
        settle();
        String alts = post("getAltList", "{}");
        assertTrue(alts, alts.contains("\"altUsername\":\"zhang3_1\",\"alias\":\"hero\""));
        assertTrue(alts, alts.matches(".*\"altUsername\":\"zhang3_2\"[^}]*\"isDefault\":true.*"));

        openLogin();
        await(() -> loginLog().contains("altUsername===zhang3_2"));
        assertTrue(loginLog(), loginLog().contains("altUsername===zhang3_2"));
    }

    @Test
    public void passwordLoginEntersTheChosenSubAccountAndTheGameGetsItsSign() throws Exception {
        account("zhang3", "pw1234", null);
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
