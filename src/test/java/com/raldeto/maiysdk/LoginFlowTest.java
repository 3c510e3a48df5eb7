/*
 * Runs the SDK's login screen through its forms against the PlatformServer. The tests cover
 * password login and its error toasts, SMS and email code login, registration with a generated
 * username, and password reset. They also cover the remembered-account popup and sub-accounts with
 * a default and a rename. LoginScreen's helpers open the screen, fill and press views and read the
 * login log. Accounts are seeded on the server first, and codes are read back from what the server
 * recorded as sent.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends LoginScreen {
    /** Asks for a code on the login screen's code form and types what the stand-in sent to sentTo. */
    private void codeLogin(String phoneOrEmail, String sentTo) throws InterruptedException {
        fill("phone", phoneOrEmail);
        press("tv_dianji");
        fill("ed_verification", server.codeSentTo(sentTo));
        press("bt_tologin");
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordGivesTheCodesOwnMessage() throws Exception {
        // An empty account name is rejected with a toast. After the 3 s gap, a wrong password
        // switches the screen to the code form, so ll_yzm becomes visible.
        account("zhang3", "pw1234", null);
        passwordLogin("", "pw1234");
        assertTrue(ShadowToast.showedToast("请输入账号！"));
        Thread.sleep(3000); // the login button takes one click in 3 s
        fill("ed_phone", "zhang3");
        fill("ed_password", "wrong");
        press("bt_tologin");
        assertEquals("此账号登录有误，已为您切换到验证码登录界面", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view("ll_yzm").getVisibility());
    }

    @Test
    public void smsCodeLoginAndSeveralAccountsOnOneNumber() throws Exception {
        // The number 86-13800000001 has a single account at first, so the code login enters wang5
        // directly.
        account("wang5", "pw1234", "86-13800000001");
        openLogin();
        codeLogin("13800000001", "86-13800000001");
        assertTrue(ShadowToast.showedToast("验证码发送成功"));
        assertEquals("wang5", text("tv_userName"));

        // With a second account on the same number, the next code login lists both, with zhao6 in
        // row 1. Choosing that row and then btnCancel leaves zhao6 signed in.
        account("zhao6", "pw5678", "86-13800000001");
        press("tv_zhux"); // back to the login screen
        Thread.sleep(3000);
        codeLogin("13800000001", "86-13800000001");
        assertEquals("zhao6", ((TextView) row("newListView", 1, "tv_server_name")).getText().toString());
        row("newListView", 1, "rl_item").performClick();
        press("btnCancel");
        assertEquals("zhao6", text("tv_userName"));
    }

    @Test
    public void emailCodeLoginOfANewAddressAsksForTheFirstPassword() throws Exception {
        openLogin();
        press("tv_switch"); // shown where the game is overseas
        // An unknown address logs in by code and must then set a password. Saving it empty gives a
        // toast, and saving first1 signs in. A later server login with first1 returns the success
        // code.
        codeLogin("sun7@example.org", "sun7@example.org");
        press("save_btn");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill("ed_password", "first1");
        press("save_btn");
        assertEquals("sun7@example.org", text("tv_userName"));
        assertTrue(post("login", "{\"username\":\"sun7@example.org\",\"password\":\"first1\"}").contains("\"code\":\"" + com.raldeto.maiysdk.net.BaseResponse.SUCCESS));
    }

    @Test
    public void theNextLoginIsAutomaticWithTheSavedTokenAndTheAccountIsRemembered() throws Exception {
        // A password login followed by entering the sub-account main makes the next openLogin log
        // in by itself. It shows the user name and, after its delay, the sub-account list.
        account("zhang3", "pw1234", null);
        passwordLogin("zhang3", "pw1234");
        addAlt("main");
        tapRow("newListView", 0);

        openLogin();
        assertEquals("zhang3", text("tv_uesr_name"));
        await(() -> view("tv_addxh") != null && view("tv_addxh").isShown()); // after 1.5 s: the sub-account list
        assertEquals("zhang3", text("tv_userName"));

        press("tv_zhux"); // another account: the remembered one is offered
        // The password form's account popup lists the remembered zhang3, and choosing it fills
        // both the name and the password fields.
        press("tv_yz_mima");
        press("rl_pass_list");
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
        // Registration fills phone with ml plus six digits. Saving without a password gives a
        // toast. With pw2222 the screen returns to the login form, filled in with the new account,
        // which then logs in.
        press("tv_zhuce");
        String username = text("phone");
        assertTrue(username, username.matches("ml\\d{6}"));
        press("zhuce");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        fill("ed_mima", "pw2222");
        view("zhuce").performClick();
        settle();
        assertEquals(username, text("ed_phone")); // the login form, filled with the new account
        assertEquals("pw2222", text("ed_password"));
        press("bt_tologin");
        assertEquals(username, text("tv_userName"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        // The code sent to 86-13800000002 resets wang5's password to new222. After the toast,
        // new222 logs wang5 in.
        account("wang5", "old111", "86-13800000002");
        openLogin();
        press("tvforget");
        fill("phone", "13800000002");
        press("tv_dianji");
        fill("ed_mima", "new222");
        fill("ed_verification", server.codeSentTo("86-13800000002"));
        press("zhuce");
        assertEquals("密码已重置，请重新登陆", ShadowToast.getTextOfLatestToast());
        fill("ed_phone", "wang5");
        fill("ed_password", "new222");
        press("bt_tologin");
        assertEquals("wang5", text("tv_userName"));
    }

    @Test
    public void subAccountsAreRenamedAndTheDefaultIsEnteredByTheNextAutoLogin() throws Exception {
        // The two sub-accounts become zhang3_1 and zhang3_2 on the server. In edit mode, row 0 is
        // renamed hero, and row 1's ll_default makes zhang3_2 the default.
        account("zhang3", "pw1234", null);
        passwordLogin("zhang3", "pw1234");
        addAlt("main");
        addAlt("second");
        press("tv_bianji"); // edit mode: a tap renames
        tapRow("newListView", 0);
        ((TextView) dialogView("ed_xhname")).setText("hero");
        dialogView("btnConfirm").performClick();
        settle();
        row("newListView", 1, "ll_default").performClick();
        settle();
        dialogView("btnCancel").performClick();
        settle();
        // The server's list must pair the alias with zhang3_1. isDefault true must appear inside
        // zhang3_2's own object, because [^}]* stops the match at that object's closing brace.
        String alts = post("getAltList", "{}");
        assertTrue(alts, alts.contains("\"altUsername\":\"zhang3_1\",\"alias\":\"hero\""));
        assertTrue(alts, alts.matches(".*\"altUsername\":\"zhang3_2\"[^}]*\"isDefault\":true.*"));

        // The next automatic login enters the default sub-account, which the login log names.
        openLogin();
        await(() -> loginLog().contains("altUsername===zhang3_2"));
        assertTrue(loginLog(), loginLog().contains("altUsername===zhang3_2"));
    }

    @Test
    public void passwordLoginEntersTheChosenSubAccountAndTheGameGetsItsSign() throws Exception {
        // After the password login, main is listed as the first sub-account. Tapping it enters
        // zhang3_1, and the log line gives its name, a login time in seconds and a 32-character
        // sign.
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
        // The logged time, in seconds since the epoch, must be within 60 s of now. The screen then
        // finishes, and the server's mine data carries the chosen alt name.
        assertTrue(Math.abs(Long.parseLong(m.group(2)) - System.currentTimeMillis() / 1000) < 60);
        assertTrue(screen.isFinishing());
        assertTrue(post("getMineData", "{}").contains("\"altName\":\"main\""));
    }
}
