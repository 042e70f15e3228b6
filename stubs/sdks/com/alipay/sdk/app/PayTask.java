// Stand-in for the Alipay SDK's PayTask (not served by any registry here): no payment can be made,
// so every order answers as not paid, in the SDK's "resultStatus={..};memo={..};result={..}" form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String answer = "resultStatus={4000};memo={订单支付失败};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and pays nothing, unlike the real PayTask, which runs the payment.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
