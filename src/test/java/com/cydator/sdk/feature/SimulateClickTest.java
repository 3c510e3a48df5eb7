/*
 * Drives simulated-click plans end to end on a small activity under Robolectric: the path bar
 * records real touches, a settings dialog names the plan, and GMTBOX lists, renames, replays and
 * deletes it. Other tests cover the licence check and plan order, a path plan's countdown and loop
 * count, and the click bar that adds four kinds of click and runs them. Touches go straight into
 * the window callback, so they pass through whatever wrapper a bar installs, and idling the main
 * looper is also what moves Robolectric's clock. The After method clears licence state and every
 * stored plan, so no test sees another's.
 */
package com.cydator.sdk.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.core2.ConfigRegistry;
import com.cydator.model.ViewConfig;
import com.cydator.resource.ResourceHelper;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.feature.model.GmNormalRecordList;
import com.cydator.sdk.feature.model.GmNormalSimulateClickRecordModel;
import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils;
import com.cydator.sdk.common.base.hook.GmInstrumentation;
import com.cydator.sdk.gamehelper.HelperControl;
import com.cydator.sdkconfig.SdkHolder;
import com.cydator.state.ValueHolder;
import com.raldeto.maiysdk.DemoScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Simulated-click plans recorded on a game's activity, kept, replayed; behind the licence gate. */
@RunWith(RobolectricTestRunner.class)
public class SimulateClickTest extends DemoScreen {

    /** A game screen: two buttons and a pad that counts swipes. */
    public static class Game extends Activity {
        /**
         * What the game heard, in order: a, b or swipe; tests compare it with what they touched.
         */
        final List<String> heard = new ArrayList<>();
        View a, b, pad;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // a spans x 0 to 100 and b x 150 to 250, both y 100 to 150 in the root frame, so a tap
            // at either centre hits only that one.
            a = add(root, 0, 100, 100, 50);
            b = add(root, 150, 100, 100, 50);
            a.setOnClickListener(v -> heard.add("a"));
            b.setOnClickListener(v -> heard.add("b"));
            // Returns true for every event, so pad keeps getting a gesture's MOVE and UP after its
            // DOWN.
            pad = new View(this) {
                float downX;
                @Override
                public boolean onTouchEvent(MotionEvent e) {
                    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downX = e.getX();
                    // A swipe is an UP more than 100 px right of its DOWN; x is pad-local, but
                    // only the difference counts, so a drag from x 20 to 300 gives 280 and counts.
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && e.getX() - downX > 100) heard.add("swipe");
                    return true;
                }
            };
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(320, 100);
            lp.topMargin = 250;
            root.addView(pad, lp);
            setContentView(root);
        }

        private View add(FrameLayout root, int left, int top, int w, int h) {
            View v = new TextView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            lp.leftMargin = left;
            lp.topMargin = top;
            root.addView(v, lp);
            return v;
        }
    }

    /**
     * Sets each piece of state the SDK is gated on: a view config in SdkHolder and HelperControl,
     * a non-empty token and the enabled service; the argument lands in speedMarkHeight. unlicense
     * undoes each one.
     */
    static void licensed(int clicks) {
        ViewConfig config = new ViewConfig();
        config.speedMarkHeight = clicks;
        SdkHolder.sdk = config;
        HelperControl.getInstance().setViewConfig(config);
        ValueHolder.value = "test-token";
        GameSpeederSdk.enableService();
    }

    @After
    public void unlicense() {
        SdkHolder.sdk = null;
        HelperControl.getInstance().setViewConfig(null);
        ValueHolder.value = "";
        GameSpeederSdk.disableService();
        GMTBOX.setExcludeActivityLocalClassNames(new ArrayList<>());
        // The plans' store outlives the test's application: emptied for the next test.
        for (GmSimulateClickRecordBaseModel plan : FennoNoRuleSpUtils.getAllRecordList()) {
            FennoNoRuleSpUtils.delete(plan.getId());
            FennoNoRuleSpUtils.deletePathRecord(plan.getId());
        }
    }

    private static void touch(Activity game, int action, long down, float x, float y) {
        // Idling advances the clock, so each later event of a gesture comes 40 ms after the one
        // before, and a tap recorded through touch lasts 40 ms rather than 0.
        if (action != MotionEvent.ACTION_DOWN) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        // down is the gesture's start time, shared by all its events; an obtained event has no
        // offset, so its raw position is the x and y given.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // Goes to the window's current callback, not to a view, so a bar's wrapper gets it first.
        game.getWindow().getCallback().dispatchTouchEvent(e);
        e.recycle();
    }

    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates, the space touch passes on as the raw position.
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    private void tap(Activity game, View v) {
        float[] c = centre(v);
        long down = SystemClock.uptimeMillis();
        touch(game, MotionEvent.ACTION_DOWN, down, c[0], c[1]);
        touch(game, MotionEvent.ACTION_UP, down, c[0], c[1]);
        // The click is posted when UP arrives, so the looper is drained for the listener to add to
        // heard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the bar by tag and a button by label; a missing label fails with that label, so asking
     * for 停止录制 also asserts recording is on. With no bar shown, bar is null and the loop throws.
     */
    static View word(Activity game, String text) {
        ViewGroup bar = (ViewGroup) game.getWindow().getDecorView().findViewWithTag("gm_float_bar");
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(text)) return bar.getChildAt(i);
        }
        throw new AssertionError(text);
    }

    @Test
    public void recordSaveListRenameReplayDelete() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // Unlicensed, creating a plan fails; kind 0 opens the path bar used here, kind 1 the click
        // bar of later tests.
        assertFalse(GMTBOX.createGmSimulateClickPlan(game, 0));
        licensed(1);
        assertTrue(GMTBOX.createGmSimulateClickPlan(game, 0));

        word(game, "录制").performClick();
        tap(game, game.a);
        tap(game, game.b);
        float[] c = centre(game.pad);
        long down = SystemClock.uptimeMillis();
        // A swipe across pad at its centre height, window x 20 to 300 through 150.
        touch(game, MotionEvent.ACTION_DOWN, down, 20, c[1]);
        touch(game, MotionEvent.ACTION_MOVE, down, 150, c[1]);
        touch(game, MotionEvent.ACTION_UP, down, 300, c[1]);
        word(game, "停止录制").performClick();
        // A minute idle while stopped; because starting again resets the pause, the fourth path's
        // delay is 0 and the 5 s replay below still reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        word(game, "录制").performClick(); // recording again: the idle minute is no pause of the plan
        tap(game, game.a);
        // Recording lets touches through: the game heard each one.
        assertEquals(List.of("a", "b", "swipe", "a"), game.heard);

        // Opening settings also stops the recording started above.
        word(game, "设置").performClick();
        // Lets the dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        DialogFragment setting = (DialogFragment) game.getFragmentManager().findFragmentByTag("gm_simulate_click_setting");
        EditText name = setting.getView().findViewById(ResourceHelper.getViewId("gamehelper_simulate_click_setting_edit_name"));
        View save = setting.getView().findViewById(ResourceHelper.getViewId("gamehelper_simulate_click_setting_save"));
        // An empty name saves nothing.
        name.setText("");
        save.performClick();
        assertTrue(GMTBOX.getGmSimulateClickPlans().isEmpty());
        name.setText("a name of thirty-one characters");
        assertEquals("a name of thirty-one characters".substring(0, 30), name.getText().toString()); // the counter's n/30
        name.setText("farm");
        setting.getView().findViewById(ResourceHelper.getViewId("gamehelper_simulate_click_setting_loop_specify")).performClick(); // once
        save.performClick();
        settle();

        List<GmSimulateClickRecordBaseModel> plans = GMTBOX.getGmSimulateClickPlans();
        assertEquals(1, plans.size());
        assertEquals("farm", plans.get(0).getName());
        // A non-empty name is taken; an empty one is refused and leaves harvest in place, which
        // the fresh read below shows.
        assertTrue(GMTBOX.modifyGmSimulateClickPlanName(plans.get(0), "harvest"));
        assertFalse(GMTBOX.modifyGmSimulateClickPlanName(plans.get(0), ""));
        GmSimulateClickRecordBaseModel plan = GMTBOX.getGmSimulateClickPlans().get(0);
        assertEquals("harvest", plan.getName());

        game.heard.clear();
        // Replays the stored plan's four paths, with their pauses and durations, on the same
        // activity; five seconds of clock cover them.
        GMTBOX.loadGmSimulateClickPlan(game, plan);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("a", "b", "swipe", "a"), game.heard);

        assertTrue(GMTBOX.deleteGmSimulateClickPlan(plan));
        assertTrue(GMTBOX.getGmSimulateClickPlans().isEmpty());
    }

    @Test
    public void panelGateAndNewestFirstAcrossBothKinds() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        // A null activity and a missing licence both refuse to open the panel, and no bar is
        // added.
        assertFalse(GMTBOX.openSimulateClickPanelAttachActivity(null));
        assertFalse(GMTBOX.openSimulateClickPanelAttachActivity(game)); // not licensed
        assertEquals(null, game.getWindow().getDecorView().findViewWithTag("gm_float_bar"));

        GmPathRecordList path = new GmPathRecordList();
        path.setName("path");
        // Stored directly, not through a bar: a path plan, then a rule of taps.
        FennoNoRuleSpUtils.saveOrUpdatePathRecord(path);
        // Robolectric's sleep moves the clock on, so the two saves don't share a time and the
        // newest-first order below is decided.
        SystemClock.sleep(5);
        FennoNoRuleSpUtils.saveRule("taps", new ArrayList<>());
        // Plans already stored stay hidden until the licence is set.
        assertTrue(GMTBOX.getGmSimulateClickPlans().isEmpty()); // not licensed
        licensed(1);
        assertTrue(GMTBOX.openSimulateClickPanelAttachActivity(game));
        word(game, "关闭").performClick();
        assertEquals(null, game.getWindow().getDecorView().findViewWithTag("gm_float_bar"));
        List<GmSimulateClickRecordBaseModel> plans = GMTBOX.getGmSimulateClickPlans();
        // The rule saved second comes first: the order spans both kinds of plan.
        assertEquals("taps", plans.get(0).getName());
        assertEquals("path", plans.get(1).getName());
        GmNormalRecordList gone = new GmNormalRecordList();
        gone.setId("no-such-plan");
        // An id matching no stored plan fails both delete and rename.
        assertFalse(GMTBOX.deleteGmSimulateClickPlan(gone));
        assertFalse(GMTBOX.modifyGmSimulateClickPlanName(gone, "x"));
    }

    @Test
    public void pathPlanStartsAfterItsCountdownAndPlaysItsCountOfRounds() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        licensed(1);
        float[] c = centre(game.a);
        // One path: a single point at a's centre, held 50 ms.
        GmPathRecordList.PathModel tap = new GmPathRecordList.PathModel();
        tap.getCoordinates().add(new GmPathRecordList.Coordinate(c[0], c[1]));
        tap.setDuration(50);
        GmPathRecordList plan = new GmPathRecordList();
        plan.getRecordModelList().add(tap);
        plan.setLoopType(1); // 指定次数
        plan.setLoopCount(2);
        plan.setRunType(2); // 倒计时
        plan.setCountDownSecond("6");
        GMTBOX.loadGmSimulateClickPlan(game, plan);
        // At 5 s the 6 s countdown hasn't run out, so nothing is heard; by 15 s both rounds have
        // tapped a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(game.heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("a", "a"), game.heard);
    }

    /** A view of the dialog fragment shown under that tag. */
    static View inDialog(Activity on, String tag, String id) {
        // Idles first, so a dialog shown by the click just before has been added by the time the
        // tag is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) on.getFragmentManager().findFragmentByTag(tag);
        return dialog.getView().findViewById(ResourceHelper.getViewId(id));
    }

    @Test
    public void clickBarAddsEachKindOfClickSavesThemUnderAConfirmedNameAndSkipsExcludedActivities() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        licensed(1);
        // Excluded by its local class name, the activity still gets true back but no bar.
        GMTBOX.setExcludeActivityLocalClassNames(new ArrayList<>(List.of(game.getLocalClassName())));
        assertTrue(GMTBOX.createGmSimulateClickPlan(game, 1));
        assertEquals(null, game.getWindow().getDecorView().findViewWithTag("gm_float_bar"));
        GMTBOX.setExcludeActivityLocalClassNames(new ArrayList<>());
        assertTrue(GMTBOX.createGmSimulateClickPlan(game, 1));
        // Empties this activity's kept clicks, so the bar starts with none; clicks outlive a bar,
        // as the next test shows.
        ConfigRegistry.INSTANCE.getOrCreateConfig(game).recordBeanList.clear();

        word(game, "保存").performClick();
        // Saving with no click only shows a toast.
        assertEquals("请先添加点击~", ShadowToast.getTextOfLatestToast());
        word(game, "加点").performClick();
        inDialog(game, "gm_click_type_dialog", "single").performClick();
        word(game, "加点").performClick();
        inDialog(game, "gm_click_type_dialog", "double_click").performClick();
        word(game, "加点").performClick();
        inDialog(game, "gm_click_type_dialog", "long_click").performClick();
        // A long click asks for a hold time: confirming it empty is refused with a toast, and 800
        // is taken.
        EditText hold = (EditText) inDialog(game, "LongPressDialog", "et_input");
        inDialog(game, "LongPressDialog", "confirm").performClick();
        assertEquals("请输入按住的时间（毫秒）~", ShadowToast.getTextOfLatestToast());
        hold.setText("800");
        inDialog(game, "LongPressDialog", "confirm").performClick();
        word(game, "加点").performClick();
        inDialog(game, "gm_click_type_dialog", "slide_click").performClick();
        // Saving asks for a name; confirming it empty stores nothing.
        word(game, "保存").performClick();
        EditText name = (EditText) inDialog(game, "gm_simulate_click_plan_save_dialog", "gamehelper_simulate_click_plan_save_et_input");
        View confirm = inDialog(game, "gm_simulate_click_plan_save_dialog", "gamehelper_simulate_click_plan_save_confirm");
        confirm.performClick();
        assertEquals("请输入方案名称~", ShadowToast.getTextOfLatestToast());
        assertTrue(GMTBOX.getGmSimulateClickPlans().isEmpty());
        name.setText("two taps");
        confirm.performClick();

        GmNormalRecordList plan = (GmNormalRecordList) GMTBOX.getGmSimulateClickPlans().get(0);
        assertEquals("two taps", plan.getName());
        List<Integer> types = new ArrayList<>();
        for (GmNormalSimulateClickRecordModel click : plan.getList()) types.add(click.getType());
        // Types follow the order added: single 1, double 2, long 3, slide 4; the long click keeps
        // its 800 ms.
        assertEquals(List.of(1, 2, 3, 4), types);
        assertEquals(800, plan.getList().get(2).getLongTime());
    }

    @Test
    public void clickBarRunTapsTheGameUnderItsSpotAndClosingTakesTheSpotsAway() throws Exception {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Decor children before any bar, to check that close takes away all it added.
        int views = decor.getChildCount();
        licensed(1);
        assertTrue(GMTBOX.createGmSimulateClickPlan(game, 1));
        ConfigRegistry.INSTANCE.getOrCreateConfig(game).recordBeanList.clear();
        word(game, "加点").performClick();
        inDialog(game, "gm_click_type_dialog", "single").performClick();
        // The new spot is the decor's last child; dragging it over a places the click there.
        dragLastSpot(game, game.a);
        word(game, "运行").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("a"), game.heard);
        word(game, "关闭").performClick();
        // Bar and spot gone: the decor has as many children as before.
        assertEquals(views, decor.getChildCount());
        // Opened again, the kept click stands as its spot "1"; dragged over b, the run taps b alone.
        assertTrue(GMTBOX.createGmSimulateClickPlan(game, 1));
        assertEquals("1", ((TextView) decor.getChildAt(decor.getChildCount() - 1)).getText().toString());
        dragLastSpot(game, game.b);
        game.heard.clear();
        word(game, "运行").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The kept click now sits over b, so only b is tapped.
        assertEquals(List.of("b"), game.heard);
    }

    private static void dragLastSpot(Activity game, View over) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40)); // laid out
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The decor's last child is taken as the newest spot.
        float[] spot = centre(decor.getChildAt(decor.getChildCount() - 1)), c = centre(over);
        long down = SystemClock.uptimeMillis();
        // Press on the spot, then move and release over the target, each 40 ms later through
        // touch.
        touch(game, MotionEvent.ACTION_DOWN, down, spot[0], spot[1]);
        touch(game, MotionEvent.ACTION_MOVE, down, c[0], c[1]);
        touch(game, MotionEvent.ACTION_UP, down, c[0], c[1]);
    }
}
