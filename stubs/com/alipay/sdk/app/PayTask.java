package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK (billing service, not rebuilt): no payment can be made here.
 * pay answers in Alipay's result form with status 6001 (the user left unpaid); only a test's own
 * call to setResultStatusForTest may make it answer another status, e.g. 9000 (paid).
 */
public class PayTask {
    public static final int UNPAID = 6001;

    private static int resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that pay answers from now on. */
    public static void setResultStatusForTest(int status) {
        resultStatus = status;
    }

    /**
     * Both arguments are ignored; Alipay's pay runs its checkout for orderInfo before answering.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        String memo = resultStatus == UNPAID ? "unpaid: no payment service here" : "set by a test";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
