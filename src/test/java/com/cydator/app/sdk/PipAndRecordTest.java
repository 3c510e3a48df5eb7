/*
 * Robolectric tests that drive GMTBOX through picture-in-picture and screen recording, and through
 * managing the saved recordings. Picture-in-picture takes two routes: the system mode, or a float
 * window that borrows the Game activity's page view. Each test that needs the features calls
 * licensed(), which sets static state in SdkHolder, HelperControl and ValueHolder. unlicense()
 * runs after every test and resets all of it, along with the pip config, the exclusion list and
 * automatic pip. Game keeps the params it is asked to enter pip with, so the ratio can be checked.
 * The helpers settle pending work before looking up dialogs, move both activities between
 * foreground and background, synthesise drags and walk view parents.
 */
package com.cydator.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.VideoView;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.app.PictureInPictureParams;
import android.util.Rational;

import com.cydator.adhesion.GameFloatWindowController;
import com.cydator.box.ExcludedViewClasses;
import com.cydator.core2.PipConfigHolder;
import com.cydator.core2.RecordStorage;
import com.cydator.core2.ScreenRecorder;
import com.cydator.sdk.common.base.hook.GmInstrumentation;
import com.cydator.model.ViewConfig;
import com.cydator.resource.ResourceHelper;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.feature.model.FennoNoPipConfig;
import com.cydator.sdk.feature.model.GmVideoModel;
import com.cydator.sdk.feature.listener.GmScreenRecordSaveListener;
import com.cydator.sdkconfig.SdkHolder;
import com.cydator.sdk.gamehelper.HelperControl;
import com.cydator.state.ValueHolder;
import com.google.gson.Gson;
import com.raldeto.maiysdk.DemoScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Picture-in-picture and screen recording, behind the licence gate the test opens itself. */
@RunWith(RobolectricTestRunner.class)
public class PipAndRecordTest extends DemoScreen {

    /** The licensed state (pip and screen recording on) the refusing licence server never gives. */
    private static void licensed() {
        // The same config object goes to SdkHolder and to HelperControl; unlicense() clears both.
        ViewConfig config = new ViewConfig();
        config.speedTitleWidth = 1;
        config.speedTitleHeight = 1;
        SdkHolder.sdk = config;
        HelperControl.getInstance().setViewConfig(config);
        // The token matters on its own: the last test enables the service but sets this back to
        // empty, and pip and recording still refuse.
        ValueHolder.value = "test-token";
        // Paired with disableService() in unlicense(), so the next test starts with the service
        // off.
        GameSpeederSdk.enableService();
    }

    /**
     * Each pipMode entry carries a targetVersion and a mode. The tests show that the first entry
     * whose targetVersion is empty or matches the running version wins. Mode 0 enters system pip,
     * mode 1 uses the float window, and mode 2 only shows the unsupported toast. With no config at
     * all, enterGmPip takes the float-window route.
     */
    private static void pipConfig(String json) {
        PipConfigHolder.instance.pipConfig = new Gson().fromJson(json, FennoNoPipConfig.class);
    }

    /**
     * Resets every static these tests write, so no test inherits another's licence, pip config,
     * exclusions or automatic pip.
     */
    @After
    public void unlicense() {
        SdkHolder.sdk = null;
        HelperControl.getInstance().setViewConfig(null);
        ValueHolder.value = "";
        GameSpeederSdk.disableService();
        PipConfigHolder.instance.pipConfig = null;
        // configPipExcludeViewClassName fills this list; an empty list lets the float window move
        // every view again.
        ExcludedViewClasses.excludedViewClasses = new ArrayList<>();
        GMTBOX.enableAutomaticPip(false);
        // JUnit makes a new instance for each test, so gameController is null unless that test
        // called game().
        if (gameController != null) gameController.pause().stop().destroy();
    }

    /** A game: an ad page in a banner, then the game's own page. */
    public static class Game extends Activity {
        /**
         * Null until the SDK asks for system pip; the tests read the aspect ratio from it.
         */
        PictureInPictureParams pip;
        /**
         * Sits inside a Banner, so excluding Banner by class name must leave this view in the
         * activity.
         */
        WebView ad;
        /**
         * The view the float window takes over and later hands back; each test checks where it
         * sits.
         */
        WebView page;

        /**
         * The tree is root, then a Banner holding ad, then a FrameLayout stage holding page, so a
         * test can check which views move and which stay.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            Banner banner = new Banner(this);
            banner.addView(ad = new WebView(this));
            FrameLayout stage = new FrameLayout(this);
            stage.addView(page = new WebView(this));
            root.addView(banner);
            root.addView(stage);
            setContentView(root);
        }

        /**
         * Keeps the params before calling super, so the ratio the SDK asked for can be read even
         * after the mode is entered.
         */
        @Override
        public boolean enterPictureInPictureMode(PictureInPictureParams params) {
            pip = params;
            return super.enterPictureInPictureMode(params);
        }
    }

    /**
     * Exists only to give the banner its own class name for the pip exclusion list.
     */
    public static class Banner extends FrameLayout {
        public Banner(Context context) {
            super(context);
        }
    }

    /**
     * Kept so that background(), foreground() and unlicense() can drive the Game's lifecycle.
     */
    private ActivityController<Game> gameController;

    /**
     * setup() takes the activity through create, start and resume, so it is in front when the SDK
     * looks for one.
     */
    private Game game() {
        gameController = Robolectric.buildActivity(Game.class).setup();
        return gameController.get();
    }

    /**
     * settle() runs first, so a dialog just shown or dismissed is seen in its new state. An absent
     * tag gives null, which the guide check relies on.
     */
    private DialogFragment fragment(Activity on, String tag) throws Exception {
        settle();
        return (DialogFragment) on.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void pipPanelEntersSystemPipAtTheScreensRatio() throws Exception {
        licensed();
        // One entry with an empty targetVersion and mode 0 matches any version and picks system
        // pip.
        pipConfig("{\"pipMode\":[{\"targetVersion\":\"\",\"pipMode\":0}]}");
        Game game = game();
        List<String> dismissed = new ArrayList<>();
        // The lambda is the dismiss callback; the test expects it to fire exactly once, when
        // "open" is clicked.
        assertTrue(GMTBOX.openPipPanel(() -> dismissed.add("pip")));
        DialogFragment panel = fragment(game, "gm_pip_box_dialog");
        assertTrue(panel.getDialog().isShowing());
        // The guide opens over the panel and closes again.
        panel.getView().findViewById(ResourceHelper.getViewId("guide")).performClick();
        DialogFragment guide = fragment(game, "pip_guide");
        guide.getView().findViewById(ResourceHelper.getViewId("gamehelper_pip_close")).performClick();
        assertEquals(null, fragment(game, "pip_guide"));
        // Clicking open dismisses the panel, which fires the callback, and then enters system pip.
        panel.getView().findViewById(ResourceHelper.getViewId("open")).performClick();
        settle();
        assertEquals(List.of("pip"), dismissed);
        assertTrue(game.isInPictureInPictureMode());
        // Rational reduces its terms, so a request of 1080:1920 would also equal 9:16. The
        // landscape test expects 16:9 instead.
        assertEquals(new Rational(9, 16), game.pip.getAspectRatio());
    }

    @Test
    public void floatWindowTakesTheGameViewDragsAndSticksToAnEdge() throws Exception {
        licensed();
        Game game = game();
        // Only Banner is excluded, so its subtree, the ad, must stay in the activity while the
        // page moves.
        GMTBOX.configPipExcludeViewClassName(new ArrayList<>(List.of(Banner.class.getName())));
        // Without the overlay permission the system's setting is opened; the answer is read on return.
        assertTrue(GMTBOX.enterGmPip(game));
        // The permission check is answered by starting the system's overlay setting, not by a
        // dialog.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(game).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming stands for the return from that setting; the SDK reads the granted
        // permission then.
        gameController.pause().resume();
        settle();

        // The float window is reached through the controller that ExcludedViewClasses holds; its
        // layoutParams give the window's position.
        GameFloatWindowController window = ExcludedViewClasses.pipController.getFloatWindow();
        assertTrue(window.floatView.isAttachedToWindow());
        assertTrue(isInside(game.page, window.floatView));
        assertTrue(isInside(game.ad, game.getWindow().getDecorView()));
        // Entering the float window also moves the game's task to the back.
        assertTrue(shadowOf(game).isTaskMovedToBack());
        // The window starts flush with the left edge.
        assertEquals(0, window.layoutParams.x);

        // Dragged to the right half, it sticks to the right edge and shows that edge's indicator.
        int screen = game.getResources().getDisplayMetrics().widthPixels;
        drag(game.page, 10, 10, screen - 50, 300);
        assertEquals(screen - window.layoutParams.width, window.layoutParams.x);
        assertEquals(View.VISIBLE, window.rightAdhesionIv.getVisibility());
        int stuck = window.layoutParams.width;
        // Dragged along that edge and let go on it, it sits flush there again, its indicator shown.
        drag(game.page, 300, 300, 300, 400);
        settle();
        assertEquals(screen - window.layoutParams.width, window.layoutParams.x);
        assertEquals(View.VISIBLE, window.rightAdhesionIv.getVisibility());
        // Dragged off the edge, the indicator slides away and the window gives its room back.
        drag(game.page, 300, 300, 200, 300);
        settle();
        assertEquals(View.GONE, window.rightAdhesionIv.getVisibility());
        assertEquals(View.VISIBLE, window.leftAdhesionIv.getVisibility());
        assertEquals(0, window.layoutParams.x);
        // A vertical drag on the left edge keeps the window stuck there.
        drag(game.page, 50, 300, 50, 400);
        settle();
        assertEquals(View.VISIBLE, window.leftAdhesionIv.getVisibility());

        // Close puts the game view back where it was.
        window.floatView.findViewById(ResourceHelper.getViewId("game_float_window_close")).performClick();
        settle();
        // Closing detaches the float view and returns the page to the activity's decor view.
        assertFalse(window.floatView.isAttachedToWindow());
        assertTrue(isInside(game.page, game.getWindow().getDecorView()));
    }

    @Test
    public void automaticPipWhenTheAppGoesToTheBackgroundOnlyWhileEnabled() throws Exception {
        licensed();
        Game game = game();
        // Fetched before automatic pip is enabled; the later checks show that this same window is
        // the one used on each trip to the background.
        GameFloatWindowController window = ExcludedViewClasses.pipController.getFloatWindow();
        // With a callback the overlay permission is asked for first, and the answer is told.
        List<Boolean> answers = new ArrayList<>();
        // Passing a callback makes the SDK ask for the overlay permission now, rather than at the
        // first trip to the background.
        GMTBOX.enableAutomaticPip(true, answers::add);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(game).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Returning from the setting is when the answer is read and told to the callback, exactly
        // once.
        gameController.pause().resume();
        assertEquals(List.of(true), answers);
        // Both activities are stopped, so none of the app's activities stays started; that trip
        // enters the float window.
        background();
        assertTrue(window.floatView.isAttachedToWindow());
        // Coming back removes the float window and puts the page back in the game.
        foreground();
        assertFalse(window.floatView.isAttachedToWindow());
        assertTrue(isInside(game.page, game.getWindow().getDecorView()));
        // Back from picture-in-picture, the next trip to the background may enter it again.
        assertFalse(GmInstrumentation.Companion.getInstance().isEnterPip);
        // Once disabled, the next trip to the background leaves the float window detached.
        GMTBOX.enableAutomaticPip(false);
        background();
        assertFalse(window.floatView.isAttachedToWindow());
        // Brings both activities back to resumed, so unlicense() can pause, stop and destroy the
        // game from a normal state.
        foreground();
    }

    @Test
    public void recordPanelStartsARecordingAtTheChosenResolution() throws Exception {
        licensed();
        // The panel opens on activity, the screen in front here, and returns true only while
        // licensed.
        assertTrue(GMTBOX.openScreenRecordPanel());
        DialogFragment panel = fragment(activity, "gm_screen_record_panel");
        // HD is chosen before open, so the started recording uses that resolution.
        panel.getView().findViewById(ResourceHelper.getViewId("screen_record_resolution_hd")).performClick();
        panel.getView().findViewById(ResourceHelper.getViewId("screen_record_open")).performClick();
        settle();
        // The user's consent is asked; granted, the recording service starts with it.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent());
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        // Robolectric only records started services, so the test builds ScreenRecorder from the
        // captured intent and delivers the start itself, with flags 0 and startId 1.
        ServiceController<ScreenRecorder> service = Robolectric.buildService(ScreenRecorder.class, start).create().startCommand(0, 1);
        // The MediaRecorder is a private field, read by reflection so its shadow can report state,
        // size and path.
        MediaRecorder recorder = ReflectionHelpers.getField(service.get(), "recorder");
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // HD is 0.75 of the screen width, rounded down to an even number. A 1082 px width gives
        // 811.5, which becomes 811 as an int and then 810 after the division and doubling.
        assertEquals((int) (screen.widthPixels * 0.75f) / 2 * 2, shadow.getVideoWidth());
        assertTrue(shadow.getOutputPath().startsWith(RecordStorage.INSTANCE.dir(activity).getPath()));
        assertTrue(ScreenRecorder.Companion.getActive());
        // While a recording is active, another start is refused.
        assertFalse(GMTBOX.openGmRecordScreen(activity));
        // The panel's button now stops it.
        GMTBOX.openScreenRecordPanel();
        TextView stop = fragment(activity, "gm_screen_record_panel").getView().findViewById(ResourceHelper.getViewId("screen_record_open"));
        // The same panel button now reads "stop recording".
        assertEquals("停止录屏", stop.getText().toString());
        stop.performClick();
        // Stopping goes through stopService on the application, for the same component the start
        // used.
        assertEquals(start.getComponent(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent());
        // Destroying the service releases the recorder and clears the active flag.
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertFalse(ScreenRecorder.Companion.getActive());
    }

    @Test
    public void recordingsAreListedRenamedWatchedSavedAndDeleted() throws Exception {
        licensed();
        File dir = RecordStorage.INSTANCE.dir(activity);
        // Both files go in the directory the listing reads; their modification times, 1,000,000
        // and 2,000,000 ms, fix the order of the list.
        File older = video(new File(dir, "first.mp4"), 1_000_000L);
        File newer = video(new File(dir, "second.mp4"), 2_000_000L);
        List<GmVideoModel> videos = GMTBOX.getGmRecordScreenVideos();
        assertEquals(2, videos.size());
        // Newest first, with the name shown without its .mp4 extension.
        assertEquals("second", videos.get(0).fileName);

        // A name of only whitespace is refused and nothing is renamed.
        assertFalse(GMTBOX.modifyGmRecordScreenVideoName(videos.get(1), " "));
        assertTrue(GMTBOX.modifyGmRecordScreenVideoName(videos.get(1), "best"));
        // The rename moves the file on disk and updates filePath in the same model object.
        assertFalse(older.exists());
        assertEquals(new File(dir, "best.mp4").getPath(), videos.get(1).filePath);

        GMTBOX.watchGmRecordScreenVideo(videos.get(1));
        DialogFragment player = fragment(activity, "GmRecordVideoPlayDialogFragment");
        VideoView view = player.getView().findViewById(ResourceHelper.getViewId("float_video_record_play_videoview"));
        // The player dialog plays the renamed path, which shows that it reads the model after the
        // rename.
        assertEquals(videos.get(1).filePath, shadowOf(view).getVideoPath());
        player.dismiss();

        List<String> saved = new ArrayList<>();
        // The listener is checked on the next line, so in this setup the save reports back before
        // the call returns.
        GMTBOX.saveGmRecordScreenVideoToGallery(newer.getPath(), new GmScreenRecordSaveListener() {
            public void onSaveError(String error) { saved.add("error " + error); }
            public void onSaveFinish() { saved.add("saved"); }
        });
        assertEquals(List.of("saved"), saved);

        // Deleting is by path; the list then holds only the renamed recording.
        assertTrue(GMTBOX.deleteGmRecordScreenVideo(newer.getPath()));
        assertEquals(1, GMTBOX.getGmRecordScreenVideos().size());
    }

    @Test
    public void systemPipTakesTheFirstEntryForThisVersionAndIsWideInLandscape() throws Exception {
        licensed();
        // The entry for another Android version is passed over; the first with none or this one wins.
        pipConfig("{\"pipMode\":[{\"targetVersion\":\"34\",\"pipMode\":1},{\"targetVersion\":\"\",\"pipMode\":0},"
                + "{\"targetVersion\":\"35\",\"pipMode\":1}]}");
        // Qualifiers are set before game() builds the activity, so it is created in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Game game = game();
        assertTrue(GMTBOX.enterGmPip(game));
        assertTrue(game.isInPictureInPictureMode());
        assertEquals(new Rational(16, 9), game.pip.getAspectRatio());
    }

    @Test
    public void anUnknownModeOrARefusedOverlayPermissionLeavesTheGameAsItIs() throws Exception {
        licensed();
        // A mode that no branch knows; the entry is chosen, but only a toast follows.
        pipConfig("{\"pipMode\":[{\"targetVersion\":\"35\",\"pipMode\":2}]}");
        Game game = game();
        // enterGmPip still returns true; the refusal is shown by the toast, not by the return
        // value.
        assertTrue(GMTBOX.enterGmPip(game));
        assertEquals("当前游戏暂不支持小窗模式哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isInPictureInPictureMode());

        // The float window asks for the overlay permission; refused in the setting, nothing moves.
        pipConfig("{\"pipMode\":[{\"targetVersion\":\"\",\"pipMode\":1}]}");
        // Mode 1 asks for the overlay permission through the system setting.
        assertTrue(GMTBOX.enterGmPip(game));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(game).getNextStartedActivity().getAction());
        // The permission is never granted in this test, so the return from the setting finds it
        // still refused.
        gameController.pause().resume();
        settle();
        assertEquals("开启画中画需要相应悬浮窗权限，请打开后重试~", ShadowToast.getTextOfLatestToast());
        // Refused, the float window is never attached and the page stays in the game.
        assertFalse(ExcludedViewClasses.pipController.getFloatWindow().floatView.isAttachedToWindow());
        assertTrue(isInside(game.page, game.getWindow().getDecorView()));
    }

    @Test
    public void pipAndRecordingAreRefusedWithoutTheLicence() throws Exception {
        // licensed() is not called, so every feature below meets the closed gate.
        Game game = game();
        // A recording on disk, so the empty list below shows a refused listing and not an empty
        // directory.
        video(new File(RecordStorage.INSTANCE.dir(activity), "kept.mp4"), 1_000_000L);
        GMTBOX.openPipPanelAttachActivity(game);
        // The panel still opens without the licence; only its open button does nothing.
        fragment(game, "gm_pip_box_dialog").getView().findViewById(ResourceHelper.getViewId("open")).performClick();
        GMTBOX.openScreenRecordPanel(); // on the game, the activity in front
        fragment(game, "gm_screen_record_panel").getView().findViewById(ResourceHelper.getViewId("screen_record_open")).performClick();
        settle();
        assertFalse(game.isInPictureInPictureMode());
        assertEquals(null, shadowOf(game).getNextStartedActivity()); // no overlay setting, no recording consent
        // Changing the resolution is refused as well.
        assertFalse(GMTBOX.modifyGmRecordScreenResolution(1));
        assertTrue(GMTBOX.getGmRecordScreenVideos().isEmpty());

        // The features switched on without the licence's token open nothing either.
        licensed();
        // Service enabled but the token empty: every feature must still refuse.
        ValueHolder.value = "";
        assertFalse(GMTBOX.enterGmPip(game));
        assertFalse(GMTBOX.openGmRecordScreen(activity));
        assertTrue(GMTBOX.getGmRecordScreenVideos().isEmpty());
    }

    /** A recording as the recorder leaves it: an MP4 file (its type box) made at the given time. */
    private static File video(File file, long time) throws Exception {
        // Only these 16 bytes are written, so each test file is tiny and has a fixed content.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        // The modification time, in milliseconds, decides the listing order.
        file.setLastModified(time);
        return file;
    }

    /**
     * The base screen's activity is stopped first, then the game, so no activity of the app stays
     * started; settle() then runs what the stops posted.
     */
    private void background() throws Exception {
        controller.pause().stop();
        gameController.pause().stop();
        settle();
    }

    /**
     * Restarting both activities reverses background(), so the SDK sees the app come back to the
     * front.
     */
    private void foreground() throws Exception {
        controller.restart().resume();
        gameController.restart().resume();
        settle();
    }

    /**
     * Walks up through getParent() while the parent is a View, so the walk ends at the top of the
     * tree. A view counts as inside itself.
     */
    private static boolean isInside(View view, View root) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) return true;
        }
        return false;
    }

    /**
     * Sends DOWN, a MOVE to the midpoint, a MOVE to the end, then UP, 10 ms apart, with
     * coordinates in the view's own frame. For example, drag(v, 10, 10, 270, 300) moves through
     * (140, 155) to (270, 300).
     */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All four events share this down time, so they read as one gesture on the test clock.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
