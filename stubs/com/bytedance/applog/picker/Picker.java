// Stands in for the ByteDance AppLog SDK's visual event picker (com.bytedance.applog.picker.Picker):
// it only keeps what it was made with.
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {
    public final Application application;
    public final InitConfig config;

    public Picker(Application application, InitConfig config) {
        this.application = application;
        this.config = config;
    }
}
