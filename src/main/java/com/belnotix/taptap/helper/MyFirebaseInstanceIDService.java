/*
 * Reports each refreshed Firebase messaging token to the configured FCM endpoint together with the
 * current account id. The request goes through the App's shared Volley queue under the fcm_token
 * tag.
 */
package com.belnotix.taptap.helper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.app.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private String userId;

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(final String token) {
        // Read at refresh time, so a signed-out user sends id 0, the default from loadSettings.
        userId = Long.toString(App.getInstance().getAccountId());

        // The success body is ignored and no error listener is given, so a failed send is dropped
        // here.
        StringRequest fcmReq = new StringRequest(Request.Method.POST, AppConfig.fcmUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                null) {
            @Override
            protected Map<String, String> getParams() {
                final Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("token", token);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(fcmReq, "fcm_token");

    }
}
