/*
 * Sends an encrypted POST on a new thread and hands the parsed reply to a callback.
 */
package com.cydator.net;

import android.os.Handler;
import android.os.Looper;

import com.cydator.base.NetCallback;
import com.cydator.log.Logger;

public class AsyncPoster {
    public static <T> void postAndCallback(String url, Object to, Class<T> resultClazz, NetCallback<T> callback) {
        new Thread(() -> {
            String s = null;
            try {
                s = HttpClient.postEncrypted(url, to);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onNetException(e);
                }
            }

            if (s != null) {
                // JsonMapper returns null when parsing fails, so onResult may receive null; it is
                // delivered through the main looper.
                Object result = JsonMapper.fromJson(resultClazz, s);
                Logger.logDebug("finalRst: " + s + ", result: " + result + ", for url: " + url);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        callback.onResult((T) result);
                    });
                }
            }
        }).start();
    }
}
