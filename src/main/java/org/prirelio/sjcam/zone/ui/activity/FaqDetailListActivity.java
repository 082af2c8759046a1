/*
 * Shows one FAQ page in a WebView, given its title and address through open(). onCreate registers
 * this activity with an SNetWorkConnHelperV2, reads the extras, loads the address and configures
 * the WebView. The progress bar is hidden when a page finishes loading or when any network
 * callback arrives. Each callback from the helper either reloads the page, if NetUtils reports a
 * connection, or swaps the WebView for the error panel. onDestroy destroys the WebView and
 * unregisters from the helper.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import org.prirelio.sjcam.zone.utils.log.LogUtils;

/**
 * FAQ detail page
 */
public class FaqDetailListActivity extends BaseActivity implements SNetWorkConnHelperV2.OnNetWorkConnListener
{

    WebView mWvWebview;
    ProgressBar mPbLoading;
    /**
     * These keys differ from FAQListActivity's "title" key, so each screen reads only its own
     * extras.
     */
    public static final String EX_TITLE = "faqtitle";
    public static final String EX_URL = "faqurl";
    private String url;
    private SNetWorkConnHelperV2 mNetWorkHelper;
    private LinearLayoutCompat ll_net_work_error;

    public static void open(Context context, String title, String url)
    {
        Intent intent = new Intent(context, FaqDetailListActivity.class);
        intent.putExtra(EX_URL, url);
        intent.putExtra(EX_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqdetailed);

        mNetWorkHelper = new SNetWorkConnHelperV2();
        // Paired with the unListener call in onDestroy.
        mNetWorkHelper.listener(this,this);
        ll_net_work_error = (LinearLayoutCompat) findViewById(R.id.ll_net_work_error);
        mWvWebview = (WebView) findViewById(R.id.wv_webview);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        Intent intent = getIntent();
        String titelName = "";
        if (intent != null)
        {
            url = intent.getStringExtra(EX_URL);
            titelName = intent.getStringExtra(EX_TITLE);
            // url is kept in a field so onNetWorkConnListener can load it again after the
            // connection returns.
            mWvWebview.loadUrl(url);

            setToolbarTitle(titelName
            );
            LogUtils.d("url:" + url);
        }
        mWvWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                if (mPbLoading != null)
                {
                    mPbLoading.setVisibility(View.GONE);
                }
            }
        });
        // Pages are always fetched from the network rather than the cache, and JavaScript and DOM
        // storage are enabled for the page's scripts.
        mWvWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvWebview.getSettings().setUseWideViewPort(true);
        mWvWebview.getSettings().setLoadWithOverviewMode(true);
        mWvWebview.getSettings().setJavaScriptEnabled(true); //支持js功能
        mWvWebview.getSettings().setUseWideViewPort(true);
        mWvWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持自适应屏幕大小
        mWvWebview.getSettings().setLoadWithOverviewMode(true); //自适配的屏幕
        mWvWebview.getSettings().setDomStorageEnabled(true);
        mWvWebview.getSettings().setDefaultTextEncodingName("utf-8");
        mWvWebview.getSettings().setSupportZoom(true);
        mWvWebview.setVerticalScrollBarEnabled(false); //垂直不显示
        mWvWebview.setHorizontalScrollBarEnabled(false);  //水平不显示
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The WebView is destroyed first, and unListener then detaches this activity from the
        // network helper.
        if (mWvWebview != null)
        {
            mWvWebview.destroy();
        }
        mNetWorkHelper.unListener(this);
    }

    @Override
    public void onNetWorkConnListener(int what)
    {
        mPbLoading.setVisibility(View.GONE);
        // When connected, the WebView is shown and url is reloaded, so a page that failed while
        // offline is fetched again. When not connected, the WebView is hidden behind the error
        // panel.
        if (NetUtils.isNetworkAvailable(this))
        {
            ll_net_work_error.setVisibility(View.GONE);
            mWvWebview.setVisibility(View.VISIBLE);
            mWvWebview.loadUrl(url);
        }
        else
        {
            ll_net_work_error.setVisibility(View.VISIBLE);
            mWvWebview.setVisibility(View.GONE);
        }
    }
}
