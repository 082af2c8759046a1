/*
 * Shows a month-by-month points list in a pager whose pages come from PointsListFragmentAdapter,
 * changed only through a month drop-down rather than by swiping. onCreate takes the adapter's
 * month array, and the popup is built from it the first time it opens. Picking a month jumps the
 * pager to that index and copies the month text into the selector label. onResume and onPause
 * start and end a statistics session keyed by the activity class.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.PointsListFragmentAdapter;
import org.prirelio.sjcam.zone.ui.widget.MonthMenuPopupWindow;
import org.prirelio.sjcam.zone.ui.widget.SimpleViewPager;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class PointsListActivity extends AppCompatActivity implements View.OnClickListener {

    SimpleViewPager mViewPager;
    TextView mTvMonthSelect;
    private MonthMenuPopupWindow mPopupWindow;
    private int[] mMonths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_list);
        mViewPager = (SimpleViewPager) findViewById(R.id.viewpager);
        mTvMonthSelect = (TextView) findViewById(R.id.tv_month_select);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_month_select).setOnClickListener(this);
        // Swiping is turned off so the shown page and the label set by the popup stay in step;
        // pages change only through the popup.
        mViewPager.setScrollble(false);
        PointsListFragmentAdapter adapter = new PointsListFragmentAdapter(getSupportFragmentManager());
        // Must be set before showPopup runs, because the popup is built from this array; the index
        // the popup reports is used directly as the pager position, so the array order has to
        // match the adapter's page order.
        mMonths = adapter.getMonths();
        mViewPager.setAdapter(adapter);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_month_select:
                showPopup();
                break;
            default:
                break;
        }
    }

    private void showPopup() {
        // The popup is created once and reused; tapping the selector while it is showing closes it
        // instead of opening it again.
        if (mPopupWindow == null) {
            mPopupWindow = new MonthMenuPopupWindow(this, mMonths);
            mPopupWindow.setOnChangeListener(new MonthMenuPopupWindow.OnChangeListener() {
                @Override
                public void onChange(String month, int index) {
                    // Passing false jumps straight to the page without the scroll animation.
                    mViewPager.setCurrentItem(index, false);
                    mTvMonthSelect.setText(month);
                }
            });
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        mPopupWindow.showAsDropDown(mTvMonthSelect);
    }

}
