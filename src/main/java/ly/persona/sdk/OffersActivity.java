/*
 * Hosts an offer wall web page in a full-screen WebView, with a centred spinner shown until
 * loading is more than half done. start launches it from any Context. onCreate builds the layout,
 * enables JavaScript, hands links starting with "market" to an outside app, and loads a GET URL
 * whose query comes from the UserProfile singleton. Back steps through the WebView's history
 * before the activity itself closes.
 */
package ly.persona.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import ly.persona.sdk.network.http.HttpMethod;
import ly.persona.sdk.network.http.UrlBuilder;
import ly.persona.sdk.util.DebugLog;

/**
 * Activity that shows the offer wall in a WebView.
 */
public class OffersActivity extends Activity {

	/**
	 * Cleared in onDestroy so that progress callbacks arriving after destruction no longer hide
	 * the spinner.
	 */
	private boolean active = true;

	WebView webView;
	ProgressBar progressBar;
	boolean landscape;

	static void start(Context context) {
		Intent intent = new Intent(context, OffersActivity.class);
		// Needed because the Context passed in may not be an Activity, and starting an activity
		// from a non-Activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webView = new WebView (this);
		webView.setLayoutParams(webViewParams);
		layout.addView(webView);

		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar = new ProgressBar(this);
		progressBar.setLayoutParams(progressBarParams);
		layout.addView(progressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;
				if (url.startsWith("market")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						DebugLog.log("no store app for " + url);
					}
					handled = true;
				} else {
					handled = super.shouldOverrideUrlLoading(view, url);
				}
				return handled;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress runs from 0 to 100, so the spinner goes once the page is past 50.
				if (progress > 50 && active) {
					hideProgress();
				}
				super.onProgressChanged(view, progress);
			}
		});
		active = true;
		landscape = getResources ().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		showProgress();
		DebugLog.log("loading offers.");
		webView.loadUrl(buildUrl());
	}

	private String buildUrl () {
		UrlBuilder builder = new UrlBuilder("https://offerwall-widget.example/androidwidget/", null, HttpMethod.GET);
		builder.addParams(buildParams());
		return builder.build();
	}

	private Map<String, String> buildParams () {
		Map<String, String> params = new HashMap<String, String>();
		UserProfile profile = UserProfile.getInstance();
		params.put("appid", profile.getAppId());
		params.put("userid", profile.getUserId());
		params.put("date_of_birth", profile.getDateOfBirth());
		params.put("gender", profile.getGender());
		params.put("google_aid", profile.getGoogleAid());
		params.put("locale", profile.getLocale());
		return params;
	}

	@Override
	protected void onDestroy () {
		active = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Uses WebView history first, closing the activity only when there is no page to go back
		// to.
		if(!webView.canGoBack()) {
			super.onBackPressed();
		} else {
			webView.goBack();
		}
	}

	public void showProgress () {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress () {
		progressBar.setVisibility(View.GONE);
	}
}
