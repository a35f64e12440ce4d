package com.belnotix.taptap.net;

import com.a.a.a.e;
import com.a.a.j;
import com.a.a.l;
import com.a.a.n;
import com.a.a.p;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends n {

    private Map<String, String> params;
    private p.b<JSONObject> listener;

    @Override
    protected void b(Object response) {
        deliverResponse((JSONObject) response);
    }

    public JsonRequest(int method, String url, Map<String, String> params,
                       p.b<JSONObject> reponseListener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }



    @Override
    protected Map<String, String> m() throws com.a.a.a_2 {
        return params;
    }


    @Override
    protected p<JSONObject> a(j response) {
        try {
            String jsonString = new String(response.b,
                    e.a(response.c));
            return p.a(new JSONObject(jsonString),e.a(response));
        } catch (UnsupportedEncodingException e) {
            return p.a(new l(e));
        } catch (JSONException je) {
            return p.a(new l(je));
        }
    }


    protected void deliverResponse(JSONObject response) {
        listener.a(response);
    }


}
