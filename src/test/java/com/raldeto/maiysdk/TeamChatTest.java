/*
 * Tests the team chat on the third tab of the user-centre float: each test logs in, opens the tab,
 * joins team t0 and waits for the chat web view to get a URL. The tests then act as the web page
 * would, by calling its web view client hooks and its "raldeto" bridge directly, and as other
 * clients would, by posting to the server and changing the team's members there. Results are read
 * back both from views found by resource name and from server calls such as getClusterInfo and
 * getClusterMsg. The small chat window is kept process-wide under the tag "MLChatTeamFragment", so
 * an @After step recycles it before the next test's activity.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.ui.dialog.MlChatInputPopup;
import com.raldeto.maiysdk.ui.fragment.MLChatTeamFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainCommunicationFragment;
import com.raldeto.maiysdk.ui.imui.TeamBulletinDetailsFragment;
import com.raldeto.maiysdk.ui.imui.TeamBulletinFragment;
import com.raldeto.maiysdk.ui.imui.TeamSettingFragment;
import com.raldeto.maiysdk.ui.imui.TeamUserListFragment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.util.window.EasyWindow;
import com.raldeto.maiysdk.util.window.EasyWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The 交流 tab's team chat: join, the chat page, the small window, bulletins, settings, members. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest extends UserCentreScreen {
    /**
     * Set by joinAndOpenChat through reflection and read by inputPopup; it is null until a test
     * has joined.
     */
    private MLChatTeamFragment chat;

    /** The small window is process-wide (kept by its tag); the next test has another activity. */
    @After
    public void closeSmallWindow() {
        // idle runs the main-looper work that recycling posted, before the next test starts.
        EasyWindowManager.recycleWindowByTag("MLChatTeamFragment");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, opens the 交流 tab and joins the team from its button; the chat page is loading then. */
    private WebView joinAndOpenChat() throws Exception {
        login();
        tapBall();
        tab(2);
        // The fragment is read from a private field of the top page; before the join tap the
        // not-joined layout must be showing.
        chat = ReflectionHelpers.getField(top(), "mlChatTeamFragment");
        assertTrue(page("ll_no_chat").isShown());
        tap("tv_jointeam");
        // Waits only until the web view has a URL, not until the page has finished, so tests that
        // need it call onPageFinished themselves.
        await(() -> ((WebView) page("wv_view")).getUrl() != null);
        return page("wv_view");
    }

    /** The chat page's menu (the 交流 tab's settings button), then one of its entries. */
    private void menu(String entry) throws InterruptedException {
        // The settings button opens a popup window; getLatestPopupWindow returns the newest one,
        // whose entry is then clicked by resource name.
        page("tv_setup").performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(ResourceUtil.getId(activity, entry)).performClick();
        settle();
    }

    /** The web view's host: the page from url starts, its script hands json to the bridge "raldeto". */
    private void pagePosts(WebView web, String url, String json) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        // onPageStarted comes first because the bridge accepts messages only from the chat page's
        // URL; any other URL here makes it drop the json.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        Object bridge = shadow.getJavascriptInterface("raldeto");
        bridge.getClass().getMethod("getChatItemMessage", String.class).invoke(bridge, json);
        settle();
    }

    private RecyclerView smallWindowList() {
        // findWindowInstanceByTag returns null once the team has been quit, so this is called only
        // while the small window is open.
        EasyWindow<?> window = EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment");
        return (RecyclerView) window.findViewById(ResourceUtil.getId(activity, "rlv_messagr"));
    }

    @Test
    public void joiningOpensTheChatPageAtTheStandInAndAPostedMessageReachesTheSmallWindow() throws Exception {
        WebView web = joinAndOpenChat();
        String url = web.getUrl();
        // The URL is passed as the assertion message so it shows on failure; it must carry tid t0,
        // the account and a token.
        assertTrue(url, url.startsWith(server.url() + "im/#/?tid=t0&account=li4&token="));
        assertTrue(page("rl_yes_chat").isShown());
        // With no bulletin published, finishing the page hides the bulletin line and shows the
        // settings button.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(page("tv_top").isShown());
        assertEquals(View.VISIBLE, page("tv_setup").getVisibility());
        assertTrue(server.teamMembers("t0").containsKey("li4"));
        // The served chat page must call getChatItemMessage, the bridge method that pagePosts
        // invokes.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(r.body().string().contains("raldeto.getChatItemMessage"));
        }

        menu("tv_xiaochuang");
        // The small window starts with no rows and gets exactly one for one posted message,
        // showing its text and sender nick.
        assertEquals(0, smallWindowList().getAdapter().getItemCount());
        pagePosts(web, url, "{\"idServer\":\"7\",\"text\":\"大家好\",\"fromNick\":\"wang5\",\"ext\":\"\"}");
        RecyclerView list = smallWindowList();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("大家好", text(row(list, 0), "tv_content"));
        assertEquals("wang5", text(row(list, 0), "tv_name"));
    }

    @Test
    public void theChatTabIsMadeAgainWithTheTeamWhenTheGameScreenIsRecreated() throws Exception {
        joinAndOpenChat();
        // Every chat fragment in the recreated tab must show the joined layout; chats > 0 makes
        // sure at least one was checked.
        MLMainCommunicationFragment tab = recreatedWith(MLMainCommunicationFragment.class);
        int chats = 0;
        for (android.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (!(page instanceof MLChatTeamFragment)) continue;
            chats++;
            assertEquals(View.VISIBLE, view(page.getView(), "rl_yes_chat").getVisibility());
        }
        assertTrue(chats > 0);
    }

    @Test
    public void aBulletinIsMadeAgainWhenTheGameScreenIsRecreated() throws Exception {
        joinAndOpenChat();
        server.publishBulletin("t0", "开服公告", "新区今晚八点开放");
        menu("tv_gonggao");
        RecyclerView list = page("rv_team_bulletin");
        // Bulletins arrive from a server answer, so the list count is awaited rather than read at
        // once.
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        until(() -> top() instanceof TeamBulletinDetailsFragment);
        TeamBulletinDetailsFragment bulletin = recreatedWith(TeamBulletinDetailsFragment.class);
        assertEquals("开服公告", text(bulletin.getView(), "tv_title"));
        assertEquals("新区今晚八点开放", text(bulletin.getView(), "tv_content"));
    }

    /** The small window's input popup, opened from its input line. */
    private MlChatInputPopup inputPopup() throws InterruptedException {
        // The input line belongs to the small window, which must already be open; the popup is
        // then read from chat's field, so joinAndOpenChat must have run first.
        EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment").findViewById(ResourceUtil.getId(activity, "tv_input")).performClick();
        settle();
        return ReflectionHelpers.getField(chat, "mlChatInputPopup");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(View parent, String idName) {
        return parent.findViewById(ResourceUtil.getId(parent.getContext(), idName));
    }

    /** Runs the looper until the page shows what the stand-in's answer brings (a view not there yet counts as no). */
    private void until(BooleanSupplier shown) throws InterruptedException {
        // Any RuntimeException from the check, such as a NullPointerException while a view is
        // missing, counts as false so the wait goes on instead of failing.
        await(() -> {
            try {
                return shown.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    private void settingsShown() throws InterruptedException {
        // The team name is filled when the team's info answer arrives, so an empty name means the
        // settings page has not loaded yet.
        until(() -> text(top().getView(), "tvName").length() > 0);
    }

    private RecyclerView memberList(int groups) throws InterruptedException {
        // groups counts the group rows: owner, admins and one per letter, so owner, admins, W and
        // Z make 4.
        until(() -> ((RecyclerView) page("rv_list")).getAdapter().getItemCount() == groups);
        return page("rv_list");
    }

    /** The last dialog's view (confirm dialogs: btnCancel confirms, bt_qud cancels). */
    private void dialogTap(String idName) throws InterruptedException {
        // The newest dialog is used, so this must follow straight after the tap that opened it.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, idName)).performClick();
        settle();
    }

    @Test
    public void theInputPopupSendsAMessageAndRefusesAnEmptyOne() throws Exception {
        WebView web = joinAndOpenChat();
        menu("tv_xiaochuang");
        MlChatInputPopup input = inputPopup();
        assertTrue(input.isShow());
        // An empty send shows a toast and posts nothing, so the team's messages have no body yet.
        view(input, "tv_fasong").performClick();
        assertEquals("请输入群聊内容", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(post("getClusterMsg", "{\"tid\":\"t0\"}").contains("body"));

        ((TextView) view(input, "et_window_input")).setText("今晚开黑");
        view(input, "tv_fasong").performClick();
        // The cleared input marks the end of the send, after which the server must hold the
        // message with the sender's nick.
        until(() -> ((TextView) view(input, "et_window_input")).getText().length() == 0);
        assertTrue(post("getClusterMsg", "{\"tid\":\"t0\"}").contains("\"from_nick\":\"li4\",\"body\":\"今晚开黑\""));
        assertEquals("", ((TextView) view(input, "et_window_input")).getText().toString());
        // The chat page shows the sent message and hands it to the small window.
        pagePosts(web, web.getUrl(), "{\"idServer\":\"1\",\"text\":\"今晚开黑\",\"fromNick\":\"li4\",\"ext\":\"\"}");
        assertEquals("今晚开黑", text(row(smallWindowList(), 0), "tv_content"));
    }

    @Test
    public void bulletinsAreListedAndOpeningOneMarksItRead() throws Exception {
        joinAndOpenChat();
        server.publishBulletin("t0", "开服公告", "新区今晚八点开放");
        server.publishBulletin("t0", "公会招募", "招募活跃玩家");
        menu("tv_gonggao");
        assertTrue(top() instanceof TeamBulletinFragment);
        RecyclerView list = page("rv_team_bulletin");
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("公会招募", text(row(list, 0), "tv_title"));
        // The later bulletin comes first, and the older one at row 1 shows the unread marker
        // tv_ydwd.
        assertEquals(View.VISIBLE, view(row(list, 1), "tv_ydwd").getVisibility());

        row(list, 1).performClick();
        until(() -> top() instanceof TeamBulletinDetailsFragment);
        assertTrue(top() instanceof TeamBulletinDetailsFragment);
        assertEquals("开服公告", text(top().getView(), "tv_title"));
        assertEquals("新区今晚八点开放", text(top().getView(), "tv_content"));
        String info = post("getClusterInfo", "{\"tid\":\"t0\"}");
        // [^}]* keeps title and is_read inside one JSON object, so each bulletin's read flag is
        // checked on its own.
        assertTrue(info, info.matches(".*\"title\":\"开服公告\"[^}]*\"is_read\":true.*"));
        assertTrue(info, info.matches(".*\"title\":\"公会招募\"[^}]*\"is_read\":false.*"));
        page("img_close").performClick();
        // Closing the details returns to the list, whose reload hides the marker only on the row
        // that was read.
        until(() -> view(row(page("rv_team_bulletin"), 1), "tv_ydwd").getVisibility() == View.GONE);
        assertTrue(top() instanceof TeamBulletinFragment);
        assertEquals(View.GONE, view(row(page("rv_team_bulletin"), 1), "tv_ydwd").getVisibility());
        assertEquals(View.VISIBLE, view(row(page("rv_team_bulletin"), 0), "tv_ydwd").getVisibility());
    }

    @Test
    public void teamSettingsSwitchTheHonourAndBindARole() throws Exception {
        joinAndOpenChat();
        // Reports a role in zone 一区 and waits until the server has it, so the binding dialog later
        // has one role to list.
        MaiySDKManager.getInstance().setRoleDate("r1", "勇者", "10", "z1", "一区", "100", "1", 0, "");
        until(() -> post("getClusterInfo", "{\"tid\":\"t0\"}").contains("一区"));
        menu("tv_shezhi");
        settingsShown();
        assertEquals("群聊 t0", text(top().getView(), "tvName"));
        assertEquals("未设置", text(top().getView(), "tvRoleBindingCount"));
        // Drawables are compared by the resource id they were made from; the switch starts on
        // ml_swhonor_true, and after a tap it shows ml_swhonor_false while the server reports
        // is_display_honor 1.
        assertEquals(ResourceUtil.getMipapId(activity, "ml_swhonor_true"), shadowOf(((ImageView) page("swSetHonor")).getDrawable()).getCreatedFromResId());

        tap("swSetHonor");
        until(() -> ResourceUtil.getMipapId(activity, "ml_swhonor_false") == shadowOf(((ImageView) page("swSetHonor")).getDrawable()).getCreatedFromResId());
        assertTrue(post("getClusterInfo", "{\"tid\":\"t0\"}").contains("\"is_display_honor\":1"));
        assertEquals(ResourceUtil.getMipapId(activity, "ml_swhonor_false"), shadowOf(((ImageView) page("swSetHonor")).getDrawable()).getCreatedFromResId());

        tap("rl_RoleBindingCount");
        // The binding dialog lists each reported role as zone-name; submitting shows 绑定成功 and puts
        // the zone in the settings row and on the server.
        RecyclerView roles = ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "rv_bingding"));
        assertEquals("一区-勇者", text(row(roles, 0), "tv_qufu"));
        dialogTap("tv_submit");
        until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("一区", text(top().getView(), "tvRoleBindingCount"));
        assertTrue(post("getClusterInfo", "{\"tid\":\"t0\"}").contains("\"bindRoleZoneName\":\"一区\""));
    }

    @Test
    public void quittingTheTeamFromItsSettingsBringsBackTheJoinButton() throws Exception {
        joinAndOpenChat();
        // The small window is opened and the float tapped again before settings, so the final
        // check proves that quitting also removes the small window.
        menu("tv_xiaochuang");
        tapBall();
        menu("tv_shezhi");
        settingsShown();
        tap("tvQuit");
        // The first quit is cancelled and the account stays a member; the second is confirmed and
        // removes it, bringing back the join button.
        dialogTap("bt_qud");
        assertTrue(top() instanceof TeamSettingFragment);
        assertTrue(server.teamMembers("t0").containsKey("li4"));

        tap("tvQuit");
        dialogTap("btnCancel");
        until(() -> page("ll_no_chat").isShown());
        assertFalse(server.teamMembers("t0").containsKey("li4"));
        assertFalse(top() instanceof TeamSettingFragment);
        assertTrue(page("ll_no_chat").isShown());
        assertEquals(View.GONE, page("tv_setup").getVisibility());
        assertEquals(null, EasyWindowManager.findWindowInstanceByTag("MLChatTeamFragment"));
    }

    @Test
    public void anIntendantListsMembersByLetterMutesOneAndKicksAnother() throws Exception {
        joinAndOpenChat();
        // With true as the third argument a member gets the management controls, and with false a
        // member can only be managed; four members make four groups.
        server.addTeamMember("t0", "li4", true);
        server.addTeamMember("t0", "qian7", true);
        server.addTeamMember("t0", "zhao6", false);
        server.addTeamMember("t0", "wang5", false);
        menu("tv_shezhi");
        settingsShown();
        tap("rl_Count");
        assertTrue(top() instanceof TeamUserListFragment);
        RecyclerView groups = memberList(4);
        assertEquals("群主", text(row(groups, 0), "tv_key"));
        assertEquals("管理员", text(row(groups, 1), "tv_key"));
        assertEquals("W", text(row(groups, 2), "tv_key"));
        // the letter index: its first two blocks ("#") are the owner and the admins, the third is W
        RecyclerView letters = page("rv_letter");
        // Measuring gives the letter index a 400-pixel height, so the down event at x 5, y 250
        // maps to a block and is expected to select W.
        letters.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 250, 0));
        assertEquals("W", text(top().getView(), "tv_letter"));
        assertEquals(View.GONE, view(row(members(groups, 0), 0), "ll_gl").getVisibility());

        // The first member of group 3 (Z) is muted after confirming; the first of group 2 (W) is
        // then kicked, which leaves 3 groups with Z at index 2.
        view(row(members(groups, 3), 0), "tv_jinyan").performClick();
        dialogTap("btnCancel");
        until(() -> "已禁言".equals(text(row(members(page("rv_list"), 3), 0), "tv_jinyan")));
        assertEquals("该用户已被禁言", ShadowToast.getTextOfLatestToast());
        assertTrue(server.teamMembers("t0").get("zhao6"));
        // rv_list is read again because the list is rebuilt after the server's answer.
        groups = page("rv_list");
        assertEquals("已禁言", text(row(members(groups, 3), 0), "tv_jinyan"));

        view(row(members(groups, 2), 0), "tv_tichu").performClick();
        dialogTap("btnCancel");
        groups = memberList(3);
        assertEquals("该用户已被踢出群聊", ShadowToast.getTextOfLatestToast());
        assertFalse(server.teamMembers("t0").containsKey("wang5"));
        assertEquals("Z", text(row(groups, 2), "tv_key"));
    }

    private static RecyclerView members(RecyclerView groups, int group) {
        return (RecyclerView) row(groups, group).findViewById(ResourceUtil.getId(groups.getContext(), "rv"));
    }

    @Test
    public void theBridgeTakesMessagesOnlyFromTheChatPageAndDropsABackToBackRepeat() throws Exception {
        WebView web = joinAndOpenChat();
        menu("tv_xiaochuang");
        // A message from another page URL is dropped, a repeat of the same idServer right after it
        // is dropped, and a new idServer is added, giving 2 rows.
        pagePosts(web, "http://localhost:1/other", "{\"idServer\":\"5\",\"text\":\"广告\",\"fromNick\":\"x\"}");
        assertEquals(0, smallWindowList().getAdapter().getItemCount());
        pagePosts(web, web.getUrl(), "{\"idServer\":\"5\",\"text\":\"你好\",\"fromNick\":\"wang5\"}");
        pagePosts(web, web.getUrl(), "{\"idServer\":\"5\",\"text\":\"你好\",\"fromNick\":\"wang5\"}");
        pagePosts(web, web.getUrl(), "{\"idServer\":\"6\",\"text\":\"在吗\",\"fromNick\":\"wang5\"}");
        assertEquals(2, smallWindowList().getAdapter().getItemCount());
        assertEquals("在吗", text(row(smallWindowList(), 1), "tv_content"));
    }

    @Test
    public void aMutedMembersMessageIsRefusedAndItsDraftComesBackInTheNextPopup() throws Exception {
        joinAndOpenChat();
        // The team's intendant mutes li4 from another client, then li4's session is the last again.
        post("register", "{\"username\":\"boss\",\"password\":\"pw1234\",\"type\":\"username\"}");
        // Membership with management rights lets the second account mute the joined one through
        // keepSilentMember.
        server.addTeamMember("t0", "boss", true);
        post("login", "{\"username\":\"boss\",\"password\":\"pw1234\"}");
        post("keepSilentMember", "{\"tid\":\"t0\",\"be_username\":\"li4\",\"mute\":\"1\"}");
        post("login", "{\"username\":\"li4\",\"password\":\"pw1234\"}");
        assertTrue(server.teamMembers("t0").get("li4"));

        menu("tv_xiaochuang");
        MlChatInputPopup input = inputPopup();
        ((TextView) view(input, "et_window_input")).setText("有人吗");
        // The muted send is refused: the server lacks the text and the input keeps it, and the
        // popup opened after dismiss shows the same draft.
        view(input, "tv_fasong").performClick();
        settle();
        assertFalse(post("getClusterMsg", "{\"tid\":\"t0\"}").contains("有人吗"));
        assertEquals("有人吗", ((TextView) view(input, "et_window_input")).getText().toString());
        input.dismiss();
        assertEquals("有人吗", ((TextView) view(inputPopup(), "et_window_input")).getText().toString());
    }

    @Test
    public void onlyAnIntendantManagesMembersAndCancellingLeavesThemBe() throws Exception {
        joinAndOpenChat();
        server.addTeamMember("t0", "zhao6", false);
        menu("tv_shezhi");
        settingsShown();
        tap("rl_Count");
        // Without management rights the controls are hidden and the server answers 您不是管理员 to a
        // mute request.
        assertEquals(View.GONE, view(row(members(memberList(2), 1), 0), "ll_gl").getVisibility());
        assertTrue(post("keepSilentMember", "{\"tid\":\"t0\",\"be_username\":\"zhao6\",\"mute\":\"1\"}").contains("您不是管理员"));

        server.addTeamMember("t0", "li4", true);
        // Two back taps leave the member list and the settings page, so reopening settings loads
        // the new rights.
        tap("ivBack");
        tap("ivBack");
        menu("tv_shezhi");
        settingsShown();
        tap("rl_Count");
        View zhao6 = row(members(memberList(2), 1), 0);
        assertEquals(View.VISIBLE, view(zhao6, "ll_gl").getVisibility());
        view(zhao6, "tv_tichu").performClick();
        // bt_qud cancels both the kick and the mute, so the member stays unmuted; a mute aimed at
        // the joined account itself is refused with 不能操作该成员.
        dialogTap("bt_qud");
        view(zhao6, "tv_jinyan").performClick();
        dialogTap("bt_qud");
        assertEquals(Boolean.FALSE, server.teamMembers("t0").get("zhao6"));
        assertTrue(post("keepSilentMember", "{\"tid\":\"t0\",\"be_username\":\"li4\",\"mute\":\"1\"}").contains("不能操作该成员"));
    }

    @Test
    public void bindingARoleNeedsOneReportedAndAnUnreadBulletinShowsAboveTheChat() throws Exception {
        // The bulletin is published before the join, so the chat page opens with it unread on
        // tv_top; tapping it opens the details and marks it read.
        server.addTeamMember("t0", "zhao6", false);
        server.publishBulletin("t0", "开服公告", "新区今晚八点开放");
        joinAndOpenChat();
        assertTrue(page("tv_top").isShown());
        assertEquals("开服公告", text(top().getView(), "tv_top"));
        tap("tv_top");
        assertTrue(top() instanceof TeamBulletinDetailsFragment);
        assertTrue(post("getClusterInfo", "{\"tid\":\"t0\"}").contains("\"is_read\":true"));
        tap("img_close");

        menu("tv_shezhi");
        settingsShown();
        // No role has been reported in this test, so binding shows 暂无可绑定角色 and the row stays 未设置.
        tap("rl_RoleBindingCount");
        assertEquals("暂无可绑定角色", ShadowToast.getTextOfLatestToast());
        assertEquals("未设置", text(top().getView(), "tvRoleBindingCount"));
    }
}
