/*
 * Robolectric tests for the demo screen's buttons. Each test drives the screen through click and
 * reads the outcome from toasts. Server state is checked through post, whose reply text the
 * assertions search. Tests that report a role or ask for user info call signIn first. The two
 * before-login tests rely on no sign-in having happened inside that test.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldeto.maiysdk.net.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

@RunWith(RobolectricTestRunner.class)
public class SDKsActivityTest extends DemoScreen {

    /** Signs in as a new account and enters a new sub-account, as the login screens do. */
    private void signIn(String username) {
        // The four requests depend on each other and must run in this order: register, log in,
        // create a sub-account, then enter it. The entered name assumes the first sub-account is
        // named after the username with _1 appended, so signIn("tang3") enters tang3_1.
        post("register", "{\"username\":\"" + username + "\",\"password\":\"pw1234\",\"type\":\"username\"}");
        post("login", "{\"username\":\"" + username + "\",\"password\":\"pw1234\"}");
        post("createAlt", "{\"alias\":\"main\"}");
        post("enter", "{\"altUsername\":\"" + username + "_1\"}");
    }

    @Test
    public void theDemoScreenOpensAndFetchesTheGameSettings() {
        assertTrue(activity.findViewById(R.id.shangbao).isShown());
        assertTrue(DataUtil.getGeneral(activity).isOpenCluster());
    }

    @Test
    public void roleReportShowsTheServersAnswerAndTheRoleIsKept() throws Exception {
        signIn("tang3");
        click("shangbao");
        assertEquals("上报成功", nextToast());
        assertTrue(post("getMineData", "{}").contains("\"roleName\":\"非白小书童\""));

        // The second button reports a different role name. The test polls getMineData until the
        // kept role changes instead of relying on a toast.
        click("shangbaos");
        await(() -> post("getMineData", "{}").contains("\"roleName\":\"小书童\""));
        assertTrue(post("getMineData", "{}").contains("\"roleName\":\"小书童\""));
    }

    @Test
    public void userInfoShowsWhatTheServerHasOfTheRealName() throws Exception {
        signIn("li4");
        post("certification", "{\"name\":\"李四\",\"id\":\"110101200003071234\"}");
        // Whole years from the birth date carried in the ID number posted above to today. Both the
        // expected isAdult and age texts follow from this, so the test holds whatever day it runs.
        int age = Period.between(LocalDate.of(2000, 3, 7), LocalDate.now()).getYears();
        click("tv_getuserInfo");
        // The four toasts match the four fields checked below. Only that each was shown is
        // asserted, not their order.
        await(() -> ShadowToast.shownToastCount() >= 4);
        assertTrue(ShadowToast.showedToast("是否成年 isAdult==" + (age >= 18)));
        assertTrue(ShadowToast.showedToast("年龄 age==" + age));
        assertTrue(ShadowToast.showedToast("是否实名认证 isAuthenticated==true"));
        assertTrue(ShadowToast.showedToast("是否是中国内地 isOversea==false"));
    }

    @Test
    public void payStatusIsUnpaid() throws Exception {
        click("tv_payStstus");
        assertEquals("0: 未支付, 1: 支付成功 status ：0", nextToast());
    }

    @Test
    public void aRoleReportBeforeLoginTakesTheErrorPathWithTheServersMessage() throws Exception {
        click("shangbao");
        assertEquals("请先登录", nextToast());
    }

    @Test
    public void userInfoBeforeLoginShowsNothing() throws Exception {
        click("tv_getuserInfo");
        // settle runs before counting, so the check cannot pass just because work was still
        // pending.
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
