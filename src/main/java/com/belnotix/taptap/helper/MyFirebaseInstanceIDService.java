package com.belnotix.taptap.helper;

import com.a.a.a.i;
import com.a.a.p;
import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.app.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private String userId;

    @Override
    public void a() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.a().d();

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(final String token) {
        userId = Long.toString(App.getInstance().getAccountId());

        // 1 = POST
        i fcmReq = new i(1, AppConfig.fcmUrl,
                new p.b<String>() {
                    @Override
                    public void a(String response) {

                    }
                },
                null) {
            @Override
            protected Map<String, String> m() {
                final Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("token", token);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(fcmReq, "fcm_token");

    }
}
