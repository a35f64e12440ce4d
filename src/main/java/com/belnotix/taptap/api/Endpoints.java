/*
 * Builds the server URLs the app calls by appending fixed account and points script paths to the
 * configured mirror server base. Classes that implement this interface use these constants without
 * a prefix.
 */
package com.belnotix.taptap.api;

import com.belnotix.taptap.AppConfig;

public interface Endpoints {
    /**
     * Every URL below is concatenated directly onto this base with no separator, so the base must
     * end with a slash.
     */
    String BASE_URL = AppConfig.mirrorServerUrl;
    String SIGN_IN_URL = BASE_URL + "api/v1/method/account.signIn.php";
    String SIGN_UP_URL = BASE_URL + "api/v1/method/account.signUp.php";
    String RECOVERY_URL = BASE_URL + "api/v1/method/account.recovery.php";
    String AUTHORIZE_URL = BASE_URL + "api/v1/method/account.authorize.php";
    String LOGOUT_URL = BASE_URL + "api/v1/method/account.logOut.php";

    String ADD_POINTS_URL = BASE_URL + "api/v1/method/pointadd.php";
    String GET_POINTS_URL = BASE_URL + "api/v1/method/getpoints.php";

}
