package com.obrorio.android.common;

import android.content.Context;
import android.os.Build;

// Facts about the app and the device it runs on
public final class DeviceInfo {

    final String packageName;
    final String model = Build.MODEL;

    public DeviceInfo(Context context) {
        packageName = context.getPackageName();
    }
}
