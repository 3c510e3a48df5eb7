package com.cydator.sdk.feature.http;

import com.cydator.base.NetCallback;
import com.cydator.net.AsyncPoster;
import com.cydator.sdk.feature.model.GmResponseModel;
import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishModel;
import com.cydator.sdk.feature.model.GmSimulateClickPlanReviewCodeModel;
import com.cydator.sdk.feature.model.GmSimulateClickPublishPlansModel;
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlanOperateModel;
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlansModel;

/**
 * Each method posts its model to one fixed endpoint and parses the reply as GmResponseModel before
 * handing it to the callback.
 */
public class HttpApi {
    /**
     * Publish, review-code and use requests all decode to the same generic GmResponseModel, so
     * callers must interpret its payload themselves.
     */
    public static void doSimulateClickPlanPublish(GmSimulateClickPlanPublishModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback("https://api.example/business/assistant/publish", model, GmResponseModel.class, callback);
    }

    public static void doSimulateClickPlanReviewCode(GmSimulateClickPlanReviewCodeModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback("https://api.example/business/assistant/code", model, GmResponseModel.class, callback);
    }

    public static void doSimulateClickRemotePlanOperate(GmSimulateClickRemotePlanOperateModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback("https://api.example/business/assistant/use", model, GmResponseModel.class, callback);
    }


    public static void getSimulateClickPublishPlans(GmSimulateClickPublishPlansModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback("https://api.example/business/assistant/my/list", model, GmResponseModel.class, callback);
    }

    public static void getSimulateClickRemotePlans(GmSimulateClickRemotePlansModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback("https://api.example/business/assistant/list", model, GmResponseModel.class, callback);
    }

    /**
     * Takes the same request model as getSimulateClickRemotePlans, and only the endpoint differs.
     */
    public static void getSimulateClickRemoteWaitReviewPlans(GmSimulateClickRemotePlansModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback("https://api.example/business/assistant/wait-list", model, GmResponseModel.class, callback);
    }
}
