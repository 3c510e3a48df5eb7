/*
 * Robolectric tests of the game helper's GMTBOX facade, run on the demo screen it extends. It
 * takes activity, licence, GMTBOX, await, settle and InitHeard from there. Without a licence, init
 * reports -994 and every gated call answers -1 or false. licensed opens the gate by publishing a
 * config and a token and enabling the service. unlicense undoes that and resets the speed state
 * after every test, because these singletons and statics would otherwise carry over. The tests
 * cover start and stop codes, the speed cap, the Lua time-scale thread, the speed panel, the
 * helper box entries and H5 script injection.
 */
package com.cydator.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydator.gamehelper.box.AccelerateDialog;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.cydator.model.ViewConfig;
import com.cydator.net.JsonPoster;
import com.cydator.sdk.feature.model.GmResponseModel;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.HelperControl;
import com.cydator.sdk.gamehelper.Jni;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.sdk.gamehelper.widget.GmAcceleratorViewManager;
import com.cydator.sdkconfig.SdkHolder;
import com.cydator.speedhook.GameSpeedHook;
import com.cydator.state.ValueHolder;
import com.cydator.webview.InjectingWebViewClient;
import com.sun.net.httpserver.HttpServer;
import com.raldeto.maiysdk.DemoScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import top.canyie.pine.Pine;

/** The game helper's facade, started with the demo app: licence refused by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GmtBoxTest extends DemoScreen {

    /** The licensed state the refusing licence server never gives: set by the test itself. */
    private static ViewConfig licensed(int speed, int clicks, int pip, int record, int plans) {
        // The five switches fill these fields in argument order. The box test shows that 1 turns
        // an entry on and 0 leaves it out.
        ViewConfig config = new ViewConfig();
        config.speedMarkWidth = speed;
        config.speedMarkHeight = clicks;
        config.speedTitleWidth = pip;
        config.speedTitleHeight = record;
        config.speedDescriptionSize = plans;
        // The same config goes to both SdkHolder and HelperControl.
        SdkHolder.sdk = config;
        HelperControl.getInstance().setViewConfig(config);
        ValueHolder.value = "test-token";
        GameSpeederSdk.enableService();
        return config;
    }

    @After
    public void unlicense() {
        // Undoes in turn everything licensed and the tests change. Resets the speed flag, enable
        // state, multiplier 1, max factor 10, config, token and service.
        SpUtil.setIsEnableSpeed(false);
        GameSpeedHelper.getInstance().setEnable(false);
        GameSpeedHelper.getInstance().setMultiple(1f);
        GameSpeedHelper.setMaxSdkParamSpeedFactor(10);
        SdkHolder.sdk = null;
        HelperControl.getInstance().setViewConfig(null);
        ValueHolder.value = "";
        GameSpeederSdk.disableService();
    }

    @Test
    public void startIsRefusedAndGatedCallsAnswerRefused() throws Exception {
        // The licence request goes out at startup, before init is called.
        await(() -> licence.requests.contains("token/get"));
        assertTrue(licence.requests.contains("token/get"));

        InitHeard heard = new InitHeard();
        GMTBOX.init(activity, "app", "secret", heard);
        await(() -> !heard.codes.isEmpty());
        // A refused licence yields exactly one init code, -994, and no token.
        assertEquals(List.of(-994), heard.codes);
        assertFalse(ValueHolder.hasValue());
        // Gated start and stop answer -1 when refused. Compare 1 for a change and 0 for a repeat
        // once licensed.
        assertEquals(-1, GMTBOX.startGmAccelerator());
        assertEquals(-1, GMTBOX.stopGmAccelerator());
        assertFalse(GMTBOX.setGmAcceleratorSpeed(3));
        assertFalse(GMTBOX.enterGmPip(activity));
        assertFalse(GMTBOX.openSpeedPanel());
        assertFalse(GMTBOX.isAccelerating());
    }

    @Test
    public void acceleratorBehindTheGate() {
        licensed(1, 0, 0, 0, 0);
        assertTrue(GMTBOX.setGmAcceleratorSpeed(4));
        // Setting the speed alone does not start acceleration.
        assertFalse(GMTBOX.isAccelerating());
        assertEquals(4f, GMTBOX.getAccelerationSpeed(), 0f);

        // The first start answers 1; starting again while running answers 0.
        assertEquals(1, GMTBOX.startGmAccelerator());
        assertEquals(0, GMTBOX.startGmAccelerator());
        assertTrue(GMTBOX.isAccelerating());
        // Starting pushes the enable state and the chosen speed to Jni.
        assertTrue(Jni.getInstance().enable);
        assertEquals(4f, Jni.getInstance().speed, 0f);

        // The cap 5 scales what the hooks apply: x4 becomes x2, so a 1000 ms interval lasts 500.
        GMTBOX.setMaxAccelerationSpeed(5);
        assertEquals(2f, GameSpeedHelper.getInstance().getConfigWrapper().getEffectiveSpeed(), 0f);
        Pine.CallFrame frame = new Pine.CallFrame(null, null, new Object[]{1000L});
        new GameSpeedHook().beforeCall(frame);
        assertEquals(500L, frame.args[0]);

        // A speed change while running reaches Jni immediately.
        assertTrue(GMTBOX.setGmAcceleratorSpeed(6));
        assertEquals(6f, Jni.getInstance().speed, 0f);
        assertEquals(1, GMTBOX.stopGmAccelerator());
        assertEquals(0, GMTBOX.stopGmAccelerator());
        assertFalse(GMTBOX.isAccelerating());
        assertFalse(Jni.getInstance().enable);
        // After stop the effective speed is back to 1, even though the requested speed was 6.
        assertEquals(1f, GameSpeedHelper.getInstance().getConfigWrapper().getEffectiveSpeed(), 0f);
    }

    @Test
    public void luaTimeScaleThreadSurvivesItsReset() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // The default handler is process-wide, so the original is kept and restored in finally.
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            licensed(1, 0, 0, 0, 0);
            GameSpeedHelper.setMaxSpeedFactor("{\"luaCcTimeScale\":1000}");
            assertEquals(1, GMTBOX.startGmAccelerator()); // hook type 0: the time-scale thread, every 2 ms
            GameSpeedHelper.setMaxSpeedFactor("{}"); // time scale back to 0 while it runs
            // 100 ms gives a thread running every 2 ms about fifty rounds after the reset.
            Thread.sleep(100);
            // Anything thrown by that thread would land in uncaught.
            assertEquals(List.of(), uncaught);
        } finally {
            // Resets the factor again in case an assertion above failed first.
            GameSpeedHelper.setMaxSpeedFactor("{}");
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
    }

    @Test
    public void speedPanelChangesTheSpeedAndTellsItsDismissal() throws Exception {
        licensed(1, 0, 0, 0, 0);
        GMTBOX.setGmAcceleratorSpeed(3);
        List<String> dismissed = new ArrayList<>();
        assertTrue(GMTBOX.openSpeedPanel(() -> dismissed.add("speed")));
        settle();
        AccelerateDialog panel = GmAcceleratorViewManager.getInstance().speedViewDailog;
        assertTrue(panel.getDialog().isShowing());
        // The label shows the current speed as "x" plus the number.
        assertEquals("x3", panel.maxSpeedText.getText().toString());

        // Plus raises the speed by one; minus twice then brings 4 down to 2.
        panel.plusContainer.performClick();
        assertEquals(4f, GMTBOX.getAccelerationSpeed(), 0f);
        panel.minusContainer.performClick();
        panel.minusContainer.performClick();
        assertEquals(2f, GMTBOX.getAccelerationSpeed(), 0f);
        // Progress 57 selects speed 5, and the bar is moved back to 55, the position for x5.
        panel.speedSeekBar.setProgress(57);
        assertEquals(5f, GMTBOX.getAccelerationSpeed(), 0f);
        assertEquals("x5", panel.maxSpeedText.getText().toString());
        assertEquals(55, panel.speedSeekBar.getProgress());

        // Play starts acceleration at the panel's current speed.
        panel.playImageView.performClick();
        assertTrue(GMTBOX.isAccelerating());
        assertEquals(5f, Jni.getInstance().speed, 0f);

        // The dismissal callback runs once the dialog is gone and the looper has settled.
        panel.dismiss();
        settle();
        assertEquals(List.of("speed"), dismissed);
    }

    @Test
    public void helperBoxShowsTheEntriesTheConfigEnables() throws Exception {
        licensed(1, 1, 0, 1, 0);
        assertTrue(GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED, GmtFeature.PIP, GmtFeature.SCREEN_RECORD}));
        settle();
        DialogFragment box = (DialogFragment) activity.getFragmentManager().findFragmentByTag("gameHelperBoxDialog");
        // texts collects visible TextViews depth first. PIP was requested but its switch is 0, and
        // clicks is switched on but not requested, so only the speed and record entries show.
        assertEquals(List.of("加速器", "全局加速节省时间", "游戏录屏", "记录你的精彩瞬间"), texts(box.getView(), new ArrayList<>()));
        box.dismiss();
        settle();

        List<String> dismissed = new ArrayList<>();
        // Without a feature list the box shows every switched-on entry: speed, clicks and record.
        assertTrue(GMTBOX.openBox(() -> dismissed.add("box")));
        settle();
        box = (DialogFragment) activity.getFragmentManager().findFragmentByTag("gameHelperBoxDialog");
        assertEquals(List.of("加速器", "全局加速节省时间", "连点器", "自动点击解放双手", "游戏录屏", "记录你的精彩瞬间"),
                texts(box.getView(), new ArrayList<>()));
        // The close button dismisses the box and fires its callback.
        box.getView().findViewById(com.cydator.resource.ResourceHelper.getViewId("gamehelper_box_close")).performClick();
        settle();
        assertEquals(List.of("box"), dismissed);

        licensed(0, 0, 0, 0, 0);
        // With every switch at 0 the box is refused.
        assertFalse(GMTBOX.openBox());
    }

    private static List<String> texts(View view, List<String> out) {
        // isShown leaves out entries that are hidden, so only visible text is compared.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** An H5 game: its page is one web view. */
    public static class H5Game extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This activity sets no WebViewClient itself; the test reads an InjectingWebViewClient
            // back from this view.
            setContentView(new WebView(this));
        }
    }

    @Test
    public void h5PagesGetTheSpeedScriptUnlessExcluded() throws Exception {
        // Port 0 asks for any free port on the loopback interface.
        HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.createContext("/", exchange -> {
            byte[] page = "<html><head><title>game</title></head><body>play</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        pages.start();
        String base = "http://127.0.0.1:" + pages.getAddress().getPort();
        try {
            H5Game game = Robolectric.buildActivity(H5Game.class).setup().get();
            WebView webView = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            InjectingWebViewClient client = (InjectingWebViewClient) webView.getWebViewClient();

            // The script is inserted straight after the opening head tag, and the rest of the page
            // is kept unchanged.
            String injected = read(client.shouldInterceptRequest(webView, get(base + "/game/index.html")));
            assertTrue(injected, injected.startsWith("<html><head><script sg type=\"text/javascript\">"));
            assertTrue(injected.endsWith("<title>game</title></head><body>play</body></html>"));

            GMTBOX.addExcludeInjectH5Urls(new ArrayList<>(Arrays.asList("/ads/")));
            // null means the client leaves the request to the WebView. The excluded /ads/ prefix,
            // the /pay/ page and a non-HTML file all get no script.
            assertEquals(null, client.shouldInterceptRequest(webView, get(base + "/ads/index.html")));
            assertEquals(null, client.shouldInterceptRequest(webView, get(base + "/pay/index.html")));
            assertEquals(null, client.shouldInterceptRequest(webView, get(base + "/game/logo.png")));

            // Behind the gate the speed reaches the page's script.
            licensed(1, 0, 0, 0, 0);
            GMTBOX.setGmAcceleratorSpeed(3);
            GMTBOX.startGmAccelerator();
            settle();
            // Once started, the speed reaches the page as a call to __sg_setSpeed.
            assertEquals("__sg_setSpeed(3.0)", Shadows.shadowOf(webView).getLastEvaluatedJavascript());

            // A page where JSON is awaited: the poster tells its caller it failed.
            List<Object> heard = new ArrayList<>();
            // The server answers with HTML, not JSON, so the poster reports onFail.
            JsonPoster.postJsonAsync(base + "/game/index.html", "{}", GmResponseModel.class, new JsonPoster.ResultCallback<GmResponseModel>() {
                public void onResult(GmResponseModel result) { heard.add(result); }
                public void onFail() { heard.add("fail"); }
            });
            await(() -> !heard.isEmpty());
            assertEquals(List.of("fail"), heard);
        } finally {
            // Stops the server at once, with no grace period.
            pages.stop(0);
        }
    }

    /**
     * A minimal main-frame GET with no headers, enough for shouldInterceptRequest.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static String read(WebResourceResponse response) throws Exception {
        InputStream in = response.getData();
        // Decodes the body with the encoding the response itself declares.
        return new String(in.readAllBytes(), response.getEncoding());
    }
}
