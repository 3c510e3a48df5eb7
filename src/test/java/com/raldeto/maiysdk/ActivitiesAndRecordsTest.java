/*
 * Checks user-centre pages under Robolectric against a server object the tests fill first: the
 * activities list and its details, open-server rows that add and remove calendar reminders, hot
 * and recommended games, rebate application and records, paged trades with their pictures, and
 * recharge records filtered by picked dates. Helpers reach inside tabbed pages and lists: shown
 * takes the last page of a tab container by reflection, item builds a fresh list row from its
 * adapter, loadMore calls a refresh layout's load-more listener directly, and pick turns a date
 * dialog's wheels. Calendar tests register CalendarStandIn under the calendar authority and count
 * its rows.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.maiysdk.ui.fragment.MLActivityDetailsFragment;
import com.raldeto.maiysdk.ui.fragment.MLMainActivityAndOpenServerFragment;
import com.raldeto.maiysdk.util.ResourceUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The user centre's 活动 tab (activities, open servers, hot games), rebates, trade and recharge records. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesAndRecordsTest extends UserCentreScreen {

    /** The page shown inside a page with tabs (the last one shown of its list). */
    private static Fragment shown(Fragment tabs) {
        // Reads the container's private mListFragment by name, so renaming that field breaks every
        // tab test; an empty list throws.
        List<Fragment> pages = ReflectionHelpers.getField(tabs, "mListFragment");
        return pages.get(pages.size() - 1);
    }

    private View in(Fragment page, String idName) {
        // Resolves the id by its resource name against the test's activity.
        return page.getView().findViewById(ResourceUtil.getId(activity, idName));
    }

    private static View item(ListView list, int position) {
        // Builds a new row view from the adapter with nothing to reuse, so each call gives a
        // separate view; clicks on it run that row's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    /** Login, the float ball, the 活动 tab and one of its tabs (tv_activity, tv_openService, tv_hot). */
    private Fragment activitiesTab(String tabId) throws Exception {
        login();
        tapBall();
        tab(3);
        // Tab 3 holds the activities page, checked before its inner tab is tapped.
        assertTrue(top() instanceof MLMainActivityAndOpenServerFragment);
        tap(tabId);
        return shown(top());
    }

    @Test
    public void activitiesListedAndOneOpensItsDetails() throws Exception {
        // Two activities published; only the second, which has a bottom button text, is listed
        // below.
        server.publishActivity("2", "新手攻略", "<p>攻略</p>");
        server.publishActivity("4", "单日充值送礼", "1", "<p>充值 100% 返利</p>", "联系客服");
        Fragment list = activitiesTab("tv_activity");
        ListView lv = (ListView) in(list, "lv");
        assertEquals(1, lv.getAdapter().getCount());
        View row = item(lv, 0);
        assertEquals("单日充值送礼", text(row, "tv_title"));
        assertEquals("单日累充", text(row, "tv_type"));

        // The row's itemView carries the click that opens the details.
        row.findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertTrue(top() instanceof MLActivityDetailsFragment);
        assertEquals("活动详情", text(top().getView(), "tv_title"));
        assertEquals("联系客服", text(top().getView(), "tv_bottom"));
        // The bottom button shows because the activity was published with a text for it; the
        // end-of-list test checks the case without.
        assertTrue(page("tv_bottom").isShown());
        // The details' HTML is checked as it was loaded into the WebView, in percent-encoded form.
        String html = shadowOf((android.webkit.WebView) page("webView")).getLastLoadData().data;
        assertTrue(html, html.contains("%E5%85%85%E5%80%BC%20100%25"));

        tap("img_back");
        assertTrue(top() instanceof MLMainActivityAndOpenServerFragment);
    }

    @Test
    public void anActivitysDetailsAreMadeAgainWhenTheGameScreenIsRecreated() throws Exception {
        server.publishActivity("4", "单日充值送礼", "1", "<p>充值 100% 返利</p>", "联系客服");
        Fragment list = activitiesTab("tv_activity");
        item((ListView) in(list, "lv"), 0).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        MLActivityDetailsFragment details = recreatedWith(MLActivityDetailsFragment.class);
        assertEquals("活动详情", text(details.getView(), "tv_title"));
        assertEquals("联系客服", text(details.getView(), "tv_bottom"));
    }

    @Test
    public void openServerReminderGoesIntoTheCalendarAndASecondTapTakesItOut() throws Exception {
        // Calendar rows go to CalendarStandIn, registered under the calendar authority, and both
        // calendar permissions are granted so the page may read and write them.
        Robolectric.setupContentProvider(CalendarStandIn.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        // A server opening two days from now, in epoch seconds; its label ends up in the
        // reminder's title.
        server.openServer("双线9服", System.currentTimeMillis() / 1000 + 2 * 86400, "12月16日 10");
        server.offerGame("recently", "剑侠情缘", 1, null);
        Fragment servers = activitiesTab("tv_openService");
        RecyclerView grid = (RecyclerView) in(servers, "game_kaifu_listview");
        TextView remind = row(grid, 0).findViewById(ResourceUtil.getId(activity, "kf_hint_btn"));
        assertEquals("提醒", remind.getText().toString());
        // The same page also lists the game offered under recently.
        assertEquals("剑侠情缘", text(row((RecyclerView) in(servers, "rv_game"), 0), "tv_gameName"));

        // Adding a reminder writes one event and one reminder and flips the button to 取消.
        remind.performClick();
        assertEquals("开服提醒设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消", remind.getText().toString());
        assertEquals(1, rows("events"));
        assertEquals(1, rows("reminders"));
        String title = title();
        // The title is the label given, then 点, the server name and a fixed sentence.
        assertTrue(title, title.endsWith("12月16日 10点双线9服即将开服，快来看看吧！"));

        // The page drawn again reads the calendar: the reminder is there, the button cancels it.
        grid.getAdapter().notifyDataSetChanged();
        remind = row(grid, 0).findViewById(ResourceUtil.getId(activity, "kf_hint_btn"));
        assertEquals("取消", remind.getText().toString());
        // The cancelling tap comes after settle; the last open-server test shows a tap straight
        // after the adding one is dropped.
        settle();
        remind.performClick();
        assertEquals("已取消提醒", ShadowToast.getTextOfLatestToast());
        assertEquals("提醒", remind.getText().toString());
        assertEquals(0, rows("events"));
    }

    /**
     * Counts every row of a calendar table, with no filter; try-with-resources closes the cursor.
     */
    private int rows(String table) {
        try (android.database.Cursor c = activity.getContentResolver().query(android.net.Uri.parse("content://com.android.calendar/" + table), null, null, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Title of the first event; called only once an event exists, since reading an empty cursor
     * fails.
     */
    private String title() {
        try (android.database.Cursor c = activity.getContentResolver().query(android.net.Uri.parse("content://com.android.calendar/events"), null, null, null, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(android.provider.CalendarContract.Events.TITLE));
        }
    }

    @Test
    public void hotGamesListedWithTheirDiscountAndATapOffersTheGameBox() throws Exception {
        // Discount 0.8 shows as 8; a game at 1 has no discount, and its badge is INVISIBLE,
        // keeping its space.
        server.offerGame("hot", "仙侠传", 0.8, null);
        server.offerGame("hot", "剑侠情缘", 1, null);
        Fragment hot = activitiesTab("tv_hot");
        RecyclerView games = (RecyclerView) in(hot, "rv_game");
        assertEquals(2, games.getAdapter().getItemCount());
        View first = row(games, 0);
        assertEquals("仙侠传", text(first, "tv_gameName"));
        assertEquals("8", text(first, "tv_discount"));
        assertEquals(View.INVISIBLE, row(games, 1).findViewById(ResourceUtil.getId(activity, "ll_discount")).getVisibility());
        assertTrue(in(hot, "ll_moreGame").isShown());

        // Without the game box, a tap offers it in a dialog; after installGameBox the same tap
        // starts an activity carrying the game's name.
        first.findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.raldeto.maiysdk.widget.DownloadGameBoxDialog);
        installGameBox();
        first.findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        assertEquals("仙侠传", shadowOf(activity).getNextStartedActivity().getStringExtra("gameName"));
    }

    @Test
    public void recommendedGamesShowAPlayersCommentAndPictures() throws Exception {
        // A comment ending in &nbsp and one picture URL.
        server.offerGame("recommended", "仙侠传", 1, "很好玩&nbsp", server.url() + "download/a.png");
        login();
        tapBall();
        centre().addFragment(new com.raldeto.maiysdk.ui.fragment.MLRecommendedFragment());
        settle();
        View game = row(page("rv_game"), 0);
        assertEquals("仙侠传", text(game, "tv_gameName"));
        // The entity is stripped from the comment shown.
        assertEquals("很好玩", text(game, "tv_content"));
        // One picture: the first image is shown, the second INVISIBLE.
        assertEquals(View.VISIBLE, game.findViewById(ResourceUtil.getId(activity, "img_pic01")).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(ResourceUtil.getId(activity, "img_pic02")).getVisibility());
        assertFalse(page("ll_noData").isShown());
    }

    /** Login, the float ball, "mine" and one of its entries. */
    private void mine(String entry) throws Exception {
        login();
        tapBall();
        tab(0);
        tap(entry);
    }

    @Test
    public void rebatesToApplyForTheRecordsAndTheGuide() throws Exception {
        login();
        // Three rebates: no status, status -1 with a reason, and status 2. Only the first can be
        // applied for; the other two fill the records.
        server.rebate("li4", "仙侠传", "100", null, null);
        server.rebate("li4", "剑侠情缘", "50", "-1", "充值未达标");
        server.rebate("li4", "仙侠传", "30", "2", null);
        server.rebateGuide("如何申请", "充值次日在此申请");
        tapBall();
        tab(0);
        tap("ll_fanli");
        ListView apply = (ListView) in(shown(top()), "lv");
        assertEquals(1, apply.getAdapter().getCount());
        // The amount is shown with 元 appended.
        assertEquals("100元", text(item(apply, 0), "tv_amount"));

        tap("ll_applyRebateRecord");
        ListView records = (ListView) in(shown(top()), "lv");
        assertEquals(2, records.getAdapter().getCount());
        View rejected = item(records, 0);
        // Status -1 shows as rejected, with its reason after a prefix; status 2 as done. Records
        // keep the order they were added in.
        assertEquals("驳回", text(rejected, "tv_orderState"));
        assertEquals("驳回原因充值未达标", text(rejected, "tv_desc"));
        assertEquals("已完成", text(item(records, 1), "tv_orderState"));

        tap("ll_applyRebate");
        // rl on the apply page opens the guide.
        in(shown(top()), "rl").performClick();
        settle();
        assertTrue(top() instanceof com.raldeto.maiysdk.ui.fragment.MLApplyRebateLGuideFragment);
        View step = item((ListView) page("lv"), 0);
        assertEquals("如何申请", text(step, "tv_title"));
        // Each step starts folded, and tapping its parent row unfolds the child; the same row view
        // is clicked and checked, since item builds a new one per call.
        assertEquals(View.GONE, step.findViewById(ResourceUtil.getId(activity, "ll_child")).getVisibility());
        step.findViewById(ResourceUtil.getId(activity, "ll_parent")).performClick();
        assertEquals(View.VISIBLE, step.findViewById(ResourceUtil.getId(activity, "ll_child")).getVisibility());
    }

    /**
     * Calls the refresh layout's private mLoadMoreListener with the layout itself, then settles so
     * the page's request returns.
     */
    private void loadMore(View srl) throws InterruptedException {
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) ReflectionHelpers.getField(srl, "mLoadMoreListener"))
                .onLoadMore((com.scwang.smart.refresh.layout.api.RefreshLayout) srl);
        settle();
    }

    @Test
    public void tradeListPagedAndAPictureOpensLarge() throws Exception {
        // 23 trades of two pictures each, so the list pages as 20 then 3.
        for (int i = 1; i <= 23; i++) server.offerTrade("仙侠传", "满级号 " + i, "双线1服", "300", server.url() + "download/" + i + "a.png", server.url() + "download/" + i + "b.png");
        mine("ll_jianlou");
        ListView trades = (ListView) page("lv");
        assertEquals(20, trades.getAdapter().getCount());
        loadMore(page("srl"));
        assertEquals(23, trades.getAdapter().getCount());
        assertEquals("满级号 23", text(item(trades, 22), "tv_desc"));
        // Row 21 comes from the second page, and the adapter's click still opens the game-box
        // dialog.
        trades.performItemClick(item(trades, 21), 21, 21); // a second-page row opens its trade
        settle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.raldeto.maiysdk.widget.DownloadGameBoxDialog);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // A further load adds nothing, and the layout's private flag marks that there is no more
        // data.
        loadMore(page("srl"));
        assertEquals(23, trades.getAdapter().getCount());
        assertTrue(ReflectionHelpers.<Boolean>getField(page("srl"), "mFooterNoMoreData"));

        View first = item(trades, 0);
        // Server names are shown after a prefix.
        assertEquals("区服：双线1服", text(first, "tv_service"));
        // Tapping the first trade's second picture opens the large view on that picture: two
        // pages, current 1.
        row((RecyclerView) first.findViewById(ResourceUtil.getId(activity, "rv_pic")), 1).findViewById(ResourceUtil.getId(activity, "img_pic")).performClick();
        settle();
        android.app.Dialog large = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        androidx.viewpager.widget.ViewPager pager = find(large.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class).get(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Depth-first, parent before children, root included; pick relies on this order to find the
     * year, month and day wheels first.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(find(((android.view.ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    private static long daysAgo(int days) {
        // Epoch seconds; 86400L keeps the product a long, so 10 days back is now minus 864000.
        return System.currentTimeMillis() / 1000 - days * 86400L;
    }

    /** Today at noon (today's records whenever the test runs). */
    private static long noon() {
        return java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** Turns the open time picker's wheels to the day that many days ago and confirms. */
    private void pick(int days) throws InterruptedException {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Calendar.add carries into earlier months and years, so the wheels get a real day.
        day.add(java.util.Calendar.DATE, -days);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> wheels = find(picker.getWindow().getDecorView(), android.widget.NumberPicker.class);
        // The month wheel is given Calendar's 0-based month plus 1.
        int[] values = {day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < 3; i++) {
            android.widget.NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // setValue alone doesn't notify the listener, so each change is passed on by hand for
            // the dialog to see it.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        // Confirms through every TextView reading 确定.
        for (TextView t : find(picker.getWindow().getDecorView(), TextView.class)) if ("确定".contentEquals(t.getText())) t.performClick();
        settle();
    }

    @Test
    public void rechargeRecordsBetweenTwoPickedDatesWithTotals() throws Exception {
        login();
        // Recharges 10, 5 and 40 days back; the range picked below, 12 to 3 days back, takes the
        // first two.
        server.recharged("li4", daysAgo(10), "支付宝", "100", "98");
        server.recharged("li4", daysAgo(5), "微信", "50", "50");
        server.recharged("li4", daysAgo(40), "支付宝", "30", "30");
        tapBall();
        tab(0);
        tap("ll_bill");
        // Before a range is picked the page shows no rows, though records exist.
        assertTrue(page("ll_noData").isShown());
        tap("tv_startTime");
        pick(12);
        // The first pick confirms the start and the second the end, with no further tap to open
        // the second picker.
        pick(3);
        ListView records = (ListView) page("lv");
        assertEquals(2, records.getAdapter().getCount());
        // The older record, 10 days back, is the first row.
        assertEquals("支付宝", text(item(records, 0), "tv_payWay"));
        String totals = text(top().getView(), "tv_zong");
        // Totals add the two in range: 100 + 50 charged, 98 + 50 paid.
        assertTrue(totals, totals.endsWith("   充值150.0元   实付148.0元"));
        // The totals text opens with the range, two month-day dates joined by -.
        assertEquals(TimeUtilDay(12) + "-" + TimeUtilDay(3), totals.substring(0, totals.indexOf(' ')));
    }

    private static String TimeUtilDay(int days) {
        // Formats the day that many days back in the month-day format the totals text is compared
        // against.
        return com.raldeto.maiysdk.util.TimeUtil.formatData(com.raldeto.maiysdk.util.TimeUtil.dateFormatMDofChinese, daysAgo(days) * 1000);
    }

    @Test
    public void rechargeRecordsLoadMorePageByPage() throws Exception {
        login();
        // 25 recharges a minute apart, from noon back to 11:36 today, so all fall on today
        // whenever in the day the test runs.
        for (int i = 0; i < 25; i++) server.recharged("li4", noon() - i * 60, "微信", "10", "10");
        tapBall();
        tab(0);
        tap("ll_bill");
        ListView records = (ListView) page("lv");
        assertEquals(20, records.getAdapter().getCount());
        loadMore(page("srl"));
        assertEquals(25, records.getAdapter().getCount());
        // 25 × 10 charged and paid.
        assertTrue(text(top().getView(), "tv_zong").endsWith("充值250.0元   实付250.0元"));
    }

    @Test
    public void openServerRowsRefuseReminderTheyCannotTake() throws Exception {
        Robolectric.setupContentProvider(CalendarStandIn.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        // Three servers: tomorrow, yesterday, and one with time 0 and no label.
        server.openServer("双线9服", System.currentTimeMillis() / 1000 + 86400, "明日 10");
        server.openServer("双线1服", System.currentTimeMillis() / 1000 - 86400, "昨日 10");
        server.openServer("滚服", 0, "");
        RecyclerView grid = (RecyclerView) in(activitiesTab("tv_openService"), "game_kaifu_listview");
        TextView opened = row(grid, 1).findViewById(ResourceUtil.getId(activity, "kf_hint_btn"));
        // A server already open shows 已开服 and takes no taps.
        assertEquals("已开服", opened.getText().toString());
        assertFalse(opened.isClickable());
        // Time 0 shows a fixed text in place of the name, and no button.
        assertEquals("上个服满会自动开启新服", text(row(grid, 2), "kf_name"));
        assertEquals(View.GONE, row(grid, 2).findViewById(ResourceUtil.getId(activity, "kf_hint_btn")).getVisibility());

        // A tap within a second of the one that added the reminder is dropped.
        TextView remind = row(grid, 0).findViewById(ResourceUtil.getId(activity, "kf_hint_btn"));
        remind.performClick();
        remind.performClick();
        assertEquals("取消", remind.getText().toString());
        assertEquals(1, rows("events"));
        // A row still offering 提醒 for a server already in the calendar adds no second reminder.
        settle();
        // The label is set back to 提醒 by hand to reach the adding path for a server already
        // stored.
        remind.setText("提醒");
        remind.performClick();
        assertEquals("提醒", remind.getText().toString());
        assertEquals(1, rows("events"));
    }

    @Test
    public void activitiesEndOfListAndADetailsPageWithoutButton() throws Exception {
        server.publishActivity("4", "多日累充", "2", "<p>累充</p>", null);
        Fragment list = activitiesTab("tv_activity");
        // With one activity only, loading more ends the list with a toast and adds no row.
        loadMore(in(list, "srl"));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        ListView lv = (ListView) in(list, "lv");
        assertEquals(1, lv.getAdapter().getCount());
        item(lv, 0).findViewById(ResourceUtil.getId(activity, "itemView")).performClick();
        settle();
        assertEquals("活动详情", text(top().getView(), "tv_title"));
        // Published without a bottom text, the details hide that button.
        assertFalse(page("tv_bottom").isShown());
    }

    @Test
    public void rebatesWithNothingToApplyForOrRecorded() throws Exception {
        mine("ll_fanli");
        // With no rebates, both lists show their own empty text, and loading more reports the end.
        assertTrue(in(shown(top()), "ll_noData").isShown());
        assertEquals("暂无可申请返利", text(shown(top()).getView(), "tv_noData"));
        loadMore(in(shown(top()), "srl"));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        tap("ll_applyRebateRecord");
        assertTrue(in(shown(top()), "ll_noData").isShown());
        assertEquals("暂无返利申请记录", text(shown(top()).getView(), "tv_noData"));
    }

    @Test
    public void rechargeRecordsHiddenOnRequestAndShownAgainByALongPressOnTheTitle() throws Exception {
        login();
        server.recharged("li4", noon(), "微信", "10", "10");
        tapBall();
        tab(0);
        tap("ll_bill");
        assertEquals(1, ((ListView) page("lv")).getAdapter().getCount());
        tap("tv_switch");
        // The switch dialog's tv_buy hides the records: no rows, no range picker, no totals.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "tv_buy")).performClick();
        settle();
        assertEquals(0, ((ListView) page("lv")).getAdapter().getCount());
        assertFalse(page("ll_selectTime").isShown());
        assertFalse(page("tv_zong").isShown());
        assertTrue(page("ll_noData").isShown());

        // A long press on the title brings the rows and totals back.
        page("tv_title").performLongClick();
        settle();
        assertEquals(1, ((ListView) page("lv")).getAdapter().getCount());
        assertTrue(page("tv_zong").isShown());
        // A range without recharges: no rows and no totals.
        tap("tv_startTime");
        // A range 30 to 20 days back holds no recharge: empty list, totals hidden.
        pick(30);
        pick(20);
        assertTrue(page("ll_noData").isShown());
        assertFalse(page("tv_zong").isShown());
    }

    @Test
    public void bigPhotoViewerOpensOnTheGivenPictureAndATapClosesIt() throws Exception {
        java.util.ArrayList<String> pictures = new java.util.ArrayList<>(java.util.Arrays.asList(server.url() + "download/1.png", server.url() + "download/2.png"));
        // Started with two URLs and index 1; the started intent then builds the viewer.
        com.raldeto.maiysdk.ui.activity.MLBigPhotoActivity.startAction(activity, pictures, 1);
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity viewer = Robolectric.buildActivity(com.raldeto.maiysdk.ui.activity.MLBigPhotoActivity.class, next).setup().get();
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(ResourceUtil.getId(viewer, "viewPager"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Tapping a page finishes the viewer.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(viewer.isFinishing());
    }
}
