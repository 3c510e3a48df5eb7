/*
 * Licence gate for the input monitor. init stores the keys and listener in shared statics and
 * posts ActionRunnable.INIT on the main-thread handler. initialize requests a token and passes it
 * to businessCheckToken, whose answer arrives through a Function4. A failure at either step
 * revokes permission and reports a negative code to the listener. TokenCheck.Callback keeps the
 * cycle going: a successful check schedules the next one a minute later, and a failed one clears
 * the token and revokes permission, which also stops monitoring.
 */
package com.fennono.gminputdetection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydator.net.JsonPoster;
import com.cydator.sdk.server.HttpApi;
import com.cydator.sdk.server.model.Constant;
import com.fennono.gminputdetection.inter.GmtToolInitListener;
import com.fennono.gminputdetection.model.CheckTokenDto;
import com.fennono.gminputdetection.model.CheckTokenResultDto;
import com.fennono.gminputdetection.model.GetTokenDto;
import com.fennono.gminputdetection.model.GetTokenResultDto;

import _gmid.f.ActionRunnable;
import _gmid.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The input-detection tool. It gets a token from the licence server with its access key, checks
 * it and keeps checking it every minute; monitoring runs only while the token holds.
 */
public final class GmtTool {
    public static final GmtTool INSTANCE = new GmtTool();
    /**
     * Emptied by a failed repeated check.
     */
    public static String mToken = "";
    public static GmtToolInitListener gmtInitListener;
    /**
     * Bound to the main looper, so the posted runnables always run on the UI thread, whatever
     * thread init or a network callback uses.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only startMonitor reads this. Monitoring cannot start until permission has been granted.
     */
    private static boolean permitted;
    /** True while the input is watched (login done and the token holds). */
    public static boolean monitoring;

    public static void init(Context context, String accessKeyCode, String secret, GmtToolInitListener listener) {
        // The application context is kept rather than the caller's, so a static field never holds
        // an activity.
        CommonUtils.context = context.getApplicationContext();
        Constant.accessKeyCode = accessKeyCode;
        Constant.secret = secret;
        gmtInitListener = listener;
        // The statics are set first so they are in place before the posted runnable runs.
        handler.post(ActionRunnable.INIT);
    }

    public static void initialize() {
        JsonPoster.postJsonAsync(HttpApi.BASE_URL + "token/get", GetTokenDto.create(CommonUtils.context), GetTokenResultDto.class,
                new JsonPoster.ResultCallback<GetTokenResultDto>() {
                    @Override
                    public void onResult(GetTokenResultDto result) {
                        // A reply counts only with code 0, a data object and a non-empty token.
                        // Anything else, such as code 0 with an empty token, fails with -994.
                        if (result != null && result.getCode() == 0 && result.getData() != null
                                && !TextUtils.isEmpty(result.getData().getToken())) {
                            String token = result.getData().getToken();
                            INSTANCE.businessCheckToken(CommonUtils.context, token, new TokenCheckCallback(token));
                        } else {
                            fail(-994);
                        }
                    }

                    @Override
                    public void onFail() {
                        // A transport failure is reported as -992, distinct from a bad reply.
                        fail(-992);
                    }
                });
    }

    private static void fail(int code) {
        // Permission is revoked before the listener hears of the failure. A null listener, as
        // MaiySDKManager passes, leaves only the revocation.
        INSTANCE.updatePermissionStatus(false);
        if (gmtInitListener != null) {
            gmtInitListener.onFail(code);
        }
    }

    /** Calls back with (result, answered, code, message). */
    public void businessCheckToken(Context context, String token, Function4 callback) {
        HttpApi.businessCheckToken(CheckTokenDto.create(context).setToken(token), new JsonPoster.ResultCallback<CheckTokenResultDto>() {
            @Override
            public void onResult(CheckTokenResultDto result) {
                // The message is never null for the callback, and code is -1 when no reply
                // arrived. A reply with code -1 therefore differs from a missing one only in the
                // second argument.
                String msg = result == null || result.getMsg() == null ? "" : result.getMsg();
                callback.invoke(result, result != null, result == null ? -1 : result.getCode(), msg);
            }

            @Override
            public void onFail() {
                // The network path gives the same null, false, -1 shape as a missing reply, with a
                // fixed message.
                callback.invoke(null, false, -1, "network error");
            }
        });
    }

    /**
     * Revoking also stops monitoring. Granting does not start it, so startMonitor must be called
     * afterwards.
     */
    public void updatePermissionStatus(boolean granted) {
        permitted = granted;
        if (!granted) {
            monitoring = false;
        }
    }

    public void startRepeatCheckToken() {
        // Removing first keeps at most one check pending. Two successes in a row still leave a
        // single check 60000 ms (one minute) later.
        handler.removeCallbacks(ActionRunnable.CHECK_TOKEN);
        handler.postDelayed(ActionRunnable.CHECK_TOKEN, 60000);
    }

    public static void startMonitor() {
        // Copies permission, so a call before the token holds leaves monitoring false.
        monitoring = permitted;
    }

    public static void stopMonitor() {
        monitoring = false;
    }


    /** The repeated check of the saved token. */
    public static final class TokenCheck {
        /** 1 after the last check held, 0 after it failed. */
        public static int status;

        /**
         * Stateless, so one shared instance serves every repeated check.
         */
        public static final class Callback implements Function4 {
            public static final Callback INSTANCE = new Callback();

            @Override
            public Object invoke(Object result, Object success, Object code, Object message) {
                CheckTokenResultDto dto = (CheckTokenResultDto) result;
                // success is unboxed, so callers must pass a Boolean. Only an answered check with
                // code 0 keeps the cycle alive.
                if ((Boolean) success && dto != null && dto.getCode() == 0) {
                    status = 1;
                    // Schedules the next check. This is the only place the repetition continues.
                    GmtTool.INSTANCE.startRepeatCheckToken();
                } else {
                    status = 0;
                    // Clears the token and revokes, which also stops monitoring. No further check
                    // is scheduled after a failure.
                    mToken = "";
                    GmtTool.INSTANCE.updatePermissionStatus(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
