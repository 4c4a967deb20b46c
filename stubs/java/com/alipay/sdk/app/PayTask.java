/* Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no Alipay here, so every payment answers unpaid (cancelled). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2() answers at once with resultStatus "6001" (cancelled by the user). Only a test may make
 * the next answer something else, through setNextResultForTest(); no app code calls it.
 */
public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Payment cancelled: no Alipay client is available.");
        return result;
    }

    /** For tests only: the result map the next payV2() call returns, once. */
    public static void setNextResultForTest(Map<String, String> result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
