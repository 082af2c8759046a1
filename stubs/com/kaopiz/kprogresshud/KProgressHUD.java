// Stand-in for the KProgressHUD library (not served by any registry): only the members this app calls.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A progress wheel in a dialog in the middle of the screen, shown and dismissed by the caller. */
public class KProgressHUD {
    private final Context mContext;
    private Dialog mDialog;

    private KProgressHUD(Context context) {
        mContext = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return this;
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.setCancelable(false);
            FrameLayout root = new FrameLayout(mContext);
            ProgressBar wheel = new ProgressBar(mContext);
            root.addView(wheel, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mDialog.setContentView(root);
        }
        if (!mDialog.isShowing()) mDialog.show();
        return this;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }
}
