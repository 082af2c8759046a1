/*
 * Shows either the terms of service or the privacy policy in a WebView, picked by an int intent
 * extra, and loads that page again each time the network helper reports a change while a
 * connection is up. The WebView runs JavaScript and skips the cache. The helper is registered in
 * onCreate and released in onDestroy, and usage statistics are started and ended around each
 * resume and pause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.protocol.SNetWorkConnHelperV2;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class DisclaimerActivity extends BaseActivity implements SNetWorkConnHelperV2.OnNetWorkConnListener{
    WebView mWebView;

    /**
     * Intent key for the page choice. Any value other than EXTRA_AGREEMENT, EXTRA_POLICY included,
     * selects the privacy policy.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final int EXTRA_POLICY = 1;
    public static final int EXTRA_AGREEMENT = 2;

    private SNetWorkConnHelperV2 mNetWorkHelper;
    private LinearLayoutCompat ll_net_work_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        mNetWorkHelper = new SNetWorkConnHelperV2();
        mNetWorkHelper.listener(this, this);
        ll_net_work_error = findViewById(R.id.ll_net_work_error);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A missing extra falls back to the agreement page. The value has to be stored before
        // loadUrl runs, because loadUrl reads it.
        intExtra = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_AGREEMENT);
        loadUrl();
    }

    private int intExtra;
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
        super.onDestroy();
        if(mWebView != null){
            mWebView.destroy();
        }
        // Releases the registration made in onCreate so the helper no longer calls back into this
        // activity.
        mNetWorkHelper.unListener(this);
    }

    @Override
    public void onNetWorkConnListener(int msg) {
        // Connectivity is read from NetUtils on each notification. When it is up, the error panel
        // is hidden and the page is loaded again; when it is down, the panel takes the WebView's
        // place.
        if (NetUtils.isNetworkAvailable(this)){
            ll_net_work_error.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            loadUrl();
        }else {
            ll_net_work_error.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar title is set together with the URL, so the title and the page stay matched on
     * every reload.
     */
    private void loadUrl(){
        if (intExtra == EXTRA_AGREEMENT){
            setToolbarTitle(getString(R.string.terms_of_service));
            mWebView.loadUrl("https://app-docs.example/user_agreement.html");
        }else {
            setToolbarTitle(getString(R.string.privacy_policy));
            mWebView.loadUrl("https://app-docs.example/privacy_policy.html");
        }
    }
}
