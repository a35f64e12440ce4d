/*
 * Keeps the signed-in account globally as an Application singleton. onCreate loads the saved id,
 * username and token from shared preferences, handleLoginResponse fills the fields from a server
 * reply and saves them, and logout clears them. Network calls go through one lazily created Volley
 * queue via addToRequestQueue, using JsonRequest for the logout, points fetch and points add
 * endpoints. The points value is mirrored into PointsManager by spending its whole reported
 * balance and then awarding the server figure. getRewardCountdown works from rewardTime and
 * currentTime, which a login reply sets.
 */
package com.belnotix.taptap.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.R;
import com.belnotix.taptap.api.Endpoints;
import com.belnotix.taptap.main.HomeActivity;
import com.belnotix.taptap.net.JsonRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.adxmi.android.os.PointsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application implements Endpoints {
    //This class provided an easy way to store the user information globally and etc.


    public static final String TAG = App.class.getSimpleName();
    private RequestQueue requestQueue; //SO that application can send and receive http requests

    /**
     * Assigned in onCreate; getInstance returns null before the Application has been created.
     */
    private static App instance;
    private SharedPreferences preferences;

    //User's credentials
    private String username; //Username
    private String fullName;
    private String email;
    private String ipAddress;

    private long accountId; //Account's integer ID at taptap back end
    private String accessToken; //Access token or known as authentication key

    private int state; //Account state at taptap back end, too see if the account is still active, blocked, etc
    private int errorCode; //Error code variable

    /**
     * Cached balance from the server; addPoints raises it locally before the server answers.
     */
    private int points;
    /**
     * Server time of the last daily reward claim; getRewardCountdown treats it and currentTime as
     * milliseconds.
     */
    private long rewardTime;
    /**
     * Server clock from the login reply, advanced one second on each getRewardCountdown call.
     */
    private long currentTime;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded.
        MultiDex.install(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this; //get the app instances
        // Preferences must be opened before loadSettings reads from them.
        preferences = getSharedPreferences(getString(R.string.settings_file), Context.MODE_PRIVATE); //App's shared preferences
        loadSettings(); //Load up saved user's settings
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connecting network also counts as available, so a request can still fail after this
        // returns true.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void logout() {
        // The id and token are captured into finals because clearSettings and loadSettings below
        // reset the fields before the queued request calls getParams.
        final String finalToken = getAccessToken();
        final long finalAccountId = getAccountId();
        Log.d("msg", "accountId : " + finalAccountId);



        if (getInstance().isNetworkAvailable()) {
            // An id of 0 means signed out, the default loadSettings gives; then no request is
            // sent, but settings are still cleared below.
            if (getInstance().getAccountId() != 0) {
                JsonRequest jr = new JsonRequest(Request.Method.POST, Endpoints.LOGOUT_URL, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // Zeroes the PointsManager balance by spending everything it
                                    // reports.
                                    PointsManager.getInstance(App.getInstance()).spendPoints(PointsManager.getInstance(App.getInstance()).queryPoints());
                                    Log.d("msg", "Logout Response : " + response.toString());

                                    Boolean error = response.getBoolean("error");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.d("msg", "Logout : " + Log.getStackTraceString(e));
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("msg", "Logout : " + Log.getStackTraceString(error));


                                // The session was already cleared when logout returned, so this
                                // repeats that reset on failure.
                                getInstance().clearSettings();
                                getInstance().loadSettings();

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Log.d("msg", "accountId : " + String.valueOf(finalAccountId));

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("accountId", Long.toString(finalAccountId));
                        params.put("accessToken", finalToken);
                        return params;
                    }
                };
                getInstance().addToRequestQueue(jr);
            }

            // Runs whether or not a request was queued, so the user is signed out locally without
            // waiting for the server.
            getInstance().clearSettings();
            getInstance().loadSettings();


        } else {

            getInstance().clearSettings();
            getInstance().loadSettings();

        }
    }


    /**
     * Returns true only when the reply has error false and an account key; any error_code is
     * stored first, whatever the outcome. Example:
     * {"error":false,"account":[],"accountId":5,"accessToken":"t"} saves id 5 and token t and
     * returns true, leaving profile fields unchanged because the array is empty.
     */
    public Boolean handleLoginResponse(final JSONObject response) {
        Boolean result = false;

        try {
            if (response.has("error_code")) {
                setErrorCode(response.getInt("error_code"));
            }

            // A reply without an error key is treated as a failure.
            if (response.has("error") && !response.getBoolean("error")) {
                if (response.has("account")) {
                    JSONArray account = response.getJSONArray("account");
                    if(account.length()>0) {

                        // Only the first account entry is read.
                        JSONObject data = (JSONObject) account.get(0);
                        setFullName(data.getString("fullname"));
                        setUsername(data.getString("username"));
                        setEmail(data.getString("email"));
                        setIpAddress(data.getString("ip_addr"));
                        setState(data.getInt("state"));
                        setPoints(data.getInt("points"));
                        setRewardTime(data.getLong("daily_reward_time"));
                        setCurrentTime(data.getLong("current_time"));

                        Log.d("LEMO", "Reward Time = " + rewardTime);
                        Log.d("LEMO", "Current Time = " + currentTime);

                        // Resets PointsManager to the server balance: spend its whole balance,
                        // then award the server value parsed from the points string.
                        PointsManager.getInstance(App.getInstance()).spendPoints(PointsManager.getInstance(App.getInstance()).queryPoints());
                        PointsManager.getInstance(App.getInstance()).awardPoints(Integer.parseInt(data.getString("points")));

                    }



                    // These keys are read outside the length check, so if one is missing a
                    // JSONException leaves result false, while fields already set above keep their
                    // new values.
                    setAccountId(response.getLong("accountId"));
                    setAccessToken(response.getString("accessToken"));
                    // Only id, username and access token are persisted; the other profile fields
                    // live in memory until the next login.
                    saveSettings();

                    result = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    private void setRewardTime(long rewardTime) {
        this.rewardTime = rewardTime;
    }

    private void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getPoints() {
        return points;
    }

    private void setPoints(int points) {
        this.points = points;
    }

    /**
     * Defaults of 0 and empty strings represent a signed-out user.
     */
    public void loadSettings() {
        setAccountId(preferences.getLong(getString(R.string.settings_account_id), 0));
        setUsername(preferences.getString(getString(R.string.settings_account_username), ""));
        setAccessToken(preferences.getString(getString(R.string.settings_account_access_token), ""));
    }

    public void saveSettings() {
        // Each key gets its own editor and apply, so the three writes are committed separately and
        // asynchronously.
        preferences.edit().putLong(getString(R.string.settings_account_id), getAccountId()).apply();
        preferences.edit().putString(getString(R.string.settings_account_username), getUsername()).apply();
        preferences.edit().putString(getString(R.string.settings_account_access_token), getAccessToken()).apply();
    }

    /**
     * Writes the signed-out defaults to disk only; callers follow with loadSettings to reset the
     * in-memory fields.
     */
    private void clearSettings() {
        preferences.edit().putLong(getString(R.string.settings_account_id), 0).apply();
        preferences.edit().putString(getString(R.string.settings_account_username), "").apply();
        preferences.edit().putString(getString(R.string.settings_account_access_token), "").apply();
    }

    /**
     * Advances the cached clock by one second per call, so it keeps pace with real time only if
     * called once a second, and returns what is left of a 24-hour window since rewardTime.
     * Example: currentTime 10,000,000 after the increment and rewardTime 0 give 86,400,000 −
     * 10,000,000 = 76,400,000 ms, shown as 21:13:20.
     */
    public String getRewardCountdown() {
        String text;
        long diffTime;
        currentTime = currentTime + 1000;
        diffTime = DateUtils.DAY_IN_MILLIS - (currentTime - rewardTime);

        if (diffTime <= 0) {
            text = "Collect Daily Reward Now!";
        } else {
            text = "Next Reward in " + String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(diffTime),
                    TimeUnit.MILLISECONDS.toMinutes(diffTime) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diffTime)),
                    TimeUnit.MILLISECONDS.toSeconds(diffTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diffTime))
            );
        }

        return text;
    }

    /**
     * Fetches the server balance by account id, mirrors it into PointsManager and asks
     * HomeActivity to refresh its display.
     */
    public void refreshPoints() {
        JsonRequest jr = new JsonRequest(Request.Method.GET, Endpoints.GET_POINTS_URL + "?userid=" + getInstance().getAccountId(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.has("points")) {

                            try {
                                setPoints(response.getInt("points"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs even when the points key is missing, pushing the existing cached
                        // value instead.
                        PointsManager.getInstance(App.getInstance()).spendPoints(PointsManager.getInstance(App.getInstance()).queryPoints());
                        PointsManager.getInstance(App.getInstance()).awardPoints(points);
                        HomeActivity.refreshPoints();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("msg", "Points : " + Log.getStackTraceString(error));

                    }
                });
        getInstance().addToRequestQueue(jr);
    }

    //Singleton accessor to reach this class globally;
    public static synchronized App getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use; later calls reuse the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG, so requests can be cancelled together by tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Raises the local balance before the server call; the daily reward placement also restarts
     * the countdown by setting rewardTime to currentTime. The values go in the GET query string,
     * and neither the reply nor an error changes local state.
     */
    public void addPoints(int amount, final String placement) {
        points += amount;

        // placement must not be null, or this line throws.
        if (placement.equals(AppConfig.dailyRewardPlacement)) {
            rewardTime = currentTime;
        }

        JsonRequest jr = new JsonRequest(Request.Method.GET, Endpoints.ADD_POINTS_URL + "?userid=" + getInstance().getAccountId() + "&points=" + amount + "&type=" + placement + "&accessToken=" + getInstance().getAccessToken(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("msg", "Response Points : " + String.valueOf(response));

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("msg", "Points : " + Log.getStackTraceString(error));

                    }
                }) {
        };
        getInstance().addToRequestQueue(jr);

    }


}
