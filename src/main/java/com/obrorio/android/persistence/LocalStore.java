/*
 * Wraps one named, private SharedPreferences file. Reads go straight to the preferences, while
 * puts and clear go to a single shared editor and reach the file only on commit.
 */
package com.obrorio.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

// SharedPreferences of the SDK; changes are written on commit()
public class LocalStore {

    protected final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public LocalStore(Context context) {
        this(context, "obrorio_local");
    }

    LocalStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor serves the store's whole life, so changes made across several calls pile up
        // until commit, and reads made before commit do not see them.
        editor = prefs.edit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void clear() {
        editor.clear();
    }

    public void commit() {
        editor.commit();
    }
}
