/*
 * Tests the SDK's dialog and window helpers directly on the demo activity: the privacy dialog and
 * its policy links, the permission explanation flow, batched event upload, and the speed floating
 * window behind its licence check. Each dialog is taken as the latest one Robolectric recorded, so
 * every lookup must come right after the call that shows it. The speed tests change process-wide
 * static state (SdkHolder.sdk, ValueHolder.value, the window kept by tag). They restore it in
 * finally blocks so the next test starts clean of them.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cydator.app.sdk.GMTBOX;
import com.cydator.model.ViewConfig;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdkconfig.SdkHolder;
import com.cydator.state.ValueHolder;
import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.util.CalendarReminderUtils;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.DialogUtil;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.UploadEventUtil;
import com.raldeto.maiysdk.util.window.EasyWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest extends DemoScreen {

    private View view(AlertDialog dialog, String idName) {
        // The id is resolved by name through ResourceUtil at run time, the same way the SDK's own
        // layouts are looked up, rather than through R.
        return dialog.findViewById(ResourceUtil.getId(activity, idName));
    }

    @Test
    public void privacyDialogAnswersAgreeOrDisagreeAndItsLinksOpenThePolicyPages() {
        List<Integer> answers = new ArrayList<>();
        // The callback's answers are collected in call order. Agree yields 1 and disagree 2, as
        // the final list check shows.
        DialogUtil.PrivacyPolicy(activity, answers::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView content = (TextView) view(dialog, "tv_content");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        TextPaint paint = new TextPaint();
        links[0].updateDrawState(paint);
        // The first link's draw state must set exactly this ARGB colour on the paint it is given.
        assertEquals(0xFFFFC000, paint.getColor());

        // The second link opens a separate web dialog titled 隐私政策. Its back row closes only that
        // dialog, leaving the privacy dialog still up to be answered below.
        links[1].onClick(content);
        AlertDialog web = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", ((TextView) view(web, "tv_titles")).getText().toString());
        view(web, "rl_back").performClick();
        assertFalse(web.isShowing());

        view(dialog, "tv_agree").performClick();
        assertFalse(dialog.isShowing());
        // A second privacy dialog is needed because agreeing dismissed the first. The two answers
        // together make the list [1, 2].
        DialogUtil.PrivacyPolicy(activity, answers::add);
        view((AlertDialog) ShadowDialog.getLatestDialog(), "tv_disagree").performClick();
        assertEquals(List.of(1, 2), answers);
    }

    @Test
    public void savingAQrCodeWithoutStoragePermissionExplainsItAndARefusalPointsToTheSettings() {
        List<Object> answers = new ArrayList<>();
        // The permission is not granted here, so the helper first shows an explanation dialog with
        // a fixed title and the content text passed in.
        CalendarReminderUtils.calendarPermission(activity, "存储", "需要获取存储权限才能使用该功能", answers::add);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("权限申请提示", ((TextView) view(ask, "tv_title_text")).getText().toString());
        assertEquals("需要获取存储权限才能使用该功能", ((TextView) view(ask, "tv_content_text")).getText().toString());

        // Cancelling the explanation opens a second dialog pointing to the settings. Closing that
        // one too never calls the callback, so answers stays empty.
        view(ask, "cancel_text").performClick();
        assertFalse(ask.isShowing());
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings != ask && settings.isShowing());
        view(settings, "tv_quxiao").performClick();
        assertFalse(settings.isShowing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void eventsAreSentInOneBatchOfTenWithTheDeviceId() throws Exception {
        // Uploaded batches carry the device id, so the unid is requested first. The test waits
        // until it is stored.
        DataRequestUtil.getInstance(activity).requestUnid(activity);
        await(() -> !DataUtil.getUnid(activity).isEmpty());
        // The first nine events stay queued and nothing reaches the server. The tenth sends all
        // ten in one batch, oldest first: E-1-1 at index 0 and E-2-1 at index 9.
        for (int i = 1; i <= 9; i++) UploadEventUtil.getInstance(activity).createEvents("E-1-" + i);
        settle();
        assertTrue(server.events().isEmpty());

        UploadEventUtil.getInstance(activity).createEvents("E-2-1");
        await(() -> !server.events().isEmpty());
        JsonObject sent = server.events().get(0);
        assertEquals(DataUtil.getUnid(activity), sent.get("unid").getAsString());
        JsonArray events = sent.getAsJsonArray("events");
        assertEquals(10, events.size());
        assertEquals("E-1-1", events.get(0).getAsJsonObject().get("event_id").getAsString());
        assertEquals("E-2-1", events.get(9).getAsJsonObject().get("event_id").getAsString());
    }

    /** The speed window's button (the window the code tags MLMainMineFragment). */
    private View speedButton() {
        return EasyWindowManager.findWindowInstanceByTag("MLMainMineFragment").findViewById(ResourceUtil.getId(activity, "rl_speed_view"));
    }

    @Test
    public void speedWindowBehindTheClosedLicenceGateShowsTheFailureAndStartsNothing() {
        // No licence is set in this test. Opening the window toasts a stop failure, and clicking
        // its button toasts a start failure. The button stays unselected and the accelerator stays
        // off.
        try {
            DialogUtil.openSpeedPop(activity, true);
            assertTrue(EasyWindowManager.existWindowShowingByTag("MLMainMineFragment"));
            assertEquals("停止加速开启失败，请悬浮窗工具箱中关闭加速开关", ShadowToast.getTextOfLatestToast());

            speedButton().performClick();
            assertEquals("加速开启失败，请悬浮窗工具箱中打开加速开关", ShadowToast.getTextOfLatestToast());
            assertFalse(speedButton().isSelected());
            assertFalse(GMTBOX.isAccelerating());
        } finally {
            // The window is kept process-wide by its tag, so it is recycled even when an assertion
            // fails.
            EasyWindowManager.recycleWindowByTag("MLMainMineFragment");
        }
    }

    @Test
    public void speedWindowWithTheLicenceTheTestSetsStartsAndStopsAtTripleSpeed() {
        // A non-zero speedMarkWidth in SdkHolder.sdk together with a non-empty ValueHolder.value
        // is the licence this test supplies. The finally block resets both.
        ViewConfig licensed = new ViewConfig();
        licensed.speedMarkWidth = 1;
        SdkHolder.sdk = licensed;
        ValueHolder.value = "test-token";
        GmLifecycleUtils.setLifecycleCallbacks(activity.getApplication()); // the helper's start (GMTBOX.init) does this
        try {
            DialogUtil.openSpeedPop(activity, true);
            // Opening the window alone sets the speed to 3. Each button click then toggles
            // acceleration and the button's selected state together.
            assertEquals(3f, GMTBOX.getAccelerationSpeed(), 0f);
            speedButton().performClick();
            assertTrue(GMTBOX.isAccelerating());
            assertTrue(speedButton().isSelected());

            speedButton().performClick();
            assertFalse(GMTBOX.isAccelerating());
            assertFalse(speedButton().isSelected());
        } finally {
            // The accelerator is stopped and the statics cleared even after a failed assertion, so
            // later tests never inherit acceleration or the licence.
            GMTBOX.stopGmAccelerator();
            SdkHolder.sdk = null;
            ValueHolder.value = "";
            EasyWindowManager.recycleWindowByTag("MLMainMineFragment");
        }
    }
}
