package com.obrorio.android;

import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.common.Dispatcher;
import com.obrorio.android.event.EventCore;

/**
 * An event of the app; fire() opens its page, or reports it unavailable, through the event listener
 */
public final class ObrorioEvent {

    public interface IsAvailableCallback {
        void onResult(boolean isAvailable);
    }

    final EventCore core;
    final Handler handler = new Handler(Looper.getMainLooper());

    ObrorioEvent(EventCore core) {
        this.core = core;
        core.setParent(this);
    }

    public void fire() {
        core.fire(Obrorio.core.activity);
    }

    // The callback runs on the main looper
    public void isAvailable(IsAvailableCallback callback) {
        Dispatcher.getInstance().post(new IsAvailableTask(this, callback));
    }
}
