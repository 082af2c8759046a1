/*
 * Image view that shows one of six battery icons for a level number and skips the image update
 * when the level is unchanged.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;

public class CamBatteryWidget extends ImageView {

    public CamBatteryWidget(Context context) {
        super(context);
    }

    public CamBatteryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts at -2, which no case maps, so the first call with a real level always sets an image.
     */
    private int mLastLevel = -2;

    public void setBatteryLevel(int level) {
        if (mLastLevel == level)
            return;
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
            case 5:
            // Level 5 and any unlisted value, negatives included, show the ic_battery_c icon.
            default:
                resId = R.mipmap.ic_battery_c;
                break;

        }
        setImageResource(resId);
        mLastLevel = level;
    }

}
