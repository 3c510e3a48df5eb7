/*
 * Payment listener split into a PaymentCallbackInfo success and a PaymentErrorMsg failure.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnPaymentListener {

    public void paymentSuccess(PaymentCallbackInfo back);

    public void paymentError(PaymentErrorMsg msg);
}
