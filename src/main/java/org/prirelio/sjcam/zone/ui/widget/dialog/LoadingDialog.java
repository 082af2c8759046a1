/*
 * Wraps a spinner ProgressDialog that the user cannot cancel; setMessage and show pass straight
 * through, and hide dismisses it.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private final ProgressDialog mDialog1;
    private AlertDialog.Builder mDialog;

    public LoadingDialog(Context context) {
        mDialog1 = new ProgressDialog(context);
        mDialog1.setCancelable(false);
        mDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void setMessage(String msg) {
        mDialog1.setMessage(msg);
    }

    public void show() {
        mDialog1.show();
    }

    /**
     * Calls dismiss, so the window is removed and not just hidden.
     */
    public void hide() {
        mDialog1.dismiss();
    }
}
