package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.ui.fragment.MLGiftDetailsFragment;
import com.raldeto.maiysdk.ui.fragment.MLWelfareFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The user centre's welfare tab (gifts, coupons, coin centre, strategies), the after-login activity page and the guide. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest extends UserCentreScreen {

    /** The welfare tab's child page held in the given field (giftFragment, couponFragment, ...). */
    private View child(String field) {
        Fragment page = ReflectionHelpers.getField(top(), field);
        return page.getView();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T in(View root, String idName) {
        return (T) root.findViewById(ResourceUtil.getId(activity, idName));
    }

    private View giftRow(int position) {
        return row(in(child("giftFragment"), "rv_gift"), position);
    }

    /** The last dialog shown that holds the view idName (the loading dialog may come after it). */
    private Dialog dialogWith(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(ResourceUtil.getId(activity, idName)) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog with " + idName);
    }

    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void giftsListedByGroupAndOneReceivedShowsItsKeyCopied() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        server.offerGift("vip", "VIP礼包", "g2", "VIP专属礼包");
        login();
        tapBall();
        View gifts = child("giftFragment");
        assertEquals("普通礼包", text(row(in(gifts, "rv_giftType"), 0), "tv_type"));
        assertEquals("VIP礼包", text(row(in(gifts, "rv_giftType"), 1), "tv_type"));
        assertEquals("新手礼包", text(giftRow(0), "tv_giftName"));
        assertEquals("领取", text(giftRow(0), "tv_copy"));

        giftRow(0).findViewById(ResourceUtil.getId(activity, "tv_copy")).performClick();
        settle();
        assertEquals("礼包领取成功，礼包码已复制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String key = text(giftRow(0), "tv_giftCode");
        assertEquals(8, key.length());
        assertEquals(key, clipboard());
        assertEquals("复制", text(giftRow(0), "tv_copy"));

        row(in(gifts, "rv_giftType"), 1).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertEquals("VIP专属礼包", text(giftRow(0), "tv_giftName"));
    }

    @Test
    public void receiveAllGivesEveryGiftLeftAKeyAndTheCopyWindowListsThem() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        server.offerGift("normal", "普通礼包", "g2", "进阶礼包");
        server.offerGift("normal", "普通礼包", "g3", "高级礼包");
        login();
        tapBall();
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

    @Test
    public void giftDetailsReceiveTheGiftShowTheKeyToCopyAndTheListFollows() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        login();
        tapBall();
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

        tap("img_back");
        assertTrue(top() instanceof MLWelfareFragment);
        assertEquals(key, text(giftRow(0), "tv_giftCode"));
    }

    @Test
    public void signInRecordsShowTheDaysAndOpenTheBoxesSignInOrOfferTheBox() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        server.offerSignGift("1", true);
        server.offerSignGift("3", false);
        login();
        tapBall();
        RecyclerView records = in(child("giftFragment"), "rv_signInRecord");
        assertEquals("1天", text(row(records, 0), "tv_text"));
        assertEquals(View.VISIBLE, row(records, 0).findViewById(ResourceUtil.getId(activity, "img_isSignIn")).getVisibility());
        assertEquals("3天", text(row(records, 1), "tv_text"));
        assertEquals(View.GONE, row(records, 1).findViewById(ResourceUtil.getId(activity, "img_isSignIn")).getVisibility());

        row(records, 1).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
    }

    @Test
    public void aGiftTakenDownMeanwhileIsRefusedInTheErrorDialogAndNoGiftsShowTheEmptyPage() throws Exception {
        server.offerGift("normal", "普通礼包", "g1", "新手礼包");
        login();
        tapBall();
        server.withdrawGift("g1");
        giftRow(0).findViewById(ResourceUtil.getId(activity, "tv_copy")).performClick();
        settle();
        Dialog dialog = dialogWith("tv_titles");
        assertEquals("礼包已下架", text(dialog.getWindow().getDecorView(), "tv_titles"));
        dialog.findViewById(ResourceUtil.getId(activity, "btnCancel")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("领取", text(giftRow(0), "tv_copy"));

        View gifts = child("giftFragment");
        EventBus.getDefault().post("refreshReceivedGift");
        settle();
        assertTrue(in(gifts, "ll_noData").isShown());
        assertEquals("暂无礼包", text(gifts, "tv_noData"));
    }
}
