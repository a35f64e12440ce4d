// Stand-in for an app rater: counts launches and shows the given rate dialog once, when enough launches and days have passed
package com.c.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final SharedPreferences preferences;
    private boolean debug;
    private long launches;
    private long days;
    private AlertDialog.Builder dialog;

    public a_2(Context context) {
        preferences = context.getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    // Debug shows the dialog on every launch
    public a_2 a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public a_2 b(long launches) {
        this.launches = launches;
        return this;
    }

    public a_2 a(long days) {
        this.days = days;
        return this;
    }

    public a_2 a(AlertDialog.Builder dialog) {
        this.dialog = dialog;
        return this;
    }

    // Counts this launch; shows the dialog once it is due
    public void a() {
        long now = System.currentTimeMillis();
        long count = preferences.getLong("launches", 0) + 1;
        long first = preferences.getLong("first_launch", now);
        preferences.edit().putLong("launches", count).putLong("first_launch", first).apply();
        if (debug || !preferences.getBoolean("done", false) && count >= launches && now - first >= days * DAY) {
            preferences.edit().putBoolean("done", true).apply();
            dialog.show();
        }
    }
}
