/*
 * Shared setup for the demo screen tests. Each test starts a PlatformServer on a free port and a
 * licence server, points Api at the server, and resets the static state the SDK and its helpers
 * keep across tests. It then launches SDKsActivity and waits for its general settings to arrive.
 * stop tears everything down and restores the activity thread's Instrumentation. The helpers send
 * direct requests, click by id name and wait by pumping the main looper while real threads answer;
 * subclasses use await and settle for every asynchronous step.
 */
package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.server.LicenceStandInServer;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.PlatformServer;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The start: the platform stand-in on a free loopback port, Api pointed at it, SDKsActivity launched. */
public abstract class DemoScreen {
    protected PlatformServer server;
    protected LicenceStandInServer licence;
    protected ActivityController<SDKsActivity> controller;
    protected SDKsActivity activity;
    private Object hostInstrumentation;

    @Before
    public void start() throws Exception {
        server = new PlatformServer();
        // Port 0 lets the system pick a free port, and url() then reports it. Api must be given
        // that url before the activity starts its first requests.
        server.start(0);
        Api.setBaseUrl(server.url());
        licence = new LicenceStandInServer();
        licence.start();
        // The Instrumentation is saved here so that stop can put it back after the test.
        hostInstrumentation = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
        // The helper registers its lifecycle tracking once per process; each test has a new Application.
        ReflectionHelpers.setStaticField(GmLifecycleUtils.class, "isRegister", false);
        // The SDK's facade is a process-wide singleton; each test has a new activity and Application.
        ReflectionHelpers.setStaticField(MaiySDKManager.class, "instance", null);
        // activityReferences is put back to 0 along with isRegister, so no count from the previous
        // test's Application carries over.
        ReflectionHelpers.setStaticField(GmLifecycleUtils.class, "activityReferences", 0);
        // The SDK's storage root and FileProvider's paths (kept from the first app that shared a file) are statics too.
        ReflectionHelpers.setStaticField(Configurations.class, "ROOT_PATH", "file:///sdcard/985GAME/");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setup runs create, start and resume, so activity is the live, resumed instance.
        controller = Robolectric.buildActivity(SDKsActivity.class).setup();
        activity = controller.get();
        // Tests begin once DataUtil returns the general settings fetched at start, or after
        // await's 5 s limit.
        await(() -> DataUtil.getGeneral(activity) != null);
    }

    @After
    public void stop() {
        // The activity is paused, stopped and destroyed first, and then both servers are stopped.
        controller.pause().stop().destroy();
        server.stop();
        licence.stop();
        // The helper puts its own Instrumentation in when the app goes to the background; the
        // host's is put back for Robolectric's teardown.
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation", hostInstrumentation);
    }

    /** The game box app as if the user had installed it (its package is in the data the start fetched). */
    protected void installGameBox() throws InterruptedException {
        // Waits until the game box data is stored. It then adds a PackageInfo for GAME_BOX_PACKAGE
        // to the shadow PackageManager so that lookups of that package find it.
        await(() -> DataUtil.getGameBox(activity) != null);
        PackageInfo box = new PackageInfo();
        box.packageName = PlatformServer.GAME_BOX_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(box);
    }

    /** Sends one request to the stand-in as another client would (the session is the last login). */
    protected String post(String endpoint, String json) {
        // Posts the JSON with a fresh OkHttpClient and returns the body as a string. An
        // IOException is wrapped in UncheckedIOException so callers need no throws clause.
        Request request = new Request.Builder().url(server.url() + endpoint)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try {
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected void click(String idName) {
        // Looks in the demo activity only. An id name not laid out there gives null, and
        // performClick then throws NullPointerException.
        activity.findViewById(ResourceUtil.getId(activity, idName)).performClick();
    }

    /** Runs the main looper until until holds (the IO thread answers meanwhile), at most 5 s. */
    protected void await(BooleanSupplier until) throws InterruptedException {
        // 250 rounds of idle plus a 20 ms sleep give the 5 s limit, and the loop stops early once
        // until holds. The final idle runs whatever the last round queued. A timeout does not fail
        // here; the caller's next assertion does.
        for (int i = 0; i < 250 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the IO thread and the main looper run for a second. */
    protected void settle() throws InterruptedException {
        // The end time is fixed before await, so the loop idles until one second has passed, well
        // inside await's 5 s cap.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Waits for a new toast and returns its text. */
    protected String nextToast() throws InterruptedException {
        // The count is taken before waiting, so only a toast shown after the call ends the wait.
        // If none comes within 5 s, the text of the latest earlier toast is returned.
        int shown = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Each visible view: class, id name and text. */
    protected static void print(View view, StringBuilder out) {
        // Hidden views and everything under them are skipped. A view without an id prints an empty
        // name, a TextView adds its text in quotes, and a ViewGroup's children follow depth-first.
        if (!view.isShown()) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        out.append(view.getClass().getSimpleName()).append(' ').append(id);
        if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
