/*
 * Settings must be assigned before task.run because the task may read them; when DeviceIdLoader
 * invokes this callback, both steps run on the dispatcher thread.
 */
package com.obrorio.android;

import com.obrorio.android.common.DeviceIdLoader;
import com.obrorio.android.common.DeviceInfo;
import com.obrorio.android.common.Settings;

// Once the device id is loaded: builds the core's settings, then runs the task
final class AfterLoadCallback implements DeviceIdLoader.Callback {
    private ObrorioCore core;
    private DeviceInfo info;
    private DeviceIdLoader loader;
    private Runnable task;
    AfterLoadCallback(ObrorioCore core, DeviceInfo info, DeviceIdLoader loader, Runnable task) {
        this.core = core;
        this.info = info;
        this.loader = loader;
        this.task = task;
    }
    @Override
    public void onLoaded() {
        core.settings = new Settings(info, loader.getDeviceId());
        task.run();
    }
}
