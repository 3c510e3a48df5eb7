/*
 * Robolectric tests drive the SDK's user centre and service screens end to end against the test's
 * server. Each test seeds that server first (communities and posts, vouchers whose receipt leaves
 * messages, contacts and answers), then taps through the screens and checks the rows, texts and
 * visibilities they show. Pages are reached through the base class's helpers and read back through
 * private fields fetched by reflection, so renaming those fields in the SDK breaks these tests.
 * Clicks are followed by settle() so that the requests and main-thread work they start finish
 * before the next check. Several tests recreate a screen to check that its pages and data come
 * back.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.ui.activity.MLPayWebActivity;
import com.raldeto.maiysdk.ui.activity.MLServiceActivity;
import com.raldeto.maiysdk.ui.fragment.MLCustomerServiceCenterFagment;
import com.raldeto.maiysdk.ui.fragment.MLGameCommunityFragment;
import com.raldeto.maiysdk.ui.fragment.MLMessageFragment;
import com.raldeto.maiysdk.ui.fragment.MLMessageTextFragment;
import com.raldeto.maiysdk.ui.fragment.MLServiceQuestieDetailsFagment;
import com.raldeto.maiysdk.ui.fragment.MLServiceQuickServiceDetailsFagment;
import com.raldeto.maiysdk.util.ResourceUtil;
import com.raldeto.maiysdk.widget.DownloadGameBoxDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The user centre's community, messages and customer service. */
@RunWith(RobolectricTestRunner.class)
public class CommunityAndServiceTest extends UserCentreScreen {

    /**
     * Looks the id up by name through ResourceUtil, so views are found without generated R
     * constants; getView() is non-null only once the fragment has made its view.
     */
    private View in(Fragment page, String idName) {
        return page.getView().findViewById(ResourceUtil.getId(activity, idName));
    }

    /**
     * Settling after each click lets the request or page change the click starts finish before the
     * caller asserts.
     */
    private void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** A row further down a list, scrolled to first. */
    private static View rowAt(RecyclerView list, int position) {
        // Rows outside the laid-out window have no view to read, so the list is scrolled to the
        // position before the row is fetched.
        list.scrollToPosition(position);
        return row(list, position);
    }

    /** Pulls a list up as the user would at its end. */
    private void loadMore(SmartRefreshLayout srl) throws InterruptedException {
        // Calls the listener that SmartRefreshLayout keeps in a private field directly, in place
        // of a drag gesture; if the library renames that field, this helper breaks.
        ReflectionHelpers.<OnLoadMoreListener>getField(srl, "mLoadMoreListener").onLoadMore(srl);
        settle();
    }

    /** The community tab's list: the games, the first game's page on top, on its tab "all". */
    private Fragment openGame() throws Exception {
        // Tab 2 of the centre opened from the ball is the community tab; its recommended view
        // keeps its list in the top page's mlCommunityFragment field.
        login();
        tapBall();
        tab(2);
        tap("tv_recommended");
        Fragment list = ReflectionHelpers.getField(top(), "mlCommunityFragment");
        // The outer list has one row per group, and each group row holds its own "rv" list of
        // games, so the first game is the first inner row of the first group.
        RecyclerView groups = (RecyclerView) in(list, "rv");
        View group = row(groups, 0);
        assertEquals("热门", text(group, "tv_title"));
        View game = row(group.findViewById(ResourceUtil.getId(activity, "rv")), 0);
        assertEquals("剑侠", text(game, "tv_gameName"));
        // Opening the game pushes MLGameCommunityFragment as the new top page.
        click(game.findViewById(ResourceUtil.getId(activity, "itemView")));
        assertTrue(top() instanceof MLGameCommunityFragment);
        assertEquals("剑侠", text(top().getView(), "tv_gameName"));
        return top();
    }

    @Test
    public void communityListsGamesAndAGamesPostsByTabPaged() throws Exception {
        // Game g1 gets 22 comments of type 1 and one strategy post of type 2, posted last; g2's
        // post must not show up in g1's lists.
        server.openCommunity("热门", "g1", "剑侠");
        server.openCommunity("热门", "g2", "仙途");
        for (int i = 1; i <= 22; i++) server.postInCommunity("g1", 1, "p" + i, "", "评论" + i);
        server.postInCommunity("g1", 2, "p0", "攻略一", "先练轻功");
        server.postInCommunity("g2", 1, "p0", "", "别家的评论");
        Fragment game = openGame();

        Fragment all = ReflectionHelpers.getField(game, "allFragment");
        RecyclerView posts = (RecyclerView) in(all, "rv");
        // The all tab shows both types, newest first, twenty to a page: of 23 posts, 20 show now,
        // and row 0 is the strategy post posted last.
        assertEquals(20, posts.getAdapter().getItemCount());
        assertEquals("先练轻功", text(row(posts, 0), "comment_item_content"));
        assertEquals("#攻略", text(row(posts, 0), "comment_type"));
        loadMore((SmartRefreshLayout) in(all, "srl"));
        // Loading more adds the remaining 3 for 23 in all, and the oldest, 评论1, lands at the last
        // position, 22.
        assertEquals(23, posts.getAdapter().getItemCount());
        assertEquals("评论1", text(rowAt(posts, 22), "comment_item_content"));

        // Tab row 2 selects the strategy tab, which lists only the type-2 post and is shown in
        // place of the all tab.
        click(row((RecyclerView) in(game, "rv_tab"), 2));
        Fragment strategies = ReflectionHelpers.getField(game, "strategyFragment");
        RecyclerView strategyPosts = (RecyclerView) in(strategies, "rv");
        assertEquals(1, strategyPosts.getAdapter().getItemCount());
        assertEquals("攻略一", text(row(strategyPosts, 0), "comment_item_title"));
        assertTrue(strategies.getView().isShown());
        assertFalse(all.getView().isShown());

        // Tab row 3 selects the question tab; with no question posted, it shows its empty view.
        click(row((RecyclerView) in(game, "rv_tab"), 3));
        Fragment answers = ReflectionHelpers.getField(game, "answersFragment");
        assertEquals(View.VISIBLE, in(answers, "ll_noData").getVisibility());
        assertEquals("暂无问答，抢个沙发哦！", text(answers.getView(), "tv_noData"));
    }

    @Test
    public void publishHandsOverToTheGameBoxWhichIsNotInstalledSoItsDownloadIsOffered() throws Exception {
        server.openCommunity("热门", "g1", "剑侠");
        openGame();
        // Publishing asks first in a dialog; its right button hands over to the game box, and the
        // latest dialog must then be the download offer.
        tap("rl_community_publish");
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "tv_right")).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadGameBoxDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGamesCommunityPageIsMadeAgainWithItsTabsWhenTheGameScreenIsRecreated() throws Exception {
        server.openCommunity("热门", "g1", "剑侠");
        server.postInCommunity("g1", 1, "p1", "", "评论1");
        openGame();
        // recreatedWith rebuilds the activity and returns the page of the given class, whose game
        // name must come back with it.
        MLGameCommunityFragment game = recreatedWith(MLGameCommunityFragment.class);
        assertEquals("剑侠", text(game.getView(), "tv_gameName"));
        // Each tab fragment found under the restored page must have loaded the one post again, not
        // come back with an empty list.
        for (Fragment tab : game.getChildFragmentManager().getFragments()) {
            assertEquals(1, ((RecyclerView) in(tab, "rv")).getAdapter().getItemCount());
        }
    }

    /** n messages: each voucher received leaves one (newest first). */
    private void messages(int n) {
        // Receiving a voucher through the API leaves one message, so n vouchers give n messages,
        // the last received listed first.
        for (int i = 1; i <= n; i++) {
            server.offerVoucher("v" + i, "代金券", "5", "50");
            post("receiveVoucher", "{\"id\":\"v" + i + "\"}");
        }
    }

    private int unread() {
        String mine = post("getMineData", "{}");
        // Keeps only the digits of unreadMsgCount; '.' does not match line breaks, so this needs a
        // one-line response, and a missing field leaves the text unchanged, so parseInt throws.
        return Integer.parseInt(mine.replaceAll(".*\"unreadMsgCount\":(\\d+).*", "$1"));
    }

    @Test
    public void messagesListOpenOneMarksItReadAndAllCanBeMarkedRead() throws Exception {
        login();
        // Three messages, all unread, exist before the centre opens.
        messages(3);
        tapBall();
        tab(0);
        tap("ll_myMessage");
        assertTrue(top() instanceof MLMessageFragment);
        RecyclerView list = page("rlv_messagr");
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Row 0 is v3, the newest, and its red dot marks it unread.
        assertEquals("代金券 v3 已领取", text(first, "tv_content"));
        assertEquals(View.VISIBLE, first.findViewById(ResourceUtil.getId(activity, "tv_weidu_red")).getVisibility());

        // Opening a message shows its text page and marks it read on the server, so the unread
        // count drops from 3 to 2.
        click(first.findViewById(ResourceUtil.getId(activity, "ll_item")));
        assertTrue(top() instanceof MLMessageTextFragment);
        assertEquals("代金券领取", text(top().getView(), "tv_title"));
        assertEquals("代金券 v3 已领取", text(top().getView(), "tv_clean"));
        assertEquals(2, unread());

        Thread.sleep(1000); // the page drops taps closer than its fast-click gap
        tap("img_back");
        assertTrue(top() instanceof MLMessageFragment);
        // Back on the list, only the opened row has lost its red dot.
        assertEquals(View.GONE, row(list, 0).findViewById(ResourceUtil.getId(activity, "tv_weidu_red")).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(ResourceUtil.getId(activity, "tv_weidu_red")).getVisibility());

        // tv_clean on the list marks every message read: the count becomes 0 and the remaining dot
        // hides.
        tap("tv_clean");
        assertEquals(0, unread());
        assertEquals(View.GONE, row(list, 1).findViewById(ResourceUtil.getId(activity, "tv_weidu_red")).getVisibility());
    }

    @Test
    public void messagesPageByTwentyAndNoneShowsTheEmptyView() throws Exception {
        login();
        tapBall();
        tab(0);
        tap("ll_myMessage");
        // With no messages yet, the list shows its empty view.
        assertEquals(View.VISIBLE, page("ll_noData").getVisibility());
        assertEquals("暂无消息", text(top().getView(), "tv_noData"));
        // The 21 messages are made after the page opened, so the list is refreshed through the
        // refresh listener, read from its private field as loadMore does.
        messages(21);
        ReflectionHelpers.<com.scwang.smart.refresh.layout.listener.OnRefreshListener>getField(page("srl"), "mRefreshListener").onRefresh(page("srl"));
        settle();
        RecyclerView list = page("rlv_messagr");
        assertEquals(View.GONE, page("ll_noData").getVisibility());
        // A page holds twenty, so the refresh shows 20 of the 21.
        assertEquals(20, list.getAdapter().getItemCount());
        loadMore(page("srl"));
        // The next page brings the last one, v1, the oldest, at position 20; a further load finds
        // nothing and the count stays 21.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("代金券 v1 已领取", text(rowAt(list, 20), "tv_content"));
        loadMore(page("srl"));
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** The operator's customer service: a contact, a quick-service topic and a frequent question. */
    private void staffService() {
        // One contact, one quick-service topic with two answers, and one frequent question.
        server.offerContact("qq", "QQ客服", "10001");
        server.answerQuickly("充值问题", "充值未到账？", "五分钟内到账，未到请联系客服");
        server.answerQuickly("充值问题", "如何退款？", "联系客服登记");
        server.answerFrequently("忘记密码怎么办？", "在登录页点忘记密码，用绑定的手机找回");
    }

    /**
     * Checks that the centre shows its content and that each of its three lists starts with what
     * staffService seeded.
     */
    private void assertCentre(Fragment centre) {
        assertTrue(centre instanceof MLCustomerServiceCenterFagment);
        assertTrue(in(centre, "scrollView").isShown());
        assertEquals(View.GONE, in(centre, "ll_wx").getVisibility()); // no public account to follow
        assertEquals("QQ客服", text(row((RecyclerView) in(centre, "rv_service"), 0), "tv_title"));
        assertEquals("充值问题", text(row((RecyclerView) in(centre, "rv_quickService"), 0), "tv_title"));
        assertEquals("忘记密码怎么办？", text(row((RecyclerView) in(centre, "rv_questie"), 0), "tv_title"));
    }

    @Test
    public void serviceCentreFromMineGivesAQuickAnswerAndAFrequentQuestionsPage() throws Exception {
        staffService();
        login();
        tapBall();
        tab(0);
        tap("btn_service");
        assertCentre(top());

        // The topic's details page lists its two questions, each answer hidden until its key row
        // is tapped.
        click(row(page("rv_quickService"), 0));
        assertTrue(top() instanceof MLServiceQuickServiceDetailsFagment);
        assertEquals("充值问题", text(top().getView(), "tv_title"));
        RecyclerView answers = page("rv");
        assertEquals(2, answers.getAdapter().getItemCount());
        assertEquals(View.GONE, row(answers, 0).findViewById(ResourceUtil.getId(activity, "tv_value")).getVisibility());
        click(row(answers, 0).findViewById(ResourceUtil.getId(activity, "ll_key")));
        assertEquals("五分钟内到账，未到请联系客服", text(row(answers, 0), "tv_value"));
        assertEquals(View.VISIBLE, row(answers, 0).findViewById(ResourceUtil.getId(activity, "tv_value")).getVisibility());
        // One answer open at a time; a second tap on it closes it.
        click(row(answers, 1).findViewById(ResourceUtil.getId(activity, "ll_key")));
        // Opening answer 1 has closed answer 0.
        assertEquals(View.GONE, row(answers, 0).findViewById(ResourceUtil.getId(activity, "tv_value")).getVisibility());
        assertEquals("联系客服登记", text(row(answers, 1), "tv_value"));
        // A second tap on answer 1 closes it, so no answer is open.
        click(row(answers, 1).findViewById(ResourceUtil.getId(activity, "ll_key")));
        assertEquals(View.GONE, row(answers, 1).findViewById(ResourceUtil.getId(activity, "tv_value")).getVisibility());
        tap("img_back");
        assertTrue(top() instanceof MLCustomerServiceCenterFagment);

        // The frequent question opens a web page, not a native answer.
        click(row(page("rv_questie"), 0));
        assertTrue(top() instanceof MLServiceQuestieDetailsFagment);
        assertEquals("忘记密码怎么办？", text(top().getView(), "tv_title"));
        WebView web = page("webView");
        String url = shadowOf(web).getLastLoadedUrl();
        // The page asks the server by question id (1 for the only seeded question) and sends a
        // token header.
        assertEquals(server.url() + "getFrequentlyQuest?id=1", url);
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("token"));
        // Fetching the same URL without that header must still return the answer text;
        // try-with-resources closes the response.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(answer.body().string().contains("用绑定的手机找回"));
        }
    }

    @Test
    public void aPrivateChatOrTheDialWithNoAppToOpenThemLeavesTheCentreShown() throws Exception {
        // This contact is a link, not a number.
        server.offerContact("qq_private", "QQ私聊", "https://wpa.qq.com/msgrd?v=3&uin=10001");
        login();
        tapBall();
        tab(0);
        tap("btn_service");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here opens the link or dials
        // With checkActivities on, Robolectric throws when no activity can take a started intent;
        // the test passes only if neither the contact tap nor the dial tap takes the centre off
        // the top.
        click(row(page("rv_service"), 0));
        tap("tv_call");
        assertTrue(top() instanceof MLCustomerServiceCenterFagment);
        assertTrue(page("scrollView").isShown());
    }

    @Test
    public void theServiceScreensCentreAndQuestionAreMadeAgainWhenTheScreenIsRecreated() throws Exception {
        staffService();
        // Starts the service activity directly and settles so that its first page loads.
        ActivityController<MLServiceActivity> service = Robolectric.buildActivity(MLServiceActivity.class).setup();
        settle();
        // mListFragment holds the pages in order, with the centre first.
        List<Fragment> pages = ReflectionHelpers.getField(service.get(), "mListFragment");
        click(row((RecyclerView) in(pages.get(0), "rv_questie"), 0));
        // recreate tears the activity down and builds it again from its saved state.
        service.recreate();
        settle();
        int questions = 0;
        // Exactly one question page must come back: none would mean the page was lost, two that it
        // was added again beside the restored one.
        for (Fragment page : service.get().getFragmentManager().getFragments()) {
            if (page instanceof MLCustomerServiceCenterFagment) assertEquals(View.VISIBLE, in(page, "scrollView").getVisibility()); // its content loaded, shown or not
            if (!(page instanceof MLServiceQuestieDetailsFagment)) continue;
            questions++;
            assertEquals("忘记密码怎么办？", text(page.getView(), "tv_title"));
        }
        assertEquals(1, questions);
        // Ends the recreated activity's lifecycle so it does not outlive the test.
        service.pause().stop().destroy();
    }

    @Test
    public void serviceCentreFromTheLoginScreenAndFromThePayPagesServiceEntry() throws Exception {
        staffService();
        // Granting the SDK's permission list up front keeps permission requests out of the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.raldeto.maiysdk.util.Constants.permissions);
        click("denglu");
        Activity login = null;
        // denglu starts two activities one after the other; each is built from its intent in turn,
        // and the second, the login screen, is kept in login.
        for (int i = 0; i < 2; i++) {
            // await polls until a started activity is recorded.
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
        }
        login.findViewById(ResourceUtil.getId(login, "ll_service")).performClick();
        settle();
        // The list is read once and checked again after the next click, so this relies on the
        // activity adding to the same list object; its last entry is the page on top.
        List<Fragment> loginPages = ReflectionHelpers.getField(login, "mListFragment");
        assertCentre(loginPages.get(loginPages.size() - 1));
        // A quick-service topic opened here is pushed onto the login screen's own page list.
        click(row((RecyclerView) in(loginPages.get(loginPages.size() - 1), "rv_quickService"), 0));
        assertTrue(loginPages.get(loginPages.size() - 1) instanceof MLServiceQuickServiceDetailsFagment);

        // The demo's pay page: its service entry puts the page away and opens the service activity.
        for (String[] field : new String[][]{{"et_appKey", "key9"}, {"et_productName", "元宝"}, {"et_productDesc", "60元宝"}, {"tv_jine", "6"}}) {
            ((TextView) activity.findViewById(ResourceUtil.getId(activity, field[0]))).setText(field[1]);
        }
        // The four fields filled above are the demo's app key, product name, description and
        // amount; zhifu then starts MLPayWebActivity.
        click("zhifu");
        // The pay page is built from the intent that the demo started.
        MLPayWebActivity pay = Robolectric.buildActivity(MLPayWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        while (shadowOf(pay).getNextStartedActivityForResult() != null) ; // the demo's start of the pay page
        pay.findViewById(ResourceUtil.getId(pay, "ll_service")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the page's put-away animation, then its 300 ms delay
        // The service activity is started for a result, so it is read from that record.
        Intent service = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(MLServiceActivity.class.getName(), service.getComponent().getClassName());
        MLServiceActivity host = Robolectric.buildActivity(MLServiceActivity.class, service).setup().get();
        settle();
        List<Fragment> pages = ReflectionHelpers.getField(host, "mListFragment");
        // The service activity opens on the centre as its only page.
        assertCentre(pages.get(0));
        click(row((RecyclerView) in(pages.get(0), "rv_questie"), 0));
        assertTrue(pages.get(pages.size() - 1) instanceof MLServiceQuestieDetailsFagment);
        click(in(pages.get(pages.size() - 1), "img_back"));
        // Going back from the question leaves the centre alone in the list.
        assertEquals(1, pages.size());
        click(in(pages.get(0), "img_back"));
        // Going back on the centre, as the only page, finishes the host activity.
        assertTrue(host.isFinishing());
    }
}
