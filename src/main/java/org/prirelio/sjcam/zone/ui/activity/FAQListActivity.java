/*
 * Lists FAQ topics for one camera model and opens the chosen topic's web page. open() passes the
 * model name in the "title" extra, and onCreate stores it as mCameraModel and shows it as the
 * toolbar title. A click maps the tapped view to a localized title and a topic key. getFAQUrl then
 * joins the model, the topic and a language code into the page address, and FaqDetailListActivity
 * shows that page. Page-view statistics are started in onResume and ended in onPause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.CountryUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * FAQ内容列表
 */

public class FAQListActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Model names, used both as the toolbar title and as the first part of each FAQ page address.
     */
    public static final String FAQ_SJ4000 = "SJ4000";
    public static final String FAQ_SJ5000 = "SJ5000";
    public static final String FAQ_SJ6 = "SJ6LEGEND";
    public static final String FAQ_SJ7 = "SJ7STAR";
    public static final String FAQ_SJ8PRO = "SJ8PRO";
    public static final String FAQ_SJ360 = "SJ360";
    public static final String FAQ_M10 = "M10";
    public static final String FAQ_M20 = "M20";
    public static final String FAQ_C400 = "C400";
    //FAQ列表
    public static final String FAQ_ITEM_CONNECT = "connect";
    public static final String FAQ_ITEM_CAMERA = "camera";
    public static final String FAQ_ITEM_APP = "APP";
    public static final String FAQ_ITEM_UPDATE = "update";
    public static final String FAQ_ITEM_BATTERY = "battery";
    public static final String FAQ_ITEM_OTHER = "other";
    public static final String FAQ_ITEM_NORMAL = "faq";
    public static final String FAQ_ITEM_SDCARD = "sdcard";

    TextView mTvConnec;
    TextView mTvCamera;
    TextView mTvApp;
    TextView mTvUpgrade;
    TextView mTvBattery;
    TextView mTvOther;
    TextView mTvManual;
    /**
     * Intent extra key under which open() stores the camera model name.
     */
    public static final String EX_TITLE = "title";
    private String mCameraModel;

    public static void open(Context context, String cameraType)
    {
        Intent intent = new Intent(context, FAQListActivity.class);
        intent.putExtra(EX_TITLE, cameraType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqlist);
        mTvConnec = (TextView) findViewById(R.id.tv_connec);
        mTvCamera = (TextView) findViewById(R.id.tv_camera);
        mTvApp = (TextView) findViewById(R.id.tv_app);
        mTvUpgrade = (TextView) findViewById(R.id.tv_upgrade);
        mTvBattery = (TextView) findViewById(R.id.tv_battery);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mTvManual = (TextView) findViewById(R.id.tv_manual);

        mTvConnec.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
        mTvApp.setOnClickListener(this);
        mTvUpgrade.setOnClickListener(this);
        mTvBattery.setOnClickListener(this);
        mTvOther.setOnClickListener(this);
        mTvManual.setOnClickListener(this);

        Intent intent = getIntent();
        // Without an intent, mCameraModel stays null and the title is left unset.
        if (intent != null)
        {
            mCameraModel = intent.getStringExtra(EX_TITLE);
            setToolbarTitle(mCameraModel);
        }

    }

    @Override
    public void onClick(View v)
    {
        String itemString = "";
        String titleName = "";
        // Each case sets a localized title for the detail page's toolbar and a topic key for the
        // address.
        switch (v.getId())
        {
            case R.id.tv_connec:
                titleName = getString(R.string.faq_connec);
                itemString = FAQ_ITEM_CONNECT;
                break;
            case R.id.tv_camera:
                titleName = getString(R.string.faq_camera);
                itemString = FAQ_ITEM_CAMERA;
                break;
            case R.id.tv_app:
                titleName = getString(R.string.faq_app);
                itemString = FAQ_ITEM_APP;
                break;
            case R.id.tv_upgrade:
                titleName = getString(R.string.faq_upgrade);
                itemString = FAQ_ITEM_UPDATE;
                break;
            case R.id.tv_battery:
                titleName = getString(R.string.faq_battery);
                itemString = FAQ_ITEM_BATTERY;
                break;
            case R.id.tv_other:
                titleName = getString(R.string.faq_other);
                itemString = FAQ_ITEM_OTHER;
                break;
            case R.id.tv_normol:
                titleName = getString(R.string.faq_normal);
                itemString = FAQ_ITEM_NORMAL;
                break;
            case R.id.tv_sdcard:
                titleName = getString(R.string.faq_sdcard);
                itemString = FAQ_ITEM_SDCARD;
                break;
            case R.id.tv_manual:
                titleName = getString(R.string.faq_manual);
                break;
            default:
                break;
        }

        // The title goes to the detail page's toolbar, and the address is built from the model
        // passed to open() and the chosen topic key.
        FaqDetailListActivity.open(this, titleName, getFAQUrl(mCameraModel, itemString));
    }

    /**
     * Builds the page address by putting cameraId, the topic key and a language code into a fixed
     * pattern. The code is "zh" only when CountryUtils.getlanguage() returns "cn", otherwise it is
     * "en". For example, model "SJ6LEGEND", topic "battery" and language "cn" give a page name
     * ending in "SJ6LEGEND-faq-battery-zh.html".
     */
    public String getFAQUrl(String cameraId, String url)
    {
        String lgt = "en";
        if (TextUtils.equals(CountryUtils.getlanguage(), "cn"))
        {
            lgt = "zh";
        }
        return String.format("http://www.faq-host.example/common/FAQ/%s-faq-%s-%s.html", cameraId, url, lgt);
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
}
