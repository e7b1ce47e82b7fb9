// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment ends as
// cancelled by the user (6001), unless a test sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set by tests only: the next payments succeed (9000). */
    public static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; answers in Alipay's result format "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
