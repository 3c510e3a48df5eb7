/*
 * Robolectric tests of cloud simulate-click plans against PlansStandInServer, which is started
 * before and stopped after each test. SimulateClickTest opens the licence gate and later closes
 * it. The tests cover publishing a plan, the review code that unlocks the review list, approval
 * into the public list, and saving a cloud plan locally with its clicks scaled to this screen.
 * Network answers arrive asynchronously: each call gets a Heard, and the test awaits its said list
 * before checking it. The UI tests go through the panels: picking a cover from a Gallery provider,
 * plan details and rating, the resolution filter, and the hidden review-code entry.
 */
package com.cydator.sdk.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.box.CloudPlansCallbackAdapter;
import com.cydator.box.PublishPlanCallbackAdapter;
import com.cydator.dialog.RemotePlanDialog;
import com.cydator.dialog.SimulateClickFilterDialog;
import com.cydator.resource.ResourceHelper;
import com.cydator.sdk.feature.http.HttpApi;
import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishModel;
import com.cydator.sdk.feature.model.GmSimulateClickPublishPlansModel;
import com.cydator.box.ExcludedViewClasses;
import com.cydator.sdk.common.base.inerface.GmNetCallback;
import com.cydator.sdk.feature.http.PlansStandInServer;
import com.cydator.sdk.feature.model.GmNormalRecordList;
import com.cydator.sdk.feature.model.GmNormalSimulateClickRecordModel;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlansModel;
import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishReqModel;
import com.cydator.sdk.feature.utils.FennoNoRuleSpUtils;
import com.google.gson.Gson;
import com.raldeto.maiysdk.DemoScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.List;

/** Cloud plans against the plans stand-in: publish, review code, lists, use one here. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlansTest extends DemoScreen {
    /**
     * A fresh server for each test, so published plans, approvals and review codes never carry
     * over.
     */
    private PlansStandInServer plans;

    /** What a callback heard: "ok" with the result, or the error. */
    static class Heard<T> implements GmNetCallback<T> {
        /**
         * "ok" for each success, or the error message, in the order they arrive.
         */
        final List<Object> said = new ArrayList<>();
        /**
         * Null until a success arrives; it holds the latest result.
         */
        T result;
        public void onSuccess(T r) { result = r; said.add("ok"); }
        public void onError(String m) { said.add(m); }
    }

    @Before
    public void plans() throws Exception {
        // The server is started before licensing, so any call made while licensing already has a
        // server to reach.
        plans = new PlansStandInServer();
        plans.start();
        SimulateClickTest.licensed(1);
    }

    @After
    public void unplans() {
        plans.stop();
        new SimulateClickTest().unlicense();
        com.cydator.feature.ActivityChecker.currentTab = 0; // the tab the panel was left on outlives the test
        // The filter test leaves its "fit" choice in this static; reset so the next panel lists
        // every resolution.
        SimulateClickFilterDialog.Companion.setSelectedMode(0);
    }

    /**
     * The type is inferred from the variable it is assigned to, so each callback is typed for the
     * request it is given to.
     */
    private <T> Heard<T> heard() { return new Heard<>(); }

    @Test
    public void publishReviewListAndUseAPlan() throws Exception {
        // A single click of type 1 at (100, 200), the place the scaling checks below compare
        // against.
        GmNormalSimulateClickRecordModel click = new GmNormalSimulateClickRecordModel();
        click.setType(1);
        click.setX(100);
        click.setY(200);
        // saveRule returns a pair; its second item is the stored list that is published.
        GmNormalRecordList local = FennoNoRuleSpUtils.saveRule("tap", new ArrayList<>(List.of(click))).getSecond();

        GmSimulateClickPlanPublishReqModel req = new GmSimulateClickPlanPublishReqModel();
        req.title = "daily";
        req.author = "me";
        req.described = "taps once";
        // The plan's content travels as the local list in JSON, which is how the clicks come back
        // when the plan is used.
        req.content = new Gson().toJson(local);
        req.cover = "cover.jpg";
        Heard<String> published = heard();
        GMTBOX.publishSimulateClickPlan(activity, local, req, published);
        // The publish answer arrives off this thread, so the test waits until the callback has
        // said something.
        await(() -> !published.said.isEmpty());
        assertEquals(List.of("ok"), published.said);

        Heard<GmResponseRemoteSimulateClickPlansModel> waiting = heard();
        GMTBOX.getCloudSimulateClickPlans(activity, 1, 1, false, waiting);
        await(() -> !waiting.said.isEmpty());
        // Before any review code has been accepted, this request is refused with "no review
        // permission".
        assertEquals(List.of("无审核权限"), waiting.said);

        Heard<Boolean> wrong = heard();
        // "0000" is not among the server's review codes, so it is refused as a wrong code.
        GMTBOX.submitCloudSimulateClickPlansReviewCode(activity, "0000", wrong);
        await(() -> !wrong.said.isEmpty());
        assertEquals(List.of("审核码错误"), wrong.said);
        plans.reviewCodes.add("2468");
        Heard<Boolean> right = heard();
        GMTBOX.submitCloudSimulateClickPlansReviewCode(activity, "2468", right);
        await(() -> !right.said.isEmpty());
        assertEquals(List.of("ok"), right.said);

        Heard<GmResponseRemoteSimulateClickPlansModel> review = heard();
        GMTBOX.getCloudSimulateClickPlans(activity, 1, 1, true, review);
        await(() -> !review.said.isEmpty());
        // Once the right code is in, the request lists the one plan waiting for review, with the
        // title and cover as sent.
        assertEquals(1, review.result.data.size());
        GmResponseRemoteSimulateClickPlanModel plan = review.result.data.get(0);
        assertEquals("daily", plan.title);
        assertEquals("cover.jpg", plan.cover);

        // Approval moves the plan into the public list that the next request reads.
        plans.approve(plan.id);
        Heard<GmResponseRemoteSimulateClickPlansModel> list = heard();
        GMTBOX.getCloudSimulateClickPlans(activity, 0, 1, true, list);
        await(() -> !list.said.isEmpty());
        assertEquals(1, list.result.data.size());

        // Used on a screen half the size it was recorded on: saved locally at half the place.
        plan = list.result.data.get(0);
        // The plan is claimed to come from a screen twice this size in each direction, so saving
        // halves its click: (100, 200) becomes (50, 100).
        plan.resolution = ExcludedViewClasses.INSTANCE.screenWidth() * 2 + "*" + ExcludedViewClasses.INSTANCE.screenHeight() * 2;
        // The second argument is the local name; the saved plan is marked as from the cloud.
        GMTBOX.saveSimulateClickPlan(plan, "daily here");
        // The newest saved plan comes first, which is why index 0 is read after each save.
        GmNormalRecordList used = (GmNormalRecordList) GMTBOX.getGmSimulateClickPlans().get(0);
        assertEquals("daily here", used.getName());
        assertTrue(used.isFromRemote());
        assertEquals(50f, used.getList().get(0).getX(), 0.01f);
        assertEquals(100f, used.getList().get(0).getY(), 0.01f);

        // A plan without its screen size is saved where it was recorded.
        plan.resolution = "";
        // An empty resolution means no scaling, so the click stays at (100, 200).
        GMTBOX.saveSimulateClickPlan(plan, "no size");
        used = (GmNormalRecordList) GMTBOX.getGmSimulateClickPlans().get(0);
        assertEquals("no size", used.getName());
        assertEquals(100f, used.getList().get(0).getX(), 0.01f);
        assertEquals(200f, used.getList().get(0).getY(), 0.01f);
    }

    @Test
    public void anUnchangedCloudPlanIsNotPublishedAgain() throws Exception {
        // A cloud plan left unmodified must not be published again.
        GmNormalRecordList used = new GmNormalRecordList();
        used.setFromRemote(true);
        Heard<String> refused = heard();
        // The refusal arrives before the call returns, so no await is needed.
        GMTBOX.publishSimulateClickPlan(activity, used, new GmSimulateClickPlanPublishReqModel(), refused);
        assertEquals(List.of("当前方案不可发布~"), refused.said);
        // Modified, but with verifyStatus 1 it is refused all the same.
        used.setModified(true);
        used.setVerifyStatus(1); // in review
        GMTBOX.publishSimulateClickPlan(activity, used, new GmSimulateClickPlanPublishReqModel(), refused);
        assertEquals(List.of("当前方案不可发布~", "当前方案不可发布~"), refused.said);
    }

    @Test
    public void cloudPanelListsThePublishedPlans() throws Exception {
        GmSimulateClickPlanPublishReqModel req = new GmSimulateClickPlanPublishReqModel();
        req.title = "farm";
        // An empty click list is enough for the panel test.
        req.content = "{\"list\":[]}";
        Heard<String> published = heard();
        GMTBOX.publishSimulateClickPlan(activity, new GmNormalRecordList(), req, published);
        await(() -> !published.said.isEmpty());
        // A publish answers with the new plan's id, which approve takes.
        plans.approve(published.result);

        // The panel loads its list after it opens, so the adapter is polled below rather than read
        // at once.
        GMTBOX.openCloudSimulateClickPlansPanel(activity);
        settle();
        android.app.DialogFragment panel = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("gm_remote_plans_dialog");
        android.widget.AbsListView list = panel.getDialog().findViewById(com.cydator.resource.ResourceHelper.getViewId("gamehelper_fragment_plan_lv"));
        // Waits until the adapter exists and holds at least one item.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) titles.add(((GmResponseRemoteSimulateClickPlanModel) item).title); // null: header, footer
        }
        assertEquals(List.of("farm"), titles);
    }

    /** The device's gallery: one picture, as MediaStore lists it (first page only). */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every row describes this file.
         */
        static File picture;

        public boolean onCreate() { return true; }

        /**
         * Only this overload answers. A query whose SQL limit does not end with "offset 0" gets an
         * empty cursor, so paging stops after the first page. The args bundle must carry that
         * limit.
         */
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Builds the cursor from the columns the caller asked for, so any projection works.
            if (!args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT).endsWith("offset 0")) return rows;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    // Id 7 matches the content URI the test registers, so opening this row's
                    // picture reads the photo's bytes.
                    case MediaStore.MediaColumns._ID: row[i] = 7; break;
                    case MediaStore.MediaColumns.DATA: row[i] = picture.getPath(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                    // 1600 by 800, the size of the image the test writes.
                    case MediaStore.MediaColumns.WIDTH: row[i] = 1600; break;
                    case MediaStore.MediaColumns.HEIGHT: row[i] = 800; break;
                    case MediaStore.MediaColumns.SIZE: row[i] = picture.length(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = picture.getName(); break;
                    // Every other requested column reads as 0.
                    default: row[i] = 0;
                }
            }
            rows.addRow(row);
            return rows;
        }

        /**
         * The older query overload returns null.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return "image/jpeg"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Finds the view with that id inside the dialog fragment with that tag, shown on activity.
     */
    private View inDialog(String tag, String id) {
        return SimulateClickTest.inDialog(activity, tag, id);
    }

    @Test
    public void publishALocalPlanWithAPickedCoverAndFindItInMine() throws Exception {
        // A 1600x800 photo in the gallery, well over the 100 KB sent as it is.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        // Random pixels from seed 1 compress poorly, so the JPEG is large, and it is the same on
        // every run.
        BufferedImage image = new BufferedImage(1600, 800, BufferedImage.TYPE_INT_RGB);
        Random noise = new Random(1);
        for (int x = 0; x < 1600; x++) for (int y = 0; y < 800; y++) image.setRGB(x, y, noise.nextInt());
        javax.imageio.ImageIO.write(image, "jpg", photo);
        Gallery.picture = photo;
        // Registered under the "media" authority, so MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The stream is handed out for the picture's URI, whose id 7 comes from the provider's
        // row.
        shadowOf(activity.getContentResolver()).registerInputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7"), new FileInputStream(photo));
        // Storage permissions are granted up front, so the picker opens without asking for them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GmNormalSimulateClickRecordModel click = new GmNormalSimulateClickRecordModel();
        click.setType(1);
        // A local plan named farm, which becomes row 0 of the plan list.
        FennoNoRuleSpUtils.saveRule("farm", new ArrayList<>(List.of(click)));

        // The click bar's plans: the plan's row offers to publish it.
        assertTrue(GMTBOX.createGmSimulateClickPlan(activity, 1));
        SimulateClickTest.word(activity, "方案").performClick();
        // The plan list is the latest dialog's list; row 0 is farm, and its status reads
        // "publish".
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        View row = rows.getAdapter().getView(0, null, rows);
        TextView status = row.findViewById(ResourceHelper.getViewId("gamehelper_simulate_click_item_publish_status"));
        assertEquals("发布", status.getText().toString());
        status.performClick();

        String page = "gm_simulate_click_plan_publish_dialog";
        View confirm = inDialog(page, "gamehelper_simulate_click_plan_publish_confirm");
        // Confirming with an empty title and author is refused with a toast asking for both.
        confirm.performClick();
        assertEquals("请填写方案名称和作者~", ShadowToast.getTextOfLatestToast());
        ((EditText) inDialog(page, "gamehelper_simulate_click_plan_publish_et_title")).setText("farm");
        ((EditText) inDialog(page, "gamehelper_simulate_click_plan_publish_et_author")).setText("me");
        // Choose cover opens the gallery dialog, which lists the one picture from Gallery.
        inDialog(page, "gamehelper_simulate_click_plan_publish_chooice_cover").performClick();
        AbsListView grid = (AbsListView) inDialog("gm_gallery", "gamehelper_grid_view");
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        ImageView cover = (ImageView) inDialog(page, "gamehelper_simulate_click_plan_publish_cover");
        // The cover loads after the click, so the test waits for the drawable.
        await(() -> cover.getDrawable() != null);
        assertEquals(View.VISIBLE, inDialog(page, "gamehelper_simulate_click_plan_publish_cover_fl").getVisibility());
        confirm.performClick();
        // Confirmed with a title, author and cover, the plan is submitted for review, and the
        // row's status changes to "in review".
        assertEquals("已提交审核~", nextToast());
        assertEquals("审核中", status.getText().toString());

        // "Mine": the plan waits for review, its cover the picked photo made smaller; published, it shows.
        Heard<GmResponseRemoteSimulateClickPlansModel> mine = heard();
        // "Mine" is asked for through HttpApi directly, with the request model built for this
        // activity.
        HttpApi.getSimulateClickPublishPlans(GmSimulateClickPublishPlansModel.create(activity), new CloudPlansCallbackAdapter(mine));
        await(() -> !mine.said.isEmpty());
        assertEquals(1, mine.result.data.size());
        GmResponseRemoteSimulateClickPlanModel plan = mine.result.data.get(0);
        assertEquals("farm", plan.title);
        // auditResult 0 is the state of a plan still waiting for review.
        assertEquals(0, plan.auditResult);
        // The cover is downloaded from its URL; it is smaller than the photo, so the picture was
        // shrunk before upload.
        assertTrue(new java.net.URL(plan.cover).openStream().readAllBytes().length < photo.length());
        plans.approve(plan.id);
        GMTBOX.openCloudSimulateClickPlansPanel(activity);
        ListView list = panelList("gamehelper_fragment_plan_lv");
        int listed = ResourceHelper.getViewId("gamehelper_simulate_click_remote_plans_item_cover");
        // row() builds a new row view on every call, so each poll sees the cover as loaded so far.
        await(() -> ((ImageView) row(list, "farm").findViewById(listed)).getDrawable() != null);
        View farm = row(list, "farm");
        assertNotNull(((ImageView) farm.findViewById(listed)).getDrawable());
        // Clicking the row opens the details, whose cover also loads after it opens.
        farm.performClick();
        ImageView shown = (ImageView) inDialog("gm_simulate_click_plan_detail_dialog", "gamehelper_simulate_click_plan_detail_cover");
        await(() -> shown.getDrawable() != null);
        assertNotNull(shown.getDrawable());
    }

    /** Publishes a plan as recorded on a screen of that resolution; returns its id. */
    private String publishFrom(String title, String resolution) throws Exception {
        // One click at (540, 1170), the middle of the 1080-wide screen in the tests that use it.
        GmNormalSimulateClickRecordModel click = new GmNormalSimulateClickRecordModel();
        click.setType(1);
        click.setX(540);
        click.setY(1170);
        GmNormalRecordList plan = new GmNormalRecordList();
        plan.setList(new ArrayList<>(List.of(click)));
        // Built for this activity, so the publish carries this device's details, except the fields
        // set below.
        GmSimulateClickPlanPublishModel model = GmSimulateClickPlanPublishModel.create(activity);
        model.title = title;
        model.author = "me";
        model.content = new Gson().toJson(plan);
        // The resolution it was recorded at, as "width*height", which decides the scaling and the
        // filter.
        model.resolution = resolution;
        Heard<String> published = heard();
        // Goes through HttpApi, bypassing GMTBOX's checks on the local plan.
        HttpApi.doSimulateClickPlanPublish(model, new PublishPlanCallbackAdapter(published));
        await(() -> !published.said.isEmpty());
        // The id the server gave the plan, which approve takes.
        return published.result;
    }

    private <T extends View> T panelList(String id) throws Exception {
        // settle() first, so a panel just opened is shown and its dialog can be searched.
        settle();
        DialogFragment panel = (DialogFragment) activity.getFragmentManager().findFragmentByTag("gm_remote_plans_dialog");
        return panel.getDialog().findViewById(ResourceHelper.getViewId(id));
    }

    /** The rows' plan titles, in order; a row for the title when one is asked. */
    private List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // A missing adapter counts as no rows; the condition is checked before each item is read.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Null items are headers and footers, and are skipped.
            if (item != null) titles.add(((GmResponseRemoteSimulateClickPlanModel) item).title);
        }
        return titles;
    }

    private View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Builds a new row view for the plan from the adapter, not the one on screen.
            if (item != null && title.equals(((GmResponseRemoteSimulateClickPlanModel) item).title)) return list.getAdapter().getView(i, null, list);
        }
        // Fails the test naming the title when no row matches.
        throw new AssertionError(title);
    }

    @Test
    public void planDetailsRatingFilterAndReviewCodeOnThePanel() throws Exception {
        // This screen as "width*height", the form in which plans carry their resolution.
        String screen = ExcludedViewClasses.INSTANCE.screenWidth() + "*" + ExcludedViewClasses.INSTANCE.screenHeight();
        plans.approve(publishFrom("tall", "1080*2340"));
        plans.approve(publishFrom("here", screen));
        // Published but not approved, so it appears only in the review tab.
        publishFrom("new", screen);
        plans.reviewCodes.add("2468");

        GMTBOX.openCloudSimulateClickPlansPanel(activity);
        ListView list = panelList("gamehelper_fragment_plan_lv");
        // Only approved plans are listed, in the order they were published.
        assertEquals(List.of("tall", "here"), titles(list));

        // Details of a plan from another screen: its ratio and the warning; rating waits for a use.
        row(list, "tall").performClick();
        String details = "gm_simulate_click_plan_detail_dialog";
        // 1080:2340 reduces by their greatest common divisor, 180, to 6:13.
        assertEquals("1080*2340（6:13）", ((TextView) inDialog(details, "gamehelper_simulate_click_plan_detail_resolution")).getText().toString());
        // The tip is shown because the plan's resolution differs from this screen's.
        assertEquals(View.VISIBLE, inDialog(details, "gamehelper_simulate_click_plan_detail_resolution_tip").getVisibility());
        // Rating a plan that has not been used is refused with a toast.
        inDialog(details, "gamehelper_simulate_click_plan_detail_good").performClick();
        assertEquals("使用过该方案后才可点击~", ShadowToast.getTextOfLatestToast());
        inDialog(details, "gamehelper_simulate_click_plan_detail_back").performClick();
        row(list, "here").performClick(); // one of this screen: no warning
        assertEquals(View.GONE, inDialog(details, "gamehelper_simulate_click_plan_detail_resolution_tip").getVisibility());
        inDialog(details, "gamehelper_simulate_click_plan_detail_back").performClick();

        // Used: after the warning, saved here under the name confirmed, its click moved to this screen.
        row(list, "tall").findViewById(ResourceHelper.getViewId("gamehelper_simulate_click_remote_plans_item_apply")).performClick();
        // Confirms the resolution warning, then the save dialog keeps the plan's own title as its
        // name.
        inDialog("gm_simulate_click_resolution_tip_dialog", "gamehelper_simulate_click_resolution_tip_confirm").performClick();
        inDialog("gm_simulate_click_plan_save_dialog", "gamehelper_simulate_click_plan_save_confirm").performClick();
        GmNormalRecordList used = (GmNormalRecordList) GMTBOX.getGmSimulateClickPlans().get(0);
        assertEquals("tall", used.getName());
        // 540 recorded on a 1080-wide screen becomes half this screen's width.
        assertEquals(ExcludedViewClasses.INSTANCE.screenWidth() / 2f, used.getList().get(0).getX(), 0.01f);
        // Then rated good, once.
        GMTBOX.openCloudSimulateClickPlansPanel(activity);
        list = panelList("gamehelper_fragment_plan_lv");
        row(list, "tall").performClick();
        inDialog(details, "gamehelper_simulate_click_plan_detail_good").performClick();
        // The rating is answered asynchronously; useStatus 2 marks it as given.
        await(() -> ((GmResponseRemoteSimulateClickPlanModel) com.cydator.dialog.PlanDetailDialog.Companion.getPlan()).useStatus == 2);
        inDialog(details, "gamehelper_simulate_click_plan_detail_bad").performClick();
        // A second rating of either kind is refused.
        assertEquals("您已经点过好用或不好用了~", ShadowToast.getTextOfLatestToast());
        inDialog(details, "gamehelper_simulate_click_plan_detail_back").performClick();

        // The filter keeps the plans of this screen's resolution.
        ListView plansList = list;
        panelList("gamehelper_simulate_click_remote_plan_filter").performClick();
        String filter = "gm_simulate_click_plans_filter_dialog";
        // The "fit" choice keeps only plans at this screen's resolution.
        inDialog(filter, "gamehelper_simulate_click_plans_filter_radio_fit").performClick();
        inDialog(filter, "gamehelper_simulate_click_plans_filter_confirm").performClick();
        await(() -> titles(plansList).equals(List.of("here")));
        assertEquals(List.of("here"), titles(plansList));

        // Five quick taps on the filter's tip ask for a review code; a right one opens the review tab.
        panelList("gamehelper_simulate_click_remote_plan_filter").performClick();
        View tip = inDialog(filter, "gamehelper_simulate_click_plans_filter_tip");
        // Five taps on the filter's tip open the review-code dialog.
        for (int i = 0; i < 5; i++) tip.performClick();
        String code = "gm_simulate_click_plan_review_input_code_dialog";
        EditText input = (EditText) inDialog(code, "gamehelper_simulate_click_plan_review_input_code_et_input");
        View send = inDialog(code, "gamehelper_simulate_click_plan_review_input_code_confirm");
        // Sending with no code is refused with "please enter the review code".
        send.performClick();
        assertEquals("请输入审核码~", ShadowToast.getTextOfLatestToast());
        input.setText("0000");
        send.performClick();
        // A wrong code is checked by the server; nextToast reads the toast that follows.
        assertEquals("审核码错误", nextToast());
        input.setText("2468");
        send.performClick();
        // The right code switches the panel to its review list, which loads after the switch.
        ListView waiting = panelList("gamehelper_fragment_verify_lv");
        await(() -> titles(waiting).equals(List.of("new")));
        assertEquals(List.of("new"), titles(waiting));
        row(waiting, "new"); // its row drawn, with the waiting badge
        // The panel's selected tab is now the review tab, index 1.
        assertEquals(1, RemotePlanDialog.Companion.getSelectedTab());
    }
}
