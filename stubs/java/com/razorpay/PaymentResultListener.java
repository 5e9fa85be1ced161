/*
 * Stand-in for the payment service's Android SDK (com.razorpay), which can't be had here: only the
 * members the app calls. The activity that opens a checkout implements this to hear the outcome.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
