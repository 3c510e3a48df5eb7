/*
 * Sends the pay string and its flag as JSON to ApiConfig.authUrl through an HttpRequestTask. The
 * reply is only logged, so callers get no result back.
 */
package com.caldarex.messagesdk;

import com.caldarex.messagesdk.util.FileUtils;
import com.caldarex.messagesdk.util.HttpRequestInfo;
import com.caldarex.messagesdk.util.HttpRequestTask;
import com.caldarex.messagesdk.util.SdkLog;

import org.json.JSONObject;

/**
 * Payment on a cloud phone: the pay string goes to the cloud host's auth service, which shows the
 * payment on the player's own device.
 */
public class MessageSdkHelper {

    /** A cloud phone's system carries the host's info file. */
    public static boolean isRunningOnCloud() {
        return FileUtils.getSystemInfo() != null;
    }

    /**
     * The body is {"payStr":…,"isPay":…}. If building the JSON throws, no request is sent and
     * nothing is reported.
     */
    public static void paymentInterception(String payStr, boolean isPay) {
        final String body;
        try {
            body = new JSONObject().put("payStr", payStr).put("isPay", isPay).toString();
        } catch (Exception e) {
            return;
        }
        HttpRequestInfo info = new HttpRequestInfo();
        // The URL is read at call time, so a replaced ApiConfig.authUrl takes effect on the next
        // payment.
        info.setUrl(ApiConfig.authUrl);
        info.setMethod(2);
        new HttpRequestTask() {
            @Override
            public String getRequestBody() {
                return body;
            }

            @Override
            public void onResult(int responseCode, String responseData) {
                // The status and the reply go only to the log, under the tag message-pay.
                SdkLog.debug("message-pay", responseCode + " " + responseData);
            }
        }.execute(info);
    }
}
