/*
 * Screen that lists four rewarded video sources, plays the one tapped, and shows the point balance
 * in a toolbar menu item. initViews builds the list and creates the ad adapters. The lifecycle
 * methods then forward start, resume, pause, stop and destroy to those adapters, so initViews must
 * have created them first. Rewards from the offer wall and from AdColony are added to App and to
 * PointsManager. refreshRewards then rebuilds the menu so that onPrepareOptionsMenu shows the new
 * balance.
 */
package com.belnotix.taptap.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.R;
import com.belnotix.taptap.RedeemActivity;
import com.belnotix.taptap.ads.ChartboostAdapter;
import com.belnotix.taptap.ads.RevMobAdapter;
import com.belnotix.taptap.ads.VungleAdapter;
import com.belnotix.taptap.app.App;
import com.obrorio.android.Obrorio;
import com.obrorio.android.ObrorioEvent;

import ly.persona.sdk.Persona;

import net.adxmi.android.os.PointsManager;

public class VideoActivity extends AppCompatActivity {

    ListView listView;

    RevMobAdapter revMobAdapter;
    VungleAdapter vungleAdapter;
    ChartboostAdapter chartboostAdapter;

    /**
     * Holds the last filled AdColony interstitial. It is null until the first request is filled,
     * and in that state a tap on row 2 only asks for an ad.
     */
    AdColonyInterstitial interstitialAd;

    Activity activity;

    private Toolbar toolbar;
    private ObrorioEvent rewardEvent;
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.activity_video);

        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();

        /**Start session**/
        chartboostAdapter.onStart(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**Resume session**/
        chartboostAdapter.onResume(activity);
        vungleAdapter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        /**Pausing session**/
        chartboostAdapter.onPause(activity);
        vungleAdapter.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        chartboostAdapter.onStop(activity);
    }

    @Override
    protected void onDestroy() {
        // Adapter teardown runs before super.onDestroy, the reverse of onCreate, where super runs
        // first.
        vungleAdapter.removeEventListener();
        vungleAdapter.clearEventListener();
        chartboostAdapter.onDestroy(activity);
        super.onDestroy();
    }

    // The points item is prepared again with the new points
    public void refreshRewards() {
        invalidateOptionsMenu();
    }

    public void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_video);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        /**AdapterView for Video Ads**/
        listView = (ListView) findViewById(R.id.listView);
        VideoRowAdapter adapter = new VideoRowAdapter(this, AppConfig.videoTitles, AppConfig.videoIcons, AppConfig.videoDescriptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position alone picks the network, so the order of AppConfig.videoTitles,
                // videoIcons and videoDescriptions must match this switch: 0 Chartboost, 1 Vungle,
                // 2 AdColony, 3 RevMob. Any other position does nothing.
                switch (position) {
                    case 0:

                        chartboostAdapter.showVideo();
                        break;
                    case 1:

                        vungleAdapter.playAd();

                        break;
                    case 2:
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        } else {
                            // With no ad loaded yet, the tap only starts a request; the user has
                            // to tap again once it is filled.
                            requestInterstitialAd();
                        }
                        break;

                    case 3:

                        revMobAdapter.showRewardedVideo();
                        break;
                }
            }
        });

        Persona.init(getApplicationContext(), "", "" + App.getInstance().getAccountId());
        revMobAdapter = new RevMobAdapter(activity);
        revMobAdapter.startSession();

        vungleAdapter = new VungleAdapter(activity);
        vungleAdapter.init();

        chartboostAdapter = new ChartboostAdapter(activity);
        chartboostAdapter.onCreate(activity);

        /**Initialize obrorio**/
        Obrorio.initApp(this, "", App.getInstance().getAccountId() + "");

        /**Your own reward listener**/
        rewardEvent = Obrorio.createEvent("RewardEvent");

        // Offer-wall rewards are credited the same way as on the home screen, but here the toolbar
        // menu is rebuilt instead of the home label.
        Obrorio.setRewardsListener(new Obrorio.RewardsListener() {
            @Override
            public void onRewardAvailable() {
                Obrorio.showRewards();
            }

            @Override
            public void onReward(String currency, int quantity) {
                App.getInstance().addPoints(quantity, AppConfig.obroRioOfferWallPlacement);
                PointsManager.getInstance(VideoActivity.this).awardPoints(quantity);

                refreshRewards();
            }
        });

        /**Init AdColony**/
        AdColony.configure(this, "", "");

        /** Ad listener for AdColony Video Ad**/
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                // Each AdColony reward grants a fixed 1 point, whatever amount the reward object
                // carries, to both App and PointsManager.
                App.getInstance().addPoints(1, AppConfig.adColonyVideoPlacement);
                PointsManager.getInstance(activity).awardPoints(1);

                refreshRewards();
            }
        });
        // A first interstitial is requested right away, so row 2 can play on its first tap once
        // the request is filled.
        requestInterstitialAd();
    }

    private void requestInterstitialAd() {
        // Only a filled request changes interstitialAd; other outcomes leave it as it was.
        AdColony.requestInterstitial("", new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                interstitialAd = ad;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled items and defers every other id to the superclass.
        boolean returnValue = true;
        switch (item.getItemId()) {

            case R.id.points:
                startActivity(new Intent(activity, RedeemActivity.class));
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.points);
        // Example: with 42 points the item reads "Meggs :42". This runs each time the menu is
        // invalidated, which is how refreshRewards shows new points.
        item.setTitle("Meggs :" +App.getInstance().getPoints());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Fills each row from three parallel arrays indexed by position. The row count comes from
     * titles, so images and subtitles need at least as many entries, or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    class VideoRowAdapter extends ArrayAdapter<String> {

        Context context;
        int[] images;
        String[] titles;
        String[] subtitles;

        public VideoRowAdapter(Context c, String[] titles, int[] images, String[] subtitles) {
            super(c, R.layout.single_row, titles);
            this.context = c;
            this.images = images;
            this.titles = titles;
            this.subtitles = subtitles;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = layoutInflater.inflate(R.layout.single_row, parent, false);
            ImageView imageView = (ImageView) row.findViewById(R.id.imageView);
            TextView title = (TextView) row.findViewById(R.id.textView);
            TextView subtitle = (TextView) row.findViewById(R.id.textView2);

            // now set our resources on views
            imageView.setImageResource(images[position]);
            title.setText(titles[position]);
            subtitle.setText(subtitles[position]);

            return row;
        }
    }
}
