/*
 * Shows the shop page in a WebView, loading a fixed address at creation, and brackets each visible
 * period with start and end statistics calls keyed by this activity's class, started in onResume
 * and ended in onPause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class WebShopActivity extends AppCompatActivity {
    WebView mWebview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_shop);
        mWebview = findViewById(R.id.wv_webview);
        mWebview.loadUrl("https://shop.example");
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
}
