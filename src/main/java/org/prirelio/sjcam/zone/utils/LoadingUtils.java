package org.prirelio.sjcam.zone.utils;

import android.app.Activity;
import android.content.Context;

import org.prirelio.sjcam.zone.view.LoadingDialog;

/**
 * Making, showing and closing the loading dialog; a finished screen gets no dialog shown, and a
 * dialog whose window the system already removed is left alone.
 */
public class LoadingUtils {

    public static LoadingDialog createLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showDialog(LoadingDialog dialog) {
        if (dialog == null || dialog.isShowing() || !isAlive(dialog.getContext())) {
            return;
        }
        dialog.show();
    }

    public static void closeDialog(LoadingDialog dialog) {
        if (dialog == null || !dialog.isShowing() || dialog.getWindow().getDecorView().getParent() == null) {
            return;
        }
        dialog.dismiss();
    }

    private static boolean isAlive(Context context) {
        Context c = context;
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || (!((Activity) c).isFinishing() && !((Activity) c).isDestroyed());
    }
}
