package com.belnotix.taptap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

// Shows a push message's title, message and link (MyFirebaseNews puts them in the intent)
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.text)).setText(intent.getStringExtra("title") + "\n\n"
                + intent.getStringExtra("message") + "\n\n" + intent.getStringExtra("link"));
    }
}
