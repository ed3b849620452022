// Stands in for the ByteDance AppLog SDK's start configuration (com.bytedance.applog.InitConfig).
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

/**
 * Setters only store values; only aid, channel and auto-track are read back, while the real SDK
 * applies settings at AppLog.init.
 */
public class InitConfig {
    private final String aid;
    private final String channel;
    private String appName;
    private int uriConfig;
    private Picker picker;
    private boolean abEnable;
    private boolean autoTrackEnabled;
    private boolean enablePlay;
    private boolean autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setPicker(Picker picker) {
        this.picker = picker;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public boolean isAutoTrackEnabled() {
        return autoTrackEnabled;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
