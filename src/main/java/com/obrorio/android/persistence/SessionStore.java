package com.obrorio.android.persistence;

import android.content.Context;

import java.util.Map;

// SharedPreferences of the session
public final class SessionStore extends LocalStore {

    public SessionStore(Context context) {
        super(context, "obrorio_session");
    }

    // The values stored so far
    public Map<String, ?> getDefaults() {
        return prefs.getAll();
    }
}
