package com.obrorio.android.log;

import android.util.Log;

// Logger settings: the lowest level that is logged
public final class LoggerConfig {

    private int level = Log.INFO;

    // Starts from the given settings, or from the defaults when null
    public LoggerConfig(LoggerConfig base) {
        if (base != null)
            level = base.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
