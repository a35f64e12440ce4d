/*
 * Shows a full-screen list of offers fetched from a remote endpoint and opens the link of the
 * offer the user taps. onCreate builds the whole view tree in code. That tree is a header with a
 * logo and close button, a footer logo, the list between them, and a centred progress bar and
 * empty-state message that both start hidden. It then starts RequestSender. That task posts
 * form-encoded app and device fields on a background thread, and on the UI thread parses the reply
 * with Gson into offersResult, fills the list and hands mode and callback to WMManager. The click
 * listener reads that same field, so taps before a successful parse do nothing.
 */
package com.white.mobi.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.white.mobi.sdk.Models.OffersResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WMOfferWall extends Activity {
    /**
     * Shared between onPostExecute, which writes it, and the item click listener, which reads it;
     * stays null until a reply parses, and a null reply sets it back to null.
     */
    private OffersResult offersResult;

    private ListView listView;

    private ProgressBar progressBar;

    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        View footer = createFooter();
        // Both ids are assigned before the list's ABOVE/BELOW rules are built, because
        // RelativeLayout resolves those rules by id; without them the list would not be placed
        // between the bars.
        footer.setId(ViewIdManager.getNewId());

        View header = createHeader();
        header.setId(ViewIdManager.getNewId());

        // The header gets no position rule, so it sits at the top by default; the footer pins
        // itself to the bottom through its own params.
        layout.addView(header);
        layout.addView(footer);

        listView = new ListView(this);

        // MATCH_PARENT in both directions, but the two rules below clip the height to the gap
        // between header and footer.
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewParams.addRule(RelativeLayout.ABOVE, footer.getId());
        listViewParams.addRule(RelativeLayout.BELOW, header.getId());

        listView.setBackgroundColor(Color.WHITE);
        listView.setLayoutParams(listViewParams);
        layout.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards taps made before offers load or after a failed load, and any position
                // beyond the data list.
                if(offersResult != null && offersResult.data != null && offersResult.data.size() > position) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(offersResult.data.get(position).url));
                    startActivity(intent);
                    // Set only after an offer's link has been launched and just before this screen
                    // closes; closing through the header button leaves it untouched.
                    WMManager.rewardPending = true;
                    finish();
                }
            }
        });

        progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pbParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(pbParams);
        // Starts hidden; RequestSender.onPreExecute shows it and onPostExecute hides it again.
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar);

        emptyView = new TextView(this);
        RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        emptyViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        emptyView.setLayoutParams(emptyViewParams);
        emptyView.setText("Sorry,\nNo campaings available for you right now.\nTry again later!");
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setTextColor(getResources().getColor(android.R.color.black));

        emptyView.setTypeface(null, Typeface.BOLD);
        emptyView.setGravity(Gravity.CENTER);
        // Adds 5dp of extra space between lines with a multiplier of 1, e.g. 10px at a display
        // density of 2.0.
        emptyView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1);
        // Shown only by onPostExecute, when no offers come back or the reply fails to parse.
        emptyView.setVisibility(View.GONE);
        layout.addView(emptyView);

        setContentView(layout);
        // Runs last so progressBar, emptyView and listView all exist before the task's callbacks
        // touch them.
        loadOffers();
    }

    private void loadOffers() {
        // A fresh task on each call, since one AsyncTask instance can be executed only once.
        new RequestSender().execute();
    }

    private View createHeader() {
        Resources rs = this.getResources();
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        headerLayout.setBackgroundColor(Color.parseColor("#333333"));

        ImageView logoImageView = new ImageView(this);
        // A 150x50dp box converted to pixels for the current density, e.g. 450x150px at density
        // 3.0; the int cast truncates any fraction.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, rs.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, rs.getDisplayMetrics()));

        lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rs.getDisplayMetrics()), 0, 0, 0);
        logoImageView.setLayoutParams(lParams);
        logoImageView.setImageBitmap(ImageManager.getHeaderLogo());
        logoImageView.setAdjustViewBounds(true);

        headerLayout.addView(logoImageView);

        ImageView closeButton = new ImageView(this);
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, rs.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, rs.getDisplayMetrics()));
        closeParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // 10dp of padding on every side of the 40dp box leaves a 20dp area for the icon.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rs.getDisplayMetrics());
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setLayoutParams(closeParam);
        closeButton.setImageBitmap(ImageManager.getCloseIcon());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without opening an offer, so no reward flag is set.
                finish();
            }
        });

        headerLayout.addView(closeButton);

        return headerLayout;
    }

    private View createFooter() {
        Resources rs = this.getResources();
        RelativeLayout footerLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        footerLayout.setLayoutParams(lParams);
        footerLayout.setBackgroundColor(Color.parseColor("#333333"));

        ImageView logoImageView = new ImageView(this);
        // 150x40dp, centred both ways inside the footer.
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, rs.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, rs.getDisplayMetrics()));
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        logoImageView.setLayoutParams(ivParams);
        logoImageView.setImageBitmap(ImageManager.getFooterLogo());
        logoImageView.setAdjustViewBounds(true);

        footerLayout.addView(logoImageView);

        return footerLayout;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * as an inner class it reads and writes the activity's fields directly.
     */
    class RequestSender extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null on a non-200 status or any exception, which onPostExecute turns into the
            // empty-state message.
            String answer = null;

            try {
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                final URL url = new URL("https://offers-api.example/sdk/request");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // A 10s read timeout and 15s connect timeout; hitting either throws, which the
                // catch below turns into a null answer.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // The body is name=value pairs joined by '&', each value URL-encoded as UTF-8, so
                // a model such as "Pixel 7" is sent as "Pixel+7".
                StringBuilder sb = new StringBuilder();
                sb.append("app=" + URLEncoder.encode(WMManager.getKey(), "UTF-8"));
                sb.append("&device_id=" + URLEncoder.encode(deviceId, "UTF-8"));
                sb.append("&platform=" + URLEncoder.encode("1", "UTF-8"));
                sb.append("&sdk_user_id=" + URLEncoder.encode(WMManager.getUserId(), "UTF-8"));
                sb.append("&device_type=" + URLEncoder.encode("3", "UTF-8"));
                sb.append("&device_manufacturer=" + URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8"));
                sb.append("&device_model=" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));
                // The release string is appended with no space, e.g. release "13" gives
                // "Android13".
                sb.append("&device_os=" + URLEncoder.encode("Android" + android.os.Build.VERSION.RELEASE, "UTF-8"));
                sb.append("&sdk_version=" + URLEncoder.encode("1", "UTF-8"));
                sb.append("&app_version=" + URLEncoder.encode("1", "UTF-8"));
                sb.append("&os_name=" + URLEncoder.encode("Android", "UTF-8"));
                sb.append("&app_id=" + URLEncoder.encode(getPackageName(), "UTF-8"));
                Log.e("TEST", "request: " + sb.toString());
                // Writing the body and closing the stream comes before the response code is read
                // below.
                OutputStream os = urlConnection.getOutputStream();

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(sb.toString());
                writer.flush();
                writer.close();
                os.close();
                String line;
                sb = new StringBuilder();
                BufferedReader r;

                // On a non-200 status the error body is read and dropped, leaving answer null.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    r = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    r.close();

                } else {
                    r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    r.close();

                    // Lines are joined with no separator, which keeps a JSON body intact.
                    answer = sb.toString();
                }

                urlConnection.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("TEST", "answer: " + answer);
            return answer;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressBar.setVisibility(View.GONE);

            try {
                // A null answer skips Gson entirely; malformed JSON throws JsonSyntaxException,
                // caught below, and in that case the assignment never happens, so offersResult
                // keeps its earlier value.
                offersResult = s == null ? null : new Gson().fromJson(s, OffersResult.class);
                if (offersResult != null) {
                    // Mode 2 turns the first offer into a fixed coin promotion
                    if(offersResult.mode == 2 && offersResult.data != null && offersResult.data.size() > 0) {
                        offersResult.data.get(0).title = "Click to earn more coins";
                        offersResult.data.get(0).description = "Download & Run This App";
                        offersResult.currency = "Coins";
                        offersResult.data.get(0).price = 200;
                    }

                    // The adapter is set even when data is null or empty, so the list is always
                    // replaced after a parsed reply.
                    listView.setAdapter(new OfferWallAdapter(WMOfferWall.this, offersResult.data, offersResult.currency));
                    if(offersResult.data == null || offersResult.data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Runs for every parsed reply, including one with no offers.
                    WMManager.setConfig(offersResult.mode, offersResult.callback);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (ClassCastException e) {
                Log.e("WMOfferWall", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
                emptyView.setVisibility(View.VISIBLE);
            } catch (JsonSyntaxException e) {
                Log.e("WMOfferWall", "bad offers reply: " + s);
                emptyView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Static accessors that return the views of a given instance; they return null before that
     * instance's onCreate has run.
     */
    public static ProgressBar getProgressBar(WMOfferWall wmOfferWall) {
        return wmOfferWall.progressBar;
    }

    public static TextView getEmptyView(WMOfferWall wmOfferWall) {
        return wmOfferWall.emptyView;
    }
}
