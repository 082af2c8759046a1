package org.prirelio.sjcam.zone.view.viewpager.indicator.slidebar;

import android.view.View;

/**
 * The bar drawn under (or over) the selected tab.
 */
public interface ScrollBar {

    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }

    /** Its height for a tab of this height. */
    int getHeight(int tabHeight);

    /** Its width for a tab of this width. */
    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();
}
