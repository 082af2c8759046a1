/*
 * Shows the web page whose address arrives in the "message_url" extra inside a WebView, with
 * pull-to-reload, a load progress bar and a toolbar title that follows the page title.
 * setUpWebViewDefaults configures the view, installs a chrome client and a page client, and then
 * starts the first load. The chrome client records each page title in titleList under its URL, and
 * the page client reads that map back in onPageFinished, so both clients share that state. Links
 * containing "openapp.jdmobile" are handed to other apps instead of being loaded.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class MessageActivity extends BaseActivity {

    WebView mWebView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar mProgressBar;
    private String mUrl;
    /**
     * Set once any title has been stored for a non-empty URL and never cleared, so after that
     * point onPageFinished only depends on titleList.
     */
    private boolean isReceivedTitle;

    /**
     * Maps a page URL to the last title received for it. onPageFinished can then re-apply a page's
     * title when that page is shown again.
     */
    private final Map<String, String> titleList = new HashMap<>();

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mWebView = findViewById(R.id.webview);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefresh);
        mProgressBar = findViewById(R.id.progressBar);
        // Can be null or empty, in which case setUpWebViewDefaults loads nothing. It is also
        // compared with the current URL in onReceivedError to tell errors on the starting page
        // apart.
        mUrl = getIntent().getStringExtra("message_url");
        setUpWebViewDefaults();
        // A pull reloads whatever page is current, not necessarily mUrl. The spinner is switched
        // off in onPageStarted once the reload begins.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });

        setToolbarTitle(getString(R.string.message));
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

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setUpWebViewDefaults() {
        // Page scripts can reach a MallActivity.JavaScriptObject bound to this activity under the
        // name "injectedObject".
        mWebView.addJavascriptInterface(new MallActivity.JavaScriptObject(this), "injectedObject");
        // Cached copies are used even when stale, and the network is only hit when nothing is
        // cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
                // Titles are keyed by view.getUrl() at the moment the title arrives.
                // onPageFinished looks them up with its own url argument, so the two strings must
                // match exactly.
                if (!TextUtils.isEmpty(view.getUrl())) {
                    titleList.put(view.getUrl(), title);
                    isReceivedTitle = true;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Skips view updates once the activity is finishing. The same guard appears in
                // onPageStarted and onPageFinished.
                if (isFinishing()) {
                    return;
                }
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are confirmed at once without any dialog. Confirms are cancelled, so page
                // scripts always see false from them.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        });
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching links are always consumed: even when no app can open them, the
                // exception is logged and true is returned, so the WebView never navigates there.
                // Every other URL returns false and loads normally.
                if (url.contains("openapp.jdmobile")) {
                    Uri uri = Uri.parse(url);
                    // Hand the deep link to an external app
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isFinishing()) {
                    return;
                }
                // A new load, including a swipe reload, clears the refresh spinner and lets the
                // progress bar show progress instead.
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isFinishing()) {
                    return;
                }
                // Example: page A gets title "Foo", which is stored under A; the user navigates to
                // B and later back to A. When A finishes loading, "Foo" is put back on the toolbar
                // even if no new title event fires.
                if (isReceivedTitle && titleList.size() > 0
                        && !TextUtils.isEmpty(titleList.get(url))) {
                    String title = titleList.get(url);
                    setTitleText(title);
                }
                // Progress is reset to 0 so the next load starts the bar from empty.
                mProgressBar.setProgress(0);

                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only marks an error when the view is still on the exact starting URL. Errors on
                // pages reached later leave homePageError untouched.
                if (mWebView != null && mWebView.getUrl() != null && mWebView.getUrl().equals(mUrl)) {
                    homePageError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    private boolean homePageError = false;

    /**
     * title must not be null because equals is called on it. One specific page title is replaced
     * by the shop string, and any other title is shown unchanged.
     */
    public void setTitleText(String title) {
        if (title.equals("SJCAMHD Mobile")) {
            setToolbarTitle(getString(R.string.shop));
        } else {
            setToolbarTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass teardown so its native resources are freed
        // along with the activity.
        if (null != mWebView) {
            mWebView.destroy();
        }
    }
}
