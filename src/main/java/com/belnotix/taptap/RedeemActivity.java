/*
 * Formats the current point total from App into the redeem_points string and shows it in the
 * shared text layout; the total is read once in onCreate and is not refreshed on resume.
 */
package com.belnotix.taptap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belnotix.taptap.app.App;

// Shows the user's points
public class RedeemActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(getString(R.string.redeem_points, App.getInstance().getPoints()));
    }
}
