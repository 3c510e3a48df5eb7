/*
 * Robolectric tests of the float ball after login and of the user centre it opens: the ball
 * showing and hiding, the navigation tabs, the mine page's VIP and tool entries, changing the
 * password and binding a phone. Each test logs in through UserCentreScreen and then drives pages
 * by resource name, calling settle() between steps. Server offers are set before login() so the
 * pages load them on first display.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import com.raldeto.maiysdk.DataBase.DBHelper;
import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainMineFragment;
import com.raldeto.maiysdk.ui.fragment.MLSetUpFragment;
import com.raldeto.maiysdk.ui.fragment.MLWelfareFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The float ball after login and the user centre it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends UserCentreScreen {
    @Test
    public void floatBallOpensTheUserCentreOnWelfareAndPutAwayBringsItBack() throws Exception {
        login();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Hiding and showing through the manager change the ball's visibility at once, with no
        // settle needed.
        MaiySDKManager.getInstance().hideFloatball();
        assertEquals(View.INVISIBLE, ball.getVisibility());
        MaiySDKManager.getInstance().showFloatball();
        assertEquals(View.VISIBLE, ball.getVisibility());

        tapBall();
        assertTrue(centre().isShowing());
        // The ball is hidden while the centre is open and comes back when the centre is put away.
        assertEquals(View.INVISIBLE, ball.getVisibility());
        // The centre opens on the welfare page, not on tab 0.
        assertTrue(top() instanceof MLWelfareFragment);
        assertTrue(top().getView().isShown());

        tab(0);
        assertTrue(top() instanceof MLMainMineFragment);
        assertTrue(top().getView().isShown());
        // Tab positions follow the navigation list: 0 is mine, 2 communication and 3 activities
        // and open servers.
        tab(2);
        assertTrue(top() instanceof MLMainCommunicationFragment);
        tab(3);
        assertTrue(top() instanceof MLMainActivityAndOpenServerFragment);
        assertTrue(top().getView().isShown());

        // putAway closes the popup directly, without going through a page's back button.
        centre().putAway(0, "");
        assertFalse(centre().isShowing());
        // The view "rl" is checked to show that the centre's layout is no longer on screen.
        assertFalse(activity.findViewById(ResourceUtil.getId(activity, "rl")).isShown());
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void mineShowsTheAccountVipAndToolsAndTheSpeedToolAsksTheHelper() throws Exception {
        // The VIP entry and the tool are offered before login so the mine page lists them on first
        // load.
        server.offerVipAndSign("vip", "会员中心", "开通享特权", false);
        server.offerTool("2", "加速器", "jumpBox");
        login();
        tapBall();
        tab(0);
        assertEquals("li4", text(top().getView(), "tv_userName"));
        assertEquals("当前小号：main", text(top().getView(), "tv_trumpetName"));
        View vip = row(page("rv_vipAndSign"), 0);
        assertEquals("会员中心", text(vip, "tv_title"));
        // With no voucher available the tip comes first; its buy button goes on to the box's VIP page.
        vip.findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        // tv_buy belongs to the tip that opens before any VIP page.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "tv_buy")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
        View speed = row(page("rv_tools"), 0);
        assertEquals("加速器", text(speed, "tv_title"));

        // Behind the licence gate the helper refuses the panel; the tool puts the centre away.
        speed.findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        // settle() lets the tool's reply arrive before the centre's state is checked.
        settle();
        assertFalse(centre().isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void changedPasswordEndsTheSessionThroughTheGamesLogoutCallback() throws Exception {
        login();
        tapBall();
        tab(0);
        tap("img_setup");
        tap("rl_xgmm");
        // An empty form is refused, starting with the old password.
        tap("tv_submit");
        assertEquals("请输入旧密码！", ShadowToast.getTextOfLatestToast());
        type("et_oldPwd", "pw1234");
        type("et_newPwd", "pw5678");
        // The two new passwords differ by one character, so the match check fails.
        type("et_newPwdAgain", "pw5679");
        tap("tv_submit");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type("et_newPwdAgain", "pw5678");
        // No settle() follows this click, so the change request is still pending when the page is
        // left.
        page("tv_submit").performClick();
        page("img_back").performClick(); // the page is left before the reply
        // Running the pending fragment transactions finishes the back navigation before settle()
        // lets the reply arrive, so the reply is handled with the page already gone.
        activity.getFragmentManager().executePendingTransactions();
        settle();
        // The stored password in the local t_person table is read directly to check that it was
        // updated even though the page was left.
        Cursor stored = new DBHelper(activity).getReadableDatabase().rawQuery("select password from t_person where username = ?", new String[]{"li4"});
        assertTrue(stored.moveToFirst());
        assertEquals("pw5678", stored.getString(0));
        stored.close();
        assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, ball.getVisibility());
        // The new password is accepted by the server for a fresh login.
        assertTrue(post("login", "{\"username\":\"li4\",\"password\":\"pw5678\"}").contains("li4"));
    }

    @Test
    public void bindPhoneWithTheCodeSentToIt() throws Exception {
        login();
        tapBall();
        tab(0);
        tap("img_setup");
        assertEquals("绑定手机号", text(top().getView(), "tv_bindPhone"));
        tap("rl_bdsjh");
        tap("tv_sendSmsCode");
        // Asking for a code without a number is refused with a toast.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type("et_phone", "13800001111");
        tap("tv_submit");
        assertEquals("验证码不得为空", ShadowToast.getTextOfLatestToast());
        tap("tv_sendSmsCode");
        // The page sends the number with an 86- prefix, so the code is looked up under that key.
        type("et_smsCode", server.codeSentTo("86-13800001111"));
        tap("tv_submit");
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof MLSetUpFragment);
        // Binding through the UI is confirmed from the mine data as well.
        assertTrue(post("getMineData", "{}").contains("\"mobile\":\"13800001111\""));
    }
}
