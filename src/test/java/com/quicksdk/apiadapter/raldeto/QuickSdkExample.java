/*
 * Drives a whole host session against a local PlatformServer. The notifiers are registered on
 * QuickSDK first. Then init, login through the SDK's own screens, the role report, pay, user-info
 * call 105, logout and exit go through the channel adapters in that order. Each notifier callback
 * is printed and appended to heard, and the final assertion compares heard with the expected
 * sequence. Screens the SDK starts are built by hand with Robolectric in next(). Every wait is a
 * bounded poll in await() that also runs the main looper, so background replies can reach the UI.
 */
package com.quicksdk.apiadapter.raldeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.PlatformServer;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The QuickSDK host's part, as a game does it through the channel adapters, against the platform
 * stand-in; prints what the notifiers receive.
 * Run: mvn -q test -Dtest=QuickSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkExample {
    /**
     * Holds the notifier lines in arrival order; await conditions count its entries to tell how
     * far the flow has got.
     */
    private final List<String> heard = new ArrayList<>();
    private PlatformServer server;

    private void hear(String line) {
        System.out.println("notifier: " + line);
        heard.add(line);
    }

    @Test
    public void initLoginRolePayUserInfoLogoutExit() throws Exception {
        // Port 0 lets the server pick a free port. Api is pointed at it before any adapter call,
        // so every request the SDK makes goes there.
        server = new PlatformServer();
        server.start(0);
        Api.setBaseUrl(server.url());
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    public void onSuccess() { hear("init success"); }
                    public void onFailed(String message, String trace) { hear("init failed " + message); }
                })
                .setLoginNotifier(new LoginNotifier() {
                    public void onSuccess(UserInfo u) { hear("login success uid=" + u.getUID() + " token=" + !u.getToken().isEmpty()); }
                    public void onCancel() { hear("login cancel"); }
                    public void onFailed(String message, String trace) { hear("login failed " + message); }
                })
                .setPayNotifier(new PayNotifier() {
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { hear("pay success " + cpOrderID); }
                    public void onCancel(String cpOrderID) { hear("pay cancel " + cpOrderID); }
                    public void onFailed(String cpOrderID, String message, String trace) { hear("pay failed " + cpOrderID + " " + message); }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    public void onSuccess() { hear("logout success"); }
                    public void onFailed(String message, String trace) { hear("logout failed " + message); }
                })
                .setExitNotifier(new ExitNotifier() {
                    public void onSuccess() { hear("exit success"); }
                    public void onFailed(String message, String trace) { hear("exit failed " + message); }
                });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        SdkAdapter.getInstance().init(game);

        UserAdapter.getInstance().login(game);
        // The player signs in on the SDK's login screens with an account of the stand-in and
        // enters a new sub-account "main".
        post("register", "{\"username\":\"qk01\",\"password\":\"pw1234\",\"type\":\"username\"}");
        // Granting Constants.permissions beforehand lets the permission screen, which the login
        // call starts first, move on without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.permissions);
        next(); // the permission screen
        // The login screen is the activity started after the permission screen, and next() builds
        // it from that intent.
        Activity login = next();
        tap(login, "tv_yz_mima");
        ((TextView) login.findViewById(ResourceUtil.getId(login, "ed_phone"))).setText("qk01");
        ((TextView) login.findViewById(ResourceUtil.getId(login, "ed_password"))).setText("pw1234");
        tap(login, "bt_tologin");
        tap(login, "tv_addxh");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(login, "ed_xhname"))).setText("main");
        // Confirming the dialog creates the sub-account; settle() gives the request time to finish
        // and the list time to refill.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(login, "btnConfirm")).performClick();
        settle();
        ListView alts = login.findViewById(ResourceUtil.getId(login, "newListView"));
        // Picking the first row completes the login; the final assertion expects uid qk01_1 from
        // it.
        alts.performItemClick(alts.getAdapter().getView(0, null, alts), 0, 0);
        // Two lines means init success plus the login result.
        await(() -> heard.size() == 2);

        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("9527");
        role.setGameRoleName("小书童");
        role.setGameRoleLevel("10");
        role.setServerID("s1");
        role.setServerName("1区");
        role.setGameRolePower("100");
        // The role is reported without waiting for a reply; the next line polls the server
        // instead.
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        // post throws only unchecked exceptions, so it can run inside the BooleanSupplier. Each
        // poll re-reads getMineData until the role name shows up or about five seconds pass.
        await(() -> post("getMineData", "{}").contains("\"roleName\":\"小书童\""));
        System.out.println("role on the server: " + post("getMineData", "{}").contains("\"roleName\":\"小书童\""));

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName("元宝");
        order.setGoodsDesc("60元宝");
        order.setCount(60);
        // The extras carry a sign and an amount of 6, which the expected failure line echoes as
        // money=6.0.
        PayAdapter.getInstance().pay(game, "qk-1", "{\"sign\":\"0123456789abcdef0123456789abcdef\",\"amount\":\"6\"}", order, role);
        // The pay adapter starts the pay page from the game activity, so its intent is taken from
        // there and the page is built by hand.
        payWithAlipayOnThePage(shadowOf(game).getNextStartedActivity());
        // The third line is the pay result; the final assertion expects a failure with code 6001.
        await(() -> heard.size() == 3);

        ExtendAdapter.getInstance().callFunction(game, 105);
        // Call 105 fills in the user info later; age turning non-null marks its arrival.
        await(() -> UserAdapter.getInstance().getUserInfo(game).getAge() != null);
        UserInfo user = UserAdapter.getInstance().getUserInfo(game);
        System.out.println("user info (105): uid=" + user.getUID() + " realName=" + user.getRealName() + " age=" + user.getAge());

        // No wait follows logout and exit, so the assertion needs both notifications delivered by
        // the time these calls return.
        UserAdapter.getInstance().logout(game);
        SdkAdapter.getInstance().exit(game);
        server.stop();

        assertEquals(Arrays.asList("init success", "login success uid=qk01_1 token=true",
                "pay failed cp-1 PaymentErrorMsg{money=6.0, code=6001, msg=null}", "logout success", "exit success"), heard);
    }

    /** Opens the pay page and taps its Alipay link, as the player would. */
    private void payWithAlipayOnThePage(Intent intent) throws Exception {
        // The page only receives the pay page URL. Its WebView under Robolectric records that URL
        // without fetching it, so the HTML is fetched here over HTTP.
        MLPayWebActivity page = Robolectric.buildActivity(MLPayWebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(ResourceUtil.getId(page, "webview"));
        String html = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(webView).getLastLoadedUrl()).build())
                .execute().body().string();
        // Takes the argument of the first raldeto.alipayapp('...') call in the page; the lazy
        // group stops at the first closing quote and bracket.
        Matcher alipay = Pattern.compile("raldeto\\.alipayapp\\('(.*?)'\\)").matcher(html);
        // If nothing matches, group(1) below throws IllegalStateException and the run stops here.
        alipay.find();
        Object bridge = shadowOf(webView).getJavascriptInterface("raldeto");
        // Invokes the object registered as raldeto by reflection, as the page's script would.
        // &amp; is turned back into & because the argument was read from HTML source.
        bridge.getClass().getMethod("alipayapp", String.class).invoke(bridge, alipay.group(1).replace("&amp;", "&"));
    }

    /** Launches the next screen the program started. */
    private Activity next() throws Exception {
        // peek only looks, so the wait leaves the intent in place for the next line to take.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("opens " + intent.getComponent().getClassName());
        // Builds the screen from the class named in the intent, passing that intent, so the screen
        // sees the same extras.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return screen;
    }

    private void tap(Activity screen, String idName) throws InterruptedException {
        screen.findViewById(ResourceUtil.getId(screen, idName)).performClick();
        settle();
    }

    /** Lets the IO thread and the main looper run for a second. */
    private void settle() throws InterruptedException {
        // Uses a wall-clock deadline. Since await gives up after about five seconds, a one-second
        // window always runs out first, after roughly fifty looper rounds.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Posts JSON straight to an endpoint of the server, bypassing the SDK, and returns the
     * response body as text.
     */
    private String post(String endpoint, String json) {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(server.url() + endpoint)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build())
                    .execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs at most 250 rounds, each running the main looper's queued tasks and then sleeping 20
     * ms, so about five seconds in all. On time-out it returns quietly, and the caller's next
     * assertion is what fails.
     */
    private void await(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 250 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
