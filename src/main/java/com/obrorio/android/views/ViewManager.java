/*
 * Starts FlowActivity with a page URL in the Intent's "page" extra. The activity loads that URL in
 * a full-screen WebView and reports its creation and destruction to the Lifecycle set on the
 * shared instance. setLifecycle must be called before any FlowActivity is created, because both
 * callbacks read the Lifecycle from the singleton.
 */
package com.obrorio.android.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.obrorio.android.common.Lifecycle;

// Shows pages in FlowActivity, which reports its creation and destruction to the lifecycle
public final class ViewManager {

    static final String EXTRA_PAGE = "page";
    private static final ViewManager INSTANCE = new ViewManager();
    private volatile Lifecycle lifecycle;

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void show(Activity from, String page) {
        // Starting from an Activity keeps the new activity in the caller's task, so no new-task
        // flag is needed.
        from.startActivity(new Intent(from, FlowActivity.class).putExtra(EXTRA_PAGE, page));
    }

    // A WebView with the page
    public static class FlowActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WebView web = new WebView(this);
            setContentView(web);
            web.loadUrl(getIntent().getStringExtra(EXTRA_PAGE));
            // The created callback receives the class, while onDestroy passes the instance, which
            // FlowLauncher tests with instanceof.
            getInstance().lifecycle.onActivityCreated(getClass());
        }

        @Override
        protected void onDestroy() {
            // Reported before super.onDestroy, so the listeners run before the platform's own
            // destroy steps.
            getInstance().lifecycle.onActivityDestroyed(this);
            super.onDestroy();
        }
    }
}
