/*
 * Shows the FAQ entry screen with one card per camera model. Every card shares this activity's
 * click handler, which maps the card's id to a model constant from FAQListActivity and opens that
 * list with it. Page-view statistics are started in onResume and ended in onPause.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * FAQ入口
 */

public class FAQActivity extends BaseActivity implements View.OnClickListener
{
    CardView mCvSj4000;
    CardView mCvSj5000;
    CardView mCvSj6;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        mCvSj4000 = (CardView) findViewById(R.id.cv_sj4000);
        mCvSj5000 = (CardView) findViewById(R.id.cv_sj5000);
        mCvSj6 = (CardView) findViewById(R.id.cv_sj6);


        mCvSj4000.setOnClickListener(this);
        mCvSj5000.setOnClickListener(this);
        // The SJ8 and C400 cards are not kept in fields; they are looked up only to attach the
        // listener.
        findViewById(R.id.cv_sj8).setOnClickListener(this);
        mCvSj6.setOnClickListener(this);
        findViewById(R.id.cv_c400).setOnClickListener(this);
        setToolbarTitle("FAQ");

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
    public void onClick(View v)
    {
        // Stays empty if the id matches no case, and FAQListActivity is still opened with it.
        String modelName ="";
        switch (v.getId())
        {
            case R.id.cv_sj4000:
                modelName=FAQListActivity.FAQ_SJ4000;
                break;
            case R.id.cv_sj5000:
                modelName=FAQListActivity.FAQ_SJ5000;
                break;
            case R.id.cv_sj6:
                modelName=FAQListActivity.FAQ_SJ6;
                break;
            case R.id.cv_sj8:
                // The SJ8 card maps to the model name "SJ8PRO", which becomes the first part of
                // the FAQ page address.
                modelName=FAQListActivity.FAQ_SJ8PRO;
                break;
            case R.id.cv_c400:
                modelName=FAQListActivity.FAQ_C400;
                break;
            default:
                break;
        }
        FAQListActivity.open(this,modelName);
    }
}
