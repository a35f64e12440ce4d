/*
 * Shows the refer_text string with AppConfig.cashThreshold formatted in, using the shared text
 * layout; it reads no other state and changes nothing.
 */
package com.belnotix.taptap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Shows how points are earned
public class ReferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text)).setText(getString(R.string.refer_text, AppConfig.cashThreshold));
    }
}
