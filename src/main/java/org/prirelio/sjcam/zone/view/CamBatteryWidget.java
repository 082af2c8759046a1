/*
 * An ImageView that shows one of five battery icons for levels 0 to 4 and a charging-style
 * fallback icon for any other level. setBatteryLevel skips reloading when the level has not
 * changed.
 */
package org.prirelio.sjcam.zone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;

/**
 * 摄像头电池控件
 */
public class CamBatteryWidget extends ImageView {

    /**
     * 上一次电量等级
     */
    private int mLastLevel = -2;

    public CamBatteryWidget(Context context) {
        super(context);
    }

    public CamBatteryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置电量等级
     * level 范围: [ 0 - 4 ]
     */
    public void setBatteryLevel(int level) {
        // mLastLevel starts at -2, so the first call sets an image for any level except -2, which
        // would return here with no image set.
        if (mLastLevel == level) {
            return;
        }
        int resId;
        switch (level) {
            case 0:
                resId = R.mipmap.ic_battery_0;
                break;
            case 1:
                resId = R.mipmap.ic_battery_1;
                break;
            case 2:
                resId = R.mipmap.ic_battery_2;
                break;
            case 3:
                resId = R.mipmap.ic_battery_3;
                break;
            case 4:
                resId = R.mipmap.ic_battery_4;
                break;
            // Anything outside 0 to 4, such as -1 or 5, shows ic_battery_c.
            default:
                resId = R.mipmap.ic_battery_c;
                break;
        }
        setImageResource(resId);
        // Recorded only after the image is set, so a repeated level returns early on the next
        // call.
        mLastLevel = level;
    }

}
