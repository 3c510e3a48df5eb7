/*
 * Posts an object as plain or encrypted JSON with up to four attempts, pausing 10 seconds after
 * each attempt that gets no usable reply. It reports either a Gson-parsed result or a failure on
 * the main thread. postJsonWithRetry does the blocking work on the calling thread. postJsonAsync
 * runs it on a new thread, and postJsonEncryptedAsync repeats the same loop with
 * HttpClient.postEncrypted.
 */
package com.cydator.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.cydator.log.Logger;
import com.cydator.net2.StringUtils;

public class JsonPoster {

    /**
     * At most one of the two methods is called per request, always through the main looper.
     */
    public interface ResultCallback<T> {
        void onResult(T result);

        void onFail();
    }

    /**
     * Blocks for up to four attempts plus a 10-second pause after each failed one, about 40
     * seconds besides network time, so call it off the main thread, as postJsonAsync does.
     */
    public static void postJsonWithRetry(String url, Object to, Class targetClazz, ResultCallback resultCallback) {

        for (int i = 0; i < 4; i++) {
            String s = null;
            try {
                String json = new Gson().toJson(to);
                s = HttpClient.post(url, json, "application/json");

                Logger.logDebug("postJson post: " + url);
            } catch (Exception e) {
                Logger.logDebug("postJson post: " + url);
            }

            // A failed post or an empty body counts as a failed attempt; exceptions are only
            // logged.
            if (StringUtils.isNotEmpty(s)) {
                Object result;
                try {
                    result = new Gson().fromJson(s, targetClazz);
                } catch (Exception e) {
                    Logger.logDebug("postJson parse failed for url: " + url);
                    // A reply that Gson cannot parse ends the loop at once, with no further
                    // attempts, and leads to onFail.
                    break;
                }
                Logger.logDebug("postJson finalRst: " + s + ", result: " + result + ", for url: " + url);
                new Handler(Looper.getMainLooper()).post(() -> resultCallback.onResult(result));
                return;
            }

            try {
                // The pause also follows the fourth attempt, so onFail arrives about 10 seconds
                // after the last failure; an interrupt only cuts the pause short.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
            }
        }

        if (resultCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                resultCallback.onFail();
            });
        }
    }

    public static <T> void postJsonAsync(String url, Object to, Class<T> clazz, ResultCallback<T> callback) {

        new Thread(() -> {
            postJsonWithRetry(url, to, clazz, callback);
        }).start();
    }

    public static <T> void postJsonEncryptedAsync(String url, Object body, Class<T> clazz, ResultCallback<T> callback) {
        new Thread(() -> {
            for (int i = 0; i < 4; i++) {
                String s = null;
                try {
                    s = HttpClient.postEncrypted(url, body);
                    Logger.logDebug("postJsonWithEncrypt post: " + s);
                } catch (Exception e) {
                    Logger.logDebug("postJsonWithEncrypt post: " + url);
                }

                if (StringUtils.isNotEmpty(s)) {
                    Object result;
                    try {
                        result = new Gson().fromJson(s, clazz);
                    } catch (Exception e) {
                        Logger.logDebug("postJsonWithEncrypt parse failed for url: " + url);
                        break;
                    }
                    Logger.logDebug("finalRst: " + s + ", result: " + result + ", for url: " + url);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onResult((T) result);
                    });
                    return;
                }

                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {

                }
            }

            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    callback.onFail();
                });
            }
        }).start();
    }

}
