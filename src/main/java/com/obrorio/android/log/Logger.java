/*
 * Writes to android.util.Log under a tag, checking each message's level against one static
 * LoggerConfig shared by every Logger. forObject derives a child tag from an object's simple class
 * name, so each class's messages can be filtered apart.
 */
package com.obrorio.android.log;

import android.util.Log;

// android.util.Log under one tag, filtered by the level of the LoggerConfig
public final class Logger {

    private static final Logger DEFAULT = new Logger("Obrorio");
    /**
     * Volatile, so configure called on any thread takes effect for all loggers. A fresh
     * LoggerConfig starts at INFO, so debug output stays off until the level is lowered.
     */
    private static volatile LoggerConfig config = new LoggerConfig(null);
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getDefault() {
        return DEFAULT;
    }

    public static void configure(LoggerConfig c) {
        config = c;
    }

    public Logger forObject(Object o) {
        // Example: for an EventCore this gives the tag "Obrorio.EventCore".
        return new Logger(tag + "." + o.getClass().getSimpleName());
    }

    public void debug(String msg) {
        if (config.getLevel() <= Log.DEBUG)
            Log.d(tag, msg);
    }

    public void info(String msg) {
        if (config.getLevel() <= Log.INFO)
            Log.i(tag, msg);
    }

    public void warn(String msg) {
        if (config.getLevel() <= Log.WARN)
            Log.w(tag, msg);
    }

    /**
     * Errors skip the level check and are logged at every setting.
     */
    public void error(Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public void dump(String name, Object value) {
        debug(name + " = " + value);
    }
}
