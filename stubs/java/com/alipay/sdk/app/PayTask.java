/*
 * Stand-in for the Alipay SDK (a billing service; Maven Central serves it only with another
 * signature): nothing is paid here, so every payment ends unpaid, in Alipay's result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Alipay's status for a payment that did not go through. */
    private static final String UNPAID = "4000";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + UNPAID + "};memo={支付未完成};result={}";
    }
}
