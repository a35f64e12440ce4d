package com.obrorio.android.common;

// Device facts and the loaded device id
public final class Settings {

    private final DeviceInfo info;
    private final String deviceId;

    public Settings(DeviceInfo info, String deviceId) {
        this.info = info;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
