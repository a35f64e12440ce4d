package com.belnotix.taptap.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.e;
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

import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.R;
import com.belnotix.taptap.RedeemActivity;
import com.belnotix.taptap.ads.ChartboostAdapter;
import com.belnotix.taptap.ads.RevMobAdapter;
import com.belnotix.taptap.ads.VungleAdapter;
import com.belnotix.taptap.app.App;
import com.obrorio.android.Obrorio;
import com.obrorio.android.ObrorioEvent;

import net.adxmi.android.os.PointsManager;

public class VideoActivity extends e {

    ListView listView;

    RevMobAdapter surveyManager;
    VungleAdapter videoAdLoader;
    ChartboostAdapter personaAds;

    com.adcolony.sdk.g interstitialAd;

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
        personaAds.onStart(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**Resume session**/
        personaAds.onResume(activity);
        videoAdLoader.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        /**Pausing session**/
        personaAds.onPause(activity);
        videoAdLoader.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        personaAds.onStop(activity);
    }

    @Override
    protected void onDestroy() {
        videoAdLoader.removeEventListener();
        videoAdLoader.clearEventListener();
        personaAds.onDestroy(activity);
        super.onDestroy();
    }

    // The points item is prepared again with the new points
    public void refreshRewards() {
        invalidateOptionsMenu();
    }

    public void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_video);
        a(toolbar);
        if (h() == null) {
            return;
        }
        h().a(true);
        h().a("");

        /**AdapterView for Video Ads**/
        listView = (ListView) findViewById(R.id.listView);
        VideoRowAdapter adapter = new VideoRowAdapter(this, AppConfig.videoTitles, AppConfig.videoIcons, AppConfig.videoDescriptions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:

                        personaAds.showVideo();
                        break;
                    case 1:

                        videoAdLoader.playAd();

                        break;
                    case 2:
                        if (interstitialAd != null) {
                            interstitialAd.a();
                        } else {
                            requestInterstitialAd();
                        }
                        break;

                    case 3:

                        surveyManager.showRewardedVideo();
                        break;
                }
            }
        });

        ly.persona.sdk.a_2.a(getApplicationContext(), "", "" + App.getInstance().getAccountId());
        surveyManager = new RevMobAdapter(activity);
        surveyManager.startSession();

        videoAdLoader = new VungleAdapter(activity);
        videoAdLoader.init();

        personaAds = new ChartboostAdapter(activity);
        personaAds.onCreate(activity);

        /**Initialize obrorio**/
        Obrorio.initApp(this, "", App.getInstance().getAccountId() + "");

        /**Your own reward listener**/
        rewardEvent = Obrorio.createEvent("RewardEvent");

        Obrorio.setRewardsListener(new Obrorio.RewardsListener() {
            @Override
            public void onRewardAvailable() {
                Obrorio.showRewards();
            }

            @Override
            public void onReward(String s, int i) {
                App.getInstance().addPoints(i, AppConfig.obroRioOfferWallPlacement);
                PointsManager.getInstance(VideoActivity.this).awardPoints(i);

                refreshRewards();
            }
        });

        /**Init AdColony**/
        com.adcolony.sdk.b.a(this, "", "");

        /** Ad listener for AdColony Video Ad**/
        com.adcolony.sdk.b.a(new com.adcolony.sdk.t() {
            @Override
            public void a(com.adcolony.sdk.s ss) {
                App.getInstance().addPoints(1, AppConfig.adColonyVideoPlacement);
                PointsManager.getInstance(activity).awardPoints(1);

                refreshRewards();
            }
        });
        requestInterstitialAd();
    }

    private void requestInterstitialAd() {
        com.adcolony.sdk.b.a("", new com.adcolony.sdk.h() {
            @Override
            public void a(com.adcolony.sdk.g ad) {
                interstitialAd = ad;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        item.setTitle("Meggs :" +App.getInstance().getPoints());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return true;
    }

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
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
