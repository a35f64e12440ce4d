/*
 * Opens the offer wall the user taps and passes the user's account id as text, so rewards land on
 * that account. onCreate installs the WhiteMobi reward listener, and each reward credits the same
 * amount twice: in App under the WhiteMobi placement, and through the adxmi PointsManager.
 * WhiteMobi is told of this activity's resume and pause.
 */
package com.belnotix.taptap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belnotix.taptap.app.App;
import com.white.mobi.sdk.IRewardsListener;
import com.white.mobi.sdk.WMManager;

import ly.persona.sdk.Persona;

import net.adxmi.android.os.PointsManager;

/**
 * The app's offer walls: WhiteMobi and Persona.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        findViewById(R.id.layout_whitemobi).setOnClickListener(this);
        findViewById(R.id.layout_persona).setOnClickListener(this);

        /**WhiteMobi reward listener**/
        WMManager.setRewardListener(new IRewardsListener() {
            @Override
            public void onRewarded(int amount) {
                // The two stores get the same amount, so a reward of 5 adds 5 in App and awards 5
                // through PointsManager.
                App.getInstance().addPoints(amount, AppConfig.whiteMobiOfferWallPlacement);
                PointsManager.getInstance(MainActivity.this).awardPoints(amount);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        WMManager.onResume(this);
    }

    @Override
    protected void onPause() {
        WMManager.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_whitemobi:
                // The account id goes to the SDK as text, and the key from AppConfig names the
                // app.
                WMManager.showOfferWall(AppConfig.whiteMobiKey, "" + App.getInstance().getAccountId());
                break;

            case R.id.layout_persona:
                // Persona is initialized on every tap, just before its offers are shown, and it
                // gets the application context rather than this activity.
                Persona.init(getApplicationContext(), "", "" + App.getInstance().getAccountId());
                Persona.showOffers(this);
                break;
        }
    }
}
