/*
 * Checks the user centre's welfare tab against what the test server offers (gifts, sign-in
 * records, vouchers, coin-centre entries and strategies), along with the activity page and guide
 * the app may show after login. Each test first has server play the operator, then logs in and
 * opens the centre through openWelfare, or through loginToTheNextScreen for the after-login
 * screens. It then clicks rows, dialogs and windows and asserts texts, toasts, the clipboard and
 * saved preferences. The welfare page's child pages are read from its fields by reflection
 * (child), list rows through row, and dialogs by a view they hold.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.net.DataUtil;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.ui.activity.MLGuideActivity;
import com.raldeto.maiysdk.ui.activity.MLLoginActivityActivity;
import com.raldeto.maiysdk.ui.fragment.MLActivityDetailsFragment;
import com.raldeto.maiysdk.ui.fragment.MLGiftDetailsFragment;
import com.raldeto.maiysdk.ui.fragment.MLWelfareFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.TimeUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The user centre's welfare tab (gifts, coupons, coin centre, strategies), the after-login activity page and the guide. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest extends UserCentreScreen {

    /** The welfare tab's child page held in the given field (giftFragment, couponFragment, ...). */
    private View child(String field) {
        // top() has to be the welfare page here; the view is null while the child page has none.
        Fragment page = ReflectionHelpers.getField(top(), field);
        return page.getView();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T in(View root, String idName) {
        return (T) root.findViewById(ResourceUtil.getId(activity, idName));
    }

    /** Logs in and opens the user centre on the welfare tab, then on the tab view tabId unless null. */
    private void openWelfare(String tabId) throws Exception {
        // Tapping the ball opens the centre on the welfare tab, so a null tabId stays there;
        // otherwise the named tab view, such as tv_coupon, is clicked.
        login();
        tapBall();
        if (tabId == null) return;
        in(top().getView(), tabId).performClick();
        settle();
    }

    private View giftRow(int position) {
        // row lays out rv_gift again on every call, so a row read after a reload shows the
        // adapter's current data.
        return row(in(child("giftFragment"), "rv_gift"), position);
    }

    /** The last dialog shown that holds the view idName (the loading dialog may come after it). */
    private Dialog dialogWith(String idName) {
        // Walks the shown dialogs from newest to oldest, so a loading dialog shown later is
        // skipped, and throws AssertionError when no dialog holds the view.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(ResourceUtil.getId(activity, idName)) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog with " + idName);
    }

    private String clipboard() {
        // Reads the first item of the primary clip; nothing copied yet gives a null clip and a
        // NullPointerException.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Two gifts in two groups: the groups list in the order offered, 2 gifts not yet received give
     * "一键领取2个礼包", and receiving one gives an 8-character key that is also copied and turns its
     * button into "复制".
     */
    @Test
    public void giftsListedByGroupAndOneReceivedShowsItsKeyCopied() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        server.offerGift("vip", "VIP礼包", "g2", "VIP专属礼包");
        openWelfare(null);
        View gifts = child("giftFragment");
        assertEquals("普通礼包", text(row(in(gifts, "rv_giftType"), 0), "tv_type"));
        assertEquals("VIP礼包", text(row(in(gifts, "rv_giftType"), 1), "tv_type"));
        assertEquals("新手礼包", text(giftRow(0), "tv_giftName"));
        assertEquals("领取", text(giftRow(0), "tv_copy"));
        assertEquals("一键领取2个礼包", text(gifts, "tv_receiveAll"));
        in(gifts, "tv_easyCopy").performClick();
        // Read without settle: with nothing received, the toast comes from the click itself.
        assertEquals("您还没有领取礼包哦", ShadowToast.getTextOfLatestToast());

        giftRow(0).findViewById(ResourceUtil.getId(activity, "tv_copy")).performClick();
        settle();
        assertEquals("礼包领取成功，礼包码已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(in(gifts, "ll_receiveAll").isShown());
        String key = text(giftRow(0), "tv_giftCode");
        assertEquals(8, key.length());
        assertEquals(key, clipboard());
        assertEquals("复制", text(giftRow(0), "tv_copy"));

        // Clicking group row 1 reloads rv_gift with that group's gifts, so row 0 becomes the VIP
        // gift.
        row(in(gifts, "rv_giftType"), 1).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertEquals("VIP专属礼包", text(giftRow(0), "tv_giftName"));

        server.withdrawGift("g1"); // the first group is gone on the reload after this receive
        // The count before the click shows that this receive raises exactly one toast, even though
        // a reload follows it.
        int toasts = ShadowToast.shownToastCount();
        giftRow(0).findViewById(ResourceUtil.getId(activity, "tv_copy")).performClick();
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("礼包领取成功，礼包码已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) in(gifts, "rv_gift")).getAdapter().getItemCount());
    }

    /**
     * Three gifts: after one is received, 2 remain for receive-all; receive-all keeps the first
     * key, since the server only adds keys for gifts that have none, and every row then reads
     * "复制".
     */
    @Test
    public void receiveAllGivesEveryGiftLeftAKeyAndTheCopyWindowListsThem() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        server.offerGift("normal", "普通礼包", "g2", "进阶礼包");
        server.offerGift("normal", "普通礼包", "g3", "高级礼包");
        openWelfare(null);
        giftRow(0).findViewById(ResourceUtil.getId(activity, "tv_copy")).performClick();
        settle();
        String first = text(giftRow(0), "tv_giftCode");
        View gifts = child("giftFragment");
        assertEquals("一键领取2个礼包", text(gifts, "tv_receiveAll"));

        in(gifts, "tv_receiveAll").performClick();
        settle();
        assertFalse(in(gifts, "ll_receiveAll").isShown());
        assertEquals(first, text(giftRow(0), "tv_giftCode"));
        for (int i = 0; i < 3; i++) assertEquals("复制", text(giftRow(i), "tv_copy"));

        // The easy-copy window opens in place of the centre and lists the 3 received gifts;
        // tapping the third row's tv_state copies the same key that gift row 2 shows.
        in(gifts, "tv_easyCopy").performClick();
        settle();
        assertFalse(centre().isShowing());
        EasyWindow<?> window = EasyWindowManager.findWindowInstanceByTag("MLMainGiftFragment");
        assertTrue(window.isShowing());
        ListView received = window.findViewById(ResourceUtil.getId(activity, "lv_gift"));
        assertEquals(3, received.getAdapter().getCount());
        View third = received.getAdapter().getView(2, null, received);
        assertEquals("高级礼包", text(third, "tv_giftName"));
        third.findViewById(ResourceUtil.getId(activity, "tv_state")).performClick();
        assertEquals(text(giftRow(2), "tv_giftCode"), clipboard());
        window.recycle();
    }

    /**
     * The details page names the game and group together ("本游戏  普通礼包"); receiving shows the key in
     * a dialog titled "礼包码：" plus the key, and its button copies the key and closes the dialog.
     */
    @Test
    public void giftDetailsReceiveTheGiftShowTheKeyToCopyAndTheListFollows() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        openWelfare(null);
        giftRow(0).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertTrue(top() instanceof MLGiftDetailsFragment);
        assertEquals("本游戏  普通礼包", text(top().getView(), "tv_giftName"));
        assertEquals("新手礼包", text(top().getView(), "tv_giftType"));
        assertEquals("领取礼包", text(top().getView(), "tv_submit"));

        tap("tv_submit");
        Dialog dialog = dialogWith("tv_titles");
        String title = text(dialog.getWindow().getDecorView(), "tv_titles");
        assertTrue(title, title.startsWith("礼包码："));
        String key = title.substring("礼包码：".length());
        dialog.findViewById(ResourceUtil.getId(activity, "btnCancel")).performClick();
        assertEquals(key, clipboard());
        assertFalse(dialog.isShowing());
        assertEquals("复制礼包码", text(top().getView(), "tv_submit"));

        // Back on the welfare page, the list row shows the same key, so the list was reloaded
        // after the receive.
        tap("img_back");
        assertTrue(top() instanceof MLWelfareFragment);
        assertEquals(key, text(giftRow(0), "tv_giftCode"));
    }

    @Test
    public void aGiftClaimedAndItsPageLeftBeforeTheReplyShowsItsKeyInTheList() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        openWelfare(null);
        giftRow(0).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        // The receive is clicked and the page is left without settle, so the server's reply can
        // only arrive after the page is gone.
        page("tv_submit").performClick();
        page("img_back").performClick();
        // Runs the back transaction now so the details page is removed before settle delivers the
        // reply.
        activity.getFragmentManager().executePendingTransactions(); // the page is gone before the reply
        settle();
        assertTrue(top() instanceof MLWelfareFragment);
        assertFalse(text(giftRow(0), "tv_giftCode").isEmpty());
    }

    /**
     * Sign-in records: day "1" signed, day "3" not; the check image is visible only on the signed
     * row, and clicking the unsigned row offers the game box download dialog.
     */
    @Test
    public void signInRecordsShowTheDaysAndOpenTheBoxesSignInOrOfferTheBox() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        server.offerSignGift("1", true);
        server.offerSignGift("3", false);
        openWelfare(null);
        RecyclerView records = in(child("giftFragment"), "rv_signInRecord");
        assertEquals("1天", text(row(records, 0), "tv_text"));
        assertEquals(View.VISIBLE, row(records, 0).findViewById(ResourceUtil.getId(activity, "img_isSignIn")).getVisibility());
        assertEquals("3天", text(row(records, 1), "tv_text"));
        assertEquals(View.GONE, row(records, 1).findViewById(ResourceUtil.getId(activity, "img_isSignIn")).getVisibility());

        row(records, 1).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
    }

    /**
     * The gift is withdrawn after the list has loaded, so the row still offers it; the receive is
     * refused with "礼包已下架", and the row's button stays "领取".
     */
    @Test
    public void aGiftTakenDownMeanwhileIsRefusedInTheErrorDialogAndNoGiftsShowTheEmptyPage() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        openWelfare(null);
        server.withdrawGift("g1");
        giftRow(0).findViewById(ResourceUtil.getId(activity, "tv_copy")).performClick();
        settle();
        Dialog dialog = dialogWith("tv_titles");
        assertEquals("礼包已下架", text(dialog.getWindow().getDecorView(), "tv_titles"));
        dialog.findViewById(ResourceUtil.getId(activity, "btnCancel")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("领取", text(giftRow(0), "tv_copy"));

        View gifts = child("giftFragment");
        // The event that makes the gift page reload; with no gift offered, it shows the empty view
        // and "暂无礼包".
        EventBus.getDefault().post("refreshReceivedGift");
        settle();
        assertTrue(in(gifts, "ll_noData").isShown());
        assertEquals("暂无礼包", text(gifts, "tv_noData"));
    }

    /**
     * Builds a fresh row from the adapter on every call, so it reflects the adapter's current data
     * without layout.
     */
    private View couponRow(int position) {
        ListView list = in(child("couponFragment"), "lv");
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Three vouchers: the condition text comes from the server's "满50元可用", while v3's meetAmount
     * of 0 is shown as "任意金额"; receiving one leaves 2 for receive-all, and after receive-all all
     * three rows read "已领取".
     */
    @Test
    public void couponsListedReceiveOneThenReceiveAllTheRest() throws Exception {
        server.offerVoucher("v1", "满减券", "5", "50");
        server.offerVoucher("v2", "大额券", "30", "300");
        server.offerVoucher("v3", "无门槛券", "2", "0");
        openWelfare("tv_coupon");
        View coupons = child("couponFragment");
        assertEquals(3, ((ListView) in(coupons, "lv")).getAdapter().getCount());
        assertEquals("满减券", text(couponRow(0), "tv_gameName"));
        assertEquals("满50元可用", text(couponRow(0), "tv_condition"));
        assertEquals("任意金额", text(couponRow(2), "tv_condition"));
        assertEquals("立即领取", text(couponRow(0), "tv_receive"));
        assertEquals("一键领取3张代金券", text(coupons, "tv_receiveAll"));

        couponRow(0).findViewById(ResourceUtil.getId(activity, "ll_receive")).performClick();
        settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", text(couponRow(0), "tv_receive"));
        assertEquals("一键领取2张代金券", text(coupons, "tv_receiveAll"));

        in(coupons, "tv_receiveAll").performClick();
        settle();
        for (int i = 0; i < 3; i++) assertEquals("已领取", text(couponRow(i), "tv_receive"));
        assertFalse(in(coupons, "ll_receiveAll").isShown());
        // Asking the server again for v3 is refused, which shows that receive-all really recorded
        // it.
        assertTrue(post("receiveVoucher", "{\"id\":\"v3\"}").contains("您已领取过该代金券"));
    }

    /**
     * 25 vouchers: the first page holds 20, and load more, triggered through the layout's private
     * listener because there is no swipe, brings the list to 25.
     */
    @Test
    public void couponsComeInPagesOfTwentyAndAReceivedOneIsNotAskedForAgain() throws Exception {
        for (int i = 1; i <= 25; i++) server.offerVoucher("v" + i, "券" + i, "1", "10");
        openWelfare("tv_coupon");
        View coupons = child("couponFragment");
        ListView list = in(coupons, "lv");
        assertEquals(20, list.getAdapter().getCount());
        SmartRefreshLayout srl = in(coupons, "srl");
        OnLoadMoreListener more = ReflectionHelpers.getField(srl, "mLoadMoreListener");
        more.onLoadMore(srl);
        settle();
        assertEquals(25, list.getAdapter().getCount());
        // A receive after "load more" lists the coupons again from page 1, each once.
        couponRow(0).findViewById(ResourceUtil.getId(activity, "ll_receive")).performClick();
        settle();
        assertEquals(20, list.getAdapter().getCount());
        int toasts = ShadowToast.shownToastCount();
        View received = couponRow(0);
        assertEquals("已领取", text(received, "tv_receive"));
        received.findViewById(ResourceUtil.getId(activity, "ll_receive")).performClick();
        settle();
        // No new toast: a row already received sends no request when clicked.
        assertEquals(toasts, ShadowToast.shownToastCount());

        more.onLoadMore(srl);
        settle();
        // Loading more again reaches 25 with "券25" last; 24 of the 25 are still to receive.
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("券25", text(couponRow(24), "tv_gameName"));
        assertEquals("一键领取24张代金券", text(coupons, "tv_receiveAll"));
    }

    /**
     * Two coin-centre entries listed in order: title, description and button text come from the
     * server; clicking an entry offers the game box download dialog. With no strategy published,
     * the strategy tab stays hidden.
     */
    @Test
    public void coinCentreListsTheOperatorsEntriesAndTheStrategyTabStaysHiddenWithoutStrategies() throws Exception {
        server.offerWelfare("每日签到领金币", "签到即可领取", "去签到");
        server.offerWelfare("邀请好友", "每邀请一位得10金币", "去邀请");
        openWelfare(null);
        assertFalse(in(top().getView(), "tv_strategy").isShown());
        in(top().getView(), "tv_receiveGoldCoin").performClick();
        settle();
        RecyclerView entries = in(child("receiveGoldCoinFragment"), "rv");
        assertEquals(2, entries.getAdapter().getItemCount());
        assertEquals("每日签到领金币", text(row(entries, 0), "tv_title"));
        assertEquals("每邀请一位得10金币", text(row(entries, 1), "tv_desc"));
        assertEquals("去邀请", text(row(entries, 1), "tv_btn"));

        row(entries, 0).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
    }

    /**
     * One strategy (category "2") and one activity (category "4"): the tab is shown and its list
     * holds only the strategy; the details page loads its HTML, which is URL-decoded before
     * comparing, and hides tv_bottom because the strategy has no button.
     */
    @Test
    public void strategyListOpensTheStrategysDetails() throws Exception {
        server.publishActivity("2", "新手攻略", "<p>先升级 再组队</p>");
        server.publishActivity("4", "充值活动", "<p>活动内容</p>");
        openWelfare(null);
        assertTrue(in(top().getView(), "tv_strategy").isShown());
        in(top().getView(), "tv_strategy").performClick();
        settle();
        ListView list = in(child("strategyFragment"), "lv");
        assertEquals(1, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新手攻略", text(first, "tv_title"));

        list.performItemClick(first, 0, 0);
        settle();
        assertTrue(top() instanceof MLActivityDetailsFragment);
        assertEquals("攻略详情", text(top().getView(), "tv_title"));
        WebView web = page("webView");
        assertEquals("<p>先升级 再组队</p>", URLDecoder.decode(shadowOf(web).getLastLoadData().data, "UTF-8"));
        assertFalse(page("tv_bottom").isShown());
        tap("img_back");
        assertTrue(top() instanceof MLWelfareFragment);
    }

    /** Lets the main looper's clock run on by a second (slides and delayed steps). */
    private void later() {
        // idleFor runs every main-looper task due within the next second and moves the clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Logs in and builds the activity the login screen opens after putting itself away. */
    private Activity loginToTheNextScreen() throws Exception {
        // After login, later() lets the login screen's delayed start happen before the started
        // intent is read; with no intent, next is null and this throws.
        login();
        later();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /**
     * With an activity published and the guide not seen before, the next screen is the guide, the
     * guide-one flag is set, and a tap on rl finishes it after the delay.
     */
    @Test
    public void theFirstLoginWithActivitiesShowsTheGuideWhichATapPutsAway() throws Exception {
        server.publishActivity("4", "充值活动", "<p>活动内容</p>");
        Activity guide = loginToTheNextScreen();
        assertTrue(guide instanceof MLGuideActivity);
        assertTrue(DataUtil.getGuideOne(guide));
        guide.findViewById(ResourceUtil.getId(guide, "rl")).performClick();
        later();
        assertTrue(guide.isFinishing());
    }

    /**
     * The guide flag is preset, so the activity page opens instead; it stores today's date under
     * sp_key_active. Ticking img_cb in the close tip and pressing btnCancel saves
     * sp_key_dismiss_welfare and closes the page a second later.
     */
    @Test
    public void afterTheGuideTheDaysFirstLoginShowsTheActivityPageWhoseCloseOffersToStopTheTip() throws Exception {
        server.publishActivity("4", "充值活动", "<p>活动内容</p>");
        server.offerWelfare("首充礼", "首次充值送礼包", "去充值");
        SPUtils.setSharedBooleanData(activity, "sp_key_guide_one", true);
        Activity page = loginToTheNextScreen();
        assertTrue(page instanceof MLLoginActivityActivity);
        settle();
        RecyclerView entries = page.findViewById(ResourceUtil.getId(page, "rv"));
        assertEquals("首充礼", text(row(entries, 0), "tv_title"));
        assertEquals(TimeUtil.formatData("yyyy-MM-dd", System.currentTimeMillis()), SPUtils.getSharedStringData(activity, "sp_key_active"));

        page.findViewById(ResourceUtil.getId(page, "img_close")).performClick();
        Dialog tip = dialogWith("img_cb");
        tip.findViewById(ResourceUtil.getId(page, "img_cb")).performClick();
        tip.findViewById(ResourceUtil.getId(page, "btnCancel")).performClick();
        assertFalse(tip.isShowing());
        assertTrue(SPUtils.getSharedBooleanData(activity, "sp_key_dismiss_welfare"));
        later();
        assertTrue(page.isFinishing());
    }

    /**
     * With the guide seen and sp_key_active already set to today, login starts no further
     * activity.
     */
    @Test
    public void theActivityPageShowsOnlyOnTheDaysFirstLogin() throws Exception {
        server.publishActivity("4", "充值活动", "<p>活动内容</p>");
        SPUtils.setSharedBooleanData(activity, "sp_key_guide_one", true);
        SPUtils.setSharedStringData(activity, "sp_key_active", TimeUtil.formatData("yyyy-MM-dd", System.currentTimeMillis()));
        login();
        later();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
