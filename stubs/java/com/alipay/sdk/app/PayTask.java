// Stand-in for the Alipay SDK's PayTask: billing can't be had here, so every payment ends unpaid (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID = "6001";
    private static final String MEMO = "支付未完成";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
