/*
 * Robolectric tests for the login screen beyond plain password login: switching account from the
 * user centre, the real-name and age gates before a sub-account, the testers' sub-account entry,
 * unlocking a locked account by SMS code, ID number or a newly bound phone, the area-code picker,
 * the agreement pages and a login handed over by a cloud-phone host. Each test seeds the test's
 * server through base-class helpers such as account() and lockAccount(), drives the screen with
 * press(), fill() and tapRow(), and checks toasts, shown views and the login log. Cloud-phone
 * tests set static fields in Constants, which the @After method clears.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.ui.fragment.MLIdInforVerifyFragment;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Logout and switching account, the sub-account gates, unlock, area codes, agreement pages, the cloud-phone start. */
@RunWith(RobolectricTestRunner.class)
public class LoginMoreTest extends LoginScreen {
    /** The cloud host's hand-over is process-wide. */
    @After
    public void leaveTheCloudPhone() {
        // Clearing after each test keeps a cloud hand-over from leaking into later tests of the
        // same run, which share these static fields.
        Constants.cloudName = "";
        Constants.username = "";
        Constants.token = "";
    }

    /** The login screen logs in again 300 ms after an unlock. */
    private void loginAgain() throws InterruptedException {
        // Advancing the main looper's clock by exactly that delay runs the posted login, and
        // settle then lets its request finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }

    /** Picks a country on the area-code page: row of the letter group. */
    private void pickAreaCode(int group, int row) throws InterruptedException {
        // The letter groups' list is the first child of ll_rv, and each group row holds a ListView
        // of its countries.
        RecyclerView groups = (RecyclerView) ((ViewGroup) view("ll_rv")).getChildAt(0);
        ListView countries = row(groups, group).findViewById(ResourceUtil.getId(screen, "list_view"));
        // Asks the adapter for the row view directly, so the row need not be laid out; the checks
        // pin the one country that both callers pick, group 3, row 0.
        View country = countries.getAdapter().getView(row, null, countries);
        assertEquals("中国香港", ((TextView) country.findViewById(ResourceUtil.getId(screen, "tv_country"))).getText().toString());
        assertEquals("+852", ((TextView) country.findViewById(ResourceUtil.getId(screen, "tv_code"))).getText().toString());
        country.findViewById(ResourceUtil.getId(screen, "ll_item")).performClick();
        settle();
    }

    @Test
    public void switchingAccountFromMineLogsOutThroughTheGamesCallbackAndTheNextLoginAsksAgain() throws Exception {
        login();
        tapBall();
        tab(0);
        tap("img_switchTrumpet");
        assertEquals("是否切换账号？", ((TextView) dialogView("tv_content")).getText().toString());
        dialogView("bt_besure").performClick(); // cancel: still logged in
        settle();
        assertTrue(centre().isShowing());

        tap("img_switchTrumpet");
        // Confirming through btnCancel logs out: the toast asks for a new login, the centre's
        // drawer is dropped and the ball is hidden.
        dialogView("btnCancel").performClick();
        settle();
        assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
        assertNull(MaiySDKManager.getInstance().drawerPopupView);
        assertEquals(View.INVISIBLE, ball.getVisibility());

        openLogin(); // no saved token: the login form, not the automatic login
        assertNull(shown(screen.findViewById(android.R.id.content), ResourceUtil.getId(screen, "tv_uesr_name")));
        assertTrue(view("bt_tologin").isShown());
    }

    @Test
    public void theRealNameGateTakesTheNameAndIdBeforeTheSubAccountIsEntered() throws Exception {
        server.requireRealName(false);
        // account creates the account on the server, here with no phone.
        account("zhang3", "pw1234", null);
        passwordLogin("zhang3", "pw1234");
        assertEquals(View.GONE, view("tv_cs").getVisibility()); // no test servers for this account
        // addAlt creates a sub-account; zhang3's first is zhang3_1, as the login log check below
        // shows.
        addAlt("main");
        tapRow("newListView", 0);
        assertEquals("根据国家规定，游戏用户需进行实名认证", text("tv_authTopTips"));
        // The gate checks in order: a name, then an ID number, then its form; a 10-digit number is
        // refused and the 18-digit one accepted.
        press("tv_confirm");
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        fill("et_name", "张三");
        press("tv_confirm");
        assertEquals("请输入您的身份证号码", ShadowToast.getTextOfLatestToast());
        fill("et_card", "1101011990");
        press("tv_confirm");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        fill("et_card", "110101199001011234");
        press("tv_confirm");
        assertEquals("认证完成", ShadowToast.getTextOfLatestToast());

        // With certification done, the same tap enters the sub-account.
        tapRow("newListView", 0);
        assertTrue(loginLog(), loginLog().contains("altUsername===zhang3_1"));
    }

    @Test
    public void whereTheGameIsForAdultsAMinorIsNotLetIntoTheSubAccount() throws Exception {
        server.requireRealName(true);
        account("xiao1", "pw1234", null);
        // Builds an 18-character ID: a 6-digit area prefix, the birth date exactly 12 years before
        // today as yyyyMMdd, then 4 digits, so the holder is 12.
        String minor = "110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
        // Certifies through the API before login, so the gate already knows the holder is a minor.
        post("certification", "{\"name\":\"小明\",\"id\":\"" + minor + "\"}");
        passwordLogin("xiao1", "pw1234");
        addAlt("main");
        tapRow("newListView", 0);
        assertEquals("未成年人仅可在规定时段游戏", ((TextView) dialogView("tv_adultTips")).getText().toString());
        dialogView("tv_confirm").performClick();
        settle();
        // Confirming the notice enters nothing: the login log stays empty and the screen stays
        // open.
        assertEquals("", loginLog());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTesterEntersASubAccountThroughTheTestServerEntry() throws Exception {
        account("zhang3", "pw1234", null);
        // Only an account allowed the test entry gets tv_cs.
        server.allowTestEntry("zhang3");
        passwordLogin("zhang3", "pw1234");
        addAlt("main");
        press("tv_cs");
        ListView alts = (ListView) dialogView("lv_xhlist");
        // Each row names the sub-account by ID, server and sub-account name; the server part is
        // empty here.
        assertEquals("ID:zhang3_1  区服:  小号:zhang3_1", ((TextView) alts.getAdapter().getView(0, null, alts)
                .findViewById(ResourceUtil.getId(screen, "tv_content"))).getText().toString());
        // Confirming with an empty name is refused with a toast.
        dialogView("btnConfirm").performClick();
        assertEquals("有没有感觉少点什么~~", ShadowToast.getTextOfLatestToast());
        ((TextView) dialogView("ed_xhname")).setText("zhang3_1");
        // Typing the sub-account's name and confirming enters it and closes the login screen.
        dialogView("btnConfirm").performClick();
        settle();
        assertTrue(loginLog(), loginLog().contains("altUsername===zhang3_1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTesterPicksASubAccountFromTheSearchedList() throws Exception {
        account("zhang3", "pw1234", null);
        server.allowTestEntry("zhang3");
        passwordLogin("zhang3", "pw1234");
        addAlt("main");
        addAlt("second");
        press("tv_cs");
        ListView alts = (ListView) dialogView("lv_xhlist");
        ((TextView) dialogView("ed_xhname")).setText("zhang3_2");
        settle();
        alts.getAdapter().getView(0, null, alts).findViewById(ResourceUtil.getId(screen, "ll_item")).performClick();
        settle();
        assertTrue(loginLog(), loginLog().contains("altUsername===zhang3_2"));
    }

    @Test
    public void aLockedAccountIsUnlockedWithACodeSentToItsPhoneAndThenLogsIn() throws Exception {
        // The phone is stored as area code, a dash, then the number.
        account("wang5", "pw1234", "86-13800000001");
        server.lockAccount("wang5");
        passwordLogin("wang5", "pw1234");
        // A locked account with a phone gets the SMS-code page.
        assertEquals("身份信息验证", text("tv_title"));
        press("tv_submit");
        assertEquals("输入验证码不能为空", ShadowToast.getTextOfLatestToast());
        press("tv_sendSmsCode");
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // A leading 1 makes the entered code one digit longer than the one sent, so it cannot
        // match.
        fill("et_smsCode", "1" + server.codeSentTo("86-13800000001"));
        press("tv_submit");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        fill("et_smsCode", server.codeSentTo("86-13800000001"));
        press("tv_submit");
        // The correct code unlocks, and the screen logs in again after its delay; the sub-account
        // list then shows the username.
        loginAgain();
        assertEquals("wang5", text("tv_userName")); // logged in again: the sub-account list
    }

    @Test
    public void theUnlockPageIsMadeAgainWithTheAccountWhenTheLoginScreenIsRecreated() throws Exception {
        account("wang5", "pw1234", "86-13800000001");
        server.lockAccount("wang5");
        passwordLogin("wang5", "pw1234");
        // recreate rebuilds the login screen, so screen must be read again from the controller.
        screens.recreate();
        screen = screens.get();
        settle();
        Fragment unlock = null;
        // If no unlock page came back, unlock stays null and the next line fails.
        for (Fragment page : screen.getFragmentManager().getFragments()) {
            if (page instanceof MLIdInforVerifyFragment) unlock = page;
        }
        assertEquals("身份信息验证", ((TextView) unlock.getView().findViewById(ResourceUtil.getId(screen, "tv_title"))).getText().toString());
        // Sending a code from the restored page succeeds, so the page kept the account it was
        // opened for.
        unlock.getView().findViewById(ResourceUtil.getId(screen, "tv_sendSmsCode")).performClick();
        settle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLockedAccountWithRealNameDataIsUnlockedWithItsIdNumber() throws Exception {
        account("zhao6", "pw1234", null);
        // Certifying gives the account an ID number, so once locked it gets the ID-card page, not
        // the SMS one.
        post("certification", "{\"name\":\"赵六\",\"id\":\"110101199001011234\"}");
        server.lockAccount("zhao6");
        passwordLogin("zhao6", "pw1234");
        assertTrue(view("rl_idCardVerify").isShown());
        press("tv_submit");
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        // A number differing only in its last four digits is refused.
        fill("et_idCard", "110101199001014321");
        press("tv_submit");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        fill("et_idCard", "110101199001011234");
        press("tv_submit");
        loginAgain();
        assertEquals("zhao6", text("tv_userName"));
    }

    @Test
    public void aLockedAccountWithoutPhoneOrIdBindsAPhoneOfTheChosenAreaToUnlock() throws Exception {
        account("li4", "pw1234", null);
        server.lockAccount("li4");
        passwordLogin("li4", "pw1234");
        // With neither a phone nor an ID number, the unlock page asks for a phone to bind.
        assertEquals("绑定手机号", text("tv_title"));
        press("ll_areaCode");
        pickAreaCode(3, 0);
        // The picked code fills tv_areaCode without its plus sign.
        assertEquals("852", text("tv_areaCode"));
        press("tv_sendSmsCode01");
        assertEquals("输入手机号不能为空", ShadowToast.getTextOfLatestToast());
        fill("et_phone", "61234567");
        press("tv_sendSmsCode01");
        // The code is looked up under area 852, so the chosen area went to the server with the
        // number.
        fill("et_smsCode01", server.codeSentTo("852-61234567"));
        press("tv_submit");
        loginAgain();
        assertEquals("li4", text("tv_userName"));
        // After unlocking, the account is logged in and the phone is bound with its area code.
        assertTrue(post("getMemberInfo", "{}").contains("\"username\":\"li4\""));
        assertTrue(post("getMineData", "{}").contains("\"mobile\":\"852-61234567\""));
    }

    @Test
    public void theAreaCodePickedOnTheLoginScreenGoesWithTheNumberTheCodeIsSentTo() throws Exception {
        openLogin();
        press("ll_areaCode");
        pickAreaCode(3, 0);
        assertEquals("852", text("tv_areaCode"));
        press("ll_areaCode"); // the letter bar: a finger on the fourth of five bands shows its letter
        View letters = view("lv_letter");
        // Measuring gives the bar a height without a full layout; 500 pixels is only the upper
        // bound.
        letters.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        // 0.7 of the height lies in the fourth of five equal bands, which runs from 0.6 to 0.8.
        float y = letters.getMeasuredHeight() * 0.7f;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("X", text("tv_letter"));
        // Lifting the finger hides the letter again.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, view("tv_letter").getVisibility());
        press("img_back");
        // Back on the login form, the number is entered and tv_dianji asks for the code.
        fill("phone", "61234567");
        press("tv_dianji");
        assertTrue(server.codeSentTo("852-61234567") != null);
    }

    @Test
    public void theAgreementAndPrivacyPagesAreThePlatformsOwn() throws Exception {
        openLogin();
        press("tv_userAgreement");
        assertEquals("用户协议", text("tv_titles"));
        String url = shadowOf((WebView) view("webview")).getLastLoadedUrl();
        // The agreement is loaded from the server with the username as a query parameter.
        assertTrue(url, url.startsWith(server.url() + "userAgreement?username="));
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // Fetching the URL directly must give an HTML page titled with the agreement's name.
        assertTrue(page, page.contains("<title>用户协议</title>"));
        // rl_back returns to the login form.
        press("rl_back");
        assertTrue(view("bt_tologin").isShown());

        press("tv_privacyPolicy");
        assertEquals("隐私政策", text("tv_titles"));
        assertTrue(shadowOf((WebView) view("webview")).getLastLoadedUrl().startsWith(server.url() + "privacyPolicy?"));
    }

    @Test
    public void onACloudPhoneTheLoginOpensTheSubAccountsOfTheAccountTheHostHandsOver() throws Exception {
        // The cloud host hands over its name, the username and the token that account() returned
        // for that account.
        Constants.cloudName = "sqy";
        Constants.username = "yun1";
        Constants.token = account("yun1", "pw1234", null);
        openLogin();
        // With a valid hand-over, the screen opens straight on that account's sub-account list.
        assertEquals("yun1", text("tv_userName"));
        assertEquals(View.GONE, view("tv_zhux").getVisibility()); // no other account on a cloud phone
        addAlt("main");
        tapRow("newListView", 0);
        assertTrue(loginLog(), loginLog().contains("altUsername===yun1_1"));
    }

    @Test
    public void aCloudPhoneWhoseTokenTheServerDoesNotKnowIsRefused() throws Exception {
        account("yun1", "pw1234", null);
        Constants.cloudName = "ytcw";
        Constants.username = "yun1";
        Constants.token = "not-a-token";
        // An unknown token is refused with a toast, and the sub-account list's add button is not
        // shown.
        openLogin();
        assertTrue(ShadowToast.showedToast("云游戏登陆异常，请退出后重试~"));
        assertNull(shown(screen.findViewById(android.R.id.content), ResourceUtil.getId(screen, "tv_addxh")));
    }
}
