/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (payV2), which no registry serves.
 * Billing is not rebuilt: no Alipay app or cashier is opened and no money moves. Every payment
 * answers "cancelled by the user" (resultStatus 6001). Only a test's own call to
 * setPaidForTest(true) makes it answer paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest = false;

    /**
     * Test hook: true makes every following payV2 answer paid, false (the default) unpaid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Answers the order string with a result map of resultStatus, result and memo. An empty
     * order string fails with 4000 (order error), as no cashier could be opened for it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "订单信息为空");
        } else if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
