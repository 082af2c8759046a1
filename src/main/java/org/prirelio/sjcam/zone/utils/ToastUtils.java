/*
 * Shows toasts from any thread. Every overload ends in show(context, msg, duration, gravity),
 * which builds the toast on the main thread, either at once or posted through a main-looper
 * Handler. One static sToast holds the latest toast, so each new call cancels it first. Resource
 * ids are turned into text before that, and a null context or message shows nothing.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts from any thread; a new toast replaces the one still showing.
 */
public class ToastUtils {

    /**
     * Read and written only inside the runnable, which always runs on the main thread, so it needs
     * no lock.
     */
    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, -1);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG, -1);
    }

    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void showShortCenter(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showLongCenter(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), duration, -1);
    }

    public static void show(Context context, CharSequence msg, int duration) {
        show(context, msg, duration, -1);
    }

    public static void show(Context context, int resId, int duration, int gravity) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), duration, gravity);
    }

    /**
     * @param gravity a {@link Gravity} value, or -1 for the default place
     */
    public static void show(Context context, CharSequence msg, int duration, int gravity) {
        if (context == null || msg == null) {
            return;
        }
        // Uses the application context so that the static sToast does not keep an Activity alive
        // after it closes.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            // Any duration other than LENGTH_LONG, such as a millisecond count, falls back to
            // LENGTH_SHORT.
            sToast = Toast.makeText(app, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            // -1 means no gravity was given, so the system's default position is kept.
            if (gravity != -1) {
                sToast.setGravity(gravity, 0, 0);
            }
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }
}
