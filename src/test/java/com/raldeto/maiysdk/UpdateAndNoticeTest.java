/*
 * Drives the SDK's update check and its notice dialog under Robolectric. openLogin grants storage
 * permissions, taps the demo's login button and builds the permissions screen from the intent that
 * tap started. nextDialog then picks up the alert that screen, or getNotice, puts up. Each test
 * sets up the server first (an update, a notice, or a stopped server), so that state must be in
 * place before openLogin or getNotice runs. Results are read from dialog views looked up by
 * resource id name, or from the next activity the screen starts.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.ui.activity.MLLoginActivity;
import com.raldeto.maiysdk.ui.activity.MLPermissionsActivity;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndNoticeTest extends DemoScreen {

    /** The demo's login button, then the screen it opens (storage permissions granted by the user). */
    private MLPermissionsActivity openLogin() {
        // Both storage permissions are granted before the tap, so the screen built below starts
        // with them already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("denglu");
        // getNextStartedActivity removes the intent from the queue, so it is read once and used
        // both for the class check and to build the screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MLPermissionsActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so whatever the screen
        // starts on launch is already under way when it is returned.
        return Robolectric.buildActivity(MLPermissionsActivity.class, next).setup().get();
    }

    /** Waits for the next alert the screens show (the loading dialog is not one). */
    private AlertDialog nextDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String idName) {
        // Ids are resolved by name at runtime against the demo activity. If a layout id is
        // renamed, findViewById returns null and the caller's cast or click fails.
        return dialog.findViewById(ResourceUtil.getId(activity, idName));
    }

    @Test
    public void withoutAnUpdateTheLoginOpens() throws Exception {
        MLPermissionsActivity permissions = openLogin();
        // With no update released, the permissions screen goes on to the login screen by itself
        // and finishes itself.
        await(() -> shadowOf(permissions).peekNextStartedActivity() != null);
        assertEquals(MLLoginActivity.class.getName(), shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanBePutOffAndTheLoginOpens() throws Exception {
        server.releaseUpdate("修复若干问题", false);
        MLPermissionsActivity permissions = openLogin();
        Dialog dialog = nextDialog();
        assertEquals("修复若干问题", ((TextView) view(dialog, "content_text")).getText().toString());
        // A visible no_btn marks the update as optional; the forced case below checks that it is
        // hidden.
        assertTrue(view(dialog, "no_btn").isShown());

        view(dialog, "no_btn").performClick();
        await(() -> shadowOf(permissions).peekNextStartedActivity() != null);
        assertEquals(MLLoginActivity.class.getName(), shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateCannotBePutOffAndDownloadsTheNewBuild() throws Exception {
        server.releaseUpdate("必须更新", true);
        MLPermissionsActivity permissions = openLogin();
        Dialog dialog = nextDialog();
        assertFalse(view(dialog, "no_btn").isShown());
        // A forced update's dialog is not cancelable, so it cannot be dismissed without choosing
        // to update.
        assertFalse(shadowOf(dialog).isCancelable());

        view(dialog, "ensure_btn").performClick();
        // Confirming swaps the buttons for the ll_update progress area while the download runs.
        assertTrue(view(dialog, "ll_update").isShown());
        await(() -> shadowOf(permissions).peekNextStartedActivity() != null);
        Intent install = shadowOf(permissions).getNextStartedActivity();
        // The install intent appears only once the download is done; by then the progress reads
        // 100% and the file holds the server's body.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", ((TextView) view(dialog, "progress_precent")).getText().toString());
        File apk = new File(Configurations.getInstallDirectoryPath(activity), "milugame.apk");
        assertEquals("stand-in file game.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedOrRefusedDownloadIsShownAndCanBeTriedAgainAndOneWithoutALengthInstalls() throws Exception {
        server.releaseUpdate("必须更新", true);
        MLPermissionsActivity permissions = openLogin();
        Dialog dialog = nextDialog();
        // The port is kept so a replacement server can bind the same address the SDK already
        // requests, and so the original server can be started on it again at the end.
        int port = URI.create(server.url()).getPort();
        server.stop();
        view(dialog, "ensure_btn").performClick();
        // With the server stopped the request fails, and the ll_btn buttons come back with the
        // failure text in the progress field.
        await(() -> view(dialog, "ll_btn").isShown());
        assertEquals("下载失败", ((TextView) view(dialog, "progress_precent")).getText().toString());

        // In the stand-in's place: an error reply, then the APK sent without a length.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AtomicInteger asked = new AtomicInteger();
        other.createContext("/", ex -> {
            // The first request gets 404 with no body (length -1). Every later request gets 200
            // with length 0, which for HttpServer means a chunked body of unknown length.
            boolean first = asked.getAndIncrement() == 0;
            ex.sendResponseHeaders(first ? 404 : 200, first ? -1 : 0);
            if (!first) ex.getResponseBody().write("apk".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        other.start();
        settle();
        view(dialog, "ensure_btn").performClick();
        // The 404 reply also counts as a failure and brings back ll_btn for another try.
        await(() -> view(dialog, "ll_btn").isShown());
        assertTrue(view(dialog, "ll_btn").isShown());
        settle();
        // The third tap receives the length-less 200 reply; the download still reaches 100% and
        // starts the install intent.
        view(dialog, "ensure_btn").performClick();
        await(() -> shadowOf(permissions).peekNextStartedActivity() != null);
        // The replacement is stopped and the original restarted on the same port before the
        // asserts, so the shared server is restored even if they fail.
        other.stop(0);
        server.start(port);
        assertEquals("application/vnd.android.package-archive", shadowOf(permissions).getNextStartedActivity().getType());
        assertEquals("100%", ((TextView) view(dialog, "progress_precent")).getText().toString());
    }

    @Test
    public void afterLoginTheServersNoticeIsShownAndItsButtonOpensTheLink() throws Exception {
        // An account is registered and logged in through the API before the notice is requested.
        post("register", "{\"username\":\"wang5\",\"password\":\"pw1234\",\"type\":\"username\"}");
        post("login", "{\"username\":\"wang5\",\"password\":\"pw1234\"}");
        server.publishNotice("停服公告", "今晚维护两小时", "http://127.0.0.1/notice");
        MaiySDKManager.getInstance(activity).getNotice(activity);
        Dialog dialog = nextDialog();
        assertEquals("停服公告", ((TextView) view(dialog, "tv_title")).getText().toString());
        assertEquals("今晚维护两小时", ((TextView) view(dialog, "tv_content")).getText().toString());
        // The published notice has no image, so ll_img stays hidden.
        assertFalse(view(dialog, "ll_img").isShown());

        // btnCancel both closes the dialog and starts an ACTION_VIEW intent on the notice link
        // from the demo activity.
        view(dialog, "btnCancel").performClick();
        assertFalse(dialog.isShowing());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/notice", open.getDataString());
    }

    @Test
    public void withoutANoticeNoDialogIsShown() throws Exception {
        MaiySDKManager.getInstance(activity).getNotice(activity);
        // settle gives any asynchronous reply time to arrive before checking that no AlertDialog
        // was shown.
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
