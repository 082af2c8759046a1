package com.sr.uisdk.utils;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Window parameters shared by the floating windows.
 */
public class Global {

    /**
     * One parameter object shared by the button window and the convert window, so both sit at the
     * same place.
     */
    public static final WindowManager.LayoutParams WIN_LAYOUT_PARAMS = new WindowManager.LayoutParams();

    /**
     * The overlay type for this API level: TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE
     * before.
     */
    public static int getOverlayType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * An overlay window at the top left that does not take focus, so touches outside it reach the
     * app below.
     */
    public static void setDefaultParam(WindowManager.LayoutParams params) {
        params.type = getOverlayType();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = 0;
    }

    /**
     * A new parameter object with the default overlay settings, for windows that are placed on
     * their own (paint, crop, tools).
     */
    public static WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        setDefaultParam(params);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }
}
