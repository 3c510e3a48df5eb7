/*
 * Covers the game box hand-off from the demo screen. The tests check the download dialog and the
 * file it fetches, the jump intent when the box is installed, the dialog offered when it is not,
 * and the service QR-code key. They also check the install path when external storage holds a file
 * where the folder should be. Tests use DemoScreen's started activity and server, and read shown
 * dialogs through ShadowDialog.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.raldeto.maiysdk.net.AppConstant;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.PlatformServer;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.util.Configurations;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.JumpGameBoxUtil;
import com.raldeto.maiysdk.widget.AddServiceDialog;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GameBoxTest extends DemoScreen {

    /**
     * Dialog views are found with the activity's resource ids, because ResourceUtil resolves names
     * against a Context.
     */
    private TextView view(Dialog dialog, String idName) {
        return dialog.findViewById(ResourceUtil.getId(activity, idName));
    }

    @Test
    public void downloadOffersTheBoxFromTheStartAndFetchesTheServersFileIntoTheInstallFolder() throws Exception {
        // The box data has arrived before tv_download is clicked, so the dialog shows the box's
        // name and version.
        await(() -> DataUtil.getGameBox(activity) != null);
        click("tv_download");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏盒子", view(dialog, "tv_name").getText().toString());
        assertEquals("版本：1.0.0", view(dialog, "tv_versionName").getText().toString());

        // Downloading closes the dialog. Once the file is written, an install intent with the APK
        // type is started. The file is stored in the install folder as the package name plus .apk
        // and holds the server's bytes.
        view(dialog, "tv_download").performClick();
        assertTrue(!dialog.isShowing());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Configurations.getInstallDirectoryPath(activity), PlatformServer.GAME_BOX_PACKAGE + ".apk");
        assertEquals("stand-in file gamebox.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void jumpWithTheBoxInstalledOpensItsMainScreenWithTheExtrasTheCodeSets() throws Exception {
        // With the package installed, the jump starts the box's main activity directly, with
        // mainJumpType and mlsdk set to "1" and an empty gameicon.
        installGameBox();
        click("tv_jumpOneGame");
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(PlatformServer.GAME_BOX_PACKAGE, "com.gznb.game.ui.main.activity.MainActivity"), jump.getComponent());
        assertEquals("1", jump.getStringExtra("mainJumpType"));
        assertEquals("1", jump.getStringExtra("mlsdk"));
        assertEquals("", jump.getStringExtra("gameicon"));
    }

    @Test
    public void jumpWithoutTheBoxOffersTheDownloadEvenBeforeTheGameSettingsArrived() throws Exception {
        // Clearing the stored general settings shows that the download dialog is offered without
        // them and that no activity is started.
        SPUtils.setSharedObjectData(activity, "sp_key_getgeneral", null);
        click("tv_jumpOneGame");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadGameBoxDialog && dialog.isShowing());
    }

    @Test
    public void theServiceQrCodeKeyShowsTheAddServiceDialogInsteadOfOpeningTheBox() throws Exception {
        installGameBox();
        HashMap<String, Object> param = new HashMap<>();
        param.put("picStr", "");
        // The key enterprise_wechat_popup takes its own branch. Even with the box installed, an
        // AddServiceDialog shows, nothing is started, and img_dismiss closes the dialog.
        JumpGameBoxUtil.jumpGameBox(activity, "enterprise_wechat_popup", "", param);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddServiceDialog && dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(ResourceUtil.getId(activity, "img_dismiss")).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void whenTheBoxFolderCannotBeMadeTheInstallPathIsStillTheExternalOne() throws Exception {
        // External storage is emptied deepest first, since reverse order deletes children before
        // their folders, and is then replaced by a plain file so no folder can be made under it.
        // registerStats gives that path 100 blocks. The expected result is still the external path
        // plus 985GAME/app/.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File external = Environment.getExternalStorageDirectory();
        Files.walk(external.toPath()).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        assertTrue(external.createNewFile());
        ShadowStatFs.registerStats(external, 100, 100, 100);
        assertEquals(external + "/985GAME/app/", Configurations.getInstallDirectoryPath(activity));
    }

    @Test
    public void withoutTheBoxDataTheDownloadDialogOnlyCloses() throws Exception {
        await(() -> DataUtil.getGameBox(activity) != null);
        // The box data is cleared after it arrived. The dialog still opens, and after its download
        // and dismiss buttons are clicked it is closed.
        SPUtils.setSharedObjectData(activity, AppConstant.SP_KEY_GAME_BOX, null);
        click("tv_download");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadGameBoxDialog && dialog.isShowing());
        view(dialog, "tv_download").performClick();
        view(dialog, "tv_dismiss").performClick();
        assertFalse(dialog.isShowing());
    }
}
