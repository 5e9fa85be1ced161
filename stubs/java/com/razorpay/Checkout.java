/*
 * Stand-in for the payment service's Android SDK (com.razorpay), which can't be had here: only the
 * members the app calls. No payment page, no key: open() answers unpaid, by calling the
 * activity's onPaymentError on the main thread. Only a test's own call to
 * letNextPaymentSucceed() makes the next open() answer onPaymentSuccess instead.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONObject;

public class Checkout {

    /** The code that open() reports when the payment was not made. */
    private static final int PAYMENT_CANCELED = 0;

    private static boolean nextPaymentSucceeds;

    public static void preload(Context context) {
    }

    /** For tests only: the next open() reports a successful payment. */
    public static synchronized void letNextPaymentSucceed() {
        nextPaymentSucceeds = true;
    }

    /** No key is used: the stand-in opens no payment page. */
    public void setKeyID(String keyId) {
    }

    /** No payment page shows the image. */
    public void setImage(int image) {
    }

    public void open(Activity activity, JSONObject options) {
        final PaymentResultListener listener = (PaymentResultListener) activity;
        final boolean succeeds;
        synchronized (Checkout.class) {
            succeeds = nextPaymentSucceeds;
            nextPaymentSucceeds = false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (succeeds) {
                listener.onPaymentSuccess("pay_" + UUID.randomUUID().toString().replace("-", ""));
            } else {
                listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed");
            }
        });
    }
}
