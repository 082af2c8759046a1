/*
 * Builds a seven-day check-in strip from widget_checkin_panel_layout. At construction, initView
 * looks up the seven marker images and the total text, then labels the day headers 1 to 7 using
 * the R.string.day format. setCheckIn writes the total and marks as selected each marker whose day
 * number is at or below the given count.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.prirelio.sjcam.zone.R;

public class CheckInPanel extends FrameLayout {

    /**
     * Each marker's selected state shows whether that day counts as checked in, so its drawable
     * can switch look on selection.
     */
    private ImageView mIv_check_bg_1;
    private ImageView mIv_check_bg_2;
    private ImageView mIv_check_bg_3;
    private ImageView mIv_check_bg_4;
    private ImageView mIv_check_bg_5;
    private ImageView mIv_check_bg_6;
    private ImageView mIv_check_bg_7;
    private TextView mTv_sum;

    public CheckInPanel(@NonNull Context context) {
        this(context, null);
    }

    public CheckInPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout inflates straight into this FrameLayout, so the findViewById lookups below only
     * work after this call.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.widget_checkin_panel_layout, this);
        mTv_sum = (TextView) findViewById(R.id.tv_check_sum);
        mIv_check_bg_1 = (ImageView) findViewById(R.id.iv_check_bg_1);
        mIv_check_bg_2 = (ImageView) findViewById(R.id.iv_check_bg_2);
        mIv_check_bg_3 = (ImageView) findViewById(R.id.iv_check_bg_3);
        mIv_check_bg_4 = (ImageView) findViewById(R.id.iv_check_bg_4);
        mIv_check_bg_5 = (ImageView) findViewById(R.id.iv_check_bg_5);
        mIv_check_bg_6 = (ImageView) findViewById(R.id.iv_check_bg_6);
        mIv_check_bg_7 = (ImageView) findViewById(R.id.iv_check_bg_7);
        // The day titles are set once here and never change afterward.
        setUpDayTitle();
    }

    private void setUpDayTitle() {
        TextView tvDay1 = (TextView) findViewById(R.id.tv_day1);
        TextView tvDay2 = (TextView) findViewById(R.id.tv_day2);
        TextView tvDay3 = (TextView) findViewById(R.id.tv_day3);
        TextView tvDay4 = (TextView) findViewById(R.id.tv_day4);
        TextView tvDay5 = (TextView) findViewById(R.id.tv_day5);
        TextView tvDay6 = (TextView) findViewById(R.id.tv_day6);
        TextView tvDay7 = (TextView) findViewById(R.id.tv_day7);

        // Each header shows its day number through the same format string, so translations only
        // need to change R.string.day.
        tvDay1.setText(getContext().getString(R.string.day, 1));
        tvDay2.setText(getContext().getString(R.string.day, 2));
        tvDay3.setText(getContext().getString(R.string.day, 3));
        tvDay4.setText(getContext().getString(R.string.day, 4));
        tvDay5.setText(getContext().getString(R.string.day, 5));
        tvDay6.setText(getContext().getString(R.string.day, 6));
        tvDay7.setText(getContext().getString(R.string.day, 7));
    }

    /**
     * Example with day = 3: markers 1 to 3 are selected and 4 to 7 are not. A value of 0 or less
     * selects none, and 8 or more selects all seven while the text still shows the full number.
     */
    public void setCheckIn(int day) {
        mTv_sum.setText(getContext().getString(R.string.sign_days, day));
        mIv_check_bg_1.setSelected(1 <= day);
        mIv_check_bg_2.setSelected(2 <= day);
        mIv_check_bg_3.setSelected(3 <= day);
        mIv_check_bg_4.setSelected(4 <= day);
        mIv_check_bg_5.setSelected(5 <= day);
        mIv_check_bg_6.setSelected(6 <= day);
        mIv_check_bg_7.setSelected(7 <= day);
    }

}
