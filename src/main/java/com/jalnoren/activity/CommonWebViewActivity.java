/*
 * Shows one web page full screen. Callers go through start, which packs the address, title and
 * orientation into intent extras that onCreate reads back. toLandscapeActivity is start with an
 * empty title and landscape. The RxBus subscription made in onCreate is released in onDestroy, so
 * the two must stay paired.
 */
package com.jalnoren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.jalnoren.utils.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A web page in the app: it loads the address it is started with, in landscape or portrait, and
 * goes back a page when "GOBACK_ACTION" is posted on RxBus.
 */
public class CommonWebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LANDSCAPE = "landscape";

    private WebView webView;
    private Subscription goBackSubscription;

    public static void start(Context context, String url, String title, boolean landscape) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LANDSCAPE, landscape);
        // Starting an activity from a context that isn't an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toLandscapeActivity(Activity activity, String url) {
        start(activity, url, "", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra the page is portrait. Either choice still follows the sensor between
        // the two ways up.
        setRequestedOrientation(intent.getBooleanExtra(EXTRA_LANDSCAPE, false)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        webView = new WebView(this);
        // With a WebViewClient set, links the page follows load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
        // Every open instance subscribes, so one GOBACK_ACTION moves each of them back. Events are
        // delivered on the main thread because goBack touches the WebView.
        goBackSubscription = RxBus.get().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if ("GOBACK_ACTION".equals(event)) {
                            goBack();
                        }
                    }
                });
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        goBackSubscription.unsubscribe();
        super.onDestroy();
    }
}
