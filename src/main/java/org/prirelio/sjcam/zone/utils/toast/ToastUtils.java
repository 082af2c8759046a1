/*
 * Shows a toast with the application context from AppInit, so callers need no context of their
 * own. Each method only picks the text or string resource and the duration, then delegates to the
 * ToastUtils in the utils package.
 */
package org.prirelio.sjcam.zone.utils.toast;

import android.widget.Toast;

import org.prirelio.sjcam.zone.app.AppInit;

/**
 * Short and long toasts with the app's context, from any thread.
 */
public class ToastUtils {

    public static void showShort(CharSequence msg) {
        org.prirelio.sjcam.zone.utils.ToastUtils.show(AppInit.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        org.prirelio.sjcam.zone.utils.ToastUtils.show(AppInit.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence msg) {
        org.prirelio.sjcam.zone.utils.ToastUtils.show(AppInit.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        org.prirelio.sjcam.zone.utils.ToastUtils.show(AppInit.getContext(), resId, Toast.LENGTH_LONG);
    }
}
