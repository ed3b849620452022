// Stands in for the ByteDance AppLog SDK's click auto-tracker (com.bytedance.applog.tracker.Tracker):
// a click becomes an AppLog event once auto tracking is enabled.
package com.bytedance.applog.tracker;

import android.view.View;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class Tracker {
    private Tracker() {
    }

    public static void onClick(View view) {
        InitConfig config = AppLog.getInitConfig();
        if (view == null || config == null || !config.isAutoTrackEnabled()) {
            return;
        }
        try {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            AppLog.onEventV3("bav2b_click", new JSONObject().put("element_id", id)
                    .put("element_type", view.getClass().getSimpleName()));
        } catch (JSONException | RuntimeException ignored) {
        }
    }
}
