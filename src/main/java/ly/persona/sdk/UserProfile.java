/*
 * Holds one shared profile. Other classes in the package write its package-private fields
 * directly, and the public getters read them. Any field nothing has set reads as null.
 */
package ly.persona.sdk;

/**
 * The user the offer wall is shown for; Persona.init fills it.
 */
public class UserProfile {

	/**
	 * Created eagerly with the class, so getInstance returns the same object on every thread
	 * without locking.
	 */
	private static final UserProfile instance = new UserProfile();

	String appId;
	String userId;
	String locale;
	String dateOfBirth;
	String gender;
	String googleAid;

	public static UserProfile getInstance() {
		return instance;
	}

	public String getAppId() {
		return appId;
	}

	public String getUserId() {
		return userId;
	}

	public String getLocale() {
		return locale;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public String getGoogleAid() {
		return googleAid;
	}
}
