package com.pelvovik.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Whether the soft keyboard is up, judged from how much of the window's height is covered.
 */
public class KeyboardUtils {

    /**
     * The keyboard covers more than a quarter of the screen's height.
     */
    public static boolean isKeyboardUp(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decor.getRootView().getHeight();
        return screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
    }
}
