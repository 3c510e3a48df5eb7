/*
 * Exercises the user centre reached from the float ball: small accounts, unbinding the phone, the
 * real-name page, the agreement pages and the settings' hidden channel info. Helpers navigate by
 * tapping views by id name, read list rows by building adapter views, and tap views in the latest
 * dialog, with settle after each tap. The server is driven through the UI and also directly with
 * post(), both to set up state and to check it, for example getAltList after a default is set.
 * loginAgain repeats the demo's login and builds the two screens it starts. This lets the auto
 * login be observed through messages logged under the "xxxxx" tag.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.ui.fragment.MLBindPhoneFragment;
import com.raldeto.maiysdk.ui.fragment.MLRealNameAuthContentFragment;
import com.raldeto.maiysdk.ui.fragment.MLSetUpFragment;
import com.raldeto.maiysdk.ui.fragment.MLSmallAccountControlFragment;
import com.raldeto.maiysdk.ui.fragment.MLWebviewFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;
import com.raldeto.maiysdk.widget.mlFloatBall.floatball.FloatBall;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The user centre's accounts: small accounts, unbinding the phone, the real-name page. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreAccountsTest extends UserCentreScreen {

    /** From "mine" to the small-account page. */
    private void openSmallAccounts() throws InterruptedException {
        tapBall();
        tab(0);
        tap("ll_trumpetManage");
        assertTrue(top() instanceof MLSmallAccountControlFragment);
    }

    /** From "mine" to the settings page. */
    private void openSettings() throws InterruptedException {
        tapBall();
        tab(0);
        tap("img_setup");
    }

    /** A view of row position of the small-account list. */
    private View row(int position, String idName) {
        // Each row is built fresh from the adapter with a null convertView. The asserts and clicks
        // therefore hit new views bound to that position, not the ones on screen, and listeners
        // set in getView still work.
        ListView list = page("newListView");
        return list.getAdapter().getView(position, null, list).findViewById(ResourceUtil.getId(activity, idName));
    }

    private void tapRow(int position, String idName) throws InterruptedException {
        row(position, idName).performClick();
        settle();
    }

    /** Taps a view of the dialog on top. */
    private void dialog(String idName) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, idName)).performClick();
        settle();
    }

    /** Adds a small account through the page's add button and its dialog. */
    private void addSmallAccount(String alias) throws InterruptedException {
        Thread.sleep(1000); // the page's buttons take one tap a second
        tap("tv_zjxh");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "ed_xhname"))).setText(alias);
        dialog("btnConfirm");
    }

    /** The demo's login button again: the screens it starts, the last one returned. */
    private Activity loginAgain() throws Exception {
        click("denglu");
        Activity screen = null;
        // The tap starts two screens in turn. Each is awaited, read from the application's shadow
        // and built, and the second one built is returned.
        for (int i = 0; i < 2; i++) {
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The class is loaded from the intent's component name, so whichever screen the SDK
            // chose is built without the test naming it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
        }
        return screen;
    }

    private static String loginLog() {
        StringBuilder out = new StringBuilder();
        // Messages are joined one per line. The tests search this text for "altUsername===" to see
        // which account the auto login entered.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xxxxx")) out.append(item.msg).append('\n');
        return out.toString();
    }

    @Test
    public void smallAccountsListedSetDefaultAndSwitchedThroughTheGamesLogout() throws Exception {
        login();
        openSmallAccounts();
        addSmallAccount("second");
        // The main account plus the added one make two rows. Row 0 is the current login and so has
        // no switch button.
        assertEquals(2, ((ListView) page("newListView")).getAdapter().getCount());
        assertEquals("main", ((TextView) row(0, "tv_xhName")).getText().toString());
        assertEquals("·当前登录", ((TextView) row(0, "tv_kh")).getText().toString());
        assertEquals(View.GONE, row(0, "ll_qh").getVisibility());
        assertEquals(View.VISIBLE, row(1, "ll_qh").getVisibility());

        tapRow(1, "ll_default");
        dialog("btnCancel"); // the tip's "got it" sets the default
        // The [^}]* part cannot cross a closing brace, so the regex only matches when
        // isDefault:true sits in the same JSON object as altUsername li4_2.
        assertTrue(post("getAltList", "{}").matches(".*\"altUsername\":\"li4_2\"[^}]*\"isDefault\":true.*"));

        tapRow(1, "ll_qh");
        assertEquals("确定切换到second登录吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_content"));
        dialog("btnCancel");
        // Switching ends the session: a toast asks for a new login, the drawer reference is
        // cleared and the ball is hidden.
        assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
        assertNull(MaiySDKManager.getInstance().drawerPopupView);
        assertEquals(View.INVISIBLE, ball.getVisibility());

        // The game logs in again: the auto login enters the chosen small account.
        loginAgain();
        // The log entry can arrive after the screens are built, so it is awaited first. The assert
        // passes the whole log as its message so a failure shows it.
        await(() -> loginLog().contains("altUsername===li4_2"));
        assertTrue(loginLog(), loginLog().contains("altUsername===li4_2"));
        assertTrue(post("getMineData", "{}").contains("\"altName\":\"second\""));
        // floatBallManager and its floatBall are private and are read by reflection. The ball made
        // for the new login must be visible.
        FloatBall newBall = ReflectionHelpers.getField(ReflectionHelpers.getField(MaiySDKManager.getInstance(), "floatBallManager"), "floatBall");
        assertEquals(View.VISIBLE, newBall.getVisibility());
    }

    @Test
    public void smallAccountRulesRenameLengthRenameShownOnMineClearDefaultAndTheCapOfTen() throws Exception {
        login();
        openSmallAccounts();

        tapRow(0, "ll_bj");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "ed_xhname"))).setText("abcdefghi");
        dialog("btnConfirm");
        // Nine characters exceed the eight-character limit. The dialog stays open, and the same
        // field is reused for a valid name.
        assertEquals("新小号的名称不能超过8个字符", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "ed_xhname"))).setText("hero");
        dialog("btnConfirm");
        assertEquals("小号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("hero", ((TextView) row(0, "tv_xhName")).getText().toString());
        tap("img_back");
        // Back on "mine", tv_trumpetName shows the renamed current small account.
        assertEquals("当前小号：hero", text(top().getView(), "tv_trumpetName"));

        tap("ll_trumpetManage");
        tapRow(0, "ll_default");
        dialog("btnCancel");
        assertTrue(post("getAltList", "{}").contains("\"isDefault\":true"));
        tapRow(0, "ll_default"); // the tip shows once; a second tap clears the default
        assertFalse(post("getAltList", "{}").contains("\"isDefault\":true"));

        // Posting a2 to a10 creates nine more accounts, ten in all with the renamed main one. The
        // page is left and reopened so its list is loaded again.
        for (int i = 2; i <= 10; i++) post("createAlt", "{\"alias\":\"a" + i + "\"}");
        tap("img_back");
        tap("ll_trumpetManage");
        assertEquals(10, ((ListView) page("newListView")).getAdapter().getCount());
        // The wait respects the one-tap-a-second rule. The eleventh add is then refused with a
        // toast.
        Thread.sleep(1000);
        tap("tv_zjxh");
        assertEquals("一个账号最多可以添加10个小号", ShadowToast.getTextOfLatestToast());

        // Transfer goes through the game box, which is not installed: its download is offered.
        Thread.sleep(1000);
        tap("tv_cs");
        // As in the other dialogs here, btnCancel is the button that goes ahead.
        dialog("btnCancel");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
    }

    @Test
    public void switchingAccountFromMineEndsTheSessionAndTheNextLoginAsksAgain() throws Exception {
        login();
        tapBall();
        tab(0);
        tap("img_switchTrumpet");
        // Mine's switch button offers to switch the whole account rather than a small account.
        assertEquals("是否切换账号？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_content"));
        dialog("btnCancel");
        assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
        assertNull(MaiySDKManager.getInstance().drawerPopupView);
        assertEquals(View.INVISIBLE, ball.getVisibility());

        Activity screen = loginAgain();
        assertTrue(screen.findViewById(ResourceUtil.getId(screen, "ed_phone")).isShown());
        settle();
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts the
        // markers; a log with one marker splits into 2. Exactly one means only the first login's
        // entry exists, so loginAgain did not log in automatically.
        assertEquals(loginLog(), 1, loginLog().split("altUsername===", -1).length - 1); // no auto login
    }

    @Test
    public void unbindThePhoneWithTheCodeSentToIt() throws Exception {
        login();
        // The phone is bound through the API with the code the server recorded, so settings open
        // in the unbind state.
        post("getVerifyCode", "{\"phone\":\"13800002222\",\"type\":\"set\"}");
        post("setPhone", "{\"phone\":\"13800002222\",\"code\":\"" + server.codeSentTo("13800002222") + "\"}");
        openSettings();
        assertEquals("解绑手机号", text(top().getView(), "tv_bindPhone"));
        tap("rl_bdsjh");
        assertEquals("解绑手机", text(top().getView(), "tv_title"));
        // The stored number is shown with its middle four digits masked.
        assertEquals("138****2222", text(top().getView(), "et_phone"));

        tap("tv_submit");
        assertEquals("验证码不得为空", ShadowToast.getTextOfLatestToast());
        tap("tv_sendSmsCode");
        String code = server.codeSentTo("13800002222");
        // The wrong code is whichever of two fixed codes differs from the real one, so it can
        // never match by chance.
        type("et_smsCode", code.equals("000000") ? "111111" : "000000");
        tap("tv_submit");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MLBindPhoneFragment);
        type("et_smsCode", code);
        tap("tv_submit");
        assertEquals("手机号解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MLSetUpFragment);
        assertEquals("绑定手机号", text(top().getView(), "tv_bindPhone"));
        // After unbinding, the mine data no longer carries the number.
        assertFalse(post("getMineData", "{}").contains("13800002222"));

        tap("rl_bdsjh"); // unbound: the page binds again
        assertEquals("绑定手机", text(top().getView(), "tv_title"));
    }

    @Test
    public void theRealNamePageShowsTheCertifiedNameAndIdMasked() throws Exception {
        // Account li4 is registered and certified through the API before the UI login, so the page
        // has certified data to show.
        post("register", "{\"username\":\"li4\",\"password\":\"pw1234\",\"type\":\"username\"}");
        post("login", "{\"username\":\"li4\",\"password\":\"pw1234\"}");
        post("certification", "{\"name\":\"张三丰\",\"id\":\"110101199001011234\"}");
        login();
        openSettings();
        tap("rl_smrz");
        assertTrue(top() instanceof MLRealNameAuthContentFragment);
        // Only the first character of the name is kept. The id keeps its first and last four
        // digits: 110101199001011234 becomes 1101****1234.
        assertEquals("张**", text(top().getView(), "tv_name"));
        assertEquals("1101****1234", text(top().getView(), "tv_idCard"));
        tap("img_back");
        assertTrue(top() instanceof MLSetUpFragment);
    }

    @Test
    public void anUncertifiedAccountsRealNamePageSaysSo() throws Exception {
        login();
        openSettings();
        tap("rl_smrz");
        // Without certification, both fields show the same fixed text instead of masked values.
        assertEquals("未认证", text(top().getView(), "tv_name"));
        assertEquals("未认证", text(top().getView(), "tv_idCard"));
    }

    @Test
    public void anAgreementPageIsMadeAgainWithItsAddressWhenTheGameScreenIsRecreated() throws Exception {
        login();
        openSettings();
        tap("rl_yhxy");
        // After the game screen is recreated, the agreement page must be rebuilt with its title,
        // and its WebView must load the server's userAgreement address for user li4 again.
        MLWebviewFragment agreement = recreatedWith(MLWebviewFragment.class);
        assertEquals("用户协议", text(agreement.getView(), "tv_titles"));
        WebView web = agreement.getView().findViewById(ResourceUtil.getId(activity, "webview"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "userAgreement?username=li4"));
    }

    @Test
    public void settingsOpenTheAgreementsAndFiveQuickTapsShowTheChannelInfo() throws Exception {
        login();
        openSettings();
        tap("rl_yhxy");
        assertTrue(top() instanceof MLWebviewFragment);
        assertEquals("用户协议", text(top().getView(), "tv_titles"));
        tap("rl_back");
        assertTrue(top() instanceof MLSetUpFragment);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the device's clock has run longer than the 3 s window
        // Four quick taps leave the label unchanged. The fifth, inside the window, replaces it
        // with the channel info and copies the same text to the clipboard.
        for (int i = 0; i < 4; i++) page("tv_other").performClick();
        assertEquals("其他", text(top().getView(), "tv_other"));
        page("tv_other").performClick();
        String info = text(top().getView(), "tv_other");
        assertTrue(info, info.startsWith("渠道号：") && info.contains("sdk-code：14"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
