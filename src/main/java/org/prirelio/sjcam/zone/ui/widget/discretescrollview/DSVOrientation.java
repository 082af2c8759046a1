package org.prirelio.sjcam.zone.ui.widget.discretescrollview;

/**
 * The direction a {@link DiscreteScrollView} scrolls in, and a switch shared by all of them that
 * stops user scrolling (e.g. while the camera is busy).
 */
public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL;

    private static volatile boolean sCanScroll = true;

    public static void setCanScroll(boolean canScroll) {
        sCanScroll = canScroll;
    }

    public static boolean isCanScroll() {
        return sCanScroll;
    }
}
