package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay payment plug-in (billing service, not rebuilt): no payment can be made
 * here. startPay opens the plug-in's page (PayActivity) for a result, which answers the activity
 * through onActivityResult with pay_result "cancel" (unpaid); only a test's own call to
 * setPayResultForTest may make it answer "success".
 */
public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    private static String payResult = "cancel";

    /** For tests only: the pay_result that startPay answers from now on. */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    public static String payResult() {
        return payResult;
    }

    /**
     * spId, sysProvider and mode are ignored here; the real plug-in takes a real payment, in the
     * production or test environment that mode selects.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", orderInfo), REQUEST_CODE);
        return 0;
    }
}
