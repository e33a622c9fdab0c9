/*
 * Stand-in: the Alipay SDK's PayTask (the SDK is not served, and payment is a billing service
 * that is not rebuilt). It pays nothing: pay() answers that the order is still unpaid, unless a
 * test has set the answer of the next payment with answerNext().
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() answers in the SDK's form resultStatus={..};memo={..};result={..}. Without a test's
 * answer it is status 6004 (result unknown: nothing was paid).
 */
public class PayTask {
    private static String nextStatus;
    private static String nextMemo;

    public PayTask(Activity activity) {
    }

    /**
     * isShowPayLoading and the order are not sent anywhere, and nothing is shown. The SDK's pay
     * blocks while the user pays in Alipay.
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        String status = nextStatus == null ? "6004" : nextStatus;
        String memo = nextStatus == null ? "未支付" : nextMemo;
        nextStatus = null;
        nextMemo = null;
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }

    /** For tests only: the next pay() answers this status (9000 paid, 4000 failed, 6001 cancelled) and memo. */
    public static void answerNext(String resultStatus, String memo) {
        nextStatus = resultStatus;
        nextMemo = memo;
    }
}
