/*
 * Sends a debug message to Android's log under the PersonaSDK tag.
 */
package ly.persona.sdk.util;

import android.util.Log;

public class DebugLog {

	public static void log(String message) {
		Log.d("PersonaSDK", message);
	}
}
