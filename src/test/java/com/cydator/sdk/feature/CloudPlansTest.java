package com.cydator.sdk.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydator.app.sdk.GMTBOX;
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
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Cloud plans against the plans stand-in: publish, review code, lists, use one here. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlansTest extends DemoScreen {
    private PlansStandInServer plans;

    /** What a callback heard: "ok" with the result, or the error. */
    static class Heard<T> implements GmNetCallback<T> {
        final List<Object> said = new ArrayList<>();
        T result;
        public void onSuccess(T r) { result = r; said.add("ok"); }
        public void onError(String m) { said.add(m); }
    }

    @Before
    public void plans() throws Exception {
        plans = new PlansStandInServer();
        plans.start();
        SimulateClickTest.licensed(1);
    }

    @After
    public void unplans() {
        plans.stop();
        new SimulateClickTest().unlicense();
    }

    private <T> Heard<T> heard() { return new Heard<>(); }

    @Test
    public void publishReviewListAndUseAPlan() throws Exception {
        GmNormalSimulateClickRecordModel click = new GmNormalSimulateClickRecordModel();
        click.setType(1);
        click.setX(100);
        click.setY(200);
        GmNormalRecordList local = FennoNoRuleSpUtils.saveRule("tap", new ArrayList<>(List.of(click))).getSecond();

        GmSimulateClickPlanPublishReqModel req = new GmSimulateClickPlanPublishReqModel();
        req.title = "daily";
        req.author = "me";
        req.described = "taps once";
        req.content = new Gson().toJson(local);
        req.cover = "cover.jpg";
        Heard<String> published = heard();
        GMTBOX.publishSimulateClickPlan(activity, local, req, published);
        await(() -> !published.said.isEmpty());
        assertEquals(List.of("ok"), published.said);

        Heard<GmResponseRemoteSimulateClickPlansModel> waiting = heard();
        GMTBOX.getCloudSimulateClickPlans(activity, 1, 1, false, waiting);
        await(() -> !waiting.said.isEmpty());
        assertEquals(List.of("无审核权限"), waiting.said);

        Heard<Boolean> wrong = heard();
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
        assertEquals(1, review.result.data.size());
        GmResponseRemoteSimulateClickPlanModel plan = review.result.data.get(0);
        assertEquals("daily", plan.title);
        assertEquals("cover.jpg", plan.cover);

        plans.approve(plan.id);
        Heard<GmResponseRemoteSimulateClickPlansModel> list = heard();
        GMTBOX.getCloudSimulateClickPlans(activity, 0, 1, true, list);
        await(() -> !list.said.isEmpty());
        assertEquals(1, list.result.data.size());

        // Used on a screen half the size it was recorded on: saved locally at half the place.
        plan = list.result.data.get(0);
        plan.resolution = ExcludedViewClasses.INSTANCE.screenWidth() * 2 + "*" + ExcludedViewClasses.INSTANCE.screenHeight() * 2;
        GMTBOX.saveSimulateClickPlan(plan, "daily here");
        GmNormalRecordList used = (GmNormalRecordList) GMTBOX.getGmSimulateClickPlans().get(0);
        assertEquals("daily here", used.getName());
        assertTrue(used.isFromRemote());
        assertEquals(50f, used.getList().get(0).getX(), 0.01f);
        assertEquals(100f, used.getList().get(0).getY(), 0.01f);
    }

    @Test
    public void anUnchangedCloudPlanIsNotPublishedAgain() throws Exception {
        GmNormalRecordList used = new GmNormalRecordList();
        used.setFromRemote(true);
        Heard<String> refused = heard();
        GMTBOX.publishSimulateClickPlan(activity, used, new GmSimulateClickPlanPublishReqModel(), refused);
        assertEquals(List.of("当前方案不可发布~"), refused.said);
        used.setModified(true);
        used.setVerifyStatus(1); // in review
        GMTBOX.publishSimulateClickPlan(activity, used, new GmSimulateClickPlanPublishReqModel(), refused);
        assertEquals(List.of("当前方案不可发布~", "当前方案不可发布~"), refused.said);
    }

    @Test
    public void cloudPanelListsThePublishedPlans() throws Exception {
        GmSimulateClickPlanPublishReqModel req = new GmSimulateClickPlanPublishReqModel();
        req.title = "farm";
        req.content = "{\"list\":[]}";
        Heard<String> published = heard();
        GMTBOX.publishSimulateClickPlan(activity, new GmNormalRecordList(), req, published);
        await(() -> !published.said.isEmpty());
        plans.approve(published.result);

        GMTBOX.openCloudSimulateClickPlansPanel(activity);
        settle();
        android.app.DialogFragment panel = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("gm_remote_plans_dialog");
        android.widget.AbsListView list = panel.getDialog().findViewById(com.cydator.resource.ResourceHelper.getViewId("gamehelper_fragment_plan_lv"));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) titles.add(((GmResponseRemoteSimulateClickPlanModel) item).title); // null: header, footer
        }
        assertEquals(List.of("farm"), titles);
    }
}
