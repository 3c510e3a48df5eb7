package com.unionpay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

/**
 * Stand-in for the UnionPay payment plug-in (billing service, not rebuilt): no payment can be made
 * here. startPay answers the activity through onActivityResult with pay_result "cancel" (unpaid);
 * only a test's own call to setPayResultForTest may make it answer "success".
 */
public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    private static String payResult = "cancel";

    /** For tests only: the pay_result that startPay answers from now on. */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent data = new Intent().putExtra("pay_result", payResult);
        try {
            activity.createPendingResult(REQUEST_CODE, data, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE)
                    .send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
}
