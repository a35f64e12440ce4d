package ly.persona.sdk;

import android.content.Context;

/**
 * The SDK's entry points: set up the user's profile and open the offer wall.
 */
public class Persona {

	public static void init(Context context, String appId, String userId) {
		UserProfile profile = UserProfile.getInstance();
		profile.appId = appId;
		profile.userId = userId;
		profile.locale = context.getResources().getConfiguration().locale.toString();
	}

	public static void showOffers(Context context) {
		OffersActivity.start(context);
	}
}
