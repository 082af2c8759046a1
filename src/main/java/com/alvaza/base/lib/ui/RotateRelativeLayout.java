/*
 * Turns a RelativeLayout through the view's rotation property by a stored angle, which setAngle
 * keeps in 0..359.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose content can be turned by a multiple of 90 degrees.
 */
public class RotateRelativeLayout extends RelativeLayout {
    private int mAngle = 0;

    public RotateRelativeLayout(Context context) {
        super(context);
    }

    public RotateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAngle(int angle) {
        // Maps any int, negative included, into 0..359: -90 gives (-90 + 360) % 360 = 270, and 450
        // gives (90 + 360) % 360 = 90.
        mAngle = ((angle % 360) + 360) % 360;
        setRotation(mAngle);
    }

    public int getAngle() {
        return mAngle;
    }
}
