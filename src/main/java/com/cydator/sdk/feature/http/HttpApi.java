/*
 * Thin static wrappers that post a request model to BASE_URL plus an endpoint path through
 * AsyncPoster. Each asks for the reply parsed as GmResponseModel and delivers it to the given
 * NetCallback. SimulateClickOperateCallback turns that generic callback into success/failure calls
 * for plan operations.
 */
package com.cydator.sdk.feature.http;

import com.cydator.base.NetCallback;
import com.cydator.net.AsyncPoster;
import com.cydator.sdk.feature.model.GmResponseModel;
import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishModel;
import com.cydator.sdk.feature.model.GmSimulateClickPlanReviewCodeModel;
import com.cydator.sdk.feature.model.GmSimulateClickPublishPlansModel;
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlanOperateModel;
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlansModel;

public class HttpApi {
    /**
     * Every endpoint is appended to this, so the trailing slash is required. Set by the system
     * property gmt.assistant.url (a test points it at loopback).
     */
    /** Key of the AES that the server's reply data is encrypted with. */
    public static final String DATA_KEY = "DECRYPT_KEY_PLACEHOLDER";

    /** A plan operation's outcome: code 0 is success, anything else a failure with its message. */
    public interface SimulateClickOperateCallback extends NetCallback<GmResponseModel> {
        /**
         * Called only when a reply arrives with code 0.
         */
        void onSuccess();

        void onFail(int code, String msg);

        @Override
        default void onResult(GmResponseModel result) {
            // A null reply becomes code -1 with an empty message. Otherwise the server's code is
            // passed on, and String.valueOf means a null message arrives as the text "null"; a
            // reply with code 3 and no message gives onFail(3, "null").
            if (result != null && result.code == 0) {
                onSuccess();
            } else {
                onFail(result == null ? -1 : result.code, result == null ? "" : String.valueOf(result.msg));
            }
        }

        @Override
        default void onNetException(Exception ex) {
            // Transport failures share code -1 with a null reply, so callers cannot tell the two
            // apart by code alone.
            onFail(-1, "网络异常");
        }
    }

    /**
     * Read once when the class loads, falling back to the built-in address. It is not final, and
     * each request concatenates it at call time, so reassigning it redirects every later call.
     */
    public static String BASE_URL = System.getProperty("gmt.assistant.url", "https://api.example/business/");

    public static void doSimulateClickPlanPublish(GmSimulateClickPlanPublishModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback(BASE_URL + "assistant/publish", model, GmResponseModel.class, callback);
    }

    public static void doSimulateClickPlanReviewCode(GmSimulateClickPlanReviewCodeModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback(BASE_URL + "assistant/code", model, GmResponseModel.class, callback);
    }

    public static void doSimulateClickRemotePlanOperate(GmSimulateClickRemotePlanOperateModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback(BASE_URL + "assistant/use", model, GmResponseModel.class, callback);
    }


    public static void getSimulateClickPublishPlans(GmSimulateClickPublishPlansModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback(BASE_URL + "assistant/my/list", model, GmResponseModel.class, callback);
    }

    public static void getSimulateClickRemotePlans(GmSimulateClickRemotePlansModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback(BASE_URL + "assistant/list", model, GmResponseModel.class, callback);
    }

    /**
     * Sends the same model type as getSimulateClickRemotePlans, and differs from it only in the
     * endpoint path.
     */
    public static void getSimulateClickRemoteWaitReviewPlans(GmSimulateClickRemotePlansModel model, NetCallback<GmResponseModel> callback) {
        AsyncPoster.postAndCallback(BASE_URL + "assistant/wait-list", model, GmResponseModel.class, callback);
    }
}
