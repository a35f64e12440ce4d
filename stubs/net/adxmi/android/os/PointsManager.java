// Stand-in for Adxmi's PointsManager: a points balance kept in SharedPreferences
package net.adxmi.android.os;

import android.content.Context;
import android.content.SharedPreferences;

public class PointsManager {
    private static final String KEY = "points";
    private final SharedPreferences preferences;

    private PointsManager(Context context) {
        preferences = context.getSharedPreferences("adxmi_points", Context.MODE_PRIVATE);
    }

    public static PointsManager getInstance(Context context) {
        return new PointsManager(context);
    }

    public int queryPoints() {
        return preferences.getInt(KEY, 0);
    }

    public void awardPoints(int points) {
        preferences.edit().putInt(KEY, queryPoints() + points).apply();
    }

    // Refused when the balance is short
    public boolean spendPoints(int points) {
        if (points > queryPoints()) {
            return false;
        }
        preferences.edit().putInt(KEY, queryPoints() - points).apply();
        return true;
    }
}
