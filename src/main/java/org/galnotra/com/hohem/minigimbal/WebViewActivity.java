/*
 * Shows the page named by the starting intent's "url" extra in the layout's WebView, keeping any
 * further navigation inside that view.
 */
package org.galnotra.com.hohem.minigimbal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prirelio.sjcam.zone.R;

public class WebViewActivity extends Activity implements Constants {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        Bundle bund = intent.getExtras();
        String url = bund.getString("url");
        webview = findViewById(R.id.webView);
        webview.loadUrl(url);
        //设置Web视图
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps clicked links in this activity
                // instead of passing them to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }
}
