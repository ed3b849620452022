// Stands in for the ByteDance AppLog SDK's game event helper (com.bytedance.applog.GameReportHelper):
// each call becomes an AppLog event.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        try {
            AppLog.onEventV3("register", new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException ignored) {
        }
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
            int contentNum, String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        try {
            AppLog.onEventV3("purchase", new JSONObject().put("content_type", contentType)
                    .put("content_name", contentName).put("content_id", contentId)
                    .put("content_num", contentNum).put("payment_channel", paymentChannel)
                    .put("currency", currency).put("is_success", isSuccess)
                    .put("currency_amount", currencyAmount));
        } catch (JSONException ignored) {
        }
    }
}
