/*
 * Static entry point that keeps the SDK key, user id, mode and callback flag, saves them in
 * private SharedPreferences and checks for rewards. onResume records a weak reference to the
 * context and reloads the saved values; showOfferWall opens the offer wall and save writes values
 * only while that context is alive. checkRewards posts messages to a shared Handler that start a
 * RequestCallback task. The task posts the key, device id and user id to the reward endpoint and,
 * when the reply lists rewards, cancels queued checks and passes the summed amount to the
 * listener.
 */
package com.white.mobi.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.white.mobi.sdk.Models.RewardCallback;
import com.white.mobi.sdk.Models.RewardCallback.RewardItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WMManager {

    private static String TAG = "WMManager";

    /**
     * Reward checks are scheduled only when this equals 1; it is set by setConfig and restored by
     * onResume.
     */
    private static int callback;

    private static int mode;

    private static IRewardsListener rewardsListener;

    private static String key;

    private static String userId;

    /**
     * Weak, so holding it does not stop the context from being garbage collected.
     */
    private static WeakReference<Context> wrContext;

    /**
     * When true, the next scheduled check also queues a follow-up 30 seconds later, and the flag
     * is cleared.
     */
    public static boolean rewardPending = false;

    private WMManager() {}

    /**
     * Both message codes start the same request: 1 is sent for an immediate check and 2 for the
     * check delayed by 30 seconds.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1 || msg.what == 2) {
                new RequestCallback().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    /**
     * Setting a listener triggers a check at once, provided a context, callback value 1 and a user
     * id are present.
     */
    public static void setRewardListener(IRewardsListener rewardListener) {
        WMManager.rewardsListener = rewardListener;
        checkRewards();
    }

    public static void showOfferWall(String sdkKey, String uniqueUserIdentifier) {
        key = sdkKey;
        userId = uniqueUserIdentifier;
        // With no user id given, the device's ANDROID_ID is used as the user id.
        if (userId == null || userId.isEmpty()) {
            userId = Settings.Secure.getString(((Context) getContextRef().get()).getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if (key != null) {
            if (wrContext != null && wrContext.get() != null) {
                // Saved before launching, so a later onResume reloads this key and user id instead
                // of older saved ones.
                save();
                wrContext.get().startActivity(new Intent(wrContext.get(), WMOfferWall.class));
            } else {
                Log.e(TAG, "Contex is missing");
            }
        } else {
            Log.e(TAG, "Wrong parameter: key");
        }
    }

    public static void showOfferWall(String sdkKey) {
        showOfferWall(sdkKey, null);
    }

    /**
     * Replaces the in-memory values with the saved ones, so anything set since the last save is
     * lost; missing entries give a null key or user id and 0 for mode and callback, and 0 disables
     * reward checks.
     */
    public static void onResume(Context context) {
        wrContext = new WeakReference<Context>(context);
        SharedPreferences sp = context.getSharedPreferences("whitemboi", Context.MODE_PRIVATE);
        key = sp.getString("key", null);
        userId = sp.getString("user_id", null);
        mode = sp.getInt("mode", 0);
        callback = sp.getInt("callback", 0);
        checkRewards();
    }

    /**
     * Drops queued and delayed checks; a request task already started still runs to completion.
     */
    public static void onPause() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    public static String getKey() {
        return key;
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * set config params
     * @param mode offerwall mode
     * @param callback callback state
     */
    public static void setConfig(int mode, int callback) {
        WMManager.mode = mode;
        WMManager.callback = callback;
        save();
    }

    /**
     * Key and user id are written only when non-null, so a null never overwrites a saved value;
     * apply writes in the background.
     */
    private static void save() {
        if (wrContext != null && wrContext.get() != null) {
            SharedPreferences.Editor editor = wrContext.get().getSharedPreferences("whitemboi", Context.MODE_PRIVATE).edit();
            if (key != null) {
                editor.putString("key", key);
            }
            if (userId != null) {
                editor.putString("user_id", userId);
            }
            editor.putInt("mode", mode);
            editor.putInt("callback", callback);
            editor.apply();
        }
    }

    private static void checkRewards() {
        if (wrContext != null && wrContext.get() != null) {
            if (callback == 1 && userId != null && rewardsListener != null) {
                if (rewardPending) {
                    rewardPending = false;
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessageDelayed(2, 30000);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    public static WeakReference getContextRef() {
        return wrContext;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static IRewardsListener getRewardListener() {
        return rewardsListener;
    }

    static class RequestCallback extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                String deviceID = Settings.Secure.getString(((Context) getContextRef().get()).getContentResolver(), Settings.Secure.ANDROID_ID);
                URL url = new URL("https://offers.example/sdk-callback/");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The body is URL-encoded form data in UTF-8, so a key of x&y is sent as
                // app_key=x%26y.
                String data = "app_key=" + URLEncoder.encode(WMManager.getKey(), "UTF-8");
                data += "&device_id="
                        + URLEncoder.encode(deviceID, "UTF-8");
                data += "&user_id="
                        + URLEncoder.encode(WMManager.getUserId(), "UTF-8");

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();

                StringBuilder sb = new StringBuilder();
                BufferedReader in;
                // A reply other than 200 is read from the error stream and only logged, so the
                // result stays null and onPostExecute does nothing.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    in = new BufferedReader(
                            new InputStreamReader(conn.getErrorStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    Log.e(TAG, sb.toString());
                } else {
                    in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                    response = sb.toString();
                }

                conn.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                RewardCallback rewardCallback;
                try {
                    rewardCallback = new Gson()
                            .fromJson(result, RewardCallback.class);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "bad reward reply: " + result);
                    return;
                }

                // Queued checks are cancelled only when the reply holds at least one reward;
                // otherwise a delayed check still runs.
                if (rewardCallback != null && rewardCallback.data != null && rewardCallback.data.size() > 0) {
                    WMManager.getHandler().removeMessages(1);
                    WMManager.getHandler().removeMessages(2);
                    // All amounts are summed into one listener call, so rewards of 10 and 25 reach
                    // onRewarded as 35.
                    int amount = 0;
                    for (RewardItem item : rewardCallback.data) {
                        amount += item.amount;
                    }
                    WMManager.getRewardListener().onRewarded(amount);
                }
            }
        }
    }
}
