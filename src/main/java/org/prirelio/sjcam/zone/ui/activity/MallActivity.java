/*
 * Shows a shop page in a WebView and keeps browsing inside the shop's two https hosts. isShopUrl
 * is the one check used for both the start URL and each followed link. A missing or outside start
 * URL is replaced by the regional shop, non-http links go to ExAppJumpHelper, and other http links
 * leave for an outside app. Page titles replace the toolbar title, Back first steps through the
 * WebView history, and the WebView is destroyed with the activity. JavaScriptObject holds the
 * activity only weakly, so once it is gone the page's calls return empty values or do nothing.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.helper.ExAppJumpHelper;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.CountryUtils;

/**
 * The shop in a WebView: the shop page of the "mall_url" extra, else the regional shop. The page talks to the
 * app through {@link JavaScriptObject} ("injectedObject"), which {@link MessageActivity} uses as well.
 */
public class MallActivity extends BaseActivity {

    public static final String EX_URL = "mall_url";
    public static final String SHOP_URL_CN = "https://store-cn.example/index.htm";
    public static final String SHOP_URL = "https://shop.example";

    private WebView mWebView;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, MallActivity.class);
        intent.putExtra(EX_URL, url);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mWebView = findViewById(R.id.webview);
        String url = getIntent().getStringExtra(EX_URL);
        // A given URL is kept only if isShopUrl accepts it. For example, an http address on a shop
        // host is replaced by the regional default, because the scheme must be https.
        if (TextUtils.isEmpty(url) || !isShopUrl(url)) {
            url = CountryUtils.isChinaArea() ? SHOP_URL_CN : SHOP_URL;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its own declared width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The page's scripts call the JavaScriptObject methods under this global name.
        mWebView.addJavascriptInterface(new JavaScriptObject(this), "injectedObject");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Once a page reports its title, it replaces the fixed shop title set further
                // down.
                setToolbarTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // app links (openapp.jdmobile://, taobao://) go to the store's app
                if (!url.startsWith("http")) {
                    // jumpToWeb's result is returned as is. True stops the WebView from loading
                    // the link, and false lets the WebView try it itself.
                    return ExAppJumpHelper.jumpToWeb(MallActivity.this, url);
                }
                if (!isShopUrl(url)) {
                    // Links outside the shop hosts open in another app, and returning true keeps
                    // the WebView on the current page. Shop links return false, so the WebView
                    // loads them itself.
                    openOutside(url);
                    return true;
                }
                return false;
            }
        });
        setToolbarTitle(getString(R.string.shop));
        mWebView.loadUrl(url);
    }

    private static boolean isShopUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Scheme and host must match exactly, and the host is compared with a case-sensitive
        // equals. The port and path are not part of the host, so any page on either shop host
        // passes.
        return "https".equals(uri.getScheme()) && host != null
                && (host.equals(Uri.parse(SHOP_URL).getHost()) || host.equals(Uri.parse(SHOP_URL_CN).getHost()));
    }

    private void openOutside(String url) {
        try {
            // ACTION_VIEW lets the system choose an app for the link. When none can handle it, the
            // exception is caught and the tap simply does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app can show the page
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and closes the screen only from its first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * What the shop and message pages may ask of the app: the signed-in user's token and id, the sign-in
     * screen, the store apps (JD, Taobao) and closing the page.
     */
    public static class JavaScriptObject {
        /**
         * A weak reference, so a page that keeps calling does not hold a finished activity in
         * memory. Every method first checks that the activity is still there.
         */
        private final WeakReference<Activity> mActivity;

        public JavaScriptObject(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @JavascriptInterface
        public String getToken() {
            Activity activity = mActivity.get();
            // When the activity is gone or checkLogin fails, the page gets an empty string. A null
            // token also becomes an empty string, so the page never receives null.
            if (activity == null || !SLocalUser.builder().checkLogin(activity)) {
                return "";
            }
            String token = SLocalUser.builder().getToken();
            return token == null ? "" : token;
        }

        @JavascriptInterface
        public int getAccountId() {
            Activity activity = mActivity.get();
            if (activity == null || !SLocalUser.builder().checkLogin(activity)) {
                // 0 plays the same role for the id as the empty string does for the token.
                return 0;
            }
            return SLocalUser.builder().getAccountId();
        }

        @JavascriptInterface
        public void login() {
            Activity activity = mActivity.get();
            if (activity != null) {
                SLocalUser.builder().checkLogin(activity, true);
            }
        }

        @JavascriptInterface
        public boolean openJDShop() {
            Activity activity = mActivity.get();
            return activity != null && ExAppJumpHelper.jumpToWeb(activity, ExAppJumpHelper.JD_SHOP_URL);
        }

        @JavascriptInterface
        public boolean openTaobaoShop() {
            Activity activity = mActivity.get();
            return activity != null && ExAppJumpHelper.jumpToWeb(activity, ExAppJumpHelper.TB_SHOP_URL);
        }

        @JavascriptInterface
        public boolean openUrl(String url) {
            Activity activity = mActivity.get();
            // An empty URL is refused before it reaches ExAppJumpHelper. Otherwise the page
            // receives jumpToWeb's result.
            return activity != null && !TextUtils.isEmpty(url) && ExAppJumpHelper.jumpToWeb(activity, url);
        }

        @JavascriptInterface
        public void close() {
            final Activity activity = mActivity.get();
            if (activity != null) {
                // Methods marked @JavascriptInterface run on a WebView background thread, so
                // finish is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
    }
}
