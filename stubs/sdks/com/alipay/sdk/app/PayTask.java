// Stand-in for the Alipay SDK's PayTask (not served by any registry here): no payment can be made,
// so every order answers as not paid, in the SDK's "resultStatus={..};memo={..};result={..}" form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String answer = "resultStatus={4000};memo={订单支付失败};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }

    /** For tests only (nothing in the SDK calls it): the answer pay gives from now on. */
    public static void setAnswerForTest(String result) {
        answer = result;
    }
}
