// Stands in for the ByteDance AppLog analytics SDK (com.bytedance.applog.AppLog): it sends nothing,
// it keeps the reported events and profile in memory and writes them to the log.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AppLog {
    /** Every event reported so far, as "name {params}", oldest first. */
    public static final List<String> events = new ArrayList<>();
    public static final JSONObject profile = new JSONObject();
    private static InitConfig config;
    private static String userUniqueId;
    private static boolean encryptAndCompress = true;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d("AppLog", "init aid=" + initConfig.getAid() + " channel=" + initConfig.getChannel());
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void onEventV3(String event, JSONObject params) {
        String line = event + " " + (params == null ? "{}" : params.toString());
        synchronized (events) {
            events.add(line);
        }
        Log.d("AppLog", line);
    }

    /** Merges the given user properties into the profile. */
    public static void profileSet(JSONObject properties) {
        synchronized (profile) {
            for (java.util.Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    profile.put(key, properties.get(key));
                } catch (org.json.JSONException ignored) {
                }
            }
        }
        Log.d("AppLog", "profileSet " + properties);
    }
}
