/*
 * Shutter button image that shows a photo or record drawable by mode and keeps its started state
 * in the view's selected flag.
 */
package org.prirelio.sjcam.zone.camera.allwinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.prirelio.sjcam.zone.R;

public class CamShutterWidget extends ImageView {

    public static final int MODE_PHOTO = 1;
    public static final int MODE_RECORDE = 2;
    private int mMode;

    public CamShutterWidget(Context context) {
        this(context, null);
    }

    public CamShutterWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors start in record mode.
        changeMode(MODE_RECORDE);
    }

    public void start() {
        status(true);
    }

    public void stop() {
        status(false);
    }

    public boolean isStart() {
        // Reads back the selected flag, so a setSelected call made elsewhere changes this result
        // too.
        return isSelected();
    }

    public void status(boolean s) {
        setSelected(s);
    }


    public void changeMode(int mode) {
        mMode = mode;
        // Any mode other than MODE_PHOTO, unknown values included, gets the record drawable.
        setImageResource(getMode() == MODE_PHOTO ? R.drawable.take_photo_style : R.drawable.record_style);
    }

    public int getMode() {
        return mMode;
    }
}
