/*
 * Shows a dialog with no title, docked to the bottom edge, as wide as the screen and as tall as
 * its content.
 */
package org.prirelio.sjcam.zone.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that sits at the bottom of the screen across its full width, for the choice sheets
 * ({@link BottomDialogBase}).
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this call stays in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // The window background is transparent, so only the content view's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
