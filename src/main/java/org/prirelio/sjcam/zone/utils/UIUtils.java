package org.prirelio.sjcam.zone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.interfaces.IClickListener;

/**
 * UI helpers: the app context, starting screens, tip dialogs, full screen and the keyboard.
 */
public class UIUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return AppInit.getContext();
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /** Runs the runnable on the main thread after delayMillis. */
    public static void post(Runnable runnable, int delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A tip with OK and cancel; OK calls the listener with {@link DialogInterface#BUTTON_POSITIVE}.
     */
    public static AlertDialog showTipDialog(Context context, String msg, IClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A tip whose buttons both call the listener with their id; {@code cancelable} says whether a
     * tap outside or back closes it.
     */
    public static AlertDialog showTipDialogWithCancel2(Context context, boolean cancelable, String msg, IClickListener listener) {
        DialogInterface.OnClickListener l = (d, which) -> {
            d.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, l)
                .setNegativeButton(android.R.string.cancel, l)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * True when the touch falls inside the view.
     */
    public static boolean pointIsView(View view, MotionEvent ev) {
        if (view == null || ev == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /**
     * Hides the status bar in landscape (full screen); {@code portrait} true shows it again.
     */
    public static void setFullScreen(Activity activity, boolean portrait) {
        if (activity == null) {
            return;
        }
        if (portrait) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideSoftInput(IBinder token) {
        if (token == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
