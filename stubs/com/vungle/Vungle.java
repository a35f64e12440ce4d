// Stand-in for the Vungle ad network: once initialised and while resumed, playAd plays a video and tells each listener it completed
package com.vungle;

import java.util.ArrayList;
import java.util.List;

public class Vungle {

    public interface EventListener {
        void onAdCompleted();
    }

    private static final List<EventListener> listeners = new ArrayList<>();
    private static boolean initialised;
    private static boolean resumed;

    public static void init() {
        initialised = true;
    }

    public static void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public static void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public static void clearEventListeners() {
        listeners.clear();
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void playAd() {
        if (initialised && resumed) {
            // Listeners run at once on this thread; the Vungle SDK calls back only after its video
            // plays.
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onAdCompleted();
            }
        }
    }
}
