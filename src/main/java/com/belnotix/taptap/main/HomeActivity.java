/*
 * Home screen that shows the user's point balance, counts down to the next daily reward, and sends
 * taps on its tiles either to other screens or to the daily-reward grant. onCreate builds the
 * views, sends the Firebase token to the server with Volley, wires the offer-wall reward listener
 * and starts a one-second timer loop. The loop and the click handler share a DailyRewardHelper
 * through its reward-available flag. Point balances live in App and are mirrored to PointsManager
 * on every grant made here. The static pointsText lets refreshPoints redraw the balance without an
 * instance, once onCreate has run.
 */
package com.belnotix.taptap.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.DailyRewardHelper;
import com.belnotix.taptap.MainActivity;
import com.belnotix.taptap.R;
import com.belnotix.taptap.RedeemActivity;
import com.belnotix.taptap.ReferActivity;
import com.belnotix.taptap.app.App;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obrorio.android.Obrorio;
import com.obrorio.android.ObrorioEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.adxmi.android.os.PointsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener {

    /**
     * Static so refreshPoints can be called without an instance; it holds the label of the most
     * recently created HomeActivity and is null until initViews has run.
     */
    public static TextView pointsText;
    private ImageView refreshIcon;
    private LinearLayout clickLayout, videoLayout, instructionsLayout;
    private LinearLayout appLayout;
    private LinearLayout redeemLayout;
    private TextView timerText;
    /**
     * Shared by the timer, which sets the reward flag once the countdown ends, and by the
     * daily-reward click, which reads and clears it.
     */
    private DailyRewardHelper dailyRewardHelper;

    Activity activity;
    private ObrorioEvent rewardEvent;
    /**
     * True for 1.5 seconds after a first Back press; a second press inside that window finishes
     * the activity.
     */
    public boolean backPressedOnce = false;

    private Handler handler;
    /**
     * Runs on the main thread every second. It reads the countdown text from App and marks the
     * reward available only when the text equals the exact ready message, so any change to that
     * message in App means the flag is never set here. It then shows the text and posts itself
     * again, so the loop runs until onDestroy removes it.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            String timer = App.getInstance().getRewardCountdown();
            if (timer.equals("Collect Daily Reward Now!")) {
                dailyRewardHelper.setRewardAvailable(true);
            }
            timerText.setText(timer);
            handler.postDelayed(timerTask, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        activity = this;

        setContentView(R.layout.activity_home);
        // initViews must run before the timer starts, since the timer writes to timerText and
        // reads dailyRewardHelper, and both are set there.
        initViews();
        /*** To get Fcm Token ***/
        registerUser();

        /**Initialize obrorio**/
        Obrorio.initApp(this, "", App.getInstance().getAccountId() + "");

        /**Your own reward listener**/
        rewardEvent = Obrorio.createEvent("RewardEvent");

        // Each offer-wall reward of quantity points is added to App under the offer-wall placement
        // and also awarded to PointsManager, so both balances rise by the same amount before the
        // label is redrawn.
        Obrorio.setRewardsListener(new Obrorio.RewardsListener() {
            @Override
            public void onRewardAvailable() {
                Obrorio.showRewards();
            }

            @Override
            public void onReward(String currency, int quantity) {
                App.getInstance().addPoints(quantity, AppConfig.obroRioOfferWallPlacement);
                PointsManager.getInstance(HomeActivity.this).awardPoints(quantity);

                refreshPoints();
            }
        });

        /**Initialize time handler for countdown**/
        handler = new Handler();
        // First tick after one second; from then on the task reschedules itself.
        handler.postDelayed(timerTask, 1000);
    }

    private void initViews() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle(AppConfig.rateTitle)
                .setMessage(String.format(AppConfig.rateMessage, getString(R.string.app_name)))
                .setPositiveButton(AppConfig.rateNowButton, null)
                .setNegativeButton(AppConfig.rateNoButton, null)
                .setNeutralButton(AppConfig.rateLaterButton, null);

        com.c.a.a_2 appRater = new com.c.a.a_2(this);
        appRater.a(false)
                .b(1L)
                .a(2L)
                .a(alertDialog)
                .a();

        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        String date = simpleDateFormat.format(calendar.getTime());

        dailyRewardHelper = new DailyRewardHelper(this);

        // On first run only, a random UUID is stored as user_id in MyApp_Settings and the
        // first-run flag is cleared, so later launches keep the same id. UUID.fromString throws
        // IllegalArgumentException if AppConfig.appUuid is not in standard UUID form, which would
        // stop onCreate.
        if (dailyRewardHelper.isFirstRun()) {
            UUID uuid = UUID.fromString(AppConfig.appUuid);
            String uuid2 = uuid.randomUUID().toString();
            SharedPreferences mySharedPreferences = getSharedPreferences("MyApp_Settings", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("user_id", uuid2);
            editor.apply();
            dailyRewardHelper.setFirstRun(false);
        }

        SharedPreferences preferences = getSharedPreferences("MyApp_Settings", Activity.MODE_PRIVATE);
        preferences.getString("user_id", AppConfig.appUuid);
        preferences.getString("date", "0");
        String adxmiAppId = AppConfig.adxmiAppId;

        pointsText = (TextView) findViewById(R.id.textView_points_activity_home);
        timerText = (TextView) findViewById(R.id.tvTimer);
        refreshIcon = (ImageView) findViewById(R.id.imageView_referesh_activity_home);
        clickLayout = (LinearLayout) findViewById(R.id.layout_click);
        appLayout = (LinearLayout) findViewById(R.id.layout_app);
        videoLayout = (LinearLayout) findViewById(R.id.layout_video);
        instructionsLayout = (LinearLayout) findViewById(R.id.layout_instructions);
        redeemLayout = (LinearLayout) findViewById(R.id.layout_redeem);

        // The activity itself handles all six clicks in onClick, switching on the view id.
        refreshIcon.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        instructionsLayout.setOnClickListener(this);
        redeemLayout.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the balance each time the screen comes back to the front, so a balance changed
        // while another screen was showing appears here.
        pointsText.setText(App.getInstance().getPoints() + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing every pending callback stops the self-posting timerTask; without it the loop
        // would keep running and keep this activity referenced after it is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imageView_referesh_activity_home:
                App.getInstance().refreshPoints();
                refreshPoints();
                findViewById(R.id.imageView_referesh_activity_home).startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
                break;

            case R.id.layout_app:
                startActivity(new Intent(activity, MainActivity.class));
                break;

            case R.id.layout_click:

                // A fresh helper is built here, so the flag is read from DailyRewardHelper's
                // stored state rather than from the instance made in initViews; the field is
                // replaced as well.
                dailyRewardHelper = new DailyRewardHelper(activity);
                if (dailyRewardHelper.isRewardAvailable()) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
                    String date = simpleDateFormat.format(calendar.getTime());
                    SharedPreferences mySharedPreferences = getSharedPreferences("MyApp_Settings", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    // The claimed day of month, for example "23", is saved under date. The flag is
                    // cleared before points are granted, so a second tap opens the Already
                    // Rewarded dialog instead of granting again.
                    editor.putString("date", date);
                    editor.apply();
                    dailyRewardHelper.setRewardAvailable(false);

                    /**Sending & displaying dailyReward points**/
                    int points = AppConfig.cashThreshold;
                    // The grant equals AppConfig.cashThreshold points, added to App under the
                    // daily-reward placement and mirrored to PointsManager.
                    App.getInstance().addPoints(points, AppConfig.dailyRewardPlacement);
                    PointsManager.getInstance(activity).awardPoints(points);

                    refreshPoints();

                    /**Display points**/
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView modalTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                    modalTitle.setVisibility(View.GONE);

                    TextView modalMessage = (TextView) dialog.findViewById(R.id.tvMessage);
                    modalMessage.setText(points + " Points Received");

                    dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshPoints();
                            dialog.dismiss();
                        }
                    });
                    // Touches outside do not close the dialog; OK redraws the balance and
                    // dismisses it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                } else {
                    /**Already Received Daily Reward**/
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_layout);

                    // If the dialog has no window, nothing is shown and the tap has no visible
                    // effect.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.findViewById(R.id.imgIcon).setVisibility(View.GONE);

                        TextView modalTitle = (TextView) dialog.findViewById(R.id.tvTitle);
                        modalTitle.setText("Already Rewarded");

                        TextView modalMessage = (TextView) dialog.findViewById(R.id.tvMessage);
                        modalMessage.setText("Come back Later");

                        dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                break;

            case R.id.layout_video:
                startActivity(new Intent(activity, VideoActivity.class));
                break;

            case R.id.layout_instructions:

                startActivity(new Intent(getBaseContext(), ReferActivity.class));
                break;

            case R.id.layout_redeem:
                startActivity(new Intent(activity, RedeemActivity.class));

                break;
        }

    }

    /**
     * Static and writes to pointsText, so it throws NullPointerException if called before any
     * HomeActivity has run initViews.
     */
    public static void refreshPoints() {
        pointsText.setText(App.getInstance().getPoints() + "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; any other code gets nothing beyond the super call.
        switch (requestCode) {
            case 1: {
                try {
                    // An empty grantResults array, as when the request is cancelled, is treated
                    // like a denial.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Thank you, now you're all set",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Sorry, this permission must be granted",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

        }
    }

    /**
     * Fires the RewardEvent created in onCreate, so it must not run before onCreate has finished.
     */
    public void ONCLICK(View view) {
        rewardEvent.fire();
    }

    /**
     * Checks Back Button Click 2 times to Exit
     **/
    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the toast, and a press at 1200 ms finishes the activity;
        // a press at 1600 ms instead shows the toast and starts a new 1.5-second window.
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;

            // Display a hint toast message
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set the back pressed flag back in default status
                    backPressedOnce = false;
                }
            }, 1500);
        }
    }

    /**
     * Get FCM Token.
     **/
    private void registerUser() {
        // The token read here is captured by getParams below, which sends it with the account id
        // as form fields of the POST.
        String token = FirebaseInstanceId.getInstance().getToken();
        // Until the token is made there is none to send; MyFirebaseInstanceIDService sends it then
        if (token == null) {
            return;
        }

        // The reply is only parsed as JSON and errors are ignored, so a failed upload is not
        // retried from this method.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.fcmUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // response sent from server
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", Long.toString(App.getInstance().getAccountId()));
                params.put("token", token);
                return params;
            }
        };

        // App's request queue sends the request off the main thread and delivers the callbacks
        // back to it.
        App.getInstance().addToRequestQueue(request);
    }
}
