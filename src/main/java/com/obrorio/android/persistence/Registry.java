/*
 * Sends the identity fields and the device id as a JSON POST to the "registry" endpoint, then
 * passes the reply's "config" object and "rewards" array to its listener. configure and
 * setListener must come before setSettings, because setSettings starts the first send and every
 * send reads the identity, endpoints, settings and listener. Each send runs in a task posted to
 * the Dispatcher, and the listener is called from that task. Any failure, from a network error to
 * a reply that is not JSON, is logged and the reply is dropped.
 */
package com.obrorio.android.persistence;

import com.obrorio.android.common.Dispatcher;
import com.obrorio.android.common.Settings;
import com.obrorio.android.configuration.Config;
import com.obrorio.android.inbox.Identity;
import com.obrorio.android.log.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

// Registers the identity and device id at the registry endpoint; the reply brings config and rewards
public final class Registry {

    public interface Listener {
        void onReply(JSONObject config, JSONArray rewards);
    }

    private final Logger log = Logger.getDefault().forObject(this);
    private Listener listener;
    private Identity identity;
    private Config registrySettings;
    private Config endpoints;
    private Settings settings;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void configure(Identity identity, Config registrySettings, Config endpoints) {
        this.identity = identity;
        this.registrySettings = registrySettings;
        this.endpoints = endpoints;
    }

    // Settings come once the device id is loaded; the first registration follows
    public void setSettings(Settings settings) {
        this.settings = settings;
        refresh();
    }

    public void refresh() {
        Dispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private void send() {
        try {
            JSONObject body = new JSONObject();
            body.put("appId", identity.getAppId());
            body.put("sid", identity.getSid());
            body.put("userId", identity.getUserId());
            body.put("deviceId", settings.getDeviceId());
            // The URL is read from the endpoints node on each send, not once at configure.
            HttpURLConnection c = (HttpURLConnection) new URL(endpoints.getString("registry")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // When the reply status is 400 or above, getInputStream throws, so such replies are
            // logged and never parsed.
            InputStream in = c.getInputStream();
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // throws NoSuchElementException, which the catch below logs.
            JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            // optJSONObject and optJSONArray give null when a key is missing or holds another
            // type, so the listener can receive nulls.
            listener.onReply(reply.optJSONObject("config"), reply.optJSONArray("rewards"));
        } catch (Exception e) {
            log.error(e);
        }
    }
}
