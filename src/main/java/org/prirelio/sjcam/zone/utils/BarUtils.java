/*
 * Status bar helpers that work on an activity's window flags and decor view visibility flags.
 * After transparentStatusBar, content lays out under the bar, so a view at the top can call
 * addMarginTopEqualStatusBarHeight to clear it. That margin is added at most once per view, and a
 * view tag records that it was added. Light mode changes only the light-status-bar bit and keeps
 * every other visibility flag.
 */
package org.prirelio.sjcam.zone.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: see-through bar, light mode, colour, and room under the bar for a view.
 */
public class BarUtils {

    /**
     * Key of the view tag that records the margin as added.
     */
    private static final int KEY_OFFSET = -123;

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looked up by name in the system resources; an id of 0 means the resource is not found,
        // and the height is then 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The status bar colour takes effect only when the translucent flag is clear and system
        // bar backgrounds are drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags let content lay out under the bar and are ORed with the current ones so none
        // are dropped.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int vis = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(option | vis);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (isLightMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Moves the view down by the status bar's height, once.
     */
    public static void addMarginTopEqualStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        Object haveSetOffset = view.getTag(KEY_OFFSET);
        // Without this guard, repeated calls would stack margins: with a 72 px bar, a margin of 0
        // becomes 72 on the first call and stays 72 after that.
        if (haveSetOffset != null && (Boolean) haveSetOffset) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without margin params nothing changes and the tag stays unset, so a later call can still
        // apply the margin.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.topMargin += getStatusBarHeight();
            view.setLayoutParams(mlp);
            view.setTag(KEY_OFFSET, true);
        }
    }
}
