/*
 * Drives the demo's pay flow under Robolectric: it fills the order form, taps the pay button and
 * opens the pay web page the demo started. It then acts as that page's HTML would, by reading the
 * page's javascript: links and invoking the named method of the "raldeto" bridge by reflection. A
 * wrapper around the static payment listener records each callback in heard, so tests can await it
 * and then check it. Other tests cover the ad page's bridge, a kefu jump made from a JavaBridge
 * thread, the toasts for empty order fields, and the message SDK posting a pay string to a local
 * HTTP server that is swapped into ApiConfig.authUrl and restored afterwards.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.caldarex.messagesdk.ApiConfig;
import com.caldarex.messagesdk.MessageSdkHelper;
import com.caldarex.messagesdk.util.SdkLog;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.ui.activity.MLAdWebViewsActivity;
import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.DeviceUtil;
import com.raldeto.maiysdk.util.MD5;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.URLEncoderUtils;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends DemoScreen {
    /**
     * Callback lines in order of arrival, either "paid <money>" or "unpaid <code> <money>"; JUnit
     * makes a new instance for each test, so this starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Looks the view up on the demo activity by resource name with no visibility check; a name
     * that is not an EditText throws ClassCastException.
     */
    private void type(String idName, String text) {
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, idName))).setText(text);
    }

    /** Fills the order, taps 支付 and opens the pay page the demo started; the listener is wrapped to record what it hears. */
    private MLPayWebActivity pay() {
        // eachEmptyFieldOfTheOrderHasItsOwnMessage shows the demo needs all four fields before it
        // starts the pay page. The amount 6 comes back as amount=6 in the signed order and as 6.0
        // in the unpaid callback.
        type("et_appKey", "key9");
        type("et_productName", "元宝");
        type("et_productDesc", "60元宝");
        type("tv_jine", "6");
        click("zhifu");
        // getNextStartedActivity removes the intent from the queue, so a second pay() in the same
        // test sees only its own start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MLPayWebActivity.class.getName(), next.getComponent().getClassName());
        // The listener is a static field, so it is read after the click has set it and replaced
        // before the page is built; the wrapper forwards to the demo's listener after recording.
        OnPaymentListener demo = MLPayWebActivity.paymentListener;
        MLPayWebActivity.paymentListener = new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                heard.add("paid " + info.money);
                demo.paymentSuccess(info);
            }

            @Override
            public void paymentError(PaymentErrorMsg msg) {
                heard.add("unpaid " + msg.code + " " + msg.money);
                demo.paymentError(msg);
            }
        };
        // setup runs create, start and resume, so the pay URL is already loaded into the web view
        // when links() reads getLastLoadedUrl.
        return Robolectric.buildActivity(MLPayWebActivity.class, next).setup().get();
    }

    private static WebView webView(MLPayWebActivity page) {
        return page.findViewById(ResourceUtil.getId(page, "webview"));
    }

    /** The page's links by their text; a tap on one calls the bridge the page names, as the web view would. */
    private Map<String, String[]> links(MLPayWebActivity page) throws Exception {
        // The page is fetched again over HTTP because the shadow web view does not run its HTML.
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        Map<String, String[]> links = new LinkedHashMap<>();
        // Group 1 is the bridge method, group 2 its single quoted string argument and group 3 the
        // link text, which becomes the key; the lazy groups keep two anchors on one line from
        // merging into one match.
        Matcher m = Pattern.compile("href=\"javascript:raldeto\\.(\\w+)\\('(.*?)'\\)\">(.*?)</a>").matcher(html);
        while (m.find()) {
            // Undoes the two entities the page escapes, so {&quot;a&quot;:1} becomes {"a":1}; a
            // repeated label keeps only its last link.
            links.put(m.group(3), new String[]{m.group(1), m.group(2).replace("&quot;", "\"").replace("&amp;", "&")});
        }
        return links;
    }

    private void tap(MLPayWebActivity page, String[] link) throws Exception {
        // The bridge is reached by reflection, and the method must take exactly one String or
        // getMethod throws; the call runs on the test thread, unlike in jumpFromThePage.
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("raldeto");
        bridge.getClass().getMethod(link[0], String.class).invoke(bridge, link[1]);
    }

    @Test
    public void payFromTheDemoReachesAlipayAndUnionPayAndStaysUnpaid() throws Exception {
        MLPayWebActivity page = pay();
        // A volume-down key release must leave the page open before its URL is checked.
        page.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(page.isFinishing());
        Uri url = Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
        // Only scheme, authority and path are compared, so the query string does not take part.
        assertEquals(server.url() + "pay", url.getScheme() + "://" + url.getAuthority() + url.getPath());
        String attach = url.getQueryParameter("attach");
        // Rebuilds the string that vsign covers: keys in alphabetical order with app_key last,
        // each value encoded by the SDK's own encoder. The role and service ids contain spaces and
        // reserved characters, so any difference in encoding changes the digest.
        String order = "amount=6&attach=" + attach + "&gameid=" + URLEncoderUtils.encode(DeviceUtil.getGameId(activity))
                + "&product_desc=" + URLEncoderUtils.encode("60元宝") + "&product_name=" + URLEncoderUtils.encode("元宝")
                + "&role_id=" + URLEncoderUtils.encode("唐三 ~?!@#$^&%*+,:;='`<>()[]{}/")
                + "&service_id=" + URLEncoderUtils.encode("唐门 ~?!@#$^&%*+,:;='`<>()[]{}/")
                + "&uid=" + URLEncoderUtils.encode(DataUtil.getAltUsername(activity)) + "&app_key=key9";
        assertEquals(MD5.getMD5(order), url.getQueryParameter("vsign"));
        // Only the shape of sign is checked, 32 lowercase hex digits as an MD5 hex string has; its
        // input is not rebuilt.
        assertTrue(url.getQueryParameter("sign").matches("[0-9a-f]{32}"));

        Map<String, String[]> links = links(page);
        // The Alipay route is expected to end unpaid with code PayTask.UNPAID and money 6.0, and
        // to finish the page.
        tap(page, links.get("支付宝"));
        await(() -> !heard.isEmpty());
        assertEquals("unpaid " + PayTask.UNPAID + " 6.0", heard.get(0));
        assertTrue(page.isFinishing());

        // A fresh order and page for the UnionPay route; its links are read again from this page's
        // own URL.
        page = pay();
        tap(page, links(page).get("银联"));
        // The link starts the plug-in for a result, and its "tn" extra must equal this page's
        // attach value.
        ShadowActivity.IntentForResult unionPay = shadowOf(page).getNextStartedActivityForResult();
        Activity plugIn = Robolectric.buildActivity(PayActivity.class, unionPay.intent).setup().get();
        assertEquals(Uri.parse(shadowOf(webView(page)).getLastLoadedUrl()).getQueryParameter("attach"), unionPay.intent.getStringExtra("tn"));
        // Hands the plug-in's own result code and intent back to the pay page, which is then
        // expected to finish.
        shadowOf(page).receiveResult(unionPay.intent, shadowOf(plugIn).getResultCode(), shadowOf(plugIn).getResultIntent());
        assertTrue(page.isFinishing());

        // A one-element array lets the anonymous listener write the answer; -1 means none yet, and
        // an error callback leaves it so, which keeps the await waiting.
        int[] status = {-1};
        MaiySDKManager.getInstance().getPayStatus(activity, attach, new PayStatusListener() {
            @Override
            public void getPayStatusSuccess(int s) {
                status[0] = s;
            }

            @Override
            public void getPayStatusError(PayStatusErrorMsg msg) {
            }
        });
        await(() -> status[0] != -1);
        // The status asked for is that of the first order's attach, expected 0 after it ended
        // unpaid.
        assertEquals(0, status[0]);
    }

    @Test
    public void theAdPageLoadsItsPageAndItsUnionPayLinkOpensThePlugIn() throws Exception {
        // startAction is used for the start; the page then appends a username query to the URL it
        // was given.
        MLAdWebViewsActivity.startAction(activity, server.url() + "web/", "活动", 1, false);
        MLAdWebViewsActivity page = Robolectric.buildActivity(MLAdWebViewsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(ResourceUtil.getId(page, "webview"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(server.url() + "web/?username="));

        Object bridge = shadowOf(webView).getJavascriptInterface("raldeto");
        // A jump named ysfapp is expected to start the UnionPay plug-in for a result, with the
        // value passed on as "tn".
        bridge.getClass().getMethod("jump", String.class).invoke(bridge, "{\"name\":\"ysfapp\",\"value\":\"tn42\"}");
        Intent plugIn = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), plugIn.getComponent().getClassName());
        assertEquals("tn42", plugIn.getStringExtra("tn"));
    }

    @Test
    public void theAdPagesBridgeStaysWithTheSdksOwnPages() throws Exception {
        MLAdWebViewsActivity page = Robolectric.buildActivity(MLAdWebViewsActivity.class,
                new Intent(activity, MLAdWebViewsActivity.class).putExtra("url", server.url() + "web/")).setup().get();
        WebView webView = page.findViewById(ResourceUtil.getId(page, "webview"));
        // shouldOverrideUrlLoading is called directly because the shadow does not navigate; a host
        // outside server.url() removes the "raldeto" interface, and a URL under it adds the
        // interface back.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/page");
        assertEquals(null, shadowOf(webView).getJavascriptInterface("raldeto"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "web/next");
        assertTrue(shadowOf(webView).getJavascriptInterface("raldeto") != null);
    }

    /** Calls the bridge's jump as a page does: on the web view's JavaBridge thread. */
    private static void jumpFromThePage(WebView webView, String json) throws InterruptedException {
        Object bridge = shadowOf(webView).getJavascriptInterface("raldeto");
        // The bridge call is posted to a looper thread named JavaBridge, so jump runs off the main
        // thread as it does in a web view; quitSafely lets that post run before the looper stops,
        // and join waits for it.
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        new Handler(javaBridge.getLooper()).post(() -> {
            try {
                bridge.getClass().getMethod("jump", String.class).invoke(bridge, json);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        javaBridge.quitSafely();
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the put-away animation, then its 300 ms delay
    }

    @Test
    public void theKefuJumpPutsTheAdAndPayPagesAway() throws Exception {
        MLAdWebViewsActivity page = Robolectric.buildActivity(MLAdWebViewsActivity.class,
                new Intent(activity, MLAdWebViewsActivity.class).putExtra("url", server.url() + "web/")).setup().get();
        jumpFromThePage(page.findViewById(ResourceUtil.getId(page, "webview")), "{\"name\":\"sdkkefu\"}");
        assertTrue(page.isFinishing());

        MLPayWebActivity pay = pay();
        while (shadowOf(pay).getNextStartedActivityForResult() != null) ; // the demo's start of the pay page
        jumpFromThePage(webView(pay), "{\"name\":\"sdkkefu\"}");
        assertEquals(MLServiceActivity.class.getName(), shadowOf(pay).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withoutTheWeChatPlugInThePageOffersToInstallIt() throws Exception {
        MLPayWebActivity page = pay();
        // Tapped without the WeChat plug-in, the page shows an AlertDialog with the install prompt
        // instead of paying.
        tap(page, links(page).get("微信"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信支付需要安装微信支付插件", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void eachEmptyFieldOfTheOrderHasItsOwnMessage() throws Exception {
        // Each tap with one more field filled shows the next field's message, so the checks run in
        // field order and stop at the first empty one; the amount stays empty, so no activity
        // starts.
        click("zhifu");
        assertEquals("请输入app_key", nextToast());
        type("et_appKey", "key9");
        click("zhifu");
        assertEquals("请输入商品名称", nextToast());
        type("et_productName", "元宝");
        click("zhifu");
        assertEquals("请输入商品描述", nextToast());
        type("et_productDesc", "60元宝");
        click("zhifu");
        assertEquals("请输入要支付的金额", nextToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onACloudPhoneThePayStringIsPostedToTheHostsAuthServiceAndItsAnswerArrives() throws Exception {
        // A thread-safe list, because the server's handler adds to it on its own thread while the
        // test thread reads it.
        List<String> got = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free loopback port; the reply length 2 matches the two
        // bytes of "ok".
        HttpServer auth = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        auth.createContext("/auth", exchange -> {
            got.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        auth.start();
        // authUrl is static, so its value is saved here and restored in finally even when an
        // assertion fails.
        String authUrl = ApiConfig.authUrl;
        ApiConfig.authUrl = "http://127.0.0.1:" + auth.getAddress().getPort() + "/auth";
        // With debug logging on, the SDK's result is logged under "message-pay", which the await
        // below waits for.
        SdkLog.debugEnabled = true;
        try {
            MessageSdkHelper.paymentInterception("alipays://order", true);
            await(() -> !ShadowLog.getLogsForTag("message-pay").isEmpty());
            // The expected body writes each slash of the pay string as \/ and carries isPay as a
            // JSON boolean.
            assertEquals("[POST {\"payStr\":\"alipays:\\/\\/order\",\"isPay\":true}]", got.toString());
            assertEquals("200 ok", ShadowLog.getLogsForTag("message-pay").get(0).msg);
        } finally {
            SdkLog.debugEnabled = false;
            ApiConfig.authUrl = authUrl;
            auth.stop(0);
        }
    }
}
