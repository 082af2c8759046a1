/*
 * Loads the URL from the extra in a WebView with JavaScript and DOM storage on and wide-viewport
 * layout. The WebViewClient shows or hides the progress bar, and the chrome client feeds it
 * progress and puts page titles in the toolbar. Before loading, load checks connectivity: when
 * offline it shows the error layout and hides the WebView. SNetWorkConnHelperV2 reports
 * connectivity changes, and a return of the network triggers load again only while no page has
 * been loaded. Back steps through the page history before leaving.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.protocol.SNetWorkConnHelperV2;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * The in-app browser for events, system messages and help pages: shows the page of the
 * "param_url" extra, titled by the page; links to other apps (non-http schemes) open those apps.
 * Extras "activityId" and "type" name the event or message the page belongs to.
 */
public class BrowserActivity extends BaseActivity implements SNetWorkConnHelperV2.OnNetWorkConnListener {

    public static final String EX_URL = "param_url";
    public static final String EX_ACTIVITY_ID = "activityId";
    public static final String EX_TYPE = "type";

    private WebView mWebView;
    private ProgressBar mPbLoading;
    private LinearLayoutCompat mNetWorkError;
    private SNetWorkConnHelperV2 mNetWorkHelper;
    private String mUrl;
    private int mActivityId;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EX_URL, url);
        // Starting an activity from a non-activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Event id from the intent, 0 when the extra is absent.
     */
    public int getActivityId() {
        return mActivityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        mWebView = findViewById(R.id.webView);
        mPbLoading = findViewById(R.id.pb_loading);
        mNetWorkError = findViewById(R.id.ll_net_work_error);
        mUrl = getIntent().getStringExtra(EX_URL);
        mActivityId = getIntent().getIntExtra(EX_ACTIVITY_ID, 0);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps the WebView from loading the link itself; false lets it
                // load http and https links in place.
                return openOutside(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mPbLoading != null) {
                    mPbLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mPbLoading != null) {
                    mPbLoading.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mPbLoading != null) {
                    mPbLoading.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles keep the toolbar's current title.
                if (!TextUtils.isEmpty(title)) {
                    setToolbarTitle(title);
                }
            }
        });
        mNetWorkHelper = new SNetWorkConnHelperV2();
        // Registered here and unregistered in onDestroy.
        mNetWorkHelper.listener(this, this);
        load();
    }

    /**
     * A link with another scheme than http(s) goes to the app that handles it.
     */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        // A null scheme or one starting with "http", as http and https do, stays in the WebView.
        // Others, for example "tel:", go to an outside app via ACTION_VIEW.
        if (scheme == null || scheme.startsWith("http")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // When no app handles the link the exception is caught, but true is still returned so
            // the WebView does not try to load it.
            e.printStackTrace();
        }
        return true;
    }

    private void load() {
        // Without a URL there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        boolean online = NetUtils.isNetworkAvailable(this);
        if (mNetWorkError != null) {
            mNetWorkError.setVisibility(online ? View.GONE : View.VISIBLE);
        }
        mWebView.setVisibility(online ? View.VISIBLE : View.GONE);
        // When offline nothing is loaded; onNetWorkConnListener retries once the connection comes
        // back.
        if (online) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onNetWorkConnListener(int state) {
        // getUrl stays null until a first load, so only a screen that opened offline reloads; a
        // page already shown is not reloaded when the network reconnects.
        if (state == SNetWorkConnHelperV2.STATE_CONNECTED && mWebView.getUrl() == null) {
            load();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only from the first
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onDestroy() {
        // Stops connectivity callbacks before the WebView is destroyed, so a late callback cannot
        // call load on it.
        mNetWorkHelper.unListener(this);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
