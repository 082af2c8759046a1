package com.sr.uisdk.utils;

/**
 * Title given to the floating button window.
 */
public class RecorderFakeUtils {
    private static final String FLOAT_WINDOW_TITLE = "ScreenRecorderFloatWindow";

    /**
     * The window title the floating controls carry in the system's window list, instead of the
     * app's own name.
     */
    public static String getFakeRecordWindowTitle() {
        return FLOAT_WINDOW_TITLE;
    }
}
